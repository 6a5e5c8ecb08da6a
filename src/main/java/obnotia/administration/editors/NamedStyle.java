package obnotia.administration.editors;

import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;

class NamedStyle extends SimpleAttributeSet implements Style {
    private final StyledInlineView view;
    String name;

    NamedStyle(StyledInlineView view, AttributeSet attrs){
        super(attrs);
        this.view = view;
    }

    NamedStyle(StyledInlineView view, String name) {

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
