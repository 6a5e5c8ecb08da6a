/*
 * Routes each action event to TextAreaAttributesDialog.handleOk together with the dialog it was
 * created for, so confirming is handled there.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAreaOkListener
    implements ActionListener {
    private final TextAreaAttributesDialog owner;

    TextAreaOkListener(TextAreaAttributesDialog dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        TextAreaAttributesDialog.handleOk(owner, e);
    }
}
