/*
 * Action listener that passes each event, with its LinkDialog, to the static
 * LinkDialog.handleCancel method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkDialogCancelForwarder
  implements ActionListener {
  private final LinkDialog owner;

  LinkDialogCancelForwarder(LinkDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    LinkDialog.handleCancel(owner, e);
  }
}
