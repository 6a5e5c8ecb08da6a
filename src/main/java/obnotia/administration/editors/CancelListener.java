/*
 * Forwards each action event, with the BrowserDialog given at construction, to the static
 * BrowserDialog.cancelAction, holding no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    private final BrowserDialog owner;

    CancelListener(BrowserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        BrowserDialog.cancelAction(owner, evt);
    }
}
