/*
 * Chooses which Swing view renders each element of the editor's HTML document, in place of the
 * stock HTMLEditorKit factory. create reads the element's tag, the static EditorDocument.mode and
 * two system properties whose names come from decryptString. The properties pick one of two tag
 * tables, and tags neither table handles go through shared checks for unknown, inline, hidden and
 * form tags before the superclass is asked. When a TABLE view is built, create stores it in
 * currentView, queues a matching TableBorderView in pendingViews and posts a Runnable with
 * invokeLater; appendEditorView later drains that queue into each border view's box view.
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
import javax.swing.text.html.ObjectView;

/**
 * View factory that maps HTML elements to the editor's own view classes.
 */
public class EditorViewFactory extends HTMLEditorKit.HTMLFactory {

    /**
     * Editing kit handed in at construction; being final, the reference never changes for the
     * factory's lifetime.
     */
    private final HtmlEditingKit kit;

    /**
     * Most recent BorderedView built by create for a TABLE element; appendEditorView reads it and,
     * in mode 0, does nothing while it is still null.
     */
    View currentView;

    /**
     * Queue of TableBorderView objects built alongside table views, filled by create and emptied
     * front to back by appendEditorView; a Vector's methods are synchronized, so each addition and
     * removal locks the list.
     */
    Vector pendingViews;

    /**
     * Starts with an empty queue and no current view, so in mode 0 appendEditorView returns at
     * once until a table has been created.
     */
    public EditorViewFactory(HtmlEditingKit kit) {
        this.kit = kit;
        pendingViews = new Vector();
    }

    /**
     * Moves every queued TableBorderView into the box view it reports, in the order the tables
     * were created. In mode 0 it first needs currentView; before any table is built it returns
     * without touching the queue, so the entries wait for a later call.
     */
    void appendEditorView() {
        View view = currentView;
        // The null guard runs only in mode 0; with any other mode the queue is drained even when
        // no table view exists yet.
        if (EditorDocument.mode == 0) {
            if (view == null) {
                return;
            }
            view = currentView.getParent();
        }
        View parentView = view;
        // Removing from index 0 keeps first-in, first-out order, and the loop stops only once the
        // queue is empty, so entries added while it runs are drained too.
        while (!pendingViews.isEmpty()) {
            TableBorderView tableBorderView = (TableBorderView) pendingViews.remove(0);
            // Each border view is appended to the box view it reports through getBoxView, which
            // attaches the border that create could only queue.
            tableBorderView.getBoxView().append(tableBorderView);
        }
    }

