/*
 * Action listener that passes each event, with the ImagePropertiesDialog2 it was built with, to
 * the static dispatchOk method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageProperties2OkForwarder
  implements ActionListener {
  private final ImagePropertiesDialog2 owner;

  ImageProperties2OkForwarder(ImagePropertiesDialog2 dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ImagePropertiesDialog2.dispatchOk(owner, e);
  }
}
