/*
 * Cancel button listener that hands each click, together with its dialog, to EquationDialog's
 * static handler.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EquationCancelListener implements ActionListener {
    private final EquationDialog owner;

    EquationCancelListener(EquationDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        EquationDialog.forwardCancelClicked(owner, evt);
    }
}
