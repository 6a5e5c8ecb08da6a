/*
 * Inserts into the editor the string mapped in a table to the combo box's selected item, and
 * ignores an empty-string selection.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JComboBox;

class ComboInsertListener implements ActionListener
{
  
  private final HTMLEditor myEditor;
  JComboBox _combo;
  Hashtable contents;

  ComboInsertListener( HTMLEditor editor, JComboBox combo, Hashtable contents) {
    this.myEditor = editor;
    this._combo = combo;
    this.contents = contents;
  }

  //******************************************************************************************

  public void actionPerformed( ActionEvent event) {
    // Only an item equal to the empty string stops the insert, and a null selection would throw
    // here.
    if ( this._combo.getSelectedItem().equals( ""))
      return;

    // Each selectable item must map to a String in the table, or this cast fails.
    String text = ( String)this.contents.get( this._combo.getSelectedItem());
    this.myEditor.insertContent( text);
  } // actionPerformed

}
