/*
 * Gives the editor's fontSizes combo a new DefaultComboBoxModel built from fontSizeItems, reading
 * that array at the moment run executes.
 */
package obnotia.administration.editors;

import javax.swing.DefaultComboBoxModel;

class FontSizeModelUpdater implements Runnable
{
  private final HTMLEditor myEditor;

  FontSizeModelUpdater( HTMLEditor editor) {
    this.myEditor = editor;
  }

  //******************************************************************************************

  public void run() {
    this.myEditor.fontSizes.setModel( new DefaultComboBoxModel( this.myEditor.fontSizeItems));
  } // run

}
