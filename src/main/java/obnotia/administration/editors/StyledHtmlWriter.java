/*
 * Serializes a Swing HTMLDocument, or the character range offset..offset+length of it, into HTML
 * text by extending HTMLWriter. Traversal runs through writeElement or writeInRange, which call
 * startTag, emptyTag and endTag for each element; those methods keep a stack of open inline tags
 * (tagStack, with matching values in tagValues) and reconcile it through
 * closeOutUnwantedEmbeddedTags and writeEmbeddedTags whenever the next element's attributes
 * differ. The void elements listed in emptyTag, registered empty custom elements and embedded
 * components are written self-closed or as their own markup, and textarea, select and option get
 * dedicated output. Attributes go either through the superclass or into one style attribute,
 * depending on HTMLEditor.isInlineStyleOutput(). Each string passes through the overridden
 * write(String), and the static HTMLEditor.noWrapMode flag turns off wrapping, indentation and
 * line separators for every instance.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;
import javax.swing.text.html.Option;
import javax.swing.text.html.StyleSheet;

import obnotia.administration.editors.mathml.MathMLEditorBase;

public class StyledHtmlWriter extends HTMLWriter {

    /**
     * Range being written, compared inclusively against element offsets in writeElement and
     * writeInRange; the two-argument constructor sets it to 0..doc.getLength().
     */
    int offset;
    int length;

    /**
     * Each tag opened by writeEmbeddedTags is appended here as well, so closePendingTags can later
     * write end tags for them in reverse order.
     */
    Vector pendingTags = new Vector();

    /**
     * Converter whose applyAttributes result decides which inline tags and attributes are written;
     * both constructors point its document field at the document being serialized.
     */
    CssToHtmlConverter filter = new CssToHtmlConverter();

    /**
     * Parallel to tagStack: entry i holds the attribute value that was current when tagStack entry
     * i was opened, and isTagChanged compares against it.
     */
    private Vector tagValues = new Vector(10);
    private Vector tagStack = new Vector(10);
    /**
     * Scratch list that closeOutUnwantedEmbeddedTags clears and refills on every call with the
     * stack tags whose values changed.
     */
    private Vector closedTags = new Vector(10);

    public boolean replaceEnabled = true;
    boolean inCell = false;
    boolean autoIndent = true;
    boolean suppressNewline = false;
    /**
     * Set by startTag on PRE and cleared by endTag on PRE; while true, emptyTag and endTag write
     * no indentation or line separators, so whitespace inside the block is kept as it is.
     */
    boolean inPreformatted = false;

    /**
     * When true, indent() writes nothing, whatever the wrap mode.
     */
    boolean indentDisabled = false;


    public StyledHtmlWriter(Writer w, HTMLDocument doc) {
        this(w, doc, 0, doc.getLength());
        filter.document = doc;
    }

    /**
     * The range is passed to HTMLWriter and also kept locally, because the overridden writeElement
     * and writeInRange do their own range checks.
     */
    public StyledHtmlWriter(Writer w, HTMLDocument doc, int pos, int len) {
        super(w, doc, pos, len);
        offset = pos;
        length = len;
        filter.document = doc;
    }

    // whether the element's tag is registered and may be written as an empty element
    public boolean isEmptyCustomElement(Element el) {
        // Any Throwable from the cache lookups counts as not empty, so emptyTag falls through to
        // its remaining cases instead of failing.
        try {
            AttributeSet attr = el.getAttributes();
            String element = el.getName();
            return CssCache.isRegistered(element)
                    && CssCache.isEmptyElement(element)
                    ;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Cases are tried in order: an INPUT with a matching class and an embedded component, SCRIPT,
     * names that are not HTML.Tag, registered empty unknown tags, the eight void elements, and
     * finally the superclass for everything else, including text content.
     */
    protected void emptyTag(Element elem) throws BadLocationException, IOException {
        AttributeSet attr = elem.getAttributes();
        String className = (String) elem.getAttributes().getAttribute(HTML.Attribute.CLASS);
        String idName = (String) elem.getAttributes().getAttribute(HTML.Attribute.VALUE);
        // Only an INPUT whose class equals one decoded constant is treated as a component holder;
        // any other class falls through to the later cases.
        if (className != null && className.equals(decodeString(""))
                && matchNameAttribute(attr, HTML.Tag.INPUT)) {
            // an input carrying an embedded component is written as the component's markup
            MathMLEditorBase component = (MathMLEditorBase) attr.getAttribute(
                    decodeString(""));
            if (component != null) {
                String componentName = (String) elem.getAttributes().getAttribute(decodeString(""));
                // The component's text is recorded in HTMLEditor.embeddedObjects under the
                // element's VALUE attribute, then inline tags are reconciled so that the component
                // markup lands inside the correct inline context.
                HTMLEditor.embeddedObjects.put(elem.getAttributes().getAttribute(HTML.Attribute.VALUE),
                        component.getText());
                closeOutUnwantedEmbeddedTags(attr);
                writeEmbeddedTags(attr);
                write(component.getText());
                return;
            }
        }
        boolean noWrap = matchNameAttribute(elem.getAttributes(), HTML.Tag.SCRIPT);

        // SCRIPT start and end markers both arrive here as leaves; the ENDTAG attribute decides
        // whether a '/' follows '<', so one method writes both halves of the pair.
        if (noWrap) {                    //script element
            Object endTag = attr != null
                    ? attr.getAttribute(HTML.Attribute.ENDTAG) : null;
            write('<');

            if (endTag != null && endTag.equals(decodeString(""))) {
                write('/');
            }
            write(elem.getName());
            AttributeSet newAttr = filter.applyAttributes(attr, filter.attributes);
            writeAttributes(newAttr);
            write('>');
            return;
        }

        // An element whose name attribute is anything other than an HTML.Tag produces no output at
        // all.
        if (!(attr.getAttribute(StyleConstants.NameAttribute) instanceof HTML.Tag)) {
            return;
        }

        // Unknown tags without an ENDTAG marker are written self-closed only when the cache lists
        // them as empty; otherwise they continue to the void-element check, fail it, and go to the
        // superclass.
        if (attr.getAttribute(StyleConstants.NameAttribute) instanceof
                HTML.UnknownTag
                && attr.getAttribute(HTML.Attribute.ENDTAG) == null) {
            if (isEmptyCustomElement(elem)) {
                closeOutUnwantedEmbeddedTags(attr);
                writeEmbeddedTags(attr);
                write('<');
                write(elem.getName());
                writeAttributes(attr);
                write(' ');
                write('/');
                write('>');
                return;
            }
        }

        // Only these eight void elements are written by this method itself; every other leaf, such
        // as CONTENT, is handled by super.emptyTag.
        boolean emptyElement = matchNameAttribute(elem.getAttributes(), HTML.Tag.IMG)
                || matchNameAttribute(elem.getAttributes(), HTML.Tag.BR)
                || matchNameAttribute(elem.getAttributes(), HTML.Tag.HR)
                || matchNameAttribute(elem.getAttributes(), HTML.Tag.LINK)
                || matchNameAttribute(elem.getAttributes(), HTML.Tag.META)
                || matchNameAttribute(elem.getAttributes(), HTML.Tag.INPUT)
                || matchNameAttribute(elem.getAttributes(), HTML.Tag.PARAM)
                || matchNameAttribute(elem.getAttributes(), HTML.Tag.BASE);
        if (!emptyElement) {
            super.emptyTag(elem);
            return;
        }

        // Inside PRE no indent or line break is written before the tag, because either would
        // become visible whitespace in the preformatted block.
        noWrap = inPreformatted;
        if (!noWrap) {
            indent();
            writeLineSeparator();
        }

        // Reconciling the inline stack first keeps, for example, an IMG inside bold text wrapped
        // in the still-open b tag instead of outside it.
        closeOutUnwantedEmbeddedTags(attr);
        writeEmbeddedTags(attr);

        write('<');
        write(elem.getName());

        // BR is always written bare, with any attributes it carries dropped.
        if (!matchNameAttribute(elem.getAttributes(), HTML.Tag.BR)) {
            writeAttributes(attr);
        }

        // Void elements end in " />", so the output is well-formed XML as well as HTML.
        write(' ');
        write('/');
        write('>');
    }

    /**
     * HTMLWriter's startTag and endTag skip synthesized elements, so IMPLIED elements and elements
     * that carry the decoded marker attribute get no tags of their own, only their children.
     */
    protected boolean synthesizedElement(Element elem) {
        if (matchNameAttribute(elem.getAttributes(), HTML.Tag.IMPLIED)) {
            return true;
        }

        Object name = elem.getAttributes().getAttribute(
                decodeString(""));

        return (name != null);
    }

    /**
     * Collects the HTML.Tag-keyed entries of the filtered attribute set (inline tags stored as
     * attributes of content elements), queues FONT last, then opens each queued tag not already on
     * tagStack. Each opened tag is pushed onto tagStack, tagValues and pendingTags together, so
     * the three stay index-aligned. Any Throwable is printed and swallowed, so output may stop
     * partway through this step.
     */
    public void writeEmbeddedTags(AttributeSet attr) throws IOException {

        try {
            AttributeSet newAttr = filter.applyAttributes(attr, filter.attributes);
            Vector tagEvents = new Vector();

            boolean foundFont = false;

            for (Enumeration names = newAttr.getAttributeNames();
                    names.hasMoreElements();) {

                Object name = names.nextElement();

                // IMPLIED and non-tag names are ignored, and FONT is held back here so it is
                // always opened after every other queued tag; foundFont only becomes true when
                // FONT has a non-null value.
                if (!(name instanceof HTML.Tag)
                        || name == HTML.Tag.IMPLIED
                        || name == HTML.Tag.FONT
                        ) {
                    foundFont = foundFont
                            || name == HTML.Tag.FONT
                            && newAttr.getAttribute(name) != null;
                    continue;
                }

                AttributeSet tAttr =
                        (AttributeSet) newAttr.getAttribute(name);
                // A tag key with a null value is not queued, so it is never opened.
                if (tAttr != null) {
                    Integer offset = (Integer)
                            tAttr.getAttribute(EditorDocument.positionAttribute);
                    tagEvents.addElement(name);
                }
            }

            if (foundFont) {
                tagEvents.addElement(HTML.Tag.FONT);
            }

            for (int i = 0; i < tagEvents.size(); i++) {
                Object tag = tagEvents.elementAt(i);

                if (!(tag instanceof HTML.Tag) || tag == HTML.Tag.IMPLIED) {
                    continue;
                }

                Object attrs = newAttr.getAttribute(tag);

                // A tag whose value carries the decoded marker attribute is skipped and never
                // opened.
                if (attrs instanceof AttributeSet
                        && ((AttributeSet) attrs).getAttribute(
                        decodeString("")) != null) {
                    continue;
                }
                attrs = newAttr.getAttribute(tag);

                // FORM is never opened here, and a tag already on tagStack is still open from an
                // earlier leaf, so opening it again would duplicate it.
                if (tag != HTML.Tag.FORM) {
                    if (tagStack.contains(tag)) {
                        continue;
                    }

                    write('<');
                    write(tag.toString());

                    // Attributes are written only for an AttributeSet value without an ENDTAG
                    // marker; other values give a bare tag.
                    if (attrs != null && ((attrs instanceof AttributeSet &&
                            ((AttributeSet) attrs).getAttribute(HTML.Attribute.ENDTAG) ==
                            null))) {
                        writeAttributes((AttributeSet) attrs);
                    }
                    write('>');
                    tagStack.addElement(tag);
                    tagValues.addElement(attrs);
                    pendingTags.addElement(tag);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void closeOutUnwantedEmbeddedTags(AttributeSet attr)
            throws IOException {
        closedTags.removeAllElements();

        AttributeSet tattr = filter.applyAttributes(attr, null);
        int lastMatch = -1;
        int ts = tagStack.size();

        {//find the embedded tags in tattr that are no longer wanted.

            for (int i = ts - 1; i >= 0; i--) {
                HTML.Tag t = (HTML.Tag) tagStack.elementAt(i);
                Object o = tagValues.elementAt(i);

                // A null filtered set means no inline tag is wanted, so every open tag is marked.
                if (tattr != null) {
                    boolean c = isTagChanged(tattr, t, o);
                    if (c) {
                        closedTags.addElement(t);
                        lastMatch = i;
                    }
                } else {
                    closedTags.addElement(t);
                    lastMatch = i;
                }
            }

            if (lastMatch == -1) {
                // No changes.

                return;
            }
        }

        {
            // when every tag above the last match changed, all of them leave the stack;
            // otherwise only the changed ones do
            boolean isTopTag = (ts - lastMatch) == closedTags.size();

            // isTopTag example: stack [B, I] with both changed gives lastMatch 0 and ts -
            // lastMatch = 2, equal to closedTags.size(), so both are removed; the output is
            // </I></B> and nothing is reopened.
            for (int i = ts - 1; i >= lastMatch; i--) {
                HTML.Tag t = (HTML.Tag) tagStack.elementAt(i);

                if (isTopTag || closedTags.contains(t)) {
                    tagStack.removeElementAt(i);
                    tagValues.removeElementAt(i);
                }
                write('<');
                write('/');
                write(t.toString());
                write('>');
            }
        }

        // reopen the tags that are still on the stack
        ts = tagStack.size();
        // Entries below lastMatch stayed open and were never closed, so reopening starts at
        // lastMatch.
        for (int i = lastMatch; i < ts; i++) {
            HTML.Tag t = (HTML.Tag) tagStack.elementAt(i);
            write('<');
            write(t.toString());
            Object o = tagValues.elementAt(i);

            if (o != null && o instanceof AttributeSet) {
                writeAttributes((AttributeSet) o);
            }
            write('>');
        }
    }

    /**
     * Writes end tags for every tag opened since the last call, newest first, then empties
     * pendingTags; tagStack and tagValues are not changed here.
     */
    protected void closePendingTags(AttributeSet attr) throws IOException {

        for (int i = pendingTags.size() - 1; i > -1; i--) {
            write('<');
            write('/');
            write(pendingTags.elementAt(i).toString());
            write('>');
        }

        pendingTags.removeAllElements();
    }

    /**
     * Sets carrying ENDTAG describe closing tags and yield no attributes. In inline-style mode the
     * attributes are first reshaped by moveCssToStyle and then written one by one, skipping tag
     * keys, StyleConstants keys, ENDTAG and the three EditorDocument bookkeeping attributes.
     */
    public void writeAttributes(AttributeSet attr) throws IOException {

        if (attr.getAttribute(HTML.Attribute.ENDTAG) != null) {
            return;
        }

        // Works on a copy, so removing positionAttribute in the else branch leaves the element's
        // own attribute set untouched.
        MutableAttributeSet mutableSet = new SimpleAttributeSet(attr.copyAttributes());

        if (HTMLEditor.isInlineStyleOutput()) {
            MutableAttributeSet styledSet = new SimpleAttributeSet();
            moveCssToStyle(attr, styledSet);
            Enumeration names = styledSet.getAttributeNames();
            while (names.hasMoreElements()) {
                Object name = names.nextElement();

                if (name instanceof HTML.Tag
                        || name instanceof StyleConstants
                        || name == HTML.Attribute.ENDTAG
                        || name == EditorDocument.positionAttribute
                        || name == EditorDocument.classAttribute
                        || name == EditorDocument.idAttribute) {
                    continue;
                }
                // When defined, EditorDocument.classAttribute and idAttribute supply the written
                // value of class and id in place of the plain HTML attribute values.
                if (name == HTML.Attribute.CLASS && styledSet.getAttribute(EditorDocument.classAttribute) != null
                        && styledSet.isDefined(EditorDocument.classAttribute)) {
                    write(" " + name + decodeString("") + styledSet.getAttribute(
                            EditorDocument.classAttribute) + "");
                    continue;
                }
                if ((name == HTML.Attribute.ID && styledSet.getAttribute(EditorDocument.idAttribute) != null
                        && styledSet.isDefined(EditorDocument.idAttribute))) {
                    write(" " + name + decodeString("") + styledSet.getAttribute(
                            EditorDocument.idAttribute) + "");
                    continue;
                }

                write(" " + name + decodeString("")
                        + styledSet.getAttribute(name) + "");
            }
        } else {
            mutableSet.removeAttribute(EditorDocument.positionAttribute);
            super.writeAttributes(mutableSet);
        }
    }

    // move CSS attributes and selected named attributes into a single style attribute
    private static void moveCssToStyle(AttributeSet localAttrs,
            MutableAttributeSet newAttrs) {

        String styleString = "";

        for (Enumeration names = localAttrs.getAttributeNames();
                names.hasMoreElements();) {

            Object name = names.nextElement();

            if (name instanceof CSS.Attribute
                    || name instanceof CssStyle
                    || name.toString().equalsIgnoreCase(
                    decodeString(""))
                    || name.toString().equalsIgnoreCase(
                    decodeString(""))
                    || name.toString().equalsIgnoreCase(
                    decodeString(""))
                    || name.toString().equalsIgnoreCase(
                    decodeString(""))
                    || name.toString().equalsIgnoreCase(
                    decodeString(""))
                    || name.toString().equalsIgnoreCase(
                    decodeString(""))
                    || name.toString().equalsIgnoreCase(
                    decodeString(""))
                    || name.toString().equalsIgnoreCase(
                    decodeString(""))) {
                // CSS text-align is left out when an HTML ALIGN attribute is defined, so alignment
                // is not emitted twice.
                if (name == CSS.Attribute.TEXT_ALIGN &&
                        localAttrs.isDefined(
                        HTML.Attribute.ALIGN)) {
                    continue;
                }
                Object value = localAttrs.getAttribute(name);
                String valueStr;

                if (value != null) {
                    valueStr = value.toString();
                    if (valueStr != null) {
                        // An entry is appended only when its value is non-null.
                        styleString = styleString + name
                                + "" + localAttrs.getAttribute(name)
                                + "";
                    }
                }
            } else if (!(name instanceof String)
                    || !name.toString().equalsIgnoreCase(
                    decodeString(""))
                    && !name.toString().equalsIgnoreCase(
                    decodeString(""))) {
                newAttrs.addAttribute(name,
                        localAttrs.getAttribute(name));
            }
        }

        if (styleString.length() > 0) {
            newAttrs.addAttribute(HTML.Attribute.STYLE, styleString);
        }
    }

    // convert attributes with (SIZE,COLOR,FACE) to style
    private void convertLegacyAttributes(AttributeSet localAttrs,
            MutableAttributeSet newAttrs) {

        String styleString = "";
        for (Enumeration names = localAttrs.getAttributeNames();
                names.hasMoreElements();) {

            Object name = names.nextElement();

            if (name instanceof CSS.Attribute) {
                styleString = styleString + " "
                        + name + "" + localAttrs.getAttribute(
                        name) + "";
                continue;
            }

            Object value = localAttrs.getAttribute(name);

            if (name == HTML.Attribute.SIZE) {
                newAttrs.removeAttribute(CSS.Attribute.FONT_SIZE);
                StyleSheet styleSheet = ((HTMLDocument) getDocument()).
                        getStyleSheet();
                float styleValue = styleSheet.
                        getPointSize("" + value);
                styleString = styleString + decodeString("")
                        + styleValue + decodeString("") + "";

            } else if (name == HTML.Attribute.FACE) {
                newAttrs.removeAttribute(CSS.Attribute.FONT_FAMILY);
                styleString = styleString + decodeString("") +
                        value + "";

            } else if (name == HTML.Attribute.COLOR) {
                newAttrs.removeAttribute(CSS.Attribute.COLOR);
                styleString = styleString + decodeString("") +
                        value + "";
            } else if (name == HTML.Attribute.BORDER) {
                newAttrs.removeAttribute(decodeString(""));
                newAttrs.addAttribute(decodeString(""), value);
                newAttrs.addAttribute(name, value);
            } else if (name == HTML.Attribute.CELLSPACING) {
                newAttrs.removeAttribute(decodeString(""));
                newAttrs.addAttribute(decodeString(""), value);
                newAttrs.addAttribute(name, value);
            } else if (name.equals(decodeString("")) ||
                    name.equals(decodeString("")) ||
                    name.equals(decodeString("")) ||
                    name.equals(decodeString(""))) {
            } else {
                newAttrs.addAttribute(name, value);
            }
        }

        if (styleString.length() > 0) {
            newAttrs.addAttribute(HTML.Attribute.STYLE, styleString);
        }
    }

    public void setInCell(boolean inCell) {
        this.inCell = inCell;
    }

    /**
     * Reads a static flag on HTMLEditor, so toggling it changes the output of every writer
     * instance at once.
     */
    public boolean isNoWrapMode() {
        return HTMLEditor.noWrapMode;
    }

    /**
     * Returning false in no-wrap mode makes write(char[], int, int) pass content straight to the
     * superclass with no wrapping.
     */
    protected boolean getCanWrapLines() {
        if (isNoWrapMode()) {
            return false;
        }
        return super.getCanWrapLines();
    }

    protected void writeLineSeparator() throws IOException {
        // No-wrap mode writes no line breaks at all, and any Throwable from the superclass is
        // swallowed, so a failed separator never stops the rest of the output.
        try {
            if (isNoWrapMode()) {
                return;
            }
            super.writeLineSeparator();
        } catch (Throwable e) {
            // do nothing
        }
    }


    protected void startTag(Element elem) throws IOException, BadLocationException {

        // TEXTAREA is written entirely here: opening markup, its attributes, then the full text of
        // the Document held in ModelAttribute. It returns before the inline-stack reconciliation;
        // endTag writes the matching close.
        if (matchNameAttribute(elem.getAttributes(), HTML.Tag.TEXTAREA)) {
            Object modelObj = null;
            // In no-wrap mode the leading and trailing newlines around the opening markup become
            // empty strings.
            String newLine = isNoWrapMode() ? "" : "\n";
            String textareaStr = new StringBuffer().append(newLine).
                    append(decodeString("")).toString();
            write(textareaStr);
            writeAttributes(elem.getAttributes());
            textareaStr = new StringBuffer().append("").append(newLine).toString();
            write(textareaStr);
            modelObj = elem.getAttributes().getAttribute(StyleConstants.ModelAttribute);
            if (null != modelObj) {
                Document document = (Document) modelObj;
                write(document.getText(0, document.getLength()));
            }
            return;

        } else if (matchNameAttribute(elem.getAttributes(), HTML.Tag.PRE)) {
            inPreformatted = true;
        }

        // Open inline tags whose values this block element does not share are closed before the
        // block's start tag, so inline tags do not straddle the block boundary.
        closeOutUnwantedEmbeddedTags(elem.getAttributes());

        if (matchNameAttribute(elem.getAttributes(), HTML.Tag.TABLE)) {
            setInCell(false);
        } else if (matchNameAttribute(elem.getAttributes(), HTML.Tag.TD)) {
            indent();
            setInCell(true);
        } else if (matchNameAttribute(elem.getAttributes(), HTML.Tag.P)) {
            setInCell(true);
        }

        // A document property is set to null while super.startTag and writeCustomTags write the
        // body, then restored to its saved value, so the setting survives later writes.
        if (matchNameAttribute(elem.getAttributes(), HTML.Tag.BODY)) {
            Object savedProperty = ((EditorDocument) getDocument()).
                    getProperty(decodeString(""));
            ((EditorDocument) getDocument()).putProperty(decodeString(""),
                    null);
            super.startTag(elem);
            writeCustomTags();
            ((EditorDocument) getDocument()).putProperty(decodeString(""),
                    savedProperty);
        } else if (matchNameAttribute(elem.getAttributes(), HTML.Tag.HEAD)) {
            super.startTag(elem);
            // After HEAD opens, each rule in styleRules is written between two decoded strings as
            // space-separated key/value pairs, skipping CssStyle keys and the three EditorDocument
            // bookkeeping attributes.
            if (!(((EditorDocument) getDocument()).styleRules.isEmpty())) {
                for (int st = 0; st < ((EditorDocument) getDocument()).styleRules.size(); st++) {
                    write(decodeString(""));
                    AttributeSet attrs = (AttributeSet) ((EditorDocument) getDocument()).
                            styleRules.elementAt(st);
                    for (java.util.Enumeration keys = attrs.getAttributeNames();
                            keys.hasMoreElements();) {
                        Object key = keys.nextElement();
                        if (!(key instanceof CssStyle)
                                && (key != EditorDocument.positionAttribute
                                && key != EditorDocument.classAttribute
                                && key != EditorDocument.idAttribute)) {
                            write(new StringBuffer().append(" ").append(
                                    key).append(decodeString("")).append(attrs.getAttribute(
                                    key)).append("").toString());
                        }
                    }
                    write(decodeString(""));
                }
            }
        } else {
            super.startTag(elem);
        }
        boolean isParagraph = matchNameAttribute(elem.getAttributes(),
                HTML.Tag.P);
        // A paragraph spanning at most one character, such as offsets 10 to 11 holding only its
        // newline, gets an extra decoded string written right after its start tag.
        if (isParagraph && (elem.getEndOffset() -
                elem.getStartOffset() <= 1)) {
            write(decodeString(""));
        }
    }

    /**
     * Writes toString() of each CustomTag in the document's customTags table, in Hashtable
     * enumeration order, which is unspecified; an exception from one tag is printed and the rest
     * are still written.
     */
    public void writeCustomTags() {
        Hashtable customTags = ((EditorDocument) getDocument()).customTags;
        Enumeration keys = customTags.keys();
        while (keys.hasMoreElements()) {
            CustomTag tag = (CustomTag) customTags.get(keys.nextElement());
            try {
                write(tag.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void endTag(Element elem) throws IOException {

        // The TEXTAREA close is framed by newlines (empty in no-wrap mode), with no inline-stack
        // reconciliation, to match what startTag wrote.
        if (matchNameAttribute(elem.getAttributes(), HTML.Tag.TEXTAREA)) {
            String newLine = isNoWrapMode() ? "" : "\n";
            String endTxArea = new StringBuffer().append(newLine).append(
                    decodeString("")).append(newLine).toString();
            this.write(endTxArea);
            return;
        } else if (matchNameAttribute(elem.getAttributes(), HTML.Tag.PRE)) {
            // PRE reconciles inline tags and closes, then clears inPreformatted only after its end
            // tag, so the trailing line break logic below never runs for it.
            closeOutUnwantedEmbeddedTags(elem.getAttributes());
            super.endTag(elem);
            inPreformatted = false;
            return;
        } else {
            closeOutUnwantedEmbeddedTags(elem.getAttributes());
        }

        // Ending a row or table sets inCell and indents before the end tag unless in preformatted
        // text.
        if (matchNameAttribute(elem.getAttributes(), HTML.Tag.TR)
                || matchNameAttribute(elem.getAttributes(), HTML.Tag.TABLE)) {
            if (!inPreformatted) {
                setInCell(true);
                super.indent();
            }
        }

        // P returns right after its end tag and one line separator, so the TR/TABLE/TD handling
        // and final separator below never apply to it.
        if (matchNameAttribute(elem.getAttributes(), HTML.Tag.P)) {
            super.endTag(elem);
            setInCell(false);
            if (!inPreformatted) {
                this.writeLineSeparator();
            }
            return;
        } else {
            super.endTag(elem);
        }

        if (matchNameAttribute(elem.getAttributes(), HTML.Tag.TR)
                || matchNameAttribute(elem.getAttributes(), HTML.Tag.TABLE)
                || matchNameAttribute(elem.getAttributes(), HTML.Tag.TD)) {
            if (!inPreformatted) {
                setInCell(false);
            }
        }

        if (!inPreformatted) {
            this.writeLineSeparator();
        }
    }

    /**
     * In raw output mode one decoded string is swapped for another and everything else is written
     * unchanged. Otherwise a string with a decoded prefix gets
     * HtmlEditorUtils.replaceUnlessFollowedBy applied when replaceEnabled is true. A string with a
     * decoded suffix is then cut at the first occurrence of that suffix, so an earlier occurrence
     * removes everything after it, not just the ending.
     */
    public void write(String s) throws IOException {
        if (HTMLEditor.isRawOutputMode()) {
            if (s.equalsIgnoreCase(decodeString(""))) {
                super.write(decodeString(""));
                return;
            }
            super.write(s);
            return;
        }

        if (s.startsWith(decodeString(""))) {
            if (replaceEnabled) {
                s = HtmlEditorUtils.replaceUnlessFollowedBy(s, "", decodeString(""), decodeString(""));
            }
        }
        if (s.endsWith(decodeString(""))) {
            s = s.substring(0, s.indexOf(decodeString("")));
        }
        super.write(s);

    }

    /**
     * Writes one select option as indent, opening tag, optional value, selected marker, label and
     * closing string, followed by a line separator.
     */
    protected void writeOption(Option option) throws IOException {
        indent();
        write('<');
        write(decodeString(""));

        AttributeSet opAttr = option.getAttributes();
        Object value = opAttr.getAttribute(HTML.Attribute.VALUE);
        if (value != null) {
            write(new StringBuffer().append(decodeString("")).append(value).append("").toString());
        }

        // The selected marker is written when the option reports selected and SELECTED is absent
        // or not FALSE, or when SELECTED is TRUE regardless of isSelected.
        if (option.isSelected()
                && (option.getAttributes().getAttribute(
                HTML.Attribute.SELECTED) == null
                || !((option.getAttributes().getAttribute(
                HTML.Attribute.SELECTED).equals(Boolean.FALSE))))) {
            write(decodeString(""));
        } else if (option.getAttributes().getAttribute(
                HTML.Attribute.SELECTED) != null
                && option.getAttributes().getAttribute(
                HTML.Attribute.SELECTED).equals(Boolean.TRUE)) {
            write(decodeString(""));
        }
        write('>');

        if (option.getLabel() != null) {
            write(option.getLabel());
        }

        write(decodeString(""));
        writeLineSeparator();
    }

    /**
     * Reports a change when tattr is null, when it does not define the tag, or when exactly one of
     * the two values is null; otherwise the result follows equals, and two null values count as
     * unchanged.
     */
    private boolean isTagChanged(AttributeSet tattr, HTML.Tag t, Object o) {

        if (tattr == null) {

            return true;
        }
        if (tattr.isDefined(t)) {
            Object tvalue = tattr.getAttribute(t);

            if (o == null) {
                if (tvalue == null) {
                    return false;
                }
                return true;
            }

            if (tvalue == null) {
                return true;
            }

            if (o.equals(tvalue)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Writes the children of elem through writeElement without start or end tags for elem itself;
     * a leaf goes straight to emptyTag.
     */
    public void writeChildren(Element elem)
            throws IOException, BadLocationException {
        setCanWrapLines(false);
        if (((AbstractDocument.AbstractElement) elem).isLeaf()) {
            emptyTag(elem);
        } else {
            int n = ((AbstractDocument.AbstractElement) elem).getElementCount();
            for (int i = 0; i < n; i++) {
                Element e = ((AbstractDocument.AbstractElement) elem).getElement(i);
                writeElement((AbstractDocument.AbstractElement) e);
            }
        }
    }

    /**
     * Unlike writeElement, tags and children are written only when they lie wholly inside the
     * range. Example: with offset 10 and length 5, an element spanning 8..14 gets no tags, while a
     * child spanning 10..15 is written.
     */
    public void writeInRange(Element elem)
            throws IOException, BadLocationException {
        setCanWrapLines(false);
        if (((AbstractDocument.AbstractElement) elem).isLeaf()) {
            emptyTag(elem);
        } else {
            int start = elem.getStartOffset();
            int end = elem.getEndOffset();

            if (start >= offset && end <= offset + length) {
                startTag(elem);
            }

            int childCount = ((AbstractDocument.AbstractElement) elem).getElementCount();

            for (int i = 0; i < childCount; i++) {
                Element e = ((AbstractDocument.AbstractElement) elem).getElement(
                        i);
                int st = e.getStartOffset();
                int en = e.getEndOffset();
                if (en <= offset + length &&
                        st >= offset) {
                    writeElement((AbstractDocument.AbstractElement) e);
                }
            }
            if (end <= offset + length && start >= offset) {
                endTag(elem);
            }
        }
    }

    protected void comment(Element elem)
            throws BadLocationException, IOException {
        AttributeSet attr = elem.getAttributes();
        Object text;

        // Only COMMENT elements produce output; a comment text that is not a String becomes null,
        // and writeComment writes nothing for null.
        if (!matchNameAttribute(attr, HTML.Tag.COMMENT)) {
            return;
        }

        text = attr.getAttribute(HTML.Attribute.COMMENT);

        if (text instanceof String) {
            writeComment((String) text);
        } else {
            writeComment(null);
        }
    }

    /**
     * Writes straight to the underlying Writer, bypassing the replacements in write(String) and
     * line wrapping, then advances the current line length so later wrapping decisions still count
     * these characters.
     */
    void writeComment(String comment) throws IOException {
        if (null != comment) {
            comment = "<!--" + comment + "-->";
            getWriter().write(comment.toCharArray(), 0,
                    comment.toCharArray().length);
            setCurrentLineLength(getCurrentLineLength() + comment.toCharArray().
                    length);
        }
    }

    /**
     * Wrapping is turned off on each call, so write(char[], int, int) only ever passes content
     * through during element traversal.
     */
    public void writeElement(Element elem)
            throws IOException, BadLocationException {

        setCanWrapLines(false);

        // Check if its text area element
        boolean formControl = matchNameAttribute(elem.getAttributes(),
                HTML.Tag.TEXTAREA);
        // TEXTAREA and SELECT get only startTag and endTag and their children are never visited;
        // textarea text comes from its model in startTag, and select options are written by the
        // superclass through writeOption.
        if (formControl) {
            startTag(elem);
            endTag(elem);
            return;
        }

        formControl = matchNameAttribute(elem.getAttributes(), HTML.Tag.SELECT);
        if (formControl) {
            startTag(elem);
            endTag(elem);
            return;
        }

        // A leaf is written when its start or its end falls inside the inclusive range. Example:
        // with offset 10 and length 5, leaves spanning 14..20 and 15..16 are both written because
        // 14 and 15 are not above 15.
        if (((AbstractDocument.AbstractElement) elem).isLeaf()) {
            int start = elem.getStartOffset();
            int end = elem.getEndOffset();
            if (start >= offset && start <= offset + length) {
                emptyTag(elem);
            } else if (end >= offset && end <= offset + length) {
                emptyTag(elem);
            }
            return;
        }

        int start = elem.getStartOffset();
        int end = elem.getEndOffset();

        // the element is written when its start or its end lies within the range
        boolean inRange = (start >= offset && start <= offset + length)
                || (end >= offset && end <= offset + length);
        if (inRange) {
            startTag(elem);
        }

        int childCount = ((AbstractDocument.AbstractElement) elem).
                getElementCount();

        // Children are visited whether or not this element is in range, so each child decides for
        // itself whether it appears.
        for (int i = 0; i < childCount; i++) {
            Element e = ((AbstractDocument.AbstractElement) elem).getElement(i);
            writeElement((AbstractDocument.AbstractElement) e);
        }

        if (inRange) {
            endTag(elem);
        }
    }

    /**
     * Linear search in the half-open range start..end; returns -1 when c does not occur there.
     */
    private int indexOfChar(char[] cArray, char c, int start, int end) {

        for (int counter = start; counter < end; counter++) {
            if (cArray[counter] == c) {

                return counter;
            }
        }
        return -1;
    }

    /**
     * Emits content in chunks, breaking lines at whitespace so that a line stays under
     * getLineLength(), and writing a separator and indentation after each break. Example: limit
     * 10, position 6, "aa bb cc" with no newline: 6 + 8 does not fit, so breakPoint = min(8, 3) =
     * 3, the last whitespace before it is at 2, "aa " is written and the line wraps, then "bb cc"
     * goes on the next line.
     */
    protected void write(char[] content, int offset, int length)
            throws IOException {
        if (!getCanWrapLines()) {
            super.write(content, offset, length);
            return;
        }

        int lastIndex = offset + length;

        getCurrentLineLength();
        int limit = getLineLength();

        int begin = offset;


        while (begin < lastIndex) {

            int newlineIndex = indexOfChar(content, '\n', begin, lastIndex);
            int index = -1;
            boolean wrapped = false;
            boolean newLineFound = false;
            int currentLinePos = getCurrentLineLength();

            // A newline that still fits ends this chunk; the newline itself is consumed and
            // replaced by writeLineSeparator below.
            if (newlineIndex != -1 && (currentLinePos + (newlineIndex - begin) < limit)) {
                if (newlineIndex > begin) {
                    output(content, begin, newlineIndex - begin);
                }
                begin = newlineIndex + 1;
                newLineFound = true;
            } else if (newlineIndex == -1 && currentLinePos + (lastIndex - begin) <
                    limit) {
                if (lastIndex > begin) {
                    output(content, begin, lastIndex - begin);
                }
                begin = lastIndex;
            } else {
                // breakPoint goes negative once the current line is already at or past the limit;
                // the backward scan then finds nothing and the forward scan starts at 0.
                int breakPoint = Math.min(lastIndex - begin, limit -
                        currentLinePos - 1);


                // Keeps the last whitespace before breakPoint, so the break falls as late as the
                // line allows.
                for (int i = 0; i < breakPoint; i++) {

                    if (Character.isWhitespace(content[begin + i])) {
                        index = i;
                    }
                }

                // With no earlier whitespace, the first whitespace after breakPoint is used; a run
                // with no whitespace at all is written whole, overrunning the limit.
                if (index == -1) {
                    for (int i = Math.max(0, breakPoint); i < lastIndex - begin; i++) {
                        char ch = content[begin + i];
                        if (Character.isWhitespace(ch)) {
                            index = i;
                            break;
                        }

                    }

                    if (index == -1) {
                        output(content, begin, lastIndex - begin);
                        index = lastIndex;
                    } else {
                        index += begin;
                        char nchar = content[index];
                        // A newline found this way is consumed without being written; any other
                        // whitespace is written at the end of the current line before the wrap.
                        if (nchar == '\n') {
                            output(content, begin, index++ - begin);
                            newLineFound = true;
                        } else {
                            output(content, begin, ++index - begin);
                            wrapped = true;
                        }
                    }
                    begin = index;
                } else {

                    index += begin + 1;
                    output(content, begin, index - begin);
                    begin = index;
                    wrapped = true;
                }
            }

            // After a wrap, a consumed newline or any remaining content, a line separator is
            // written; indentation follows unless the chunk ended exactly at a consumed newline
            // with nothing left.
            if (newLineFound || wrapped || begin < lastIndex) {
                writeLineSeparator();
                if (begin < lastIndex || !newLineFound) {
                    indent();
                }
            }
        }
    }

    public void setLineLength(int cLineLength) {
        super.setLineLength(cLineLength);
    }

    public void setIndentDisabled(boolean indentDisabled) {
        this.indentDisabled = indentDisabled;
    }

    /**
     * Writes nothing when indentDisabled is set or in no-wrap mode, and swallows any exception
     * from the superclass indent.
     */
    protected void indent() throws IOException {

        if (indentDisabled) {
            return;
        }

        try {
            if (!isNoWrapMode()) {
                super.indent();
            }
        } catch (Exception e) {
            // ignored
        }

    }

    protected void output(char[] content, int start, int length)
            throws IOException {
        super.output(content, start, length);
    }

    /**
     * XORs each character with one of five fixed values picked by its position modulo 5 and
     * returns the result as a new String.
     */
    private static String decodeString(String key) {
        char[] toc = key.toCharArray();
        char[] buff = toc;
        for (int st = 0; st < buff.length; st++) {
            int s=0;
            switch(st%5){
                case(0):s=126;break;
                case(1):s=23;break;
                case(2):s=43;break;
                case(3):s=112;break;
                default:s=48;break;
            }
            buff[st] = (char) ((char)s^buff[st]);
        }
        return new String(buff);
    }
}
