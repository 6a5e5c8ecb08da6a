/*
 * Hands each action event and the CellPropertiesDialog it holds to the static
 * CellPropertiesDialog.accessChooseBackgroundColor; the listener stores nothing else at all.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundColorButtonListener implements ActionListener {
    private final CellPropertiesDialog owner;

    BackgroundColorButtonListener(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        CellPropertiesDialog.accessChooseBackgroundColor(owner, evt);
    }
}
