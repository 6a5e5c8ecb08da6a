/*
 * Passes each action event on to HTMLEditorFrame.showEditorWindowFor, together with the frame it
 * was built for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowEditorListener implements ActionListener {
  private final HTMLEditorFrame owner;

  ShowEditorListener(HTMLEditorFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    HTMLEditorFrame.showEditorWindowFor(owner, evt);
  }
}
