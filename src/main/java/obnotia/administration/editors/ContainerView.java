/*
 * A ParagraphView that exposes its protected top inset to the package through getTopSpacing and
 * changes nothing else.
 */
package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.ParagraphView;

public class ContainerView extends ParagraphView {

    public ContainerView(Element el) {
        super(el);
    }

    /** The space above the paragraph's first line */
    int getTopSpacing() {
        return getTopInset();
    }

}
