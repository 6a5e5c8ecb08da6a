/*
 * Action listener that passes each event, with its StyleEditorDialog, to the static
 * StyleEditorDialog.dispatchOk method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorOkForwarder
  implements ActionListener {
  private final StyleEditorDialog owner;

  StyleEditorOkForwarder(StyleEditorDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    StyleEditorDialog.dispatchOk(owner, e);
  }
}
