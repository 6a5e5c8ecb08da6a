/*
 * Window-closing events go to TextAreaAttributesDialog.handleWindowClosing with the dialog stored
 * at construction; the inherited empty WindowAdapter methods ignore every other window event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextAreaAttributesDialogCloseListener extends WindowAdapter {
    private final TextAreaAttributesDialog owner;

    TextAreaAttributesDialogCloseListener(TextAreaAttributesDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent wevt) {
        TextAreaAttributesDialog.handleWindowClosing(owner, wevt);
    }
}
