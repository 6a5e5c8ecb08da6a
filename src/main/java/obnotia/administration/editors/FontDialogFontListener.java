/*
 * Font list selection listener that hands each change, with its dialog, to FontStyleDialog's
 * static dispatcher.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FontDialogFontListener
  implements ListSelectionListener {
  private final FontStyleDialog owner;

  FontDialogFontListener(FontStyleDialog dialog) {
    owner = dialog;
  }

  public void valueChanged(ListSelectionEvent e) {
    FontStyleDialog.dispatchFontSelected(owner, e);
  }
}
