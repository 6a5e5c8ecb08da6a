/*
 * Routes action events for a FontChooserDialog by comparing the event source with its OkButton,
 * ColorButton and CancelButton fields; an event from any other source is ignored.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonListener implements ActionListener {
    private final FontChooserDialog owner;

    ButtonListener(FontChooserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == owner.OkButton)
            owner.onAccept(e);
        else if (e.getSource() == owner.ColorButton)
            owner.chooseColor(e);
        else if (e.getSource() == owner.CancelButton)
            owner.cancel(e);
    }
}
