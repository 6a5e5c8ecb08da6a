/*
 * Hands each action event and the CssStyleDialog it holds to the static
 * CssStyleDialog.dispatchClearBorderColor; the listener stores nothing else.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoBorderColorListener
  implements ActionListener {
  private final CssStyleDialog owner;

  AutoBorderColorListener(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchClearBorderColor(owner, e);
  }
}
