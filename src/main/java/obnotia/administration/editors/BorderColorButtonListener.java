/*
 * Hands each action event and the CellPropertiesDialog it holds to the static
 * CellPropertiesDialog.accessChooseBorderColor; the listener stores nothing else at all.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderColorButtonListener implements ActionListener {
    private final CellPropertiesDialog owner;

    BorderColorButtonListener(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        CellPropertiesDialog.accessChooseBorderColor(owner, evt);
    }
}
