/*
 * Window-closing events go to ImagePropertiesDialog2.dispatchWindowClosing with the dialog stored
 * at construction; the inherited empty WindowAdapter methods ignore every other window event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImagePropertiesDialog2CloseListener extends WindowAdapter {
    private final ImagePropertiesDialog2 owner;

    ImagePropertiesDialog2CloseListener(ImagePropertiesDialog2 owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        ImagePropertiesDialog2.dispatchWindowClosing(owner, evt);
    }
}
