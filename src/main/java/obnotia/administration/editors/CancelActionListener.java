/*
 * One listener class serves two dialogs: each constructor sets exactly one owner and leaves the
 * other null, and actionPerformed calls the handleCancel of whichever dialog class was given,
 * checking the table dialog first.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
  private final TablePropertiesDialog tableOwner;
  private final InputElementDialog2 inputOwner;

  CancelActionListener(TablePropertiesDialog owner) {
    tableOwner = owner;
    inputOwner = null;
  }

  CancelActionListener(InputElementDialog2 owner) {
    tableOwner = null;
    inputOwner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    if (tableOwner != null) {
      TablePropertiesDialog.handleCancel(tableOwner, evt);
    } else {
      InputElementDialog2.handleCancel(inputOwner, evt);
    }
  }
}
