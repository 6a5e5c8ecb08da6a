/*
 * Hands each action event and the CellPropertiesDialog it holds to the static
 * CellPropertiesDialog.accessBrowseBackgroundPicture; the listener stores nothing else at all.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseBackgroundListener implements ActionListener {
    private final CellPropertiesDialog owner;

    BrowseBackgroundListener(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        CellPropertiesDialog.accessBrowseBackgroundPicture(owner, evt);
    }
}
