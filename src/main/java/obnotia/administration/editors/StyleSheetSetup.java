/*
 * Runs a stylesheet import under AccessController.doPrivileged by handing this object to a
 * StyleSheetImportAction. The two static accessors return the stylesheet and editor held by a
 * given instance, and any failure, including a PrivilegedActionException, is printed rather than
 * thrown.
 */
package obnotia.administration.editors;

import java.security.AccessController;

import javax.swing.text.html.StyleSheet;

class StyleSheetSetup implements Runnable
{
  private final StyleSheet myStyleSheet;
  private final HTMLEditor myEditor;
  
  StyleSheetSetup( HTMLEditor editor, StyleSheet stylesheet) {
    this.myEditor = editor;
    this.myStyleSheet = stylesheet;
  }

  //******************************************************************************************

  public void run() {
    try {
      // Catching Throwable means errors as well as exceptions from the action end here.
      AccessController.doPrivileged( new StyleSheetImportAction( this));
    } catch ( Throwable privilegeException) {
      privilegeException.printStackTrace();
    }
  } // run
  
  //******************************************************************************************

  static StyleSheet getStyleSheet( StyleSheetSetup stylesheetSetup) {
    return stylesheetSetup.myStyleSheet;
  }

  //******************************************************************************************

  static HTMLEditor getEditor( StyleSheetSetup stylesheetSetup) {
    return stylesheetSetup.myEditor;
  }

}
