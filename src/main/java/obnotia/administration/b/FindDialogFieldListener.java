/*
 * Forwards each action event and its FindDialog to the static FindDialog.handleFindFieldAction;
 * the only state is that dialog reference.
 */
package obnotia.administration.b;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindDialogFieldListener implements ActionListener {
    private final FindDialog owner;

    FindDialogFieldListener(FindDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindDialog.handleFindFieldAction(owner, evt);
    }
}
