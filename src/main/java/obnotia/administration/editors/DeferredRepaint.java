/*
 * Runnable that asks the view factory it was built with to append its editor view, each time it
 * runs.
 */
package obnotia.administration.editors;

class DeferredRepaint implements Runnable {
    private final EditorViewFactory factory;

    DeferredRepaint(EditorViewFactory factory) {
        this.factory = factory;
    }

    public void run() {
        factory.appendEditorView();
    }
}
