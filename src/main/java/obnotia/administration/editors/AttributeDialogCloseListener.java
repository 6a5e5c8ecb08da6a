/*
 * Window-closing events go to AttributeDialog.handleWindowClosing with the dialog stored at
 * construction; WindowAdapter's empty methods ignore every other window event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AttributeDialogCloseListener extends WindowAdapter {
    private final AttributeDialog owner;

    AttributeDialogCloseListener(AttributeDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        AttributeDialog.handleWindowClosing(owner, evt);
    }
}
