/*
 * Action events go to FindReplaceDialog.handleFindNext, together with the dialog stored at
 * construction, with no other processing here.
 */
package obnotia.administration.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindNextListener implements ActionListener {
    private final FindReplaceDialog owner;

    FindNextListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.handleFindNext(owner, evt);
    }
}
