/*
 * Copies the CSS properties carried on a span's own attributes into the style that applies to its
 * text.
 */
package obnotia.administration.editors;

import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

//
// class SpanAction: a span, whose style applies to its text
//
class SpanAction extends StyleTagAction
{
    SpanAction(StyledHtmlReader reader)
    {
        super(reader);
    }

    public void start(HTML.Tag t, MutableAttributeSet a)
    {
        super.start(t, a);
        // Only CSS.Attribute keys are taken, so plain HTML attributes are skipped. Each value goes
        // to addStyle in its string form, after super.start has run.
        for (Enumeration names = a.getAttributeNames(); names.hasMoreElements();)
        {
            Object name = names.nextElement();
            if (name instanceof CSS.Attribute)
                addStyle(a, (CSS.Attribute) name, a.getAttribute(name).toString());
        }
    }
}
