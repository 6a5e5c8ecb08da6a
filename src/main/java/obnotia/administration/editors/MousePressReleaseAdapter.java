package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressReleaseAdapter
  extends MouseAdapter {
  private final FormFieldDialog owner;

  MousePressReleaseAdapter(FormFieldDialog dialog) {
    owner = dialog;
  }

  public void mousePressed(MouseEvent e) {
    FormFieldDialog.dispatchFocusOk(owner, e);
  }

  public void mouseReleased(MouseEvent e) {
    FormFieldDialog.dispatchMouseExit(owner, e);
  }
}
