/*
 * OK button listener that hands each click, with its dialog, to FontStyleDialog's dispatchAccept.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontDialogOkListener
  implements ActionListener {
  private final FontStyleDialog owner;

  FontDialogOkListener(FontStyleDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    FontStyleDialog.dispatchAccept(owner, e);
  }
}
