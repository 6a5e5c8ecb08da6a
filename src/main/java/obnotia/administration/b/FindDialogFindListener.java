/*
 * Hands each action event, together with the FindDialog it holds, to the static
 * FindDialog.handleFindButtonAction and stores nothing else.
 */
package obnotia.administration.b;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindDialogFindListener implements ActionListener {
    private final FindDialog owner;

    FindDialogFindListener(FindDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        FindDialog.handleFindButtonAction(owner, evt);
    }
}
