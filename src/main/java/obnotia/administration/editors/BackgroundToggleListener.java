/*
 * Passes every change event, with the CellPropertiesDialog it was built for, on to the static
 * CellPropertiesDialog.accessUpdateBackgroundEnabled, keeping no state of its own.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BackgroundToggleListener implements ChangeListener {
    private final CellPropertiesDialog owner;

    BackgroundToggleListener(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent evt) {
        CellPropertiesDialog.accessUpdateBackgroundEnabled(owner, evt);
    }
}
