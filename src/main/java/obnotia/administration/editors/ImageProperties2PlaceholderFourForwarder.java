/*
 * Action listener that passes each event, together with its ImagePropertiesDialog2, to the static
 * ImagePropertiesDialog2.dispatchHeightPercentAction method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageProperties2PlaceholderFourForwarder
  implements ActionListener {
  private final ImagePropertiesDialog2 owner;

  ImageProperties2PlaceholderFourForwarder(ImagePropertiesDialog2 dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ImagePropertiesDialog2.dispatchHeightPercentAction(owner, e);
  }
}
