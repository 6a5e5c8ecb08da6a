/*
 * Action listener that passes each event, with the ImagePropertiesDialog it was built with, to the
 * static forwardBrowse method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePropertiesBrowseForwarder
  implements ActionListener {
  private final ImagePropertiesDialog owner;

  ImagePropertiesBrowseForwarder(ImagePropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ImagePropertiesDialog.forwardBrowse(owner, e);
  }
}
