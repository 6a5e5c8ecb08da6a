/*
 * Superscript check listener that hands each state change, with its dialog, to FontStyleDialog's
 * dispatcher.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontDialogSuperscriptListener
  implements ItemListener {
  private final FontStyleDialog owner;

  FontDialogSuperscriptListener(FontStyleDialog dialog) {
    owner = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    FontStyleDialog.dispatchSuperscriptChanged(owner, e);
  }
}
