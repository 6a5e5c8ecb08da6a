/*
 * Handles character-style tags for the StyledHtmlReader. A start callback pushes the reader's
 * character style. Unless HTMLEditor.skipCharacterAttributes is set, it records the tag's
 * attributes there, and for B it also adds a CSS font weight. An end callback, or a start callback
 * marked with ENDTAG, pops the style. Pushes and pops therefore pair up one for one across each
 * tag.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

//
// class StyleTagAction
//
class StyleTagAction extends HTMLDocument.HTMLReader.TagAction
{
    private final StyledHtmlReader reader;
    
    StyleTagAction(StyledHtmlReader reader)
    {
        reader.super();
        this.reader = reader;
    }

    public void start(HTML.Tag t, MutableAttributeSet a)
    {
        if (a.getAttribute(HTML.Attribute.ENDTAG) != null)
            StyledHtmlReader.popCharacterStyle(reader);
        else
        {
            StyledHtmlReader.pushCharacterStyle(reader);
            // The parser's implied marker is removed from the incoming set itself, before any
            // copy, so the stored attributes never carry it.
            if (a.isDefined(HTMLEditorKit.ParserCallback.IMPLIED))
                a.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
            if (!HTMLEditor.skipCharacterAttributes)
                StyledHtmlReader.getCharAttr(reader).addAttribute(t, a.copyAttributes());
            // The font weight sits outside the skip check, so B still gets its CSS weight when
            // character attributes are skipped.
            if (t == HTML.Tag.B)
                StyledHtmlReader.getOwner(reader).getStyleSheet().addCSSAttribute(StyledHtmlReader.getCharAttr(reader), CSS.Attribute.FONT_WEIGHT, decode(""));
        }
    }

    public void end(HTML.Tag t)
    {
        StyledHtmlReader.popCharacterStyle(reader);
    }

    // adds a CSS attribute to the character style of a start tag
    void addStyle(MutableAttributeSet a, CSS.Attribute key, String value)
    {
        // End tags and null values are ignored, so only a real start tag with a value adds to the
        // current character style.
        if (a.getAttribute(HTML.Attribute.ENDTAG) == null && value != null)
            StyledHtmlReader.getOwner(reader).getStyleSheet().addCSSAttribute(StyledHtmlReader.getCharAttr(reader), key, value);
    }

    /**
     * XORs each character with one of five keys cycling by index modulo 5; for example, index 4
     * takes the default key. Running the output through again restores the input.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
