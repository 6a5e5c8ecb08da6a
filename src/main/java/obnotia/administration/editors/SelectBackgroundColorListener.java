/*
 * Hands each action event to CssStyleDialog.dispatchChooseBackgroundColor together with the dialog
 * it was created for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectBackgroundColorListener
  implements ActionListener {
  private final CssStyleDialog owner;

  SelectBackgroundColorListener(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchChooseBackgroundColor(owner, e);
  }
}
