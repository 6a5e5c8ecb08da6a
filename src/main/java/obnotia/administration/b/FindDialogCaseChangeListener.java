/*
 * Passes every change event, with the FindDialog given at construction, to the static
 * FindDialog.handleCaseStateChanged, keeping no state of its own.
 */
package obnotia.administration.b;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FindDialogCaseChangeListener implements ChangeListener {
    private final FindDialog owner;

    FindDialogCaseChangeListener(FindDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent evt) {
        FindDialog.handleCaseStateChanged(owner, evt);
    }
}
