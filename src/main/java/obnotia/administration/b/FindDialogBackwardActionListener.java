/*
 * Forwards each action event, together with the FindDialog given at construction, to the static
 * FindDialog.handleBackwardAction, holding no other state.
 */
package obnotia.administration.b;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindDialogBackwardActionListener implements ActionListener {
    private final FindDialog owner;

    FindDialogBackwardActionListener(FindDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindDialog.handleBackwardAction(owner, evt);
    }
}
