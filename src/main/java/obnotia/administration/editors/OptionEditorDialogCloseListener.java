/*
 * Window-closing events go to OptionEditorDialog.invokeWindowClosing with the dialog stored at
 * construction; the inherited empty WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OptionEditorDialogCloseListener extends WindowAdapter {
    private final OptionEditorDialog owner;

    OptionEditorDialogCloseListener(OptionEditorDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent wevt) {
        OptionEditorDialog.invokeWindowClosing(owner, wevt);
    }
}
