/*
 * Forwards each action event, together with the TablePropertiesDialog given at construction, to
 * the static TablePropertiesDialog.handleChooseBorderColor, holding no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderColorActionListener implements ActionListener {
    private final TablePropertiesDialog owner;

    BorderColorActionListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        TablePropertiesDialog.handleChooseBorderColor(owner, evt);
    }
}
