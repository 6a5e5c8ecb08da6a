package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener3 implements ActionListener {
    private final CellPropertiesDialog owner;

    CancelButtonListener3(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        CellPropertiesDialog.accessCancel(owner, evt);
    }
}
