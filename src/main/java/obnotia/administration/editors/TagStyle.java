/*
 * An attribute set that also answers as a named Style. The attribute-copying constructor leaves
 * the name null, and the named one starts empty. Change listeners are accepted and dropped, so no
 * change is ever reported.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;

class TagStyle extends SimpleAttributeSet implements Style {
    private final ExtendedStyleSheet styleSheet;
    /**
     * Package-visible and not final, so the name can be set after construction.
     */
    String name;

    TagStyle(ExtendedStyleSheet styleSheet, AttributeSet attrs){
        super(attrs);
        this.styleSheet = styleSheet;
    }

    TagStyle(ExtendedStyleSheet styleSheet, String name) {

        super();
        this.styleSheet = styleSheet;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addChangeListener(ChangeListener changeListener) {
    }

    public void removeChangeListener(ChangeListener changeListener) {
    }

}
