/*
 * Wraps a style-sheet import as a PrivilegedAction. run builds a StyleSheetImporter from the
 * setup's editor and style sheet, runs it on the calling thread and always returns null.
 */
package obnotia.administration.editors;

import java.security.PrivilegedAction;

class StyleSheetImportAction implements PrivilegedAction
{
  private final StyleSheetSetup mySetup;

  StyleSheetImportAction( StyleSheetSetup setup) {
    this.mySetup = setup;
  }

  //******************************************************************************************

  public Object run() {
    new StyleSheetImporter( StyleSheetSetup.getEditor( this.mySetup), StyleSheetSetup.getStyleSheet( this.mySetup)).run();
    return null;
  } // run

}
