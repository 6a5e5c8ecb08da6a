/*
 * On each FONT tag, runs StyleTagAction's handling first, then adds CSS equivalents of the tag's
 * colour and face to its attribute set, and its size to the reader's character attributes.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

//
// class FontAction: the colour, face and size of a font tag
//
class FontAction extends StyleTagAction
{
    private final StyledHtmlReader reader;

    FontAction(StyledHtmlReader reader)
    {
        super(reader);
        this.reader = reader;
    }

    public void start(HTML.Tag t, MutableAttributeSet a)
    {
        super.start(t, a);
        addStyle(a, CSS.Attribute.COLOR, (String) a.getAttribute(HTML.Attribute.COLOR));
        addStyle(a, CSS.Attribute.FONT_FAMILY, (String) a.getAttribute(HTML.Attribute.FACE));
        Object size = a.getAttribute(HTML.Attribute.SIZE);
        // Only a start tag that has a SIZE gets a font size; addCSSAttributeFromHTML turns the
        // HTML size value into a CSS one through the owner's style sheet.
        if (a.getAttribute(HTML.Attribute.ENDTAG) == null && size != null)
            StyledHtmlReader.getOwner(reader).getStyleSheet().addCSSAttributeFromHTML(StyledHtmlReader.getCharAttr(reader), CSS.Attribute.FONT_SIZE, size.toString());
    }
}
