/*
 * Renders list or combo box entries as opaque labels showing each item's text. A null item, or one
 * matching a placeholder, is shown as a localized text from the editor instead. The editor's
 * name-visibility flag picks between two text forms, and selected rows take the system highlight
 * colors.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ElementNameRenderer extends JLabel implements ListCellRenderer {

  /**
   * The editor instance.
   */
  private final HTMLEditor editor;


  /**
   * Creates ElementNameRenderer.
   * @param editor - editor for which
   * we are creating label.
   */
  public ElementNameRenderer(HTMLEditor editor) {
    this.editor = editor;
    setOpaque(true);
  }

  /**
   * Renderer, used for node's name
   * selection box.
   */
  public Component getListCellRendererComponent
      (JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
    setOpaque(true);

    if (obj == null || obj.equals(decode("")) || obj.toString().equalsIgnoreCase(decode("")))  
      setText(editor.localize(decode("")));
    else if (editor.isNameVisible()) {
      setText(obj + decode(""));
    }
    else setText(obj + decode(""));

    
    // One label is reused for every row, so both colors are reset on each call; otherwise a row
    // would keep the colors of the last selected one.
    setBackground(isSelected ? SystemColor.textHighlight : Color.white);
    setForeground(isSelected ? Color.white : Color.black);

    return this;
  }

  /**
   * XOR-decodes an obfuscated string literal.
   */
  private static String decode(String s) {
    if (s.length() == 0) return "";
    char[] work = s.toCharArray();
    int n = work.length;
    int i = 0;
    // The do-while can read work[0] only because empty input already returned above. Each
    // character is XORed with one of five keys picked by its index mod 5; for example, index 7
    // gives 7 % 5 = 2, so the key is 0x6.
    do {
      switch (i % 5) {
        case 0:
          work[i] ^= 127;
          break;
        case 1:
          work[i] ^= 109;
          break;
        case 2:
          work[i] ^= 0x6;
          break;
        case 3:
          work[i] ^= 97;
          break;
        default:
          work[i] ^= 0x14;
      }
      i++;
    } while (i < n);

    return new String(work);
  }
}
