package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/** The editor's HTML document */
public class EditorDocument extends HTMLDocument {
  /** Editing mode read by the editing pane and the views; stays 0 */
  public static int mode;

  public EditorDocument() {
  }

  public EditorDocument(StyleSheet styles) {
    super(styles);
  }

  /** The element before which nothing may be edited: none in this editor */
  public Element getGuardedElement() {
    return null;
  }
}
