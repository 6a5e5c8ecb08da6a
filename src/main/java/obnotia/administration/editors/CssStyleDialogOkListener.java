/*
 * Hands each action event to the style dialog's static accept handler, along with the dialog it
 * was built for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CssStyleDialogOkListener
  implements ActionListener {
  private final CssStyleDialog owner;

  CssStyleDialogOkListener(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchAccept(owner, e);
  }
}
