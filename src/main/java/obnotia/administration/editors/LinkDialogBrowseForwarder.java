/*
 * Action listener that passes each event, with its LinkDialog, to the static
 * LinkDialog.handleBrowse method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkDialogBrowseForwarder
  implements ActionListener {
  private final LinkDialog owner;

  LinkDialogBrowseForwarder(LinkDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    LinkDialog.handleBrowse(owner, e);
  }
}
