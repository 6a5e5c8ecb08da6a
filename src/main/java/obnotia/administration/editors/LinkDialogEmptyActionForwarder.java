/*
 * Action listener that passes each event, with its LinkDialog, to the static
 * LinkDialog.handleEmptyAction method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkDialogEmptyActionForwarder
  implements ActionListener {
  private final LinkDialog owner;

  LinkDialogEmptyActionForwarder(LinkDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    LinkDialog.handleEmptyAction(owner, e);
  }
}
