/*
 * Defers the editor's updateVisibility with a boolean captured at construction, applying that
 * boolean only when run executes.
 */
package obnotia.administration.editors;

class EditorVisibilityRunner implements Runnable
{
  boolean flag;
  private final HTMLEditor myEditor;

  EditorVisibilityRunner( HTMLEditor editor, boolean state) {
    this.myEditor = editor;
    this.flag = state;
  }
  
  //******************************************************************************************

  public void run() {
    this.myEditor.updateVisibility( this.flag);
  }

}
