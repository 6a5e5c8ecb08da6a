/*
 * Action listener that passes each event, with the ImagePropertiesDialog2 it was built with, to
 * the static dispatchHrefAction method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageProperties2PlaceholderOneForwarder
  implements ActionListener {
  private final ImagePropertiesDialog2 owner;

  ImageProperties2PlaceholderOneForwarder(ImagePropertiesDialog2 dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ImagePropertiesDialog2.dispatchHrefAction(owner, e);
  }
}
