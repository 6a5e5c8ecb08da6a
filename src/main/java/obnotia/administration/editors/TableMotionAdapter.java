/*
 * Routes mouse drags and moves to matching static CharacterMapDialog methods, each called with the
 * CharacterMapDialog given at construction and the event.
 */
package obnotia.administration.editors;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TableMotionAdapter extends MouseMotionAdapter {
    private final CharacterMapDialog owner;

    TableMotionAdapter(CharacterMapDialog owner) {
        this.owner = owner;
    }

    public void mouseDragged(MouseEvent e) {
        CharacterMapDialog.dispatchMouseDragged(owner, e);
    }

    public void mouseMoved(MouseEvent e) {
        CharacterMapDialog.dispatchMouseMoved(owner, e);
    }
}
