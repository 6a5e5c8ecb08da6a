/*
 * Exercises the Find and Find/Replace dialogs on a fixed page. Each test opens the dialog through
 * the menu or toolbar without waiting, waits for it to show, fills its fields and presses its
 * buttons by position on the event thread. It then hides the dialog and checks the selection or
 * the plain text.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.Editors.at;
import static obnotia.administration.editors.Editors.clickLater;
import static obnotia.administration.editors.Editors.closeMessage;
import static obnotia.administration.editors.Editors.menuItem;
import static obnotia.administration.editors.Editors.onEventThread;
import static obnotia.administration.editors.Editors.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import obnotia.administration.b.FindDialog;
import obnotia.administration.search.FindReplaceDialog;

class FindTest {
  /**
   * "fox" occurs three times when case is ignored: "fox.", "Fox" and "fox runs".
   */
  static final String PAGE = "<html><body><p>The quick brown fox.</p><p>A Fox is not a dog; the fox runs.</p></body></html>";

  static HTMLEditor editorWithPage() throws Exception {
    HTMLEditor editor = Editors.open();
    onEventThread(() -> {
      editor.setContent(PAGE);
      // Putting the caret at 0 makes the first search start at the top of the page.
      editor.getEditorPane().setCaretPosition(0);
    });
    return editor;
  }

  @Test
  void findSelectsEachMatchInTurnIgnoringCase() throws Exception {
    HTMLEditor editor = editorWithPage();
    clickLater(menuItem(editor, "Find..."));
    FindDialog dialog = showing(FindDialog.class);
    String[] found = new String[2];
    onEventThread(() -> {
      at(dialog, 80, 20, JTextField.class).setText("fox");
      at(dialog, 390, 20, JButton.class).doClick();
      found[0] = editor.getEditorPane().getSelectedText();
      // The second press continues after the first match and, ignoring case, stops at "Fox" in the
      // second paragraph.
      at(dialog, 390, 20, JButton.class).doClick();
      found[1] = editor.getEditorPane().getSelectedText();
      dialog.setVisible(false);
    });
    assertEquals("fox", found[0]);
    assertEquals("Fox", found[1]);
  }

  @Test
  void replaceAllReplacesEveryMatch() throws Exception {
    HTMLEditor editor = editorWithPage();
    clickLater(Editors.toolbarButton(editor, "Find/Replace"));
    FindReplaceDialog dialog = showing(FindReplaceDialog.class);
    onEventThread(() -> {
      at(dialog, 90, 20, JTextField.class).setText("fox");
      at(dialog, 90, 50, JTextField.class).setText("cat");
      // Replace All is clicked later because it shows a message box, which closeMessage below
      // waits for and dismisses.
      clickLater(at(dialog, 390, 110, JButton.class));
    });
    closeMessage();
    onEventThread(() -> dialog.setVisible(false));
    String text = editor.getPlainText();
    assertFalse(text.toLowerCase().contains("fox"), text);
    // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the match
    // count: three "cat"s for the three "fox"es.
    assertEquals(3, text.split("cat", -1).length - 1, text);
  }

  @Test
  void replaceAllWithAnEmptyFindFieldEndsAndChangesNothing() throws Exception {
    HTMLEditor editor = editorWithPage();
    clickLater(Editors.toolbarButton(editor, "Find/Replace"));
    FindReplaceDialog dialog = showing(FindReplaceDialog.class);
    CountDownLatch done = new CountDownLatch(1);
    onEventThread(() -> {
      at(dialog, 90, 50, JTextField.class).setText("cat");
      clickLater(at(dialog, 390, 110, JButton.class));
      // Queued behind the click, so the latch opens only after the event queue has moved past it.
      SwingUtilities.invokeLater(done::countDown);
    });
    assertTrue(done.await(5, TimeUnit.SECONDS));
    onEventThread(() -> dialog.setVisible(false));
    assertFalse(editor.getPlainText().contains("cat"), editor.getPlainText());
  }

  @Test
  void aWordThatIsNotThereSelectsNothingAndSaysSo() throws Exception {
    HTMLEditor editor = editorWithPage();
    clickLater(menuItem(editor, "Find..."));
    FindDialog dialog = showing(FindDialog.class);
    onEventThread(() -> {
      at(dialog, 80, 20, JTextField.class).setText("zebra");
      clickLater(at(dialog, 390, 20, JButton.class));
    });
    // A message must show for the missing word, and closeMessage dismisses it.
    assertTrue(closeMessage() != null);
    onEventThread(() -> dialog.setVisible(false));
    assertNull(editor.getEditorPane().getSelectedText());
    assertTrue(editor.getPlainText().contains("quick brown fox"));
  }
}
