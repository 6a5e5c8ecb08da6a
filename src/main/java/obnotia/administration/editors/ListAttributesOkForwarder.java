/*
 * Action listener that passes each event, with its ListAttributesDialog, to the static
 * ListAttributesDialog.dispatchOk method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListAttributesOkForwarder
  implements ActionListener {
  private final ListAttributesDialog owner;

  ListAttributesOkForwarder(ListAttributesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ListAttributesDialog.dispatchOk(owner, e);
  }
}
