/*
 * Action listener that calls the static DocumentPropertiesDialog.invokeClearVisitedLinkColor with
 * the dialog given at construction and the event it received.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentPropertiesVisitedLinkColorForwarder
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  DocumentPropertiesVisitedLinkColorForwarder(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokeClearVisitedLinkColor(owner, e);
  }
}
