/*
 * Forwards each action event, together with the DocumentPropertiesDialog given at construction, to
 * the static DocumentPropertiesDialog.invokePickBackgroundColor, holding no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundColorPickListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  BackgroundColorPickListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokePickBackgroundColor(owner, e);
  }
}
