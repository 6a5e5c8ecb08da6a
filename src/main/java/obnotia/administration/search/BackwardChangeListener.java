/*
 * Change events from whatever this listener is attached to go to
 * FindReplaceDialog.handleBackwardChange, together with the dialog stored at construction.
 */
package obnotia.administration.search;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BackwardChangeListener implements ChangeListener {
    private final FindReplaceDialog owner;

    BackwardChangeListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent evt) {
        FindReplaceDialog.handleBackwardChange(owner, evt);
    }
}
