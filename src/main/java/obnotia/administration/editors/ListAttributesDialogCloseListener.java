/*
 * Window-closing events go to ListAttributesDialog.dispatchCloseDialog with the dialog stored at
 * construction; the inherited empty WindowAdapter methods ignore every other window event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ListAttributesDialogCloseListener extends WindowAdapter {
    private final ListAttributesDialog owner;

    ListAttributesDialogCloseListener(ListAttributesDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent windowEvent) {
        ListAttributesDialog.dispatchCloseDialog(owner, windowEvent);
    }
}
