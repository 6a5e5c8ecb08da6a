/*
 * Size list selection listener that hands each change, with its dialog, to FontStyleDialog's
 * static dispatcher.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FontDialogSizeListener
  implements ListSelectionListener {
  private final FontStyleDialog owner;

  FontDialogSizeListener(FontStyleDialog dialog) {
    owner = dialog;
  }

  public void valueChanged(ListSelectionEvent e) {
    FontStyleDialog.dispatchSizeSelected(owner, e);
  }
}
