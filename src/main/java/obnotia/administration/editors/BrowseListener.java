/*
 * Forwards each action event, with the BrowserDialog given at construction, to the static
 * BrowserDialog.chooseFileAction, holding no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {
    private final BrowserDialog owner;

    BrowseListener(BrowserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        BrowserDialog.chooseFileAction(owner, evt);
    }
}
