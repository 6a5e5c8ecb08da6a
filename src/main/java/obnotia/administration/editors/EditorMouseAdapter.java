/*
 * Routes mouse presses and releases to two static TablePropertiesDialog handlers, each called with
 * the dialog given at construction and the event; other mouse events are ignored.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMouseAdapter extends MouseAdapter {
    private final TablePropertiesDialog owner;

    EditorMouseAdapter(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        TablePropertiesDialog.handleFocusOkButton(owner, e);
    }

    public void mouseReleased(MouseEvent e) {
        TablePropertiesDialog.handleOkMouseAction(owner, e);
    }
}
