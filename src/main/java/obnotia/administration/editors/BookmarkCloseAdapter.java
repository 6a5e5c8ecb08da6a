/*
 * Forwards window-closing events to a static BookmarkPropertiesDialog handler, passing along the
 * dialog given at construction, so one static method serves every instance.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class BookmarkCloseAdapter extends WindowAdapter {
    private final BookmarkPropertiesDialog owner;

    BookmarkCloseAdapter(BookmarkPropertiesDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        BookmarkPropertiesDialog.onWindowClosing(owner, e);
    }
}
