/*
 * Returning null from createComponent is all it takes: the ComponentView machinery then has no
 * component to place in the host.
 */
package obnotia.administration.editors;

import java.awt.Component;

import javax.swing.text.ComponentView;
import javax.swing.text.Element;

/** Shows nothing for a comment or an unknown tag: a component view without a component, with no size */
class CommentView extends ComponentView {

    CommentView(Element elem) {
        super(elem);
    }

    protected Component createComponent() {
        return null;
    }
}
