/*
 * Sends every action event from its source on to DocumentPropertiesDialog.invokeClearLinkColor,
 * together with the dialog given at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkColorAutomaticListener
  implements ActionListener {
  private final DocumentPropertiesDialog owner;

  HyperlinkColorAutomaticListener(DocumentPropertiesDialog dialog) {
    owner = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentPropertiesDialog.invokeClearLinkColor(owner, e);
  }
}
