package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputCancelListener2
    implements ActionListener {
    private final InputAttributesDialog owner;

    InputCancelListener2(InputAttributesDialog dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        InputAttributesDialog.handleCancel(owner, e);
    }
}
