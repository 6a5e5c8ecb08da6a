/*
 * Drives the editor with synthetic typed keys and toolbar clicks to check the undo and redo state
 * and snippet insertion at the caret.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EditingActionsTest {

  static void type(GuardedTextPane pane, String text) {
    for (char ch : text.toCharArray()) {
      // Each character is dispatched as a KEY_TYPED event straight to the pane, so callers must
      // already be on the event thread.
      pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
    }
  }

  @Test
  void undoAndRedoTypedText() throws Exception {
    HTMLEditor editor = Editors.open();
    SwingUtilities.invokeAndWait(() -> {
      type(editor.getEditorPane(), "ab");
      Editors.toolbarButton(editor, "Undo").doClick();
      // Each typed character is its own edit, so one undo removes only "b".
      assertEquals("a", editor.getPlainText().trim());
      assertTrue(editor.redoAction.isEnabled());
      Editors.toolbarButton(editor, "Redo").doClick();
      assertEquals("ab", editor.getPlainText().trim());
      assertFalse(editor.redoAction.isEnabled());
    });
  }

  @Test
  void snippetButtonInsertsItsHtmlAtTheCaret() throws Exception {
    HTMLEditor editor = Editors.open();
    SwingUtilities.invokeAndWait(() -> {
      type(editor.getEditorPane(), "ab");
      editor.getEditorPane().setCaretPosition(1);
      Editors.toolbarButton(editor, "Rule").doClick();
    });
    String text = editor.getPlainText();
    // The inserted rule must land between "a" and "b", adding text beyond those two characters.
    assertTrue(text.startsWith("a") && text.trim().endsWith("b") && text.trim().length() > 2, text);
  }
}
