/*
 * Checks that HTML set into an opened editor comes back through the editor's own parser, reader,
 * style sheet and writer, and that comments survive. Also checks that selected HTML keeps or drops
 * line breaks as its writer gives them, and that the CssInliner replace helpers produce the
 * expected text.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.parser.HtmlParser;

class DocumentModelTest {

  @Test
  void pageComesBackThroughTheEditorsParserReaderAndWriter() throws Exception {
    HTMLEditor editor = Editors.open();
    // Content changes go through invokeAndWait, so the document is built on the event thread
    // before the assertions read it.
    SwingUtilities.invokeAndWait(() -> editor.setContent(
        "<html><body><p>Para</p><ul><li>Item</li></ul><table><tr><td>Cell</td></tr></table></body></html>"));
    assertTrue(editor.kit.getParser() instanceof HtmlParser);
    assertTrue(editor.getDocument().getReader(0) instanceof StyledHtmlReader);
    assertTrue(editor.getDocument().getStyleSheet() instanceof ExtendedStyleSheet);
    String content = editor.getContent();
    assertTrue(content.contains("Para") && content.contains("Item") && content.contains("Cell"), content);
  }

  @Test
  void selectionIsWrittenWithoutLineBreaks() throws Exception {
    HTMLEditor editor = Editors.open();
    SwingUtilities.invokeAndWait(() -> {
      editor.setContent("<html><body><p>one two</p><p>three</p></body></html>");
    });
    SwingUtilities.invokeAndWait(() -> {
      // Starting at offset 1 leaves the document's first character out of the selection.
      editor.getEditorPane().select(1, editor.getDocument().getLength());
    });
    String selected = editor.getSelectedHTMLContent();
    assertTrue(selected.contains("two") && selected.contains("three"), selected);
    assertFalse(selected.contains("\n") || selected.contains("  "), selected);
  }

  @Test
  void selectionKeepsTheLineBreaksThatItsWriterWrites() throws Exception {
    HTMLEditor editor = Editors.open();
    SwingUtilities.invokeAndWait(() -> {
      editor.setContent("<html><body><p>one</p><pre>two\nthree</pre></body></html>");
    });
    SwingUtilities.invokeAndWait(() -> {
      editor.getEditorPane().select(0, editor.getDocument().getLength());
    });
    StringWriter written = new StringWriter();
    new StyledHtmlWriter2(written, editor.getDocument(), 0, editor.getDocument().getLength()).write();
    assertTrue(written.toString().contains("\n"), written.toString());
    // The selected HTML must match, character for character, what StyledHtmlWriter2 writes for the
    // whole document range, including the line breaks of the pre block.
    assertEquals(written.toString(), editor.getSelectedHTMLContent());
  }

  @Test
  void commentIsWrittenBetweenCommentDelimiters() throws Exception {
    HTMLEditor editor = Editors.open();
    SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p>one<!-- note -->two</p></body></html>"));
    String content = editor.getContent();
    assertTrue(content.contains("<!-- note -->"), content);
  }

  @Test
  void inlinerReplacementsEndAndCheckTheSuffixWithinTheText() {
    CssInliner inliner = new CssInliner();
    inliner.text = new StringBuffer("a-b");
    inliner.lowerText = new StringBuffer("a-b");
    inliner.replaceIgnoreCase(inliner.text, "a", "aa");
    assertEquals("aa-b", inliner.text.toString());
    // The exception word "xyz" does not occur, yet replaceExcept is expected to leave "aa-b"
    // unchanged.
    inliner.replaceExcept(inliner.text, "b", "c", new String[] { "xyz" });
    assertEquals("aa-b", inliner.text.toString());
  }
}
