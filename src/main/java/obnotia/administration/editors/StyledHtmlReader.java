/*
 * Extends the Swing HTML reader so that parsing HTML into an EditorDocument applies
 * editor-specific tag handling. The constructors register actions for formatting tags, FONT,
 * object tags and style-sheet-defined custom tags. The overridden handle methods then divert
 * parser events: STYLE text becomes style sheet rules, LINK tags import style sheets, MAP and AREA
 * tags build image maps, and comments are dropped when the owner hides them. The inStyle and
 * inComment flags are set by handleStartTag and cleared by handleEndTag, so handleText depends on
 * that pairing. paragraphOpen is kept by blockOpen and blockClose and read when deciding whether
 * to insert implied paragraphs.
 */
package obnotia.administration.editors;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class StyledHtmlReader extends HTMLDocument.HTMLReader
{
    /**
     * Document being filled; reached by the tag actions through the static getOwner helper.
     */
    private final EditorDocument owner;
    /**
     * Reset to false by both addContent and addSpecialElement before they delegate.
     */
    boolean contentAdded;
    AttributeSet savedAttributes;
    /**
     * True between blockOpen and blockClose of a P or IMPLIED block, so implied paragraphs are not
     * nested inside an open one.
     */
    boolean paragraphOpen;
    /**
     * Read only by handleStartTag, which adds an implied paragraph start before H1 or DIV when
     * this is set and no paragraph is open.
     */
    boolean blockPending;
    /**
     * Copy of the attributes of the most recent simple tag passed to the base reader, paired with
     * lastSimpleTag; handleSimpleTag reads both on the following simple tag.
     */
    AttributeSet lastAttributes;
    HTML.Tag lastSimpleTag;
    /**
     * Set between STYLE start and end tags, so handleText sends that text to the style sheet
     * instead of the document.
     */
    boolean inStyle;
    boolean inComment;

    /**
     * Creates the reader
     */
    public StyledHtmlReader( final EditorDocument owner, final int offset )
    {
        // HTMLReader is an inner class of HTMLDocument, so the owner-qualified super call is
        // needed; zero pop and push depths and a null insert tag parse at the offset without an
        // insertion context.
        owner.super( offset, 0, 0, null );
        this.owner = owner;

        this.paragraphOpen = false;
        this.blockPending = false;

        this.inStyle = false;
        this.inComment = false;

        // All editor-specific tag actions are registered only when EditorDocument.controlFlag is
        // zero; otherwise the base reader's actions stay in place.
        if( EditorDocument.controlFlag == 0 )
        {
            if( HTMLEditor.useUnderlineAction )
                registerTag( HTML.Tag.U, new UnderlineAction( this ) );
            registerTag( HTML.Tag.B, new StyleTagAction( this ) );
            registerTag( HTML.Tag.I, new ItalicAction( this ) );
            registerTag( HTML.Tag.S, new StrikeAction( this ) );
            registerTag( HTML.Tag.SPAN, new SpanAction( this ) );
            registerTag( HTML.Tag.FONT, new FontAction( this ) );
            registerTag( HTML.Tag.PARAM, new SpecialAction() );
            registerTag( HTML.Tag.OBJECT, new SpecialAction() );
            registerTag( EditorTags.standardTag, new CharacterAction() );
            registerTag( EditorTags.innerTag, new CharacterAction() );

            registerCustomTags();
        }
    }

    public StyledHtmlReader( final EditorDocument owner, final int offset, final int popDepth, final int pushDepth,
        final HTML.Tag insertTag )
    {
        // Passes the pop and push depths and insert tag through, for parsing into an existing
        // element structure.
        owner.super( offset, popDepth, pushDepth, insertTag );
        this.owner = owner;

        this.paragraphOpen = false;
        this.blockPending = false;

        this.inStyle = false;
        this.inComment = false;

        // Unlike the first constructor, FONT gets its action here whatever the value of
        // controlFlag.
        registerTag( HTML.Tag.FONT, new FontAction( this ) );

        if( EditorDocument.controlFlag == 0 )
        {
        	if( HTMLEditor.useUnderlineAction )
        		registerTag( HTML.Tag.U, new UnderlineAction( this ) );
            registerTag( HTML.Tag.B, new StyleTagAction( this ) );
            registerTag( HTML.Tag.I, new ItalicAction( this ) );
            registerTag( HTML.Tag.S, new StrikeAction( this ) );
            registerTag( HTML.Tag.SPAN, new SpanAction( this ) );
            registerTag( HTML.Tag.PARAM, new SpecialAction() );
            registerTag( HTML.Tag.OBJECT, new SpecialAction() );
            registerTag( EditorTags.standardTag, new CharacterAction() );
            registerTag( EditorTags.innerTag, new CharacterAction() );

            registerCustomTags();
        }
    }

    /**
     * Registers an action for each tag name in the CssCache tag table, where the Boolean value
     * marks a tag as empty, so the lookup must never yield null. One name matching a decoded
     * constant is skipped. Empty tags get a SpecialAction. Tags flagged inline by CssCache, when
     * inline lookup is on, get an inline handler. All others are chosen by their display value: no
     * entry gives a block handler, and two decoded constants select inline or block. Any other
     * display value registers nothing, leaving that tag to the base reader.
     */
    void registerCustomTags()
    {
        final Hashtable table = CssCache.getTagTable();
        for ( final Enumeration e = table.keys(); e.hasMoreElements(); )
        {
            final String tag = ( String ) e.nextElement();
            final boolean empty = ( Boolean ) table.get( tag );

            if( tag.equalsIgnoreCase( decodeString( "" ) ) )
                continue;

            if( empty )
            {
                registerTag( new ParserTag( this, tag, false, false ), new SpecialAction() );
                continue;
            }

            final String display = ( String ) CssCache.getDisplayTable().get( tag );
            final boolean inlineLookup = CssCache.isInlineLookupEnabled();

            if( inlineLookup && CssCache.isInlineTag( tag ) )
            {
                registerTag( new ParserTag( this, tag, false, false ), new InlineActionHandler( this ) );
                continue;
            }

            if( display == null )
                registerTag( new ParserTag( this, tag, false, false ), new BlockActionHandler( this ) );
            else if( display.equals( decodeString( "" ) ) )
                registerTag( new ParserTag( this, tag, false, false ), new InlineActionHandler( this ) );
            else if( display.equals( decodeString( "" ) ) )
                registerTag( new ParserTag( this, tag, false, false ), new BlockActionHandler( this ) );
        }
    }

    /**
     * Static bridges let the tag action classes reach the owner and the protected charAttr and
     * character style stack of the base reader.
     */
    static EditorDocument getOwner( final StyledHtmlReader reader )
    {
        return reader.owner;
    }

    static MutableAttributeSet getCharAttr( final StyledHtmlReader reader )
    {
        return reader.charAttr;
    }

    static void pushCharacterStyle( final StyledHtmlReader reader )
    {
        reader.pushCharacterStyle();
    }

    static void popCharacterStyle( final StyledHtmlReader reader )
    {
        reader.popCharacterStyle();
    }

    /**
     * Goes through the three-argument addContent, which the base reader routes to the
     * four-argument override below, so contentAdded is reset here too.
     */
    void addSpace()
    {
        final char[] pad = new char[ 1 ];
        pad[ 0 ] = ' ';
        addContent( pad, 0, 1 );
    }

    /**
     * Widens the base method to public so other classes can register actions on this reader.
     */
    public void registerTag( final HTML.Tag tag, final HTMLDocument.HTMLReader.TagAction action )
    {
        super.registerTag( tag, action );
    }

    public HTMLDocument.HTMLReader.BlockAction newBlockAction()
    {
        return new HTMLDocument.HTMLReader.BlockAction();
    }

    /**
     * Blocks
     */
    @Override
	protected void blockOpen( final HTML.Tag t, final MutableAttributeSet attr )
    {
        // With controlFlag zero the base reader opens the block, and only P and IMPLIED mark a
        // paragraph open. With any other flag the base call is skipped and every tag sets
        // paragraphOpen.
        if( EditorDocument.controlFlag == 0 )
        {
            super.blockOpen( t, attr );
            if( t != HTML.Tag.IMPLIED && t != HTML.Tag.P )
                return;
        }

        paragraphOpen = true;
    }

    @Override
	protected void blockClose( final HTML.Tag t )
    {
        // Only applies in an editor mode whose name starts with a decoded constant.
        if( EditorDocument.controlFlag == 0 )
            if( HTMLEditor.editorMode.startsWith( decodeString( "" ) ) )
            {
                DefaultStyledDocument.ElementSpec last = null;
                if( parseBuffer.size() > 0 )
                    last = ( DefaultStyledDocument.ElementSpec ) parseBuffer.lastElement();
                final short lastType = last != null ? last.getType() : -1;

                // Taken only when the last buffered spec is a start tag and no paragraph is open,
                // meaning the closing block has no content yet. Trace: blockOpen(IMPLIED) buffers
                // a start and sets paragraphOpen, so the recursive blockClose(IMPLIED) skips this
                // branch, clears paragraphOpen and closes the empty paragraph before the outer
                // block closes.
                if( lastType == DefaultStyledDocument.ElementSpec.StartTagType
                    && ( !paragraphOpen || lastType != DefaultStyledDocument.ElementSpec.StartTagType ) )
                {
                    final SimpleAttributeSet attr = new SimpleAttributeSet();
                    attr.addAttribute( StyleConstants.NameAttribute, HTML.Tag.IMPLIED );

                    blockOpen( HTML.Tag.IMPLIED, attr );
                    blockClose( HTML.Tag.IMPLIED );
                }

            }

        // Every tag reaches the base close; P and IMPLIED also clear paragraphOpen first.
        if( t != HTML.Tag.IMPLIED && t != HTML.Tag.P )
            super.blockClose( t );
        else
        {
            paragraphOpen = false;
            super.blockClose( t );
        }
    }

    /**
     * Skips end tags of matching unknown tags while the document hides comments
     */
    @Override
	public void handleEndTag( HTML.Tag t, final int pos )
    {
        // Drops end tags of unknown tags whose name contains a constant when comments are hidden,
        // matching the skipped start tags in handleStartTag.
        if( EditorDocument.controlFlag == 0 )
            if( t instanceof HTML.UnknownTag )
                if( t.toString().indexOf( "" ) != -1 && owner.hideComments )
                    return;

        // Clears the section flags before delegating, so the text of later elements is handled
        // normally again.
        if( t == HTML.Tag.STYLE )
            inStyle = false;
        else if( t == HTML.Tag.COMMENT )
            inComment = false;

        super.handleEndTag( t, pos );
    }

    /**
     * Returns the value of the first attribute whose key text equals name ignoring case, or null
     * for an empty set or no match. When controlFlag is nonzero it returns the first key's text
     * instead of a value.
     */
    Object findAttribute( final AttributeSet s, final String name )
    {
        Object attr = null;

        for ( final Enumeration keyList = s.getAttributeNames(); keyList.hasMoreElements(); )
        {
            final Object key = keyList.nextElement();

            if( EditorDocument.controlFlag == 0 )
            {
                final String keyStr = key.toString();
                if( keyStr.equalsIgnoreCase( name ) )
                {
                    attr = s.getAttribute( key );
                    break;
                }
            }
            else
            {
                attr = key.toString();
                break;
            }
        }

        return attr;
    }

    /**
     * Every LINK's attributes are recorded in owner.linkAttributes before any filtering, so links
     * that are not imported are still kept.
     */
    private void loadLinkedStyleSheet( final AttributeSet tagattributes )
    {
        owner.linkAttributes.addElement( tagattributes.copyAttributes() );

        // A missing TYPE takes a decoded default, and any type other than a second decoded
        // constant stops the import.
        String type = ( String ) tagattributes.getAttribute( HTML.Attribute.TYPE );
        if( EditorDocument.controlFlag == 0 )
            if( type == null )
                type = decodeString( "" );
        if( EditorDocument.controlFlag == 0 )
            if( !type.equals( decodeString( "" ) ) )
                return;

        final String rel = ( String ) tagattributes.getAttribute( HTML.Attribute.REL );
        final String title = ( String ) tagattributes.getAttribute( HTML.Attribute.TITLE );

        // MEDIA is looked up case-insensitively; when absent a decoded default is used. The value
        // is lowercased so the substring checks ignore case.
        final String mediaAttribute = ( String ) findAttribute( tagattributes, decodeString( "" ) );
        String media = null;
        if( mediaAttribute == null )
        {
            media = decodeString( "" );
            if( EditorDocument.controlFlag != 0 )
                media = media.toLowerCase();
        }
        else
            media = mediaAttribute.toLowerCase();

        // The import needs a REL attribute, a media value containing one of two constants, and a
        // REL equal to a constant ignoring case.
        if( EditorDocument.controlFlag == 0 )
            if( rel == null )
                return;
        if( media.indexOf( decodeString( "" ) ) == -1 && media.indexOf( decodeString( "" ) ) == -1 )
            return;
        if( !rel.toLowerCase().equals( decodeString( "" ) ) )
            return;

        final String href = ( String ) tagattributes.getAttribute( HTML.Attribute.HREF );
        if( href != null )
        {
            // href is resolved against the URL the document was loaded from, or else the document
            // base. If that fails it is tried as an absolute URL; if that also fails the sheet is
            // silently not imported.
            URL url = null;
            try
            {
                // Relative to the original URL
                url = owner.sourceUrl != null ? new URL( owner.sourceUrl, href ) : new URL( owner.getBase(), href );
            } catch ( final MalformedURLException e )
            {
                try
                {
                	url = new URL( href );
                }
                catch ( final MalformedURLException e1 )
                {
                	url = null;
                }
            }

            if( url != null )
                owner.getStyleSheet().importStyleSheet( url );
        }
    }

    /**
     * Handles image map areas, linked style sheets and size and source attributes of simple tags
     */
    @Override
	public void handleSimpleTag( HTML.Tag t, final MutableAttributeSet a, final int pos )
    {
        // Tag-specific preprocessing runs only when controlFlag is zero.
        if( EditorDocument.controlFlag == 0 )
        {
            // AREA tags go into the image map opened by the latest MAP start tag; without one they
            // are ignored here but still passed to the base reader.
            if( t == HTML.Tag.AREA )
            {
                if( owner.currentMap != null )
                    owner.currentMap.addArea( ( MutableAttributeSet ) a.copyAttributes() );
            }
            // LINK returns before the base reader, so it is never inserted as an element and is
            // not stored in lastSimpleTag.
            if( t == HTML.Tag.LINK )
            {
                loadLinkedStyleSheet( a );
                return;
            }

            if( t != null )
            {
                // When this tag follows a specific other simple tag, missing HTML width and height
                // are filled from that tag's CSS width and height in pixels. For example, a CSS
                // width converting to 120.6 pixels is stored as WIDTH "121". A conversion failure
                // only prints its stack trace and leaves the attribute missing.
                if( t.toString().equalsIgnoreCase( decodeString( "" ) ) )
                {
                    if( lastAttributes != null )
                    {
                        if( lastSimpleTag.toString().equalsIgnoreCase( decodeString( "" ) ) )
                        {
                            Object width = a.getAttribute( HTML.Attribute.WIDTH );

                            if( width == null )
                            {
                                width = lastAttributes.getAttribute( CSS.Attribute.WIDTH );
                                if( width != null )
                                {
                                    if( lastAttributes.containsAttribute( CSS.Attribute.WIDTH, lastAttributes
                                        .getAttribute( CSS.Attribute.WIDTH ) ) )
                                        try
                                        {
                                            a.addAttribute( HTML.Attribute.WIDTH, ""
                                                + Math.round( HtmlEditorUtils.toPixels( lastAttributes.getAttribute( CSS.Attribute.WIDTH )
                                                    .toString() ) ) );
                                        } catch ( final Throwable ae )
                                        {
                                            ae.printStackTrace();
                                        }
                                }
                            }

                            // Height follows the same rule as width, and an explicit HEIGHT is
                            // never overwritten.
                            Object height = a.getAttribute( HTML.Attribute.HEIGHT );
                            if( height == null )
                            {
                                height = lastAttributes.getAttribute( CSS.Attribute.HEIGHT );
                                if( height != null &&
                                	lastAttributes.containsAttribute( CSS.Attribute.HEIGHT, lastAttributes.getAttribute( CSS.Attribute.HEIGHT ) ) )
                                    try
                                    {
                                        a.addAttribute( HTML.Attribute.HEIGHT, ""
                                            + Math.round( HtmlEditorUtils.toPixels( lastAttributes.getAttribute( CSS.Attribute.HEIGHT )
                                                .toString() ) ) );
                                    } catch ( final Throwable ae )
                                    {
                                        ae.printStackTrace();
                                    }
                            }
                        }
                    }
                }
            }

            if( t != null )
            {
                // Relative SRC values of a matching tag are made absolute against the document's
                // source URL, so the loaded document still resolves them. Any failure leaves SRC
                // unchanged.
                if( t.toString().equalsIgnoreCase( decodeString( "" ) ) )
                {
                    if( owner.sourceUrl != null )
                    {
                        Object srcValue = a.getAttribute( HTML.Attribute.SRC );
                        if( srcValue != null )
                        {
                            srcValue = a.getAttribute( HTML.Attribute.SRC );

                            final String src = srcValue.toString();

                            try
                            {
                                final URL src_url = new URL( owner.sourceUrl, src );
                                a.addAttribute( HTML.Attribute.SRC, src_url.toString() );
                            } catch ( final Throwable ae )
                            {
                            }
                        }
                    }
                }
            }
        }

        // Unknown tags whose name contains a constant are hidden along with comments; the early
        // return also keeps them out of lastAttributes.
        final boolean unknown = t instanceof HTML.UnknownTag;
        if( EditorDocument.controlFlag == 0 )
        {
            if( unknown )
            {
                if( t.toString().indexOf( "" ) != -1 )
                    if( owner.hideComments )
                        return;
            }
        }

        super.handleSimpleTag( t, a, pos );

        // Stored after the base call so the next simple tag can read this one's CSS width and
        // height.
        lastAttributes = a.copyAttributes();

        lastSimpleTag = t;
    }

    /**
     * Adds style text as style sheet rules and skips comment text while the document hides comments
     */
    @Override
	public void handleText( final char[] data, final int pos )
    {
        // Style and comment diversion applies only when controlFlag is zero.
        if( EditorDocument.controlFlag == 0 )
        {
            if( inStyle )
            {
                // Text inside STYLE is cleaned by replaceBetweenMarkers and added as style sheet
                // rules, never as document content.
                String string = new String( data );
                string = HtmlEditorUtils.replaceBetweenMarkers( string, "" );

                owner.getStyleSheet().addRule( string );

                return;
            }
            else if( inComment )
                if( owner.hideComments )
                    return;
        }

        super.handleText( data, pos );
    }

    /**
     * Skips comments while the document hides them
     */
    @Override
	public void handleComment( final char[] data, final int pos )
    {
        // With comments hidden, the comment event is swallowed before the base reader can turn it
        // into a comment element.
        if( EditorDocument.controlFlag == 0 )
        {
            if( owner.hideComments )
                return;
        }

        super.handleComment( data, pos );
    }

    /**
     * Registers image maps, tracks style and comment sections and opens an implied paragraph before headings and divisions when one is pending
     */
    @Override
	public void handleStartTag( HTML.Tag t, final MutableAttributeSet a, final int pos )
    {
        // Hidden comment-like unknown tags are dropped before any state changes; their end tags
        // are dropped in handleEndTag.
        if( EditorDocument.controlFlag == 0 )
        {
            if( t instanceof HTML.UnknownTag )
                if( t.toString().indexOf( "" ) != -1 )
                    if( owner.hideComments )
                        return;
        }

        if( EditorDocument.controlFlag == 0 )
        {
            // Each MAP starts a new current map that later AREA tags fill. It is keyed by the NAME
            // attribute's text, so a map without a name is stored under "null".
            if( t == HTML.Tag.MAP )
            {
                owner.currentMap = new CustomTag( owner, a );
                owner.maps.put( "" + a.getAttribute( HTML.Attribute.NAME ), owner.currentMap );
            }
        }

        // The section flags are set before the base reader sees the tag, so the text that follows
        // is routed by handleText.
        if( t == HTML.Tag.STYLE )
            inStyle = true;
        else if( t == HTML.Tag.COMMENT )
            inComment = true;

        super.handleStartTag( t, a, pos );

        // After the base reader has processed an H1 or DIV start tag, an implied paragraph start
        // may be appended.
        if( t != HTML.Tag.H1 && t != HTML.Tag.DIV )
        {
        } else
        {
            // The spec is added straight to parseBuffer rather than through blockOpen, so
            // paragraphOpen stays false.
            if( !paragraphOpen && blockPending )
            {
                final SimpleAttributeSet attr = new SimpleAttributeSet();
                attr.addAttribute( StyleConstants.NameAttribute, HTML.Tag.IMPLIED );

                final DefaultStyledDocument.ElementSpec es = new DefaultStyledDocument.ElementSpec( attr,
                    DefaultStyledDocument.ElementSpec.StartTagType );
                parseBuffer.addElement( es );
            }
        }
    }

    @Override
	protected void addContent( final char[] data, final int offs, final int length, final boolean generateImpliedPIfNecessary )
    {
        // Cleared before the content is queued.
        contentAdded = false;

        super.addContent( data, offs, length, generateImpliedPIfNecessary );
    }

    @Override
	protected void addSpecialElement( final HTML.Tag t, final MutableAttributeSet a )
    {
        contentAdded = false;

        super.addSpecialElement( t, a );
    }

    // Decodes an encoded string constant with a five character XOR key
    private static String decodeString( String str )
	{
		// Each character is XORed with one of five fixed values picked by its index modulo five,
		// so indexes 0, 5, 10 share a value; applying it twice restores the input.
		final char[] input = str.toCharArray();
		final int length = input.length;
		for ( int i = 0x0; i < length; i++ )
		{
			input[ i ] = ( char ) ( input[ i ] ^ ( ( i % 0x5 ) == 0x0 ? 0x64
					: ( i % 0x5 ) == 0x1 ? 0x24
							: ( i % 0x5 ) == 0x2 ? 0x5f
									: ( i % 0x5 ) == 0x3 ? 0x69 : 0x6d ) );
		}
		return new String( input );
	}


}
