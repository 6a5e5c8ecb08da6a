/*
 * Picks the Swing View that renders each element of an HTML document in the editor, mapping HTML
 * tags to custom or standard views and falling back to the HTMLEditorKit factory. create tests
 * tags in a fixed order, so the first matching branch wins: hidden elements, then forms, objects
 * and images, then two rendering branches chosen from system properties and an editor flag, then
 * tables, metadata tags, unknown tags and form controls. A table is handled in two steps: create
 * records the table view, queues a TableBorderView built from it and posts a DeferredLayoutTask
 * that receives this factory. attachView drains that queue by appending each border view to its
 * box view. If the superclass factory fails, the element gets a HiddenView instead.
 */
package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.ListView;
import javax.swing.text.html.ObjectView;

public class HtmlViewFactory extends HTMLEditorKit.HTMLFactory
{
    /**
     * The most recently created table view; it is set only in the TABLE branch, and attachView
     * does nothing while it is still null.
     */
    View view;
    boolean loading;
    /**
     * Queue of TableBorderView objects waiting to be appended; create adds one per table and
     * attachView empties it from the front.
     */
    Vector views;
    /**
     * While true, isHidden reports false for every element, so the hidden check in create never
     * triggers.
     */
    boolean enabled;
    boolean suspended;
    
    public HtmlViewFactory() {
        this.loading = false;
        this.views = new Vector();
        this.enabled = true;
        this.suspended = false;
    }
    
    /**
     * Returns false whenever the factory is enabled; only a disabled factory defers to
     * HtmlEditorUtils.isHidden.
     */
    boolean isHidden(final Element element) {
        if (this.enabled) {
            return false;
        }
        return HtmlEditorUtils.isHidden(element);
    }
    
    /**
     * Border views are removed from index 0, so they are appended in the order their tables were
     * created, each to its own box view. Before any table view is recorded the method returns at
     * once, leaving queued entries for a later call.
     */
    void attachView() {
        if (this.view == null) {
            return;
        }
        while (!this.views.isEmpty()) {
            final TableBorderView tableBorderView = (TableBorderView) this.views.remove(0);
            tableBorderView.getBoxView().append(tableBorderView);
        }
    }
    
