/*
 * Defers the editor's performDeferredUpdate, so the update happens on whichever thread executes
 * run, not on the thread that builds this object.
 */
package obnotia.administration.editors;

class EditorTaskRunner implements Runnable
{
  private final HTMLEditor myEditor;

  EditorTaskRunner( HTMLEditor editor) {
    this.myEditor = editor;
  }

  //******************************************************************************************

  public void run() {
    this.myEditor.performDeferredUpdate();
  } // run

} // EditorTaskRunner
