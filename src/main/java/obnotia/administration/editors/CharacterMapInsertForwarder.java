/*
 * Action listener that passes each event, together with its owning CharacterMapDialog, to the
 * static CharacterMapDialog.dispatchInsertClicked method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CharacterMapInsertForwarder
  implements ActionListener {
  private final CharacterMapDialog owner;

  CharacterMapInsertForwarder(CharacterMapDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    CharacterMapDialog.dispatchInsertClicked(owner, e);
  }
}
