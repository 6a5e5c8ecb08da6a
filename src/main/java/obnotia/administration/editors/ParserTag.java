/*
 * Represents a tag name the parser does not recognise, built through HTML.UnknownTag and tied to
 * the StyledHtmlReader passed in.
 */
package obnotia.administration.editors;

import javax.swing.text.html.HTML;

//
// class ParserTag
//
public class ParserTag extends HTML.UnknownTag
{
    private final StyledHtmlReader reader;

    public ParserTag(StyledHtmlReader reader, String string, boolean causesBreak, boolean isBlock)
    {
        super(string);
        this.reader = reader;
    }
}
