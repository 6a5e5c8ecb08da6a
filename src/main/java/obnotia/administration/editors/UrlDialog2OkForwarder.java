/*
 * Action listener that passes each event, with its UrlDialog2, to the static UrlDialog2.dispatchOk
 * method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlDialog2OkForwarder
  implements ActionListener {
  private final UrlDialog2 owner;

  UrlDialog2OkForwarder(UrlDialog2 dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    UrlDialog2.dispatchOk(owner, e);
  }
}
