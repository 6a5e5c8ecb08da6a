/*
 * Forwards each action event, with its dialog, to BrowserDialog.okAction, and keeps no other
 * state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    private final BrowserDialog owner;

    OkListener(BrowserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        BrowserDialog.okAction(owner, evt);
    }
}
