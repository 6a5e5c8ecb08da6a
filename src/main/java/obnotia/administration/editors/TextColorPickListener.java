/*
 * Sends each action event to DocumentPropertiesDialog.invokePickTextColor together with the dialog
 * this listener was created for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextColorPickListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  TextColorPickListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokePickTextColor(owner, e);
  }
}
