/*
 * Underline check listener that hands each state change, with its dialog, to FontStyleDialog's
 * dispatcher.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontDialogUnderlineListener
  implements ItemListener {
  private final FontStyleDialog owner;

  FontDialogUnderlineListener(FontStyleDialog dialog) {
    owner = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    FontStyleDialog.dispatchUnderlineChanged(owner, e);
  }
}
