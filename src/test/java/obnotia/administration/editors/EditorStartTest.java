package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import applethost.AppletHost;

class EditorStartTest {

  @Test
  void buttonOpensEditorAndTypedTextComesBackAsHtml() throws Exception {
    HTMLEditorFrame applet = (HTMLEditorFrame) new AppletHost().startAll(HTMLEditorFrame.class.getName()).get(0);
    SwingUtilities.invokeAndWait(() -> {
      for (Component c : applet.getContentPane().getComponents()) {
        if (c instanceof JButton) {
          ((JButton) c).doClick();
        }
      }
    });
    assertTrue(applet.frame.isShowing());
    GuardedTextPane pane = applet.editor.getEditorPane();
    SwingUtilities.invokeAndWait(() -> {
      for (char ch : "Typed words".toCharArray()) {
        pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
      }
    });
    String content = applet.getContent();
    assertTrue(content.contains("<body>") && content.contains("Typed words"), content);
    applet.setContent("<html><body><p>Set <b>bold</b></p></body></html>");
    assertTrue(applet.getBodyContent().contains("<b>bold</b>"), applet.getBodyContent());
    assertTrue(applet.getPlainText().contains("Set bold"));
  }
}
