/*
 * Action listener that passes each event, with its ImagePropertiesDialog, to the static forwardOk
 * method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesOkForwarder
  implements ActionListener {
  private final ImagePropertiesDialog owner;

  ImagePropertiesOkForwarder(ImagePropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ImagePropertiesDialog.forwardOk(owner, e);
  }
}
