/*
 * Action events go to FindReplaceDialog.handleSearchAgain, together with the dialog stored at
 * construction, with no other processing here.
 */
package obnotia.administration.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchAgainListener implements ActionListener {
    private final FindReplaceDialog owner;

    SearchAgainListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.handleSearchAgain(owner, evt);
    }
}
