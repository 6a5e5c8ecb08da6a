/*
 * Window-closing events go to DocumentPropertiesDialog.invokeOnWindowClosing with the dialog
 * stored at construction; the inherited empty WindowAdapter methods ignore every other window
 * event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DocumentPropertiesDialogCloseListener extends WindowAdapter {
    private final DocumentPropertiesDialog owner;

    DocumentPropertiesDialogCloseListener(DocumentPropertiesDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent wevt) {
        DocumentPropertiesDialog.invokeOnWindowClosing(owner, wevt);
    }
}
