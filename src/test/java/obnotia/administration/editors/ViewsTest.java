/*
 * Builds the view tree the editor pane's UI creates for a page with text, an image, a text input
 * and a list. It then requires among those views an ImageView for the img element, a FormInputView
 * and a StyledInlineView.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.View;
import javax.swing.text.html.ImageView;

import org.junit.jupiter.api.Test;

class ViewsTest {

  /**
   * Adds the view, then recurses into each child in order, so the list ends up holding the root
   * and every nested view, depth first.
   */
  static void collect(View view, List<View> views) {
    views.add(view);
    for (int i = 0; i < view.getViewCount(); i++) {
      collect(view.getView(i), views);
    }
  }

  @Test
  void editorShowsImagesFieldsAndTextThroughItsOwnViews() throws Exception {
    HTMLEditor editor = Editors.open();
    List<View> views = new ArrayList<>();
    // invokeAndWait runs the content change and the view walk on the event thread and returns only
    // when both are done, so the assertions see the finished list.
    SwingUtilities.invokeAndWait(() -> {
      editor.setContent("<html><body><p>Text <img src=\"missing.png\"> <input type=\"text\" value=\"v\"></p>"
          + "<ul><li>Item</li></ul></body></html>");
      GuardedTextPane pane = editor.getEditorPane();
      View root = pane.getUI().getRootView(pane);
      // Lays the root out at 500 by 500 before its views are collected.
      root.setSize(500, 500);
      collect(root, views);
    });
    // The image file is missing, yet an ImageView is still required, found by its element name
    // "img".
    assertTrue(views.stream().anyMatch(v -> v instanceof ImageView && v.getElement().getName().equals("img")), views.toString());
    assertTrue(views.stream().anyMatch(v -> v instanceof FormInputView), views.toString());
    assertTrue(views.stream().anyMatch(v -> v instanceof StyledInlineView), views.toString());
  }
}
