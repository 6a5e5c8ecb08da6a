/*
 * Window-closing events go to InputAttributesDialog.handleWindowClosing with the dialog stored at
 * construction; the inherited empty WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputAttributesDialogCloseListener extends WindowAdapter {
    private final InputAttributesDialog owner;

    InputAttributesDialogCloseListener(InputAttributesDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent wevt) {
        InputAttributesDialog.handleWindowClosing(owner, wevt);
    }
}
