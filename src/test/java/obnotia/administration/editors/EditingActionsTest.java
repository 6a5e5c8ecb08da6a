package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EditingActionsTest {

  static void type(GuardedTextPane pane, String text) {
    for (char ch : text.toCharArray()) {
      pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
    }
  }

  static AbstractButton toolbarButton(HTMLEditor editor, String label) {
    for (Component c : editor.toolBar.getComponents()) {
      if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
        return (AbstractButton) c;
      }
    }
    throw new AssertionError(label);
  }

  @Test
  void undoAndRedoTypedText() throws Exception {
    HTMLEditor editor = Editors.open();
    SwingUtilities.invokeAndWait(() -> {
      type(editor.getEditorPane(), "ab");
      toolbarButton(editor, "Undo").doClick();
      assertEquals("a", editor.getPlainText().trim());
      assertTrue(editor.redoAction.isEnabled());
      toolbarButton(editor, "Redo").doClick();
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
      toolbarButton(editor, "Rule").doClick();
    });
    String text = editor.getPlainText();
    assertTrue(text.startsWith("a") && text.trim().endsWith("b") && text.trim().length() > 2, text);
  }
}
