/*
 * Action events go to FindReplaceDialog.handleReplaceFieldAction, together with the dialog stored
 * at construction, with no other processing here.
 */
package obnotia.administration.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceFieldListener implements ActionListener {
    private final FindReplaceDialog owner;

    ReplaceFieldListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.handleReplaceFieldAction(owner, evt);
    }
}
