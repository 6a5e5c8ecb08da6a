/*
 * Forwards only mouse presses to a static InputAttributesDialog handler, together with the dialog
 * held since construction.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ResizeMouseAdapter extends MouseAdapter {
    private final InputAttributesDialog owner;

    ResizeMouseAdapter(InputAttributesDialog owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        InputAttributesDialog.handleOkMouse(owner, e);
    }
}
