/*
 * Routes an OK action to whichever dialog built the listener, table properties or input element;
 * exactly one owner field is non-null.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
  private final TablePropertiesDialog tableOwner;
  private final InputElementDialog2 inputOwner;

  OkActionListener(TablePropertiesDialog owner) {
    tableOwner = owner;
    inputOwner = null;
  }

  OkActionListener(InputElementDialog2 owner) {
    tableOwner = null;
    inputOwner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    // A listener from the second constructor has no table owner and goes to the input dialog.
    if (tableOwner != null) {
      TablePropertiesDialog.handleOk(tableOwner, evt);
    } else {
      InputElementDialog2.handleOk(inputOwner, evt);
    }
  }
}
