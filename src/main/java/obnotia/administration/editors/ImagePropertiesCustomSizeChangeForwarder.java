/*
 * Swing change listener that passes each state change, together with its ImagePropertiesDialog, to
 * the static ImagePropertiesDialog.forwardCustomSizeChanged method.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ImagePropertiesCustomSizeChangeForwarder
  implements ChangeListener {
  private final ImagePropertiesDialog owner;

  ImagePropertiesCustomSizeChangeForwarder(ImagePropertiesDialog dialog) {
    owner = dialog;
  }

  public void stateChanged(ChangeEvent e) {
    ImagePropertiesDialog.forwardCustomSizeChanged(owner, e);
  }
}
