/*
 * Item listener that passes every item state change, with its CharacterMapDialog, to the static
 * dispatchRefreshCharacters method.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CharacterMapItemForwarder
  implements ItemListener {
  private final CharacterMapDialog owner;

  CharacterMapItemForwarder(CharacterMapDialog dialog) {
    owner = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    CharacterMapDialog.dispatchRefreshCharacters(owner, e);
  }
}
