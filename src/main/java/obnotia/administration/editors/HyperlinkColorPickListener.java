/*
 * Forwards each action event to DocumentPropertiesDialog.invokePickLinkColor along with the dialog
 * it was built for, and holds no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkColorPickListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  HyperlinkColorPickListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokePickLinkColor(owner, e);
  }
}
