/*
 * Hands each action event and the DocumentPropertiesDialog it holds to the static
 * DocumentPropertiesDialog.invokeOnCancel; the listener stores nothing else.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  CancelButtonListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokeOnCancel(owner, e);
  }
}
