/*
 * Window-closing events go to BrowserDialog.closeWindow with the dialog stored at construction;
 * all other window events are ignored.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class BrowserDialogCloseListener extends WindowAdapter {
    private final BrowserDialog owner;

    BrowserDialogCloseListener(BrowserDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent wevt) {
        BrowserDialog.closeWindow(owner, wevt);
    }
}
