package obnotia.administration.editors;

import javax.swing.SwingUtilities;

/** Helpers shared by the editor's classes */
public class HtmlEditorUtils {

  /** The editor that holds the pane, or null */
  static HTMLEditor findEditor(GuardedTextPane pane) {
    return (HTMLEditor) SwingUtilities.getAncestorOfClass(HTMLEditor.class, pane);
  }
}
