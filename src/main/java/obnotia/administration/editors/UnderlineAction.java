/*
 * Marks text inside an underline element as underlined: after the shared start handling, it adds
 * an underline text-decoration to the style.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

//
// class UnderlineAction: underlined text
//
class UnderlineAction extends StyleTagAction
{
    UnderlineAction(StyledHtmlReader reader)
    {
        super(reader);
    }

    public void start(HTML.Tag t, MutableAttributeSet a)
    {
        super.start(t, a);
        addStyle(a, CSS.Attribute.TEXT_DECORATION, "underline");
    }
}
