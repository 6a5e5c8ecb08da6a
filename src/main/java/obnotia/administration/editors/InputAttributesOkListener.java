/*
 * Hands each action event and its owning dialog to InputAttributesDialog.handleOk; the dialog
 * reference is fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputAttributesOkListener
    implements ActionListener {
    private final InputAttributesDialog owner;

    InputAttributesOkListener(InputAttributesDialog dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        InputAttributesDialog.handleOk(owner, e);
    }
}
