package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ToolDialogCloseAdapter extends WindowAdapter {
    private final FormFieldDialog owner;

    ToolDialogCloseAdapter(FormFieldDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        FormFieldDialog.dispatchWindowClosing(owner, e);
    }
}
