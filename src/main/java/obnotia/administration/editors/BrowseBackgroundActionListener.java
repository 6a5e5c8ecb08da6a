/*
 * Forwards each action event, together with the TablePropertiesDialog given at construction, to
 * the static TablePropertiesDialog.handleBrowseBackgroundPicture, holding no other state at all.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseBackgroundActionListener implements ActionListener {
    private final TablePropertiesDialog owner;

    BrowseBackgroundActionListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        TablePropertiesDialog.handleBrowseBackgroundPicture(owner, evt);
    }
}
