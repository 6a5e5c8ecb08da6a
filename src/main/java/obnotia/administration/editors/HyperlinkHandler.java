/*
 * Passes every hyperlink event, whether entered, exited or activated, to
 * BrowserDialog.hyperlinkActivated with the dialog it was built for.
 */
package obnotia.administration.editors;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener {
    private final BrowserDialog owner;

    HyperlinkHandler(BrowserDialog owner) {
        this.owner = owner;
    }

    public void hyperlinkUpdate(HyperlinkEvent evt) {
        BrowserDialog.hyperlinkActivated(owner, evt);
    }
}
