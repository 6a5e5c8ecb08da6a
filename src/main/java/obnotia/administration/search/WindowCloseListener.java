/*
 * Window-closing events go to FindReplaceDialog.handleWindowClosing with the dialog stored at
 * construction; all other window events are ignored.
 */
package obnotia.administration.search;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    private final FindReplaceDialog owner;

    WindowCloseListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        FindReplaceDialog.handleWindowClosing(owner, evt);
    }
}
