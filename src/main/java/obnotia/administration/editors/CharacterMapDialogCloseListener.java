/*
 * Window-closing events go to CharacterMapDialog.handleWindowClosing with the dialog stored at
 * construction; the inherited WindowAdapter methods ignore other window events.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CharacterMapDialogCloseListener extends WindowAdapter {
    private final CharacterMapDialog owner;

    CharacterMapDialogCloseListener(CharacterMapDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        CharacterMapDialog.handleWindowClosing(owner, evt);
    }
}
