/*
 * Change events from whatever this listener is attached to go to
 * FindReplaceDialog.handleWrapChange, together with the dialog stored at construction.
 */
package obnotia.administration.search;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WrapChangeListener implements ChangeListener {
    private final FindReplaceDialog owner;

    WrapChangeListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent evt) {
        FindReplaceDialog.handleWrapChange(owner, evt);
    }
}