    /**
     * Returns one view per element. Elements whose name is not an HTML.Tag go to the superclass,
     * OBJECT and APPLET end in an ObjectView, and IMG in an ImageView. Other tags pass through one
     * of two tag tables chosen by the properties, then through shared handling for unknown,
     * inline, hidden and form tags. Anything matched nowhere falls back to the superclass, and a
     * Throwable there yields a HiddenView.
     */
    public View create(Element element) {
        // Mode is copied once, so a single call tests one value throughout even if
        // EditorDocument.mode changes while it runs.
        int mode = EditorDocument.mode;
        Object nameAttribute = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
        String s = null;
        String s1 = null;
        // Both lookups share one catch-all: if decoding or getProperty throws, for example on a
        // security check, whichever value had not yet been read stays null and the element is
        // handled as if that property were absent.
        try {
            s = System.getProperty(decryptString(""));
            s1 = System.getProperty(decryptString(""));
        } catch (Throwable e) {}
        Object nameValue = nameAttribute;
        nonTag: {
            // In mode 0 only an HTML.Tag name continues; anything else, including a missing name,
            // jumps to the superclass fallback at the end. With any other mode this check is
            // skipped and the name is cast directly.
            if (mode == 0) {
                if (!(nameValue instanceof HTML.Tag)) {
                    break nonTag;
                }
                nameValue = nameAttribute;
            }
            HTML.Tag tag = (HTML.Tag) nameValue;
            Object tagValue = tag;
            // The whole tag dispatch runs only in mode 0; otherwise control goes straight to the
            // ObjectView return after the objectData block.
            if (mode == 0) {
                embedded: {
                    // OBJECT skips the tag tables and goes directly to the attribute lookup before
                    // the ObjectView return; APPLET joins it through the break just below.
                    if (tagValue != HTML.Tag.OBJECT) {
                        HTML.Tag checkedTag = tag;
                        HTML.Tag targetTag = HTML.Tag.APPLET;
                        if (mode == 0) {
                            if (checkedTag == targetTag) {
                                break embedded;
                            }
                            checkedTag = tag;
                            targetTag = HTML.Tag.IMG;
                        }
                        // IMG is matched before the property tests, so images get a stock
                        // ImageView whatever the system properties hold.
                        if (checkedTag == targetTag) {
                            return new ImageView(element);
                        }
                        // checkedValue walks s, then s1, then s again; the first table below runs
                        // only when both are non-null and s does not start with the prefix from
                        // decryptString.
                        String checkedValue = s;
                        HTML.Tag currentTag;
                        // Labelled blocks stand in for a switch: a break leaves a block and lands
                        // on the return right after its closing brace, so each label names a group
                        // of tags that share one view. For example, break block lands on the
                        // EditorBlockView return after block, and break fallThrough skips both
                        // tables and reaches the UnknownTag test.
                        inlineTags: {
                            boolean matched;
                            matchResult: {
                                tagAssigned: {
                                    fallThrough: {
                                        if (mode == 0) {
                                            if (checkedValue != null) {
                                                checkedValue = s1;
                                                if (mode == 0) {
                                                    if (checkedValue != null) {
                                                        checkedValue = s;
                                                        if (mode == 0) {
                                                            // First table, reached when both properties exist
                                                            // and s lacks the prefix: implied paragraphs,
                                                            // paragraphs and headings become ContainerView, list
                                                            // containers become ListItemView, and most block
                                                            // tags become EditorBlockView.
                                                            if (!checkedValue.startsWith(decryptString(""))) {
                                                                currentTag = tag;
                                                                HTML.Tag candidateTag = HTML.Tag.IMPLIED;
                                                                if (mode == 0) {
                                                                    // An IMPLIED element keeps the superclass view only
                                                                    // when its CSS white-space attribute equals the
                                                                    // value from decryptString; a null attribute or any
                                                                    // other value gives a ContainerView.
                                                                    if (currentTag == candidateTag) {
                                                                        String whiteSpaceAttribute = (String) element.getAttributes()
                                                                                .getAttribute(CSS.Attribute.WHITE_SPACE);
                                                                        String whiteSpace = whiteSpaceAttribute;
                                                                        impliedWhiteSpace: {
                                                                            if (mode == 0) {
                                                                                if (whiteSpace == null) {
                                                                                    break impliedWhiteSpace;
                                                                                }
                                                                                whiteSpace = whiteSpaceAttribute;
                                                                            }
                                                                            if (whiteSpace.equals(decryptString(""))) {
                                                                                return super.create(element);
                                                                            }
                                                                        }
                                                                        return new ContainerView(element);
                                                                    }
                                                                    currentTag = tag;
                                                                    candidateTag = HTML.Tag.P;
                                                                }
                                                                // P, H1 to H6 and DT all break out of paragraph and
                                                                // share the ContainerView return after it; each step
                                                                // tests one tag, so a tag matches at exactly one
                                                                // place.
                                                                paragraph: {
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            break paragraph;
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.H1;
                                                                    }
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            break paragraph;
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.H2;
                                                                    }
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            break paragraph;
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.H3;
                                                                    }
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            break paragraph;
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.H4;
                                                                    }
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            break paragraph;
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.H5;
                                                                    }
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            break paragraph;
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.H6;
                                                                    }
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            break paragraph;
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.DT;
                                                                    }
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            break paragraph;
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.BODY;
                                                                    }
                                                                    // BODY gets a vertical SafeUnboundedView that is
                                                                    // also handed this factory; HTML and TR each get a
                                                                    // vertical EditorBlockView.
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            return new SafeUnboundedView(this, element, View.Y_AXIS);
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.HTML;
                                                                    }
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            return new EditorBlockView(element, View.Y_AXIS);
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.TR;
                                                                    }
                                                                    if (mode == 0) {
                                                                        if (currentTag == candidateTag) {
                                                                            return new EditorBlockView(element, View.Y_AXIS);
                                                                        }
                                                                        currentTag = tag;
                                                                        candidateTag = HTML.Tag.TD;
                                                                    }
                                                                    // TD and TH leave tableCell and reach the vertical
                                                                    // EditorBlockView return that follows it.
                                                                    tableCell: {
                                                                        if (mode == 0) {
                                                                            if (currentTag == candidateTag) {
                                                                                break tableCell;
                                                                            }
                                                                            currentTag = tag;
                                                                            candidateTag = HTML.Tag.TH;
                                                                        }
                                                                        if (mode == 0) {
                                                                            if (currentTag == candidateTag) {
                                                                                break tableCell;
                                                                            }
                                                                            currentTag = tag;
                                                                            candidateTag = HTML.Tag.OL;
                                                                        }
                                                                        // OL and UL leave list and reach the ListItemView
                                                                        // return right after it.
                                                                        list: {
                                                                            if (mode == 0) {
                                                                                if (currentTag == candidateTag) {
                                                                                    break list;
                                                                                }
                                                                                currentTag = tag;
                                                                                candidateTag = HTML.Tag.UL;
                                                                            }
                                                                            if (mode == 0) {
                                                                                if (currentTag == candidateTag) {
                                                                                    break list;
                                                                                }
                                                                                currentTag = tag;
                                                                                candidateTag = HTML.Tag.TABLE;
                                                                            }
                                                                            // A TABLE view is built with false as its second
                                                                            // argument. Its TableBorderView is queued rather
                                                                            // than attached now, and a DeferredRefresh holding
                                                                            // this factory is posted with invokeLater, which
                                                                            // runs it on the event thread after the current
                                                                            // event, once create has returned the table view.
                                                                            if (mode == 0) {
                                                                                if (currentTag == candidateTag) {
                                                                                    BorderedView borderedView = new BorderedView(element, false);
                                                                                    // Storing the table view in currentView first is
                                                                                    // what lets the border view be built from that
                                                                                    // view's element, and lets appendEditorView pass its
                                                                                    // null check later.
                                                                                    currentView = borderedView;
                                                                                    TableBorderView tableBorderView = new TableBorderView(currentView.getElement(), currentView, false);
                                                                                    pendingViews.addElement(tableBorderView);
                                                                                    SwingUtilities.invokeLater(new DeferredRefresh(this));
                                                                                    return borderedView;
                                                                                }
                                                                                currentTag = tag;
                                                                                candidateTag = HTML.Tag.LI;
                                                                            }
                                                                            // LI, CENTER, DL, DD, DIV, BLOCKQUOTE, PRE and FORM
                                                                            // leave block and share the vertical EditorBlockView
                                                                            // return after it.
                                                                            block: {
                                                                                if (mode == 0) {
                                                                                    if (currentTag == candidateTag) {
                                                                                        break block;
                                                                                    }
                                                                                    currentTag = tag;
                                                                                    candidateTag = HTML.Tag.CENTER;
                                                                                }
                                                                                if (mode == 0) {
                                                                                    if (currentTag == candidateTag) {
                                                                                        break block;
                                                                                    }
                                                                                    currentTag = tag;
                                                                                    candidateTag = HTML.Tag.DL;
                                                                                }
                                                                                if (mode == 0) {
                                                                                    if (currentTag == candidateTag) {
                                                                                        break block;
                                                                                    }
                                                                                    currentTag = tag;
                                                                                    candidateTag = HTML.Tag.DD;
                                                                                }
                                                                                if (mode == 0) {
                                                                                    if (currentTag == candidateTag) {
                                                                                        break block;
                                                                                    }
                                                                                    currentTag = tag;
                                                                                    candidateTag = HTML.Tag.DIV;
                                                                                }
                                                                                if (mode == 0) {
                                                                                    if (currentTag == candidateTag) {
                                                                                        break block;
                                                                                    }
                                                                                    currentTag = tag;
                                                                                    candidateTag = HTML.Tag.BLOCKQUOTE;
                                                                                }
                                                                                if (mode == 0) {
                                                                                    if (currentTag == candidateTag) {
                                                                                        break block;
                                                                                    }
                                                                                    currentTag = tag;
                                                                                    candidateTag = HTML.Tag.PRE;
                                                                                }
                                                                                if (mode == 0) {
                                                                                    if (currentTag == candidateTag) {
                                                                                        break block;
                                                                                    }
                                                                                    currentTag = tag;
                                                                                    candidateTag = HTML.Tag.FORM;
                                                                                }
                                                                                if (mode == 0) {
                                                                                    if (currentTag == candidateTag) {
                                                                                        break block;
                                                                                    }
                                                                                    currentTag = tag;
                                                                                    if (mode != 0) {
                                                                                        break tagAssigned;
                                                                                    }
                                                                                    candidateTag = HTML.Tag.A;
                                                                                }
                                                                                // An A tag whose display style, as found by
                                                                                // HtmlEditorUtils.findElementStyle, matches the
                                                                                // value from decryptString becomes a ContainerView.
                                                                                // With no display style, or any other value, it
                                                                                // drops to the UnknownTag test.
                                                                                if (currentTag == candidateTag) {
                                                                                    Object display = HtmlEditorUtils.findElementStyle(element, CSS.Attribute.DISPLAY);
                                                                                    if (mode == 0) {
                                                                                        if (display == null) {
                                                                                            break fallThrough;
                                                                                        }
                                                                                        display = HtmlEditorUtils.findElementStyle(element, CSS.Attribute.DISPLAY);
                                                                                    }
                                                                                    // equalsIgnoreCase makes the display comparison
                                                                                    // case-insensitive, and the style object is turned
                                                                                    // into text with toString before comparing.
                                                                                    matched = display.toString()
                                                                                            .equalsIgnoreCase(decryptString(""));
                                                                                    if (mode != 0) {
                                                                                        break matchResult;
                                                                                    }
                                                                                    if (matched) {
                                                                                        return new ContainerView(element);
                                                                                    }
                                                                                }
                                                                                // Any tag the first table has no case for also
                                                                                // leaves through fallThrough, skipping the second
                                                                                // table.
                                                                                break fallThrough;
                                                                            }
                                                                            return new EditorBlockView(element, View.Y_AXIS);
                                                                        }
                                                                        return new ListItemView(element);
                                                                    }
                                                                    return new EditorBlockView(element, View.Y_AXIS);
                                                                }
                                                                return new ContainerView(element);
                                                            }
                                                            checkedValue = s;
                                                        }
                                                    } else {
                                                        checkedValue = s;
                                                    }
                                                }
                                            } else {
                                                checkedValue = s;
                                            }
                                        }
                                        // Reached when a property is missing or s starts with the
                                        // prefix. If either property is null, control leaves for
                                        // the UnknownTag test; with both present, s is tested for
                                        // the prefix again and a match selects the second table.
                                        if (mode == 0) {
                                            if (checkedValue == null) {
                                                break fallThrough;
                                            }
                                            checkedValue = s1;
                                        }
                                        if (mode == 0) {
                                            if (checkedValue == null) {
                                                break fallThrough;
                                            }
                                            checkedValue = s;
                                        }
                                        matched = checkedValue.startsWith(decryptString(""));
                                        if (mode != 0) {
                                            break matchResult;
                                        }
                                        // Second table: TABLE gets a bordered view, IMPLIED, P, H1
                                        // to H6 and DT become MarginParagraphView, and every other
                                        // tag continues to the UnknownTag test.
                                        if (matched) {
                                            currentTag = tag;
                                            HTML.Tag candidateTag = HTML.Tag.TABLE;
                                            if (mode == 0) {
                                                // Same queueing as the first table's TABLE case, but
                                                // BorderedView takes only the element, the border
                                                // view receives true, and the posted Runnable is a
                                                // DeferredRepaint rather than a DeferredRefresh.
                                                if (currentTag == candidateTag) {
                                                    BorderedView borderedView = new BorderedView(element);
                                                    // As in the first table, currentView is set before
                                                    // the border view reads its element, so
                                                    // appendEditorView can later find it.
                                                    currentView = borderedView;
                                                    TableBorderView tableBorderView = new TableBorderView(currentView.getElement(), currentView, true);
                                                    pendingViews.addElement(tableBorderView);
                                                    SwingUtilities.invokeLater(new DeferredRepaint(this));
                                                    return borderedView;
                                                }
                                                currentTag = tag;
                                                candidateTag = HTML.Tag.IMPLIED;
                                            }
                                            if (mode == 0) {
                                                // IMPLIED follows the same white-space rule as in
                                                // the first table, but its default view here is a
                                                // MarginParagraphView instead of a ContainerView.
                                                if (currentTag == candidateTag) {
                                                    String whiteSpaceAttribute = (String) element.getAttributes()
                                                            .getAttribute(CSS.Attribute.WHITE_SPACE);
                                                    String whiteSpace = whiteSpaceAttribute;
                                                    marginWhiteSpace: {
                                                        if (mode == 0) {
                                                            if (whiteSpace == null) {
                                                                break marginWhiteSpace;
                                                            }
                                                            whiteSpace = whiteSpaceAttribute;
                                                        }
                                                        if (whiteSpace.equals(decryptString(""))) {
                                                            return super.create(element);
                                                        }
                                                    }
                                                    return new MarginParagraphView(element);
                                                }
                                                currentTag = tag;
                                                candidateTag = HTML.Tag.P;
                                            }
                                            marginParagraph: {
                                                if (mode == 0) {
                                                    if (currentTag == candidateTag) {
                                                        break marginParagraph;
                                                    }
                                                    currentTag = tag;
                                                    candidateTag = HTML.Tag.H1;
                                                }
                                                if (mode == 0) {
                                                    if (currentTag == candidateTag) {
                                                        break marginParagraph;
                                                    }
                                                    currentTag = tag;
                                                    candidateTag = HTML.Tag.H2;
                                                }
                                                if (mode == 0) {
                                                    if (currentTag == candidateTag) {
                                                        break marginParagraph;
                                                    }
                                                    currentTag = tag;
                                                    candidateTag = HTML.Tag.H3;
                                                }
                                                if (mode == 0) {
                                                    if (currentTag == candidateTag) {
                                                        break marginParagraph;
                                                    }
                                                    currentTag = tag;
                                                    candidateTag = HTML.Tag.H4;
                                                }
                                                if (mode == 0) {
                                                    if (currentTag == candidateTag) {
                                                        break marginParagraph;
                                                    }
                                                    currentTag = tag;
                                                    candidateTag = HTML.Tag.H5;
                                                }
                                                if (mode == 0) {
                                                    if (currentTag == candidateTag) {
                                                        break marginParagraph;
                                                    }
                                                    currentTag = tag;
                                                    candidateTag = HTML.Tag.H6;
                                                }
                                                if (mode == 0) {
                                                    if (currentTag == candidateTag) {
                                                        break marginParagraph;
                                                    }
                                                    currentTag = tag;
                                                    if (mode != 0) {
                                                        break tagAssigned;
                                                    }
                                                    candidateTag = HTML.Tag.DT;
                                                }
                                                // DT is tested last: a match falls out of
                                                // marginParagraph to the MarginParagraphView return,
                                                // and any other tag leaves for the UnknownTag test.
                                                if (currentTag != candidateTag) {
                                                    break fallThrough;
                                                }
                                            }
                                            return new MarginParagraphView(element);
                                        }
                                    }
                                    // Both tables arrive here when they have no view for the tag,
                                    // and so does the path where a property is null; currentTag is
                                    // reset to the element's tag before the UnknownTag test.
                                    currentTag = tag;
                                }
                                if (mode != 0) {
                                    break inlineTags;
                                }
                                // Tags the HTML parser did not recognise arrive as
                                // HTML.UnknownTag; only those take the CssCache branch below, and
                                // the rest go on to the inline, hidden and form checks.
                                matched = currentTag instanceof HTML.UnknownTag;
                            }
                            if (matched) {
                                // The hidden flag is looked up by tag name; a missing entry gives
                                // a CommentView straight away.
                                Object hidden = CssCache.getTagFlags().get(tag.toString());
                                Object hiddenValue = hidden;
                                if (mode == 0) {
                                    if (hiddenValue == null) {
                                        return new CommentView(element);
                                    }
                                    hiddenValue = hidden;
                                }
                                // The stored value is unboxed as a Boolean: true shows the tag as
                                // a CommentView, false lets it continue to the type checks.
                                if ((Boolean) hiddenValue) {
                                    return new CommentView(element);
                                }
                                String tagName = tag.toString();
                                // When CssCache.isEnabled is true the type entry is not consulted;
                                // otherwise a missing type, either type name from decryptString,
                                // or any other type also ends in a vertical BlockView.
                                String tagType = (String) CssCache.getTagTypes().get(tagName);
                                if (CssCache.isEnabled()) {
                                    return new BlockView(element, View.Y_AXIS);
                                }
                                String typeValue = tagType;
                                if (mode == 0) {
                                    if (typeValue == null) {
                                        return new BlockView(element, View.Y_AXIS);
                                    }
                                    typeValue = tagType;
                                }
                                boolean equals = typeValue.equals(decryptString(""));
                                if (mode == 0) {
                                    if (equals) {
                                        return new BlockView(element, View.Y_AXIS);
                                    }
                                    equals = tagType.equals(decryptString(""));
                                }
                                if (equals) {
                                    return new BlockView(element, View.Y_AXIS);
                                }
                                return new BlockView(element, View.Y_AXIS);
                            }
                            // Known tags that neither table handled continue here with currentTag
                            // reset to the element's tag.
                            currentTag = tag;
                        }
                        // SPAN becomes a plain InlineView.
                        HTML.Tag candidateTag = HTML.Tag.SPAN;
                        if (mode == 0) {
                            if (currentTag == candidateTag) {
                                return new InlineView(element);
                            }
                            currentTag = tag;
                            candidateTag = HTML.Tag.TITLE;
                        }
                        // TITLE, META, LINK, STYLE, SCRIPT, AREA, MAP, PARAM and APPLET leave
                        // hiddenTag for the CommentView return after it, while COMMENT reaches its
                        // own CommentView return within the chain.
                        hiddenTag: {
                            if (mode == 0) {
                                if (currentTag == candidateTag) {
                                    break hiddenTag;
                                }
                                currentTag = tag;
                                candidateTag = HTML.Tag.META;
                            }
                            if (mode == 0) {
                                if (currentTag == candidateTag) {
                                    break hiddenTag;
                                }
                                currentTag = tag;
                                candidateTag = HTML.Tag.LINK;
                            }
                            if (mode == 0) {
                                if (currentTag == candidateTag) {
                                    break hiddenTag;
                                }
                                currentTag = tag;
                                candidateTag = HTML.Tag.STYLE;
                            }
                            if (mode == 0) {
                                if (currentTag == candidateTag) {
                                    break hiddenTag;
                                }
                                currentTag = tag;
                                candidateTag = HTML.Tag.SCRIPT;
                            }
                            if (mode == 0) {
                                if (currentTag == candidateTag) {
                                    break hiddenTag;
                                }
                                currentTag = tag;
                                candidateTag = HTML.Tag.AREA;
                            }
                            if (mode == 0) {
                                if (currentTag == candidateTag) {
                                    break hiddenTag;
                                }
                                currentTag = tag;
                                candidateTag = HTML.Tag.MAP;
                            }
                            if (mode == 0) {
                                if (currentTag == candidateTag) {
                                    break hiddenTag;
                                }
                                currentTag = tag;
                                candidateTag = HTML.Tag.PARAM;
                            }
                            if (mode == 0) {
                                if (currentTag == candidateTag) {
                                    break hiddenTag;
                                }
                                currentTag = tag;
                                candidateTag = HTML.Tag.APPLET;
                            }
                            if (mode == 0) {
                                if (currentTag == candidateTag) {
                                    break hiddenTag;
                                }
                                currentTag = tag;
                                candidateTag = HTML.Tag.COMMENT;
                            }
                            if (mode == 0) {
                                if (currentTag == candidateTag) {
                                    return new CommentView(element);
                                }
                                currentTag = tag;
                                candidateTag = HTML.Tag.INPUT;
                            }
                            // INPUT, SELECT and TEXTAREA leave formControl for the FormInputView
                            // return; CONTENT, the tag Swing uses for runs of text, becomes a
                            // StyledInlineView and HR a RuleView.
                            formControl: {
                                if (mode == 0) {
                                    if (currentTag == candidateTag) {
                                        break formControl;
                                    }
                                    currentTag = tag;
                                    candidateTag = HTML.Tag.SELECT;
                                }
                                if (mode == 0) {
                                    if (currentTag == candidateTag) {
                                        break formControl;
                                    }
                                    currentTag = tag;
                                    candidateTag = HTML.Tag.TEXTAREA;
                                }
                                if (mode == 0) {
                                    if (currentTag == candidateTag) {
                                        break formControl;
                                    }
                                    currentTag = tag;
                                    candidateTag = HTML.Tag.CONTENT;
                                }
                                if (mode == 0) {
                                    if (currentTag == candidateTag) {
                                        return new StyledInlineView(element);
                                    }
                                    currentTag = tag;
                                    candidateTag = HTML.Tag.HR;
                                }
                                if (currentTag == candidateTag) {
                                    return new RuleView(element);
                                }
                                // Any tag still unmatched leaves nonTag, so the superclass factory
                                // decides its view.
                                break nonTag;
                            }
                            return new FormInputView(element);
                        }
                        return new CommentView(element);
                    }
                }
                // For OBJECT and APPLET, tagValue now holds an element attribute read under a key
                // from decryptString instead of the tag itself.
                tagValue = element.getAttributes().getAttribute(decryptString(""));
            }
            Object dataAttribute = tagValue;
            Object dataValue = dataAttribute;
            // Whether the attribute is missing, matches the value from decryptString ignoring
            // case, or differs, the result is an ObjectView; a missing attribute only skips the
            // comparison.
            objectData: {
                if (mode == 0) {
                    if (dataValue == null) {
                        break objectData;
                    }
                    dataValue = dataAttribute;
                }
                if (dataValue.toString().equalsIgnoreCase(decryptString(""))) {
                    return new ObjectView(element);
                }
            }
            return new ObjectView(element);
        }
        // Superclass fallback for names that are not HTML.Tag and for tags matched nowhere above;
        // any Throwable it raises becomes a HiddenView, so the element still gets a view instead
        // of the error leaving create.
        try {
            return super.create(element);
        } catch (Throwable e) {
            return new HiddenView(element);
        }
    }

    // XORs each character with a repeating five-value key.
    private static String decryptString(String value) {
        // Empty input returns at once, so the loop below always has at least one character to work
        // on.
        if (value.length() == 0) return "";
        // toCharArray returns a new array, so the XOR edits below leave the argument string
        // unchanged.
        char[] chars = value.toCharArray();
        int length = chars.length;
        int index = 0;
        int ready;
        // ready decides whether the loop begins with the completion test: with two or more
        // characters it starts at 1, so the bound test runs before the first character; with one
        // character it starts at 0 and that character is changed straight away.
        if (length <= 1) {
            ready = 0;
        } else {
            ready = 1;
        }
        // Each outer pass either tests index against length and returns the finished string, or
        // clears ready and changes one character, so test and step alternate until every position
        // has been changed once.
        while (true) {
            if (ready != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                ready = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char ch = target[position];
                int key;
                // The key repeats every five positions: index 7 gives 7 % 5 = 2 and key 67, so 'A'
                // (65) becomes 65 ^ 67 = 2. XOR with the same key again restores 65, so the same
                // method turns text into this form and back.
                switch (index % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 95;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                // length is at least one here, so ready is set and the inner loop exits after a
                // single character, handing control back to the bound test.
                if (length != 0) {
                    ready = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
