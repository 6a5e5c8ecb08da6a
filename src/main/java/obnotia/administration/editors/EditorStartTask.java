/*
 * Runnable that calls showEditor on the frame it was built with, each time it runs.
 */
package obnotia.administration.editors;

class EditorStartTask implements Runnable {
  private final HTMLEditorFrame owner;

  EditorStartTask(HTMLEditorFrame owner) {
    this.owner = owner;
  }

  public void run() {
    owner.showEditor();
  }
}
