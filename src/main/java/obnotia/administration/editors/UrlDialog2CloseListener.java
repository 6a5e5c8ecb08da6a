/*
 * Window-closing events go to UrlDialog2.handleWindowClosing with the dialog stored at
 * construction; all other window events are ignored.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UrlDialog2CloseListener extends WindowAdapter {
    private final UrlDialog2 owner;

    UrlDialog2CloseListener(UrlDialog2 owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        UrlDialog2.handleWindowClosing(owner, evt);
    }
}
