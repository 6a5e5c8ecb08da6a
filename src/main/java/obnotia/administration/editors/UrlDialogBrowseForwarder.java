/*
 * Action listener that passes each event, with its UrlDialog, to the static UrlDialog.handleBrowse
 * method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlDialogBrowseForwarder
  implements ActionListener {
  private final UrlDialog owner;

  UrlDialogBrowseForwarder(UrlDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    UrlDialog.handleBrowse(owner, e);
  }
}
