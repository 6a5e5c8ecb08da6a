package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputOkListener2
    implements ActionListener {
    private final InputAttributesDialog owner;

    InputOkListener2(InputAttributesDialog dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        InputAttributesDialog.handleOk(owner, e);
    }
}
