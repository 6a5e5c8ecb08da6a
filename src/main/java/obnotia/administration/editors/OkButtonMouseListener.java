/*
 * Passes each mouse press, with the dialog it was built for, to
 * CellPropertiesDialog.accessFocusOkButton; clicks and releases are ignored.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OkButtonMouseListener extends MouseAdapter {
    private final CellPropertiesDialog owner;

    OkButtonMouseListener(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent evt) {
        CellPropertiesDialog.accessFocusOkButton(owner, evt);
    }
}
