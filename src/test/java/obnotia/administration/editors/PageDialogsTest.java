/*
 * Requires four page-level dialogs, opened from the menu with the caret inside a list item, to
 * throw IllegalArgumentException from their initComponents.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.Editors.menuItem;
import static obnotia.administration.editors.Editors.onEventThread;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PageDialogsTest {

  @Test
  void pageParagraphListAndAttributeDialogsStopAtTheirHiddenLayoutConstraint() throws Exception {
    HTMLEditor editor = Editors.open();
    onEventThread(() -> editor.setContent("<html><head><title>T</title></head><body><p>para</p><ul><li>item</li></ul></body></html>"));
    onEventThread(() -> {
      // The plain-text index of "item" plus one is used as the caret offset, placing it within the
      // list item before any dialog is opened.
      editor.getEditorPane().setCaretPosition(editor.getPlainText().indexOf("item") + 1);
      Object[][] dialogs = { { "Page Properties...", DocumentPropertiesDialog.class }, { "Paragraph Style...", CssStyleDialog.class },
          { "List Style...", ListAttributesDialog.class }, { "Edit Attributes...", AttributeDialog.class } };
      for (Object[] dialog : dialogs) {
        // doClick fires the action synchronously, so assertThrows catches the exception on the
        // event thread.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, menuItem(editor, (String) dialog[0])::doClick);
        assertTrue(Editors.stoppedIn(stop, (Class<?>) dialog[1], "initComponents"), dialog[0].toString());
      }
    });
  }
}
