/*
 * Sends each action event, with the DocumentPropertiesDialog it holds, to the static
 * DocumentPropertiesDialog.invokeDoNothing; the listener keeps no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundSoundFieldListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  BackgroundSoundFieldListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokeDoNothing(owner, e);
  }
}
