/*
 * Forwards a mouse press on an OK control to whichever of two dialogs built it. Each constructor
 * sets exactly one owner, and mousePressed picks the route by whether the link owner is set.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OkMouseListener extends MouseAdapter {
  private final LinkDialog linkOwner;
  private final InputElementDialog2 inputOwner;

  OkMouseListener(LinkDialog owner) {
    linkOwner = owner;
    inputOwner = null;
  }

  OkMouseListener(InputElementDialog2 owner) {
    linkOwner = null;
    inputOwner = owner;
  }

  /**
   * Acts on the press itself, before any release.
   */
  public void mousePressed(MouseEvent evt) {
    if (linkOwner != null) {
      LinkDialog.accessOkMousePressed(linkOwner, evt);
    } else {
      InputElementDialog2.handleOkButtonMouse(inputOwner, evt);
    }
  }
}
