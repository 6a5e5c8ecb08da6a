/*
 * Hands each action event and the CellPropertiesDialog it holds to the static
 * CellPropertiesDialog.accessClearBackgroundColor; the listener stores nothing else at all.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearBackgroundListener implements ActionListener {
    private final CellPropertiesDialog owner;

    ClearBackgroundListener(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        CellPropertiesDialog.accessClearBackgroundColor(owner, evt);
    }
}
