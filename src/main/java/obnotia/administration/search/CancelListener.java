/*
 * Action events go to FindReplaceDialog.handleCancel, together with the dialog stored at
 * construction, with no other processing here.
 */
package obnotia.administration.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    private final FindReplaceDialog owner;

    CancelListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.handleCancel(owner, evt);
    }
}
