/*
 * Action listener that passes each field type event, with its dialog, to InputElementDialog2's
 * static handler.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldTypeListener
    implements ActionListener {
    private final InputElementDialog2 owner;

    FieldTypeListener(InputElementDialog2 dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        InputElementDialog2.handleFieldTypeChanged(owner, e);
    }
}
