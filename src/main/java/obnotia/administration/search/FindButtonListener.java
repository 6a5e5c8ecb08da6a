/*
 * Action events go to FindReplaceDialog.handleFindButton, together with the dialog stored at
 * construction, with no other processing here.
 */
package obnotia.administration.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindButtonListener implements ActionListener {
    private final FindReplaceDialog owner;

    FindButtonListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.handleFindButton(owner, evt);
    }
}
