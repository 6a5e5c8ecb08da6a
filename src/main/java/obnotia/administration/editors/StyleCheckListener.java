/*
 * Passes every item state change, selection or deselection alike, to the owning
 * FontChooserDialog's styleChanged.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StyleCheckListener implements ItemListener {
    private final FontChooserDialog owner;

    StyleCheckListener(FontChooserDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.styleChanged(e);
    }
}
