/*
 * Forwards each action event, together with the DocumentPropertiesDialog given at construction, to
 * the static DocumentPropertiesDialog.invokeClearActiveLinkColor, holding no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveLinkColorAutomaticListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  ActiveLinkColorAutomaticListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokeClearActiveLinkColor(owner, e);
  }
}
