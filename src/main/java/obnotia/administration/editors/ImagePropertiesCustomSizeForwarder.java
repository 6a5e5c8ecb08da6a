/*
 * Action listener that passes each event, with the ImagePropertiesDialog it was built with, to the
 * static forwardCustomSizeAction method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesCustomSizeForwarder
  implements ActionListener {
  private final ImagePropertiesDialog owner;

  ImagePropertiesCustomSizeForwarder(ImagePropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ImagePropertiesDialog.forwardCustomSizeAction(owner, e);
  }
}
