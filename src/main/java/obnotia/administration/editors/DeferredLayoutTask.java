/*
 * A Runnable whose run calls attachView on the HtmlViewFactory it was created with.
 */
package obnotia.administration.editors;

class DeferredLayoutTask implements Runnable {
    private final HtmlViewFactory factory;

    DeferredLayoutTask(HtmlViewFactory factory) {
        this.factory = factory;
    }

    public void run() {
        factory.attachView();
    }
}
