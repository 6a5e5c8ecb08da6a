/*
 * Cancel button listener that hands each click, with its dialog, to FormTagDialog's static
 * dispatchCancel.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormTagDialogCancelListener
  implements ActionListener {
  private final FormTagDialog owner;

  FormTagDialogCancelListener(FormTagDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    FormTagDialog.dispatchCancel(owner, e);
  }
}
