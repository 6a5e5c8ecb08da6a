/*
 * Window-closing events go to FontStyleDialog.dispatchWindowClosing with the dialog stored at
 * construction; the inherited WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FontStyleDialogCloseListener extends WindowAdapter {
    private final FontStyleDialog owner;

    FontStyleDialogCloseListener(FontStyleDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent wevt) {
        FontStyleDialog.dispatchWindowClosing(owner, wevt);
    }
}
