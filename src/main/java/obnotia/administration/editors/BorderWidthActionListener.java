/*
 * Forwards each action event, together with the TablePropertiesDialog given at construction, to
 * the static TablePropertiesDialog.handleBorderWidthAction, holding no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderWidthActionListener implements ActionListener {
    private final TablePropertiesDialog owner;

    BorderWidthActionListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        TablePropertiesDialog.handleBorderWidthAction(owner, evt);
    }
}
