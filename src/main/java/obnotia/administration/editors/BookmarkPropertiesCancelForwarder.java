/*
 * Passes each action event it receives, together with the BookmarkPropertiesDialog given at
 * construction, to the static BookmarkPropertiesDialog.onCancel. It keeps no other state and adds
 * no logic of its own.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkPropertiesCancelForwarder implements ActionListener {
    private final BookmarkPropertiesDialog dialog;

    BookmarkPropertiesCancelForwarder(BookmarkPropertiesDialog bookmarkPropertiesDialog) {
        this.dialog = bookmarkPropertiesDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        BookmarkPropertiesDialog.onCancel(this.dialog, actionEvent);
    }
}
