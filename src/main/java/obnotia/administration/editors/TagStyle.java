package obnotia.administration.editors;

import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;

class TagStyle extends SimpleAttributeSet implements Style {
    private final ExtendedStyleSheet view;
    String name;

    TagStyle(ExtendedStyleSheet view, AttributeSet attrs){
        super(attrs);
        this.view = view;
    }

    TagStyle(ExtendedStyleSheet view, String name) {

        super();
        this.view = view;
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
