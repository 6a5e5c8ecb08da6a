/*
 * Action listener that passes each event, with the ListAttributesDialog it was built with, to the
 * static dispatchCancel method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListAttributesCancelForwarder
  implements ActionListener {
  private final ListAttributesDialog owner;

  ListAttributesCancelForwarder(ListAttributesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    ListAttributesDialog.dispatchCancel(owner, e);
  }
}
