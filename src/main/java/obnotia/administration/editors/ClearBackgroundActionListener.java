/*
 * Forwards each action event, together with the TablePropertiesDialog given at construction, to
 * the static TablePropertiesDialog.handleClearBackgroundColor, holding no other state at all.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearBackgroundActionListener implements ActionListener {
    private final TablePropertiesDialog owner;

    ClearBackgroundActionListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        TablePropertiesDialog.handleClearBackgroundColor(owner, evt);
    }
}
