/*
 * Mouse listener for one TablePropertiesDialog: a press calls its static handleFocusOkButton and a
 * release calls handleOkMouseAction, each with the dialog and the event.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressReleaseAdapter
  extends MouseAdapter {
  private final TablePropertiesDialog owner;

  MousePressReleaseAdapter(TablePropertiesDialog dialog) {
    owner = dialog;
  }

  public void mousePressed(MouseEvent e) {
    TablePropertiesDialog.handleFocusOkButton(owner, e);
  }

  public void mouseReleased(MouseEvent e) {
    TablePropertiesDialog.handleOkMouseAction(owner, e);
  }
}
