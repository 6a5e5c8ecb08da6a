/*
 * Runnable that moves the caret of the editor's pane back to offset 0, the start of the document.
 */
package obnotia.administration.editors;

class CaretResetRunner implements Runnable
{
  private final HTMLEditor myEditor;

  CaretResetRunner( HTMLEditor editor) {
    this.myEditor = editor;
  }

  //******************************************************************************************

  public void run() {
    HTMLEditor.getEditorPane( this.myEditor).setCaretPosition( 0);
  } // run

} // CaretResetRunner
