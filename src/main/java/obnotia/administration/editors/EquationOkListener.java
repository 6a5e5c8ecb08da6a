/*
 * OK button listener that hands each click, with its dialog, to EquationDialog's static handler.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EquationOkListener implements ActionListener {
    private final EquationDialog owner;

    EquationOkListener(EquationDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        EquationDialog.forwardOkClicked(owner, evt);
    }
}
