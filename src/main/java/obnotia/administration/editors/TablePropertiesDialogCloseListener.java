/*
 * Window-closing events go to TablePropertiesDialog.handleWindowClosing with the dialog stored at
 * construction; the inherited empty WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TablePropertiesDialogCloseListener extends WindowAdapter {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogCloseListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent wevt) {
        TablePropertiesDialog.handleWindowClosing(owner, wevt);
    }
}
