/*
 * Hands each action event and the FindDialog it holds to the static FindDialog.handleCancelAction;
 * the listener stores nothing else.
 */
package obnotia.administration.b;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindDialogCancelListener implements ActionListener {
    private final FindDialog owner;

    FindDialogCancelListener(FindDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindDialog.handleCancelAction(owner, evt);
    }
}
