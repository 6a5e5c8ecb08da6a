package obnotia.administration.editors;

import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/** The editor kit of the editing pane */
public class HtmlEditingKit extends HTMLEditorKit {

  public Document createDefaultDocument() {
    StyleSheet styles = new StyleSheet();
    styles.addStyleSheet(getStyleSheet());
    EditorDocument document = new EditorDocument(styles);
    document.setParser(getParser());
    document.setAsynchronousLoadPriority(4);
    document.setTokenThreshold(100);
    return document;
  }
}
