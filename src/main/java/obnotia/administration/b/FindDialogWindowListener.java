/*
 * Overrides only windowClosing, so other window events do nothing; that one goes with its
 * FindDialog to FindDialog.handleWindowClosing.
 */
package obnotia.administration.b;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FindDialogWindowListener extends WindowAdapter {
    private final FindDialog owner;

    FindDialogWindowListener(FindDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        FindDialog.handleWindowClosing(owner, evt);
    }
}
