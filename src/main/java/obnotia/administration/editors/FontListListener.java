/*
 * Routes a FontChooserDialog's list selection events to its family or size handler, telling them
 * apart by the event's source list; events from any other source are ignored.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FontListListener implements ListSelectionListener {
    private final FontChooserDialog owner;

    FontListListener(FontChooserDialog owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == owner.familyList)
            owner.familyChanged(e);
        else if (e.getSource() == owner.sizeList)
            owner.sizeChanged(e);
    }
}
