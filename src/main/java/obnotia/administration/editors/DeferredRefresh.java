/*
 * A Runnable whose run calls appendEditorView on the EditorViewFactory given at construction.
 */
package obnotia.administration.editors;

class DeferredRefresh implements Runnable {
    private final EditorViewFactory factory;

    DeferredRefresh(EditorViewFactory factory) {
        this.factory = factory;
    }

    public void run() {
        factory.appendEditorView();
    }
}
