/*
 * Window-closing events go to FormTagDialog.dispatchWindowClosing with the dialog stored at
 * construction; the inherited WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FormTagDialogCloseListener extends WindowAdapter {
    private final FormTagDialog owner;

    FormTagDialogCloseListener(FormTagDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event) {
        FormTagDialog.dispatchWindowClosing(owner, event);
    }
}
