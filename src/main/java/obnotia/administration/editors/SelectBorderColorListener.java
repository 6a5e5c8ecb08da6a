/*
 * Hands each action event to CssStyleDialog.dispatchChooseBorderColor together with the dialog it
 * was created for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectBorderColorListener
  implements ActionListener {
  private final CssStyleDialog owner;

  SelectBorderColorListener(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchChooseBorderColor(owner, e);
  }
}
