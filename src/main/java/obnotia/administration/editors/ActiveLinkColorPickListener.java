/*
 * Hands each action event and the DocumentPropertiesDialog it holds to the static
 * DocumentPropertiesDialog.invokePickActiveLinkColor; the listener stores nothing else at all.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveLinkColorPickListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  ActiveLinkColorPickListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokePickActiveLinkColor(owner, e);
  }
}
