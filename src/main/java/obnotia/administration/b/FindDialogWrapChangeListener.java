/*
 * Passes every change event, with the FindDialog given at construction, to the static
 * FindDialog.handleWrapStateChanged, keeping no state of its own.
 */
package obnotia.administration.b;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FindDialogWrapChangeListener implements ChangeListener {
    private final FindDialog owner;

    FindDialogWrapChangeListener(FindDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent evt) {
        FindDialog.handleWrapStateChanged(owner, evt);
    }
}
