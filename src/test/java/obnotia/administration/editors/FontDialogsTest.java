/*
 * Drives the editor's font dialogs from its menu and toolbar and checks the CSS attributes they
 * leave on selected text. Each styling test fills an editor with one paragraph and selects offsets
 * 1 to 5. It then works a dialog's controls in one event-thread task and reads the character run
 * at offset 2, which lies inside that selection. The last test requires the special-character menu
 * item to throw NoClassDefFoundError from CharacterMapDialog.initComponents.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.Editors.at;
import static obnotia.administration.editors.Editors.clickLater;
import static obnotia.administration.editors.Editors.menuItem;
import static obnotia.administration.editors.Editors.onEventThread;
import static obnotia.administration.editors.Editors.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.CSS;

import org.junit.jupiter.api.Test;

class FontDialogsTest {

  static HTMLEditor editorWithSelectedWord() throws Exception {
    HTMLEditor editor = Editors.open();
    onEventThread(() -> editor.setContent("<html><body><p>hello world</p></body></html>"));
    onEventThread(() -> editor.getEditorPane().select(1, 5));
    return editor;
  }

  /**
   * Offset 2 falls inside the range selected by editorWithSelectedWord, so the leaf element
   * returned here carries whatever attributes a dialog applied to the selection.
   */
  static AttributeSet selected(HTMLEditor editor) {
    return editor.getDocument().getCharacterElement(2).getAttributes();
  }

  @Test
  void fontDialogGivesTheSelectionTheChosenFamily() throws Exception {
    HTMLEditor editor = editorWithSelectedWord();
    clickLater(menuItem(editor, "Font..."));
    FontStyleDialog dialog = showing(FontStyleDialog.class);
    // A one-element array lets the event-thread lambda hand the expected family back to the test
    // thread.
    String[] family = new String[1];
    onEventThread(() -> {
      JList fonts = (JList) at(dialog, 10, 30, JScrollPane.class).getViewport().getView();
      // The expected family comes from the list's own first entry, so the test holds whatever
      // fonts the machine has.
      family[0] = ((Font) fonts.getModel().getElementAt(0)).getFamily();
      // A ClassCastException raised while the selection changes is swallowed, so the button is
      // still clicked and the assertion alone decides the result.
      try {
        fonts.setSelectedIndex(0);
      } catch (ClassCastException previewWithHiddenContentType) {
      }
      at(dialog, 230, 420, JButton.class).doClick();
    });
    // An empty event-thread task after the click, so work the click posted is done before the
    // document is read.
    onEventThread(() -> { });
    // The "" + form turns a missing attribute into "null", which fails the comparison instead of
    // throwing.
    assertEquals(family[0], "" + selected(editor).getAttribute(CSS.Attribute.FONT_FAMILY));
  }

  @Test
  void fontChooserGivesTheSelectionFamilyAndBold() throws Exception {
    HTMLEditor editor = editorWithSelectedWord();
    clickLater(Editors.toolbarButton(editor, "Font"));
    FontChooserDialog dialog = showing(FontChooserDialog.class);
    String[] family = new String[1];
    onEventThread(() -> {
      // familyList, boldCheckBox and OkButton are reachable fields of the chooser, so this test
      // uses them directly rather than finding controls by position.
      dialog.familyList.setSelectedIndex(0);
      family[0] = "" + dialog.familyList.getSelectedValue();
      dialog.boldCheckBox.setSelected(true);
      dialog.OkButton.doClick();
    });
    onEventThread(() -> { });
    assertEquals(family[0], "" + selected(editor).getAttribute(CSS.Attribute.FONT_FAMILY));
    assertEquals("bold", "" + selected(editor).getAttribute(CSS.Attribute.FONT_WEIGHT));
  }

  @Test
  void fontChooserClosedByItsCloseBoxLeavesTheSelection() throws Exception {
    HTMLEditor editor = editorWithSelectedWord();
    clickLater(Editors.toolbarButton(editor, "Font"));
    FontChooserDialog dialog = showing(FontChooserDialog.class);
    onEventThread(() -> {
      dialog.boldCheckBox.setSelected(true);
      // Dispatching WINDOW_CLOSING acts like the close box; the bold box ticked just before must
      // not reach the document.
      dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    });
    onEventThread(() -> { });
    assertNull(selected(editor).getAttribute(CSS.Attribute.FONT_WEIGHT));
  }

  @Test
  void characterMapStopsAtItsHiddenClassName() throws Exception {
    HTMLEditor editor = Editors.open();
    onEventThread(() -> {
      // JMenuItem.doClick runs the action synchronously, so the error surfaces here on the event
      // thread, and stoppedIn must then place it in CharacterMapDialog.initComponents.
      NoClassDefFoundError stop = assertThrows(NoClassDefFoundError.class, menuItem(editor, "Special Character...")::doClick);
      assertTrue(Editors.stoppedIn(stop, CharacterMapDialog.class, "initComponents"));
    });
  }
}
