/*
 * Undoes the last edit through the editor's undo manager and then clears undoPending, so if undo
 * throws CannotUndoException the flag stays set.
 */
package obnotia.administration.editors;

class UndoAction implements Runnable
{
  private final HTMLEditor myEditor;

  UndoAction( HTMLEditor editor) {
    this.myEditor = editor;
  }
  
  //******************************************************************************************

  public void run() {
    this.myEditor.undoManager.undo();
    this.myEditor.undoPending = false;
  } // run

}
