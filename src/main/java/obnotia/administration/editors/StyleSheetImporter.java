/*
 * Imports the stylesheet found at the editor's styleSheetUrl into a given StyleSheet, printing a
 * malformed URL or other failure rather than throwing it.
 */
package obnotia.administration.editors;

import java.net.URL;

import javax.swing.text.html.StyleSheet;

class StyleSheetImporter implements Runnable
{
  private final StyleSheet myStylesheet;
  private final HTMLEditor myEditor;

  StyleSheetImporter( HTMLEditor editor, StyleSheet stylesheet) {
    this.myEditor = editor;
    this.myStylesheet = stylesheet;
  }
  
  //******************************************************************************************
  
  public void run() {
    try {
      // styleSheetUrl is read when run executes, not at construction.
      this.myStylesheet.importStyleSheet( new URL( this.myEditor.styleSheetUrl));
    } catch ( Exception importException) {
      importException.printStackTrace();
    }
  } // run

}