    @Override
    public View create(final Element element) {
        // For tag elements this attribute holds an HTML.Tag; any other value skips every tag
        // branch and goes straight to the superclass factory.
        final Object attribute = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
        String prop1 = null;
        String prop2 = null;
        // The lookups are guarded so that a SecurityException or any other failure leaves both
        // values null, which turns off both property-driven branches below.
        try {
            prop1 = System.getProperty(xorDecode(""));
            prop2 = System.getProperty(xorDecode(""));
        }
        catch (Throwable t) {
        }
        if (attribute instanceof HTML.Tag) {
            final HTML.Tag tag = (HTML.Tag)attribute;
            // The hidden check comes before every tag test, so a hidden element gets a HiddenView
            // whatever its tag.
            if (this.isHidden(element)) {
                return new HiddenView(element);
            }
            if (tag == HTML.Tag.FORM) {
                return new BlockView(element, View.Y_AXIS);
            }
            if (tag == HTML.Tag.OBJECT || tag == HTML.Tag.APPLET) {
                final Object typeAttribute = element.getAttributes().getAttribute(xorDecode(""));
                if (typeAttribute != null && typeAttribute.toString().equalsIgnoreCase(xorDecode(""))) {
                    return new ObjectView(element);
                }
                return new ObjectView(element);
            }
            if (tag == HTML.Tag.IMG) {
                return new ImageView(element);
            }
            // The view set depends on two system properties being present
            if (prop1 != null && prop2 != null) {
                // The enhanced branch needs prop1 without the decoded prefix and
                // HTMLEditor.enhancedRendering set, while the else-if takes the prefixed case
                // whatever the flag. If prop1 lacks the prefix and the flag is off, neither branch
                // runs and the tag falls through to the checks after it.
                if (!prop1.startsWith(xorDecode("")) && HTMLEditor.enhancedRendering) {
                    // An implied paragraph whose white-space style equals the decoded value keeps
                    // the superclass view; any other implied paragraph gets a ContainerView.
                    if (tag == HTML.Tag.IMPLIED) {
                        final String whiteSpace = (String)element.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
                        if (whiteSpace != null && whiteSpace.equals(xorDecode(""))) {
                            return super.create(element);
                        }
                        return new ContainerView(element);
                    }
                    if (tag == HTML.Tag.P || tag == HTML.Tag.H1 || tag == HTML.Tag.H2 || tag == HTML.Tag.H3
                            || tag == HTML.Tag.H4 || tag == HTML.Tag.H5 || tag == HTML.Tag.H6 || tag == HTML.Tag.DT) {
                        return new ContainerView(element);
                    }
                    if (tag == HTML.Tag.HR) {
                        return new RuleView(element);
                    }
                    if (tag == HTML.Tag.BODY) {
                        return new SafeUnboundedView(this, element, View.Y_AXIS);
                    }
                    if (tag == HTML.Tag.CONTENT) {
                        return new StyledInlineView(element);
                    }
                    if (tag == HTML.Tag.HTML) {
                        return new EditorBlockView(element, View.Y_AXIS);
                    }
                    if (tag == HTML.Tag.OL || tag == HTML.Tag.UL) {
                        return new ListItemView(element);
                    }
                    // An anchor becomes a block container only when its display style matches;
                    // otherwise it falls through to the later checks and usually ends at
                    // super.create.
                    if (tag == HTML.Tag.A) {
                        final Object styleProperty = HtmlEditorUtils.findElementStyle(element, CSS.Attribute.DISPLAY);
                        if (styleProperty != null && HtmlEditorUtils.findElementStyle(element, CSS.Attribute.DISPLAY).toString().equalsIgnoreCase(xorDecode(""))) {
                            return new ContainerView(element);
                        }
                    }
                    if (tag == HTML.Tag.LI || tag == HTML.Tag.CENTER || tag == HTML.Tag.DL || tag == HTML.Tag.DD
                            || tag == HTML.Tag.DIV || tag == HTML.Tag.BLOCKQUOTE || tag == HTML.Tag.PRE || tag == HTML.Tag.FORM) {
                        // A CollapsibleView is used only when the marker attribute is present,
                        // defined and equal to the decoded value; otherwise the block gets an
                        // EditorBlockView.
                        final Object collapsibleMarker = element.getAttributes().getAttribute(xorDecode(""));
                        if (collapsibleMarker != null && element.getAttributes().isDefined(xorDecode(""))
                                && element.getAttributes().getAttribute(xorDecode("")).equals(xorDecode(""))) {
                            return new CollapsibleView(element, View.Y_AXIS);
                        }
                        return new EditorBlockView(element, View.Y_AXIS);
                    }
                }
                else if (prop1.startsWith(xorDecode(""))) {
                    // In this branch paragraphs and headings get MarginParagraphView and lists get
                    // the standard ListView, and tags not listed fall through.
                    if (tag == HTML.Tag.IMPLIED) {
                        final String whiteSpace = (String)element.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
                        if (whiteSpace != null && whiteSpace.equals(xorDecode(""))) {
                            return super.create(element);
                        }
                        return new MarginParagraphView(element);
                    }
                    if (tag == HTML.Tag.P || tag == HTML.Tag.H1 || tag == HTML.Tag.H2 || tag == HTML.Tag.H3
                            || tag == HTML.Tag.H4 || tag == HTML.Tag.H5 || tag == HTML.Tag.H6 || tag == HTML.Tag.DT) {
                        return new MarginParagraphView(element);
                    }
                    if (tag == HTML.Tag.FORM) {
                        return new BlockView(element, View.Y_AXIS);
                    }
                    if (tag == HTML.Tag.OL || tag == HTML.Tag.UL) {
                        return new ListView(element);
                    }
                }
            }
            // The view is stored before the border view is built because TableBorderView is
            // constructed from this.view. Each new table overwrites this.view, but attachView
            // appends every border view to its own box view. The append is posted to the Swing
            // event queue instead of being done inside create.
            if (tag == HTML.Tag.TABLE) {
                final BorderedView view = new BorderedView(element);
                this.view = view;
                final TableBorderView borderView = new TableBorderView(this.view.getElement(), this.view, true);
                this.views.addElement(borderView);
                SwingUtilities.invokeLater(new DeferredLayoutTask(this));
                return view;
            }
            // Metadata and script-like tags get a CommentView, as do comments and unknown tags
            // that are flagged true or have no flag entry.
            if (tag == HTML.Tag.TITLE || tag == HTML.Tag.META || tag == HTML.Tag.LINK || tag == HTML.Tag.STYLE
                    || tag == HTML.Tag.SCRIPT || tag == HTML.Tag.AREA || tag == HTML.Tag.MAP || tag == HTML.Tag.PARAM
                    || tag == HTML.Tag.APPLET) {
                return new CommentView(element);
            }
            if (tag == HTML.Tag.SPAN) {
                return new InlineView(element);
            }
            if (tag == HTML.Tag.CONTENT) {
                return new StyledInlineView(element);
            }
            if (tag == HTML.Tag.COMMENT) {
                return new CommentView(element);
            }
            // An unknown tag with no flag entry or a true flag becomes a CommentView; every other
            // path returns a vertical BlockView, whatever the tag type or the CssCache state.
            if (tag instanceof HTML.UnknownTag) {
                final Object flag = CssCache.getTagFlags().get(tag.toString());
                if (flag == null) {
                    return new CommentView(element);
                }
                if ((Boolean)flag) {
                    return new CommentView(element);
                }
                final String value = (String)CssCache.getTagTypes().get(tag.toString());
                if (CssCache.isActive()) {
                    return new BlockView(element, View.Y_AXIS);
                }
                if (value == null) {
                    return new BlockView(element, View.Y_AXIS);
                }
                if (value.equals(xorDecode(""))) {
                    return new BlockView(element, View.Y_AXIS);
                }
                if (value.equals(xorDecode(""))) {
                    return new BlockView(element, View.Y_AXIS);
                }
                return new BlockView(element, View.Y_AXIS);
            }
            // Form controls get FormInputView; only elements not matched by any branch reach the
            // superclass.
            if (tag == HTML.Tag.INPUT || tag == HTML.Tag.SELECT || tag == HTML.Tag.TEXTAREA) {
                return new FormInputView(element);
            }
        }
        // Any Throwable thrown by the superclass, errors included, is caught and turned into a
        // HiddenView, so one bad element does not stop the rest of the view tree from being built.
        try {
            return super.create(element);
        }
        catch (Throwable t) {
            return new HiddenView(element);
        }
    }
    
    // Decodes an encoded string literal with a repeating five-value XOR key
    private static String xorDecode(final String s) {
        // The guard is needed because the do-while body runs at least once and would index past an
        // empty array. Each character i is XORed with the key chosen by i % 5, so index 7 uses the
        // same key as index 2. Because XOR undoes itself, encoding and decoding are the same
        // operation.
        if (s.length() == 0) return "";
        final char[] charArray = s.toCharArray();
        int i = 0;
        do {
            int n2;
            switch (i % 5) {
                case 0: {
                    n2 = 66;
                    break;
                }
                case 1: {
                    n2 = 85;
                    break;
                }
                case 2: {
                    n2 = 52;
                    break;
                }
                case 3: {
                    n2 = 53;
                    break;
                }
                default: {
                    n2 = 89;
                    break;
                }
            }
            charArray[i] ^= (char)n2;
            ++i;
        } while (i < charArray.length);
        return new String(charArray);
    }
}
