/*
 * Shows a button's border only while the pointer is over it, so buttons look flat until hovered. A
 * button that is selected keeps its border after the pointer leaves.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class ToolbarButtonHoverListener extends MouseAdapter {

    ToolbarButtonHoverListener(final HTMLEditor editor) {
        this.editor = editor;
    }

    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
        // Sources that are not JButton instances are ignored, so the listener can be attached to
        // other components without casting errors.
        if (!(mouseEvent.getSource() instanceof JButton)) {
            return;
        }
        ((JButton)mouseEvent.getSource()).setBorderPainted(true);
    }

    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
        if (!(mouseEvent.getSource() instanceof JButton)) {
            return;
        }
        // selected buttons keep their border
        if (((JButton)mouseEvent.getSource()).isSelected()) {
            return;
        }
        ((JButton)mouseEvent.getSource()).setBorderPainted(false);
    }

    /**
     * Set once by the constructor.
     */
    private final HTMLEditor editor;
}
