/*
 * Window-closing events go to CssStyleDialog.dispatchClose with the dialog stored at construction;
 * the inherited WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CssStyleDialogCloseListener extends WindowAdapter {
    private final CssStyleDialog owner;

    CssStyleDialogCloseListener(CssStyleDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        CssStyleDialog.dispatchClose(owner, evt);
    }
}
