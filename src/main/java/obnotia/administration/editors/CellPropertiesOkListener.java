/*
 * Forwards each action event, together with the CellPropertiesDialog given at construction, to the
 * static CellPropertiesDialog.accessConfirm, holding no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellPropertiesOkListener implements ActionListener {
    private final CellPropertiesDialog owner;

    CellPropertiesOkListener(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        CellPropertiesDialog.accessConfirm(owner, evt);
    }
}
