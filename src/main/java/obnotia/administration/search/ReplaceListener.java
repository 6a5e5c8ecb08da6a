/*
 * Action events go to FindReplaceDialog.handleReplace, together with the dialog stored at
 * construction, with no other processing here.
 */
package obnotia.administration.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceListener implements ActionListener {
    private final FindReplaceDialog owner;

    ReplaceListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.handleReplace(owner, evt);
    }
}
