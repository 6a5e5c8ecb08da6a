/*
 * Strike-through check listener that hands each state change, with its dialog, to
 * FontStyleDialog's static dispatcher.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontDialogStrikeThroughListener
  implements ItemListener {
  private final FontStyleDialog owner;

  FontDialogStrikeThroughListener(FontStyleDialog dialog) {
    owner = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    FontStyleDialog.dispatchStrikeThroughChanged(owner, e);
  }
}
