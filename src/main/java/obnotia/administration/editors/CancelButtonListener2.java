package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener2
  implements ActionListener {
  private final CssStyleDialog owner;

  CancelButtonListener2(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchCancel(owner, e);
  }
}
