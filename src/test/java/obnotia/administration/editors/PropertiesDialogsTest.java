/*
 * Tests the layer dialog and requires the image, table and cell property dialogs to throw
 * IllegalArgumentException from initComponents. The layer helper opens the dialog from the menu,
 * types 10 and 20 into its two position fields and presses a button chosen by its x coordinate. It
 * then returns the document length, which the test compares with the length before.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.Editors.at;
import static obnotia.administration.editors.Editors.clickLater;
import static obnotia.administration.editors.Editors.menuItem;
import static obnotia.administration.editors.Editors.onEventThread;
import static obnotia.administration.editors.Editors.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class PropertiesDialogsTest {

  /** Opens Insert > Layer, fills in the position and presses the button at (x, 230); returns the document's length after */
  static int layer(HTMLEditor editor, int buttonX) throws Exception {
    clickLater(menuItem(editor, "Layer..."));
    StyleEditorDialog dialog = showing(StyleEditorDialog.class);
    onEventThread(() -> {
      at(dialog, 100, 50, JTextField.class).setText("10");
      at(dialog, 280, 50, JTextField.class).setText("20");
      at(dialog, buttonX, 230, JButton.class).doClick();
    });
    // An empty event-thread task after the click, so the length read below includes anything the
    // button's action posted.
    onEventThread(() -> { });
    return editor.getDocument().getLength();
  }

  @Test
  void layerIsInsertedAtTheCaretOnlyWhenThePositionIsConfirmed() throws Exception {
    HTMLEditor editor = Editors.open();
    onEventThread(() -> editor.setContent("<html><body><p>ab</p></body></html>"));
    onEventThread(() -> editor.getEditorPane().setCaretPosition(1));
    // Read once before either dialog opens, as the baseline for both checks.
    int length = editor.getDocument().getLength();
    // The button at x 270 must leave the length unchanged; because of that, the next call, through
    // the button at x 180, still grows from the same baseline.
    assertEquals(length, layer(editor, 270));
    assertTrue(layer(editor, 180) > length);
  }

  @Test
  void imageTableAndCellDialogsStopAtTheirHiddenLayoutConstraint() throws Exception {
    HTMLEditor editor = Editors.open();
    onEventThread(() -> {
      editor.setContent("<html><body><p>one <img src=\"missing.png\"> two</p><table><tr><td>cell</td></tr></table></body></html>");
      // Each row holds the menu label, dialog class and caret offset; 5 is used for the image, and
      // one past the plain-text index of "cell" for the table and cell items.
      Object[][] dialogs = { { "Image Properties...", ImagePropertiesDialog2.class, 5 },
          { "Table Properties...", TablePropertiesDialog.class, editor.getPlainText().indexOf("cell") + 1 },
          { "Cell Properties...", CellPropertiesDialog.class, editor.getPlainText().indexOf("cell") + 1 } };
      for (Object[] dialog : dialogs) {
        // The row's caret offset is set before its item is clicked, so each dialog is opened at
        // its own position.
        editor.getEditorPane().setCaretPosition((Integer) dialog[2]);
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, menuItem(editor, (String) dialog[0])::doClick);
        assertTrue(Editors.stoppedIn(stop, (Class<?>) dialog[1], "initComponents"), dialog[0].toString());
      }
    });
  }
}
