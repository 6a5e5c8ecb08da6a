/*
 * Handles inline tags for the StyledHtmlReader. Each start callback stamps the tag's attributes
 * with a running index from the owning document, then either pops a character style (for an end
 * tag) or pushes one. If the stylesheet gives the tag a display setting, the handler also opens a
 * block and records the tag in the character attributes with an extra marker. Otherwise it records
 * the attributes under HTML.Tag.A. The end callback pads with a space when content was added, pops
 * the style, and closes a block only if start opened one.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

//
// class InlineActionHandler
//
class InlineActionHandler extends HTMLDocument.HTMLReader.TagAction
{
    /**
     * Set by start when it opens a block and cleared by end after closing it. There is one flag
     * for each handler instance.
     */
    boolean opened;
    private final StyledHtmlReader reader;
    
    InlineActionHandler(StyledHtmlReader reader)
    {
        reader.super();
        this.reader = reader;
        opened = false;
    }

    public void start(HTML.Tag t, MutableAttributeSet a)
    {
        // The counter is incremented before it is stored, so the first tag the document sees gets
        // index 1. Start callbacks carrying ENDTAG also consume an index.
        StyledHtmlReader.getOwner(reader).count++;
        a.addAttribute(EditorDocument.INDEX_ATTRIBUTE, new Integer(StyledHtmlReader.getOwner(reader).count));
        reader.contentAdded = true;
        if (a.getAttribute(HTML.Attribute.ENDTAG) != null)
        {
            StyledHtmlReader.popCharacterStyle(reader);
            return;
        }
        StyledHtmlReader.pushCharacterStyle(reader);
        // The copy carries the tag as its name, so the display lookup can resolve rules for this
        // tag without changing the parser's attribute set.
        MutableAttributeSet copy = (MutableAttributeSet) a.copyAttributes();
        copy.addAttribute(StyleConstants.NameAttribute, t);
        
        if (HtmlEditorUtils.hasDisplayIgnoreCase(copy, StyledHtmlReader.getOwner(reader).getStyleSheet()))
        {
            reader.blockOpen(t, a);
            opened = true;
            MutableAttributeSet attr = (MutableAttributeSet) a.copyAttributes();
            attr.addAttribute(decode(""), decode(""));
            StyledHtmlReader.getCharAttr(reader).addAttribute(t, attr);
        }
        else
            StyledHtmlReader.getCharAttr(reader).addAttribute(HTML.Tag.A, a.copyAttributes());
    }

    public void end(HTML.Tag t)
    {
        // The contentAdded flag set in start makes end append a space before the character style
        // is popped.
        if (reader.contentAdded)
            reader.addSpace();
        StyledHtmlReader.popCharacterStyle(reader);
        if (!opened)
            return;
        reader.blockClose(t);
        opened = false;
    }

    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
