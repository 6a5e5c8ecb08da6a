/*
 * Hands each action event and the CssStyleDialog it holds to the static
 * CssStyleDialog.dispatchBorderWidthAction; the listener stores nothing else.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderWidthFieldListener
  implements ActionListener {
  private final CssStyleDialog owner;

  BorderWidthFieldListener(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchBorderWidthAction(owner, e);
  }
}
