/*
 * Defers a call to the editor's applyFlag with a boolean fixed at construction, which is passed
 * only when run executes.
 */
package obnotia.administration.editors;

class EditorFlagRunner implements Runnable
{
  boolean flag;
  private final HTMLEditor myEditor;

  EditorFlagRunner( HTMLEditor editor, boolean state) {
    this.myEditor = editor;
    this.flag = state;
  }
  
  //******************************************************************************************

  public void run() {
    this.myEditor.applyFlag( this.flag);
  } // run

} // EditorFlagRunner
