/*
 * Sends each action event to DocumentPropertiesDialog.invokePickVisitedLinkColor together with the
 * dialog this listener was created for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisitedLinkColorPickListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  VisitedLinkColorPickListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokePickVisitedLinkColor(owner, e);
  }
}
