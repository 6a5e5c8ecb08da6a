/*
 * Window-closing events go to LinkDialog.handleWindowEvent with the dialog stored at construction;
 * the inherited empty WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LinkDialogCloseListener extends WindowAdapter {
    private final LinkDialog owner;

    LinkDialogCloseListener(LinkDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent windowEvent) {
        LinkDialog.handleWindowEvent(owner, windowEvent);
    }
}
