/*
 * Forwards each action event, with the CssStyleDialog given at construction, to the static
 * CssStyleDialog.dispatchClearBackgroundColor, holding no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoBackgroundColorListener
  implements ActionListener {
  private final CssStyleDialog owner;

  AutoBackgroundColorListener(CssStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CssStyleDialog.dispatchClearBackgroundColor(owner, e);
  }
}
