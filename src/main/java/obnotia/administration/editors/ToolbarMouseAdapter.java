/*
 * Forwards only mouse presses to a static TextAreaAttributesDialog handler, passing along the
 * dialog held since construction.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToolbarMouseAdapter extends MouseAdapter {
    private final TextAreaAttributesDialog owner;

    ToolbarMouseAdapter(TextAreaAttributesDialog owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        TextAreaAttributesDialog.handleOkMouse(owner, e);
    }
}
