/*
 * Routes each action event to TextAreaAttributesDialog.handleCancel together with the dialog it
 * was created for, so cancelling is handled there.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAreaCancelListener
    implements ActionListener {
    private final TextAreaAttributesDialog owner;

    TextAreaCancelListener(TextAreaAttributesDialog dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        TextAreaAttributesDialog.handleCancel(owner, e);
    }
}
