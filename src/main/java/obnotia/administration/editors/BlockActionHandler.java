/*
 * Routes block tags from the HTML parser to the owning StyledHtmlReader, so that each start
 * callback opens a block and each end callback closes one.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

//
// class BlockActionHandler
//
public class BlockActionHandler extends HTMLDocument.HTMLReader.BlockAction
{
    private final StyledHtmlReader reader;
    
    public BlockActionHandler(StyledHtmlReader reader)
    {
        reader.super();
        this.reader = reader;
    }

    public void start(HTML.Tag h, MutableAttributeSet attr)
    {
        // A start callback that carries an ENDTAG attribute reports a closing tag, so it closes
        // the block instead of opening a new one.
        if (attr.getAttribute(HTML.Attribute.ENDTAG) != null)
            reader.blockClose(h);
        else
            reader.blockOpen(h, attr);
    }

    public void end(HTML.Tag h)
    {
        reader.blockClose(h);
    }
}
