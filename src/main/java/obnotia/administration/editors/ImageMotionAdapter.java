/*
 * Routes mouse moves and drags to matching static ImageResizer methods, passing the ImageResizer
 * given at construction alongside each event.
 */
package obnotia.administration.editors;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ImageMotionAdapter extends MouseMotionAdapter {
    private final ImageResizer owner;

    ImageMotionAdapter(ImageResizer owner) {
        this.owner = owner;
    }

    public void mouseMoved(MouseEvent e) {
        ImageResizer.dispatchMouseMoved(owner, e);
    }

    public void mouseDragged(MouseEvent e) {
        ImageResizer.dispatchMouseDragged(owner, e);
    }
}
