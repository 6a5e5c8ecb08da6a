/*
 * Hands each action event and the CellPropertiesDialog it holds to the static
 * CellPropertiesDialog.accessCancel; the listener stores nothing else at all.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellPropertiesCancelListener implements ActionListener {
    private final CellPropertiesDialog owner;

    CellPropertiesCancelListener(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        CellPropertiesDialog.accessCancel(owner, evt);
    }
}
