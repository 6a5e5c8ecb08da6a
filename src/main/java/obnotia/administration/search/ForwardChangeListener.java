/*
 * Change events from whatever this listener is attached to go to
 * FindReplaceDialog.handleForwardChange, together with the dialog stored at construction.
 */
package obnotia.administration.search;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ForwardChangeListener implements ChangeListener {
    private final FindReplaceDialog owner;

    ForwardChangeListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent evt) {
        FindReplaceDialog.handleForwardChange(owner, evt);
    }
}
