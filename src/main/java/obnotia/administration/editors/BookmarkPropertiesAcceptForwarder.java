/*
 * Passes each action event it receives, together with the BookmarkPropertiesDialog given at
 * construction, to the static BookmarkPropertiesDialog.onAccept. It keeps no other state and adds
 * no logic of its own.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkPropertiesAcceptForwarder implements ActionListener {
    private final BookmarkPropertiesDialog dialog;

    BookmarkPropertiesAcceptForwarder(BookmarkPropertiesDialog bookmarkPropertiesDialog) {
        this.dialog = bookmarkPropertiesDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        BookmarkPropertiesDialog.onAccept(this.dialog, actionEvent);
    }
}
