package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener2
  implements ActionListener {
  private final CssStyleDialog owner;

  OkButtonListener2(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchAccept(owner, e);
  }
}
