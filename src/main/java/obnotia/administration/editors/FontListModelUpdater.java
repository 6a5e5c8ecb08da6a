/*
 * Replaces the font list's model with a new DefaultComboBoxModel built from the editor's
 * fontNameItems, using whatever that array holds when run executes.
 */
package obnotia.administration.editors;

import javax.swing.DefaultComboBoxModel;

class FontListModelUpdater implements Runnable
{
  private final HTMLEditor myEditor;

  FontListModelUpdater(HTMLEditor editor)
  {
    this.myEditor = editor;
  }

  //******************************************************************************************

  public void run() {
    this.myEditor.fontsList.setModel(new DefaultComboBoxModel(this.myEditor.fontNameItems));
  } // run

  
}
