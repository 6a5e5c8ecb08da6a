/*
 * OK button listener that hands each click, with its dialog, to FormTagDialog's static dispatchOk.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormTagDialogOkListener
  implements ActionListener {
  private final FormTagDialog owner;

  FormTagDialogOkListener(FormTagDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    FormTagDialog.dispatchOk(owner, e);
  }
}
