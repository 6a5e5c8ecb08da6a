/*
 * Action listener that passes each event, with the ImagePropertiesDialog it was built with, to the
 * static forwardHeightPixelAction method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesHeightPixelForwarder
  implements ActionListener {
  private final ImagePropertiesDialog owner;

  ImagePropertiesHeightPixelForwarder(ImagePropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ImagePropertiesDialog.forwardHeightPixelAction(owner, e);
  }
}
