/*
 * Action listener that passes each event, with its UrlDialog, to the static UrlDialog.handleAccept
 * method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlDialogAcceptForwarder
  implements ActionListener {
  private final UrlDialog owner;

  UrlDialogAcceptForwarder(UrlDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    UrlDialog.handleAccept(owner, e);
  }
}
