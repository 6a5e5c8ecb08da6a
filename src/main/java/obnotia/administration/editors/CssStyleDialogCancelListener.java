/*
 * Hands each action event to the style dialog's static cancel handler, along with the dialog it
 * was built for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CssStyleDialogCancelListener
  implements ActionListener {
  private final CssStyleDialog owner;

  CssStyleDialogCancelListener(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchCancel(owner, e);
  }
}
