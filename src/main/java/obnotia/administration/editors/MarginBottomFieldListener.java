/*
 * Forwards each action event, with the dialog given at construction, to
 * CssStyleDialog.dispatchMarginBottomAction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarginBottomFieldListener
  implements ActionListener {
  private final CssStyleDialog owner;

  MarginBottomFieldListener(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchMarginBottomAction(owner, e);
  }
}
