package obnotia.administration.editors;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import applethost.AppletHost;

/** Starts HTMLEditorFrame in the applet host and opens the editor window with its button */
class Editors {

  static HTMLEditorFrame openFrame() throws Exception {
    HTMLEditorFrame applet = (HTMLEditorFrame) new AppletHost().startAll(HTMLEditorFrame.class.getName()).get(0);
    SwingUtilities.invokeAndWait(() -> {
      for (Component c : applet.getContentPane().getComponents()) {
        if (c instanceof JButton) {
          ((JButton) c).doClick();
        }
      }
    });
    return applet;
  }

  static HTMLEditor open() throws Exception {
    return openFrame().editor;
  }
}
