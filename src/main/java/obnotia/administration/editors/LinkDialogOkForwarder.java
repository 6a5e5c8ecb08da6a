/*
 * Action listener that passes each event, with its LinkDialog, to the static LinkDialog.handleOk
 * method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkDialogOkForwarder
  implements ActionListener {
  private final LinkDialog owner;

  LinkDialogOkForwarder(LinkDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    LinkDialog.handleOk(owner, e);
  }
}
