/*
 * Forwards window-closing events to a static TablePropertiesDialog handler, passing along the
 * dialog given at construction and the event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ToolDialogCloseAdapter extends WindowAdapter {
    private final TablePropertiesDialog owner;

    ToolDialogCloseAdapter(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        TablePropertiesDialog.handleWindowClosing(owner, e);
    }
}
