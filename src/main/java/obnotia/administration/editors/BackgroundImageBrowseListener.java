/*
 * Hands each action event and the DocumentPropertiesDialog it holds to the static
 * DocumentPropertiesDialog.invokeBrowseBackgroundImage; the listener stores nothing else at all.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundImageBrowseListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  BackgroundImageBrowseListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokeBrowseBackgroundImage(owner, e);
  }
}
