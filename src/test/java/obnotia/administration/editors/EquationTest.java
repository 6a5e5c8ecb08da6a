/*
 * Pins down that clicking the Equation button throws IllegalArgumentException from inside
 * EquationDialog.initComponents. doClick runs the action synchronously on the event thread, so
 * assertThrows sees the exception there.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EquationTest {

  @Test
  void insertEquationBuildsTheDialogUpToItsHiddenLayoutConstraint() throws Exception {
    HTMLEditor editor = Editors.open();
    SwingUtilities.invokeAndWait(() -> {
      IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
          () -> Editors.toolbarButton(editor, "Equation").doClick());
      assertTrue(Editors.stoppedIn(stop, EquationDialog.class, "initComponents"));
    });
  }
}
