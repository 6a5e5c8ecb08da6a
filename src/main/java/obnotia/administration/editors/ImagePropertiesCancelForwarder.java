/*
 * Action listener that passes each event, with the ImagePropertiesDialog it was built with, to the
 * static forwardCancel method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesCancelForwarder
  implements ActionListener {
  private final ImagePropertiesDialog owner;

  ImagePropertiesCancelForwarder(ImagePropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ImagePropertiesDialog.forwardCancel(owner, e);
  }
}
