/*
 * Colour button listener that hands each click, with its dialog, to FontStyleDialog's static
 * dispatcher.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontDialogColorListener
  implements ActionListener {
  private final FontStyleDialog owner;

  FontDialogColorListener(FontStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    FontStyleDialog.dispatchColorButton(owner, e);
  }
}
