/*
 * Window-closing events go to InputElementDialog2.handleWindowClosing with the dialog stored at
 * construction; the inherited empty WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputElementDialog2CloseListener extends WindowAdapter {
    private final InputElementDialog2 owner;

    InputElementDialog2CloseListener(InputElementDialog2 owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        InputElementDialog2.handleWindowClosing(owner, evt);
    }
}
