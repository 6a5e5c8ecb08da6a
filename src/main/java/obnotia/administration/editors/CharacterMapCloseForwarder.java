/*
 * Action listener that passes each event, with the CharacterMapDialog it was built with, to that
 * class's static dispatchCloseClicked method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CharacterMapCloseForwarder
  implements ActionListener {
  private final CharacterMapDialog owner;

  CharacterMapCloseForwarder(CharacterMapDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CharacterMapDialog.dispatchCloseClicked(owner, e);
  }
}
