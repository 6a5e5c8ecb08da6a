/*
 * Passes every change event, with the TablePropertiesDialog it was built for, on to the static
 * TablePropertiesDialog.handleBackgroundImageToggled, keeping no state of its own.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BackgroundImageChangeListener implements ChangeListener {
    private final TablePropertiesDialog owner;

    BackgroundImageChangeListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent evt) {
        TablePropertiesDialog.handleBackgroundImageToggled(owner, evt);
    }
}
