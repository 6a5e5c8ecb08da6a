/*
 * Gives the HTML kit a single HtmlViewFactory2, created along with the kit and returned by every
 * getViewFactory call.
 */
package obnotia.administration.editors;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/** The kit of the link browser's pane */
class BrowserEditorKit extends HTMLEditorKit {
    private final ViewFactory factory = new HtmlViewFactory2();

    BrowserEditorKit(BrowserDialog browser) {
    }

    public ViewFactory getViewFactory() {
        return factory;
    }
}
