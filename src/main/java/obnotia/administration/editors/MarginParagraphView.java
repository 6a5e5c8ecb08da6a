/*
 * Paragraph view that reports its CSS top margin in pixels and passes insets unchanged to the
 * superclass.
 */
package obnotia.administration.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.CSS;
import javax.swing.text.html.ParagraphView;

public class MarginParagraphView extends ParagraphView {

    public MarginParagraphView(Element elem) {
        super(elem);
    }

    public int getMarginTop(){
        int marginTop = 0;
        AttributeSet attributes = getAttributes();
        // Only a margin defined in this view's own attribute set counts, not one resolved from a
        // parent. The pixel value is truncated to int, and the result is 0 when the margin is
        // absent.
        if(attributes.getAttribute(CSS.Attribute.MARGIN_TOP) != null
           && getAttributes().isDefined(CSS.Attribute.MARGIN_TOP))
            marginTop = (int)HtmlEditorUtils.toPixels(getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP).toString());
        return marginTop;
    }

    protected void setInsets(short top,
                         short left,
                         short bottom,
                         short right) {
        super.setInsets(top, left, bottom, right);
    }
}
