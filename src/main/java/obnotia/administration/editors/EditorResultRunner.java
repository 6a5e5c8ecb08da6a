/*
 * Calls the editor's evaluateFlag with a boolean fixed at construction and stores the answer in
 * result, which reads false until run has executed.
 */
package obnotia.administration.editors;

class EditorResultRunner implements Runnable
{
  boolean flag;
  boolean result;
  private final HTMLEditor myEditor;

  EditorResultRunner( HTMLEditor editor, boolean state) {
    this.myEditor = editor;
    this.flag = state;
  }
  
  //******************************************************************************************

  public void run() {
    this.result = this.myEditor.evaluateFlag( this.flag);
  } 

} // EditorResultRunner
