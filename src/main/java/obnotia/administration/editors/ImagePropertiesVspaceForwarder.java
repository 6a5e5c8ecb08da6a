/*
 * Action listener that passes each event, with the ImagePropertiesDialog it was built with, to the
 * static forwardVspaceAction method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesVspaceForwarder
  implements ActionListener {
  private final ImagePropertiesDialog owner;

  ImagePropertiesVspaceForwarder(ImagePropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ImagePropertiesDialog.forwardVspaceAction(owner, e);
  }
}
