/*
 * Action listener that passes each event, with its UrlDialog, to the static
 * UrlDialog.handleDismiss method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlDialogDismissForwarder
  implements ActionListener {
  private final UrlDialog owner;

  UrlDialogDismissForwarder(UrlDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    UrlDialog.handleDismiss(owner, e);
  }
}
