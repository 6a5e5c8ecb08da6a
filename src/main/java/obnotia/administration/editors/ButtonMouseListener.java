/*
 * Reacts on mouse press, not on click or release, handing the event and its ImagePropertiesDialog2
 * to ImagePropertiesDialog2.forwardOkButtonFocus.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonMouseListener extends MouseAdapter {
    private final ImagePropertiesDialog2 owner;

    ButtonMouseListener(ImagePropertiesDialog2 owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        ImagePropertiesDialog2.forwardOkButtonFocus(owner, e);
    }
}
