/*
 * Hands each action event and its dialog to DocumentPropertiesDialog.invokeOnOk; the dialog is
 * fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  OkButtonListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokeOnOk(owner, e);
  }
}
