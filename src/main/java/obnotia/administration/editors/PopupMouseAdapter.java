/*
 * Sends every mouse press on its component straight to FontStyleDialog.dispatchFocusOk, along with
 * the dialog that created it.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter
  extends MouseAdapter {
  private final FontStyleDialog owner;

  PopupMouseAdapter(FontStyleDialog dialog) {
    owner = dialog;
  }

  public void mousePressed(MouseEvent e) {
    FontStyleDialog.dispatchFocusOk(owner, e);
  }
}
