/*
 * Sends each action event to DocumentPropertiesDialog.invokeClearTextColor together with the
 * dialog this listener was created for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextColorAutomaticListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  TextColorAutomaticListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokeClearTextColor(owner, e);
  }
}
