/*
 * Swing change listener that passes each state change, with the ImagePropertiesDialog2 it was
 * built with, to the static dispatchSizeToggled method.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ImageProperties2SizeToggleForwarder
  implements ChangeListener {
  private final ImagePropertiesDialog2 owner;

  ImageProperties2SizeToggleForwarder(ImagePropertiesDialog2 dialog) {
    owner = dialog;
  }

  public void stateChanged(ChangeEvent e) {
    ImagePropertiesDialog2.dispatchSizeToggled(owner, e);
  }
}
