/*
 * Window-closing events go to CellPropertiesDialog.accessCloseDialog with the dialog stored at
 * construction; the inherited WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CellPropertiesDialogCloseListener extends WindowAdapter {
    private final CellPropertiesDialog owner;

    CellPropertiesDialogCloseListener(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        CellPropertiesDialog.accessCloseDialog(owner, evt);
    }
}
