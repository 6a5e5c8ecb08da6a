/*
 * Receives mouse move and drag events through two static methods, each taking the resizer and the
 * event.
 */
package obnotia.administration.editors;

import java.awt.event.MouseEvent;

/** The handlers that ImageMotionAdapter forwards to; nothing in the editor creates that adapter */
class ImageResizer {

    static void dispatchMouseMoved(ImageResizer owner, MouseEvent e) {
    }

    static void dispatchMouseDragged(ImageResizer owner, MouseEvent e) {
    }
}
