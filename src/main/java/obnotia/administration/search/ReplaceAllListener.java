/*
 * Action events go to FindReplaceDialog.handleReplaceAll, together with the dialog stored at
 * construction, with no other processing here.
 */
package obnotia.administration.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceAllListener implements ActionListener {
    private final FindReplaceDialog owner;

    ReplaceAllListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.handleReplaceAll(owner, evt);
    }
}
