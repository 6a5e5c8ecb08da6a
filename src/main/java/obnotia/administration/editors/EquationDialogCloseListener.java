/*
 * Window-closing events go to EquationDialog.handleWindowClosing with the dialog stored at
 * construction; the inherited WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EquationDialogCloseListener extends WindowAdapter {
    private final EquationDialog owner;

    EquationDialogCloseListener(EquationDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        EquationDialog.handleWindowClosing(owner, evt);
    }
}
