/*
 * Window-closing events go to UrlDialog.handleWindowEvent with the dialog stored at construction;
 * all other window events are ignored.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UrlDialogCloseListener extends WindowAdapter {
    private final UrlDialog owner;

    UrlDialogCloseListener(UrlDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        UrlDialog.handleWindowEvent(owner, evt);
    }
}
