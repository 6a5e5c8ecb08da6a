/*
 * Gives the tests one path to a running editor plus a set of lookups. openFrame starts the applet
 * in AppletHost, takes the first started applet and clicks every button on its content pane. The
 * other helpers find toolbar buttons, menu items, dialogs, message boxes and positioned
 * components, each failing with an AssertionError that names what was missing.
 */
package obnotia.administration.editors;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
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

  static AbstractButton toolbarButton(HTMLEditor editor, String label) {
    for (Component c : editor.toolBar.getComponents()) {
      if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
        return (AbstractButton) c;
      }
    }
    throw new AssertionError(label);
  }

  static JMenuItem menuItem(HTMLEditor editor, String label) {
    for (MenuElement menu : editor.menuBar.getSubElements()) {
      // The first sub-element of a top-level menu is its popup menu. Only its direct items are
      // searched, not nested submenus.
      for (MenuElement item : menu.getSubElements()[0].getSubElements()) {
        if (item instanceof JMenuItem && label.equals(((JMenuItem) item).getText())) {
          return (JMenuItem) item;
        }
      }
    }
    throw new AssertionError(label);
  }

  /** Clicks the item on the event thread without waiting: it may open a modal dialog */
  static void clickLater(AbstractButton item) {
    SwingUtilities.invokeLater(item::doClick);
  }

  /** The showing dialog of the type, waited for; with a JOptionPane type, the dialog that shows a message */
  static <T extends Window> T showing(Class<T> type) throws Exception {
    // Polls up to 100 times with 50 ms pauses, about five seconds in all, reading the window list
    // on the event thread each time.
    for (int i = 0; i < 100; i++) {
      Window[] found = new Window[1];
      SwingUtilities.invokeAndWait(() -> {
        for (Window w : Window.getWindows()) {
          if (type.isInstance(w) && w.isShowing()) {
            // When several windows match, the last one listed wins.
            found[0] = w;
          }
        }
      });
      if (found[0] != null) {
        return type.cast(found[0]);
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " showing");
  }

  /** Closes the message box that shows, and returns its message */
  static Object closeMessage() throws Exception {
    for (int i = 0; i < 100; i++) {
      Object[] message = new Object[1];
      SwingUtilities.invokeAndWait(() -> {
        for (Window w : Window.getWindows()) {
          // A dialog counts as a message box when the first component of its content pane is a
          // JOptionPane. It is disposed once its message is read.
          if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
            message[0] = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
            w.dispose();
          }
        }
      });
      if (message[0] != null) {
        return message[0];
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no message shows");
  }

  /** The component that the dialog's content pane holds at the position */
  static <T extends Component> T at(JDialog dialog, int x, int y, Class<T> type) {
    for (Component c : dialog.getContentPane().getComponents()) {
      // Matches only direct children of the content pane at exactly that x and y, so these lookups
      // depend on the dialog's component positions.
      if (c.getX() == x && c.getY() == y && type.isInstance(c)) {
        return type.cast(c);
      }
    }
    throw new AssertionError(type.getSimpleName() + " at " + x + "," + y);
  }

  /** Runs the task on the event thread and waits: after a modal dialog closes, its opener has finished too */
  static void onEventThread(Runnable task) throws Exception {
    SwingUtilities.invokeAndWait(task);
  }

  /** Whether the failure passed through the method of the class */
  static boolean stoppedIn(Throwable failure, Class<?> type, String method) {
    // Any frame of the stack trace counts, not just the top one where the exception was created.
    for (StackTraceElement frame : failure.getStackTrace()) {
      if (frame.getClassName().equals(type.getName()) && frame.getMethodName().equals(method)) {
        return true;
      }
    }
    return false;
  }
}
