/*
 * Defers a call to the editor's loadUrl for a URL string fixed at construction, so nothing is
 * loaded until run executes.
 */
package obnotia.administration.editors;

class EditorLoadRunner implements Runnable
{
  
  String url;
  private final HTMLEditor myEditor;

  EditorLoadRunner( HTMLEditor editor, String url) {
    this.myEditor = editor;
    this.url = url;
  }
  
  //******************************************************************************************

  public void run() {
    this.myEditor.loadUrl( this.url);
  } // run

} // EditorLoadRunner
