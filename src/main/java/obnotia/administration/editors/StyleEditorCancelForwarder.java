/*
 * Action listener that passes each event, with its StyleEditorDialog, to the static
 * StyleEditorDialog.dispatchCancel method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorCancelForwarder
  implements ActionListener {
  private final StyleEditorDialog owner;

  StyleEditorCancelForwarder(StyleEditorDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    StyleEditorDialog.dispatchCancel(owner, e);
  }
}
