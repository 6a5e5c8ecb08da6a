/*
 * Forwards each action event, together with the DocumentPropertiesDialog given at construction, to
 * the static DocumentPropertiesDialog.invokeBrowseBackgroundSound, holding no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundSoundBrowseListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  BackgroundSoundBrowseListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokeBrowseBackgroundSound(owner, e);
  }
}
