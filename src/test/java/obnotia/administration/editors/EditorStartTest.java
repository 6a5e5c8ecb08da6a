/*
 * Starts the applet frame, opens its editor and types words as key events, then checks that they
 * come back in getContent. It also checks that HTML set through the frame reads back as plain text
 * with the tags dropped.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EditorStartTest {

  @Test
  void buttonOpensEditorAndTypedTextComesBack() throws Exception {
    HTMLEditorFrame applet = Editors.openFrame();
    assertTrue(applet.frame.isShowing());
    GuardedTextPane pane = applet.editor.getEditorPane();
    SwingUtilities.invokeAndWait(() -> {
      for (char ch : "Typed words".toCharArray()) {
        pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
      }
    });
    assertTrue(applet.getContent().contains("Typed words"), applet.getContent());
    applet.setContent("<html><body><p>Set <b>bold</b></p></body></html>");
    assertTrue(applet.getPlainText().contains("Set bold"), applet.getPlainText());
  }
}
