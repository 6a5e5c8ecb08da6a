/*
 * Swing HTML document that the editor reads into through StyledHtmlReader, both for whole loads
 * and for inserted fragments. Lookup helpers go from an offset to its leaf, to the leaf before or
 * after it, or to a named ancestor, and one finds the body among the root's children. The write
 * lock, protected in AbstractDocument, is opened to the package so that attribute sets can be
 * changed in place; every acquire must be paired with a release in finally. Several fields are one
 * object under two names, so a change through either name shows through both.
 */
package obnotia.administration.editors;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/** The editor's HTML document, read by StyledHtmlReader */
public class EditorDocument extends HTMLDocument {
  /** Switches read by the editing pane, the reader, the writer and the views; they stay 0 */
  public static int mode, flag, paintFlag, controlFlag;
  /** Attribute keys of the editor's own: the index of a custom inline tag (the writer leaves it out), class and id */
  public static final Object INDEX_ATTRIBUTE = new Object(), positionAttribute = INDEX_ATTRIBUTE,
      classAttribute = new Object(), idAttribute = new Object();

  /** Number of custom inline tags read */
  int count;
  boolean hideComments;
  /** Where the document was loaded from; relative links and images resolve against it */
  URL sourceUrl;
  /** The image map being read */
  CustomTag currentMap;
  /** Image maps by name, written back in the body */
  final Hashtable maps = new Hashtable(), customTags = maps;
  /** Attributes of the linked style sheets, written back in the head */
  final Vector linkAttributes = new Vector(), styleRules = linkAttributes;
  /** Selected table cells */
  final Vector selection = new Vector(), elements = selection;

  /**
   * HTMLDocument's no-argument constructor gives the document a style sheet of its own.
   */
  public EditorDocument() {
  }

  /**
   * Shares the given style sheet, such as the kit's, with the document.
   */
  public EditorDocument(StyleSheet styles) {
    super(styles);
  }

  public HTMLEditorKit.ParserCallback getReader(int pos) {
    // Where the stream description is a URL, it becomes the base before reading, so that relative
    // references in the page resolve against it.
    Object desc = getProperty(Document.StreamDescriptionProperty);
    if (desc instanceof URL) {
      setBase((URL) desc);
    }
    return new StyledHtmlReader(this, pos);
  }

  public HTMLEditorKit.ParserCallback getReader(int pos, int popDepth, int pushDepth, HTML.Tag insertTag) {
    // Used when HTML is inserted into the document; unlike the reader for a whole load, it leaves
    // the base alone.
    return new StyledHtmlReader(this, pos, popDepth, pushDepth, insertTag);
  }

  /** The element before which nothing may be edited: none in this editor */
  public Element getGuardedElement() {
    return null;
  }

  /** The body element */
  public Element getMainElement() {
    // Only the root's direct children are checked; in an html root holding head and then body, the
    // second child is returned.
    Element root = getDefaultRootElement();
    for (int i = 0; i < root.getElementCount(); i++) {
      if (root.getElement(i).getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.BODY) {
        return root.getElement(i);
      }
    }
    // A document with no body child falls back to the root itself.
    return root;
  }

  /** The leaf element at the offset */
  public Element getElementAt(int offset) {
    return getCharacterElement(offset);
  }

  /** The leaf element that starts at or holds the offset, null past the end */
  public Element findNextElement(int offset) {
    // Example: with length 10, offset 9 gives the last character's leaf and offset 10 gives null.
    return offset < getLength() ? getCharacterElement(offset) : null;
  }

  public Element getElementAfter(int offset) {
    return findNextElement(offset);
  }

  /** The leaf element before the offset, null at the start */
  public Element findFallbackElement(int offset) {
    // Offset 5 gives the leaf holding character 4; offset 0 gives null.
    return offset > 0 ? getCharacterElement(offset - 1) : null;
  }

  /** The element named name that holds the offset, or null */
  public Element lookupAt(int offset, String name) {
    for (Element e = getCharacterElement(offset); e != null; e = e.getParentElement()) {
      // Case does not matter, so td matches TD. The search climbs from the leaf to the root, so
      // the innermost match wins.
      if (e.getName().equalsIgnoreCase(name)) {
        return e;
      }
    }
    return null;
  }

  public void acquireWriteLock() {
    // Blocks until no reader or other writer holds the document.
    writeLock();
  }

  public void releaseWriteLock() {
    // Must follow every acquire, in a finally block, or the document stays locked for every other
    // thread.
    writeUnlock();
  }

  public void acquireLock() {
    acquireWriteLock();
  }

  public void releaseLock() {
    releaseWriteLock();
  }
}
