/*
 * Window-closing events go to StyleEditorDialog.dispatchWindowClosing with the dialog stored at
 * construction; the inherited empty WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StyleEditorDialogCloseListener extends WindowAdapter {
    private final StyleEditorDialog owner;

    StyleEditorDialogCloseListener(StyleEditorDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent wevt) {
        StyleEditorDialog.dispatchWindowClosing(owner, wevt);
    }
}
