/*
 * Forwards each action event, with the dialog given at construction, to
 * CssStyleDialog.dispatchMarginLeftAction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarginLeftFieldListener
  implements ActionListener {
  private final CssStyleDialog owner;

  MarginLeftFieldListener(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchMarginLeftAction(owner, e);
  }
}
