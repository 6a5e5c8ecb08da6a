/*
 * Inserts the combo box's current selection into the editor, placed between a prefix and a suffix
 * that decodeString produces.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboSelectionInserter implements ActionListener
{
  
  private final HTMLEditor myEditor;
  JComboBox _combo;

  ComboSelectionInserter( HTMLEditor editor, JComboBox combo)  {
    this.myEditor = editor;
    this._combo = combo;
  }

  //******************************************************************************************
  
  public void actionPerformed( ActionEvent event) {
    // String concatenation converts the selected item with String.valueOf, so a null selection is
    // inserted as the text null.
    this.myEditor.insertContent( decodeString("") + _combo.getSelectedItem() + decodeString(""));
  } // actionPerformed

  //******************************************************************************************

  // XOR-decodes an obfuscated string literal
  private static String decodeString( String source) {
    // Returns early for empty input, since the do-while body always touches chars[0].
    if (source.length() == 0) return "";
    char[] chars = source.toCharArray();
    int i = 0;
    do {
      int key;
      // Keys cycle with period five, so index 5 reuses key 84 and index 9 falls to the default key
      // 15, the same as case 3.
      switch ( i % 5) {
        case 0: key = 84; break;
        case 1: key = 42; break;
        case 2: key = 2; break;
        case 3: key = 15; break;
        default: key = 15; break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    } while ( i < chars.length);
    return new String( chars);
  }

}
