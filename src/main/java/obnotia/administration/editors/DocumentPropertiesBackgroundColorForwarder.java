/*
 * Action listener that calls the static DocumentPropertiesDialog.invokeClearBackgroundColor with
 * the dialog given at construction and the event it received.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentPropertiesBackgroundColorForwarder
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  DocumentPropertiesBackgroundColorForwarder(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokeClearBackgroundColor(owner, e);
  }
}
