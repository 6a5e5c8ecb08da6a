/*
 * Window-closing events go to InputElementDialog.forwardWindowClosing with the dialog stored at
 * construction; the inherited empty WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputElementDialogCloseListener extends WindowAdapter {
    private final InputElementDialog owner;

    InputElementDialogCloseListener(InputElementDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent windowEvent) {
        InputElementDialog.forwardWindowClosing(owner, windowEvent);
    }
}
