/*
 * Defers a call to the editor's applyText with a string captured at construction, passing it
 * unchanged when run executes.
 */
package obnotia.administration.editors;

class EditorTextRunner implements Runnable
{
  
  String value;
  private final HTMLEditor myEditor;

  EditorTextRunner( HTMLEditor editor, String value) {
    this.myEditor = editor;
    this.value = value;
  }

  //******************************************************************************************

  public void run() {
    this.myEditor.applyText( this.value);
  } // run

} // EditorTextRunner
