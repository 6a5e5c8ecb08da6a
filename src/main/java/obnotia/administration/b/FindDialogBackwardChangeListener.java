/*
 * Passes every change event, with the FindDialog it was built for, on to the static
 * FindDialog.handleBackwardStateChanged, keeping no state of its own.
 */
package obnotia.administration.b;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FindDialogBackwardChangeListener implements ChangeListener {
    private final FindDialog owner;

    FindDialogBackwardChangeListener(FindDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent evt) {
        FindDialog.handleBackwardStateChanged(owner, evt);
    }
}
