/*
 * Checks that Open Location reads a URL typed into its dialog and loads that page into the editor.
 * It also requires the Link and Bookmark menu items, used on a selection, to throw
 * IllegalArgumentException from their dialogs' initComponents.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.Editors.at;
import static obnotia.administration.editors.Editors.clickLater;
import static obnotia.administration.editors.Editors.menuItem;
import static obnotia.administration.editors.Editors.onEventThread;
import static obnotia.administration.editors.Editors.showing;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class LinkDialogsTest {

  @Test
  void openLocationAsksForTheUrlAndOpensIt() throws Exception {
    HTMLEditor editor = Editors.open();
    File page = File.createTempFile("location", ".html");
    page.deleteOnExit();
    // The page is written before the dialog opens, so the URL already points at readable content
    // when the button is pressed.
    Files.write(page.toPath(), "<html><body><p>Asked for</p></body></html>".getBytes("UTF-8"));
    clickLater(menuItem(editor, "Open Location..."));
    UrlDialog2 dialog = showing(UrlDialog2.class);
    onEventThread(() -> {
      // The spaces around the URL check that padded input still opens the page.
      at(dialog, 60, 30, JTextField.class).setText(" " + page.toURI() + " ");
      at(dialog, 241, 60, JButton.class).doClick();
    });
    onEventThread(() -> { });
    // The plain text is also the failure message, so a failed run shows what was loaded instead.
    assertTrue(editor.getPlainText().contains("Asked for"), editor.getPlainText());
  }

  @Test
  void linkAndBookmarkDialogsStopAtTheirHiddenLayoutConstraint() throws Exception {
    HTMLEditor editor = Editors.open();
    onEventThread(() -> {
      editor.setContent("<html><body><p>linked text</p></body></html>");
      // Offsets 1 to 7 are selected so that Link and Bookmark have selected text to act on.
      editor.getEditorPane().select(1, 7);
      for (Object[] dialog : new Object[][] { { "Link...", LinkDialog.class }, { "Bookmark...", BookmarkPropertiesDialog.class } }) {
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, menuItem(editor, (String) dialog[0])::doClick);
        assertTrue(Editors.stoppedIn(stop, (Class<?>) dialog[1], "initComponents"), dialog[0].toString());
      }
    });
  }
}
