/*
 * Window-closing events go to ImagePropertiesDialog.forwardWindowClosing with the dialog stored at
 * construction; the inherited empty WindowAdapter methods ignore every other window event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImagePropertiesDialogCloseListener extends WindowAdapter {
    private final ImagePropertiesDialog owner;

    ImagePropertiesDialogCloseListener(ImagePropertiesDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent windowEvent) {
        ImagePropertiesDialog.forwardWindowClosing(owner, windowEvent);
    }
}
