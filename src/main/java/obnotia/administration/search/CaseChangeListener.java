/*
 * Change events from whatever this listener is attached to go to
 * FindReplaceDialog.handleCaseChange, together with the dialog stored at construction.
 */
package obnotia.administration.search;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CaseChangeListener implements ChangeListener {
    private final FindReplaceDialog owner;

    CaseChangeListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent evt) {
        FindReplaceDialog.handleCaseChange(owner, evt);
    }
}
