/*
 * Forwards each action event, with the dialog it was built for, to
 * InputAttributesDialog.handleCancel; the listener keeps no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputAttributesCancelListener
    implements ActionListener {
    private final InputAttributesDialog owner;

    InputAttributesCancelListener(InputAttributesDialog dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        InputAttributesDialog.handleCancel(owner, e);
    }
}
