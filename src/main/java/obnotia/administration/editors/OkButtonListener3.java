package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener3 implements ActionListener {
    private final CellPropertiesDialog owner;

    OkButtonListener3(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        CellPropertiesDialog.accessConfirm(owner, evt);
    }
}
