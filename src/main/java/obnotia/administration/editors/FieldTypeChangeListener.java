/*
 * Action listener that passes each event, together with its dialog, to InputAttributesDialog's
 * static handleAcknowledge.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldTypeChangeListener
    implements ActionListener {
    private final InputAttributesDialog owner;

    FieldTypeChangeListener(InputAttributesDialog dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        InputAttributesDialog.handleAcknowledge(owner, e);
    }
}
