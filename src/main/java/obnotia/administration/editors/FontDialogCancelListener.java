/*
 * Cancel button listener that hands each click, with its dialog, to FontStyleDialog's static
 * dispatchCancel.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontDialogCancelListener
  implements ActionListener {
  private final FontStyleDialog owner;

  FontDialogCancelListener(FontStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    FontStyleDialog.dispatchCancel(owner, e);
  }
}
