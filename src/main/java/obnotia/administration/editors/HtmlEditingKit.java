/*
 * Gives the editing pane documents that each carry a new ExtendedStyleSheet bound to the editor
 * and this kit's HtmlParser. Views come from one shared view factory, and writing emits the chosen
 * range as styled HTML. createDefaultDocument runs once for each document, so no two documents
 * share a style sheet.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.Writer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import obnotia.administration.editors.parser.HtmlParser;

/** The editor kit of the editing pane: the editor's own parser, reader, writer and style sheet */
public class HtmlEditingKit extends HTMLEditorKit {
  final HTMLEditor editor;
  /**
   * Built during field initialization, before the constructor assigns editor, so the factory must
   * not read the kit's editor while it is being constructed.
   */
  private final ViewFactory viewFactory = new EditorViewFactory(this);

  HtmlEditingKit(HTMLEditor editor) {
    this.editor = editor;
  }

  public Document createDefaultDocument() {
    ExtendedStyleSheet styles = new ExtendedStyleSheet(editor);
    EditorDocument document = new EditorDocument(styles);
    document.setParser(getParser());
    document.setAsynchronousLoadPriority(4);
    document.setTokenThreshold(100);
    return document;
  }

  public ViewFactory getViewFactory() {
    return viewFactory;
  }

  protected Parser getParser() {
    return new HtmlParser();
  }

  public void write(Writer out, Document doc, int pos, int len) throws IOException, BadLocationException {
    new StyledHtmlWriter(out, (HTMLDocument) doc, pos, len).write();
  }
}
