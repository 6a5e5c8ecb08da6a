/*
 * Action listener that passes each event, with its UrlDialog, to the static UrlDialog.handleCancel
 * method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlDialogCancelForwarder
  implements ActionListener {
  private final UrlDialog owner;

  UrlDialogCancelForwarder(UrlDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    UrlDialog.handleCancel(owner, e);
  }
}
