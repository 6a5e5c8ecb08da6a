/*
 * Exercises the editor's form dialogs. Two tests open the Selection List dialog on an empty
 * select. One fills two option rows and checks the select's combo-box model, and the other renders
 * the dialog's style-class combo box. The last requires four form dialogs to throw
 * IllegalArgumentException inside their initComponents when opened from the menu. Elements are
 * located with first, which walks the whole element tree.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.Editors.at;
import static obnotia.administration.editors.Editors.clickLater;
import static obnotia.administration.editors.Editors.menuItem;
import static obnotia.administration.editors.Editors.onEventThread;
import static obnotia.administration.editors.Editors.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.html.Option;

import org.junit.jupiter.api.Test;

class FormDialogsTest {

  /**
   * Walks every element depth first and returns the first whose NameAttribute is the given tag; ==
   * works because the document stores the shared HTML.Tag constants. With no such element the test
   * fails with an AssertionError naming the tag.
   */
  static Element first(HTMLEditor editor, HTML.Tag tag) {
    ElementIterator elements = new ElementIterator(editor.getDocument());
    for (Element e = elements.first(); e != null; e = elements.next()) {
      if (e.getAttributes().getAttribute(StyleConstants.NameAttribute) == tag) {
        return e;
      }
    }
    throw new AssertionError(tag);
  }

  /** Opens Form > Selection List... on an empty select */
  static OptionEditorDialog selectionListDialog(HTMLEditor editor) throws Exception {
    // The select starts with no options, so the count asserted later comes only from what the
    // dialog added.
    onEventThread(() -> editor.setContent("<html><body><p>x</p><form action=\"a\"><select name=\"s\"></select></form></body></html>"));
    // The caret is put at the select's start offset; the test relies on that to make Selection
    // List edit this select.
    onEventThread(() -> editor.getEditorPane().setCaretPosition(first(editor, HTML.Tag.SELECT).getStartOffset()));
    clickLater(menuItem(editor, "Selection List..."));
    return showing(OptionEditorDialog.class);
  }

  @Test
  void selectionListGetsTheOptionsAddedInTheDialog() throws Exception {
    HTMLEditor editor = Editors.open();
    OptionEditorDialog dialog = selectionListDialog(editor);
    onEventThread(() -> {
      // The same button is clicked twice and rows 0 and 1 are filled below, so each click must add
      // one table row.
      at(dialog, 390, 60, JButton.class).doClick();
      at(dialog, 390, 60, JButton.class).doClick();
      JTable table = (JTable) at(dialog, 20, 60, JScrollPane.class).getViewport().getView();
      // Columns 0 and 2 take the label and value through setValueAt; the Boolean in the middle
      // column is not written here but set by clicking the checkbox editor below.
      Object[][] rows = { { "first", false, "1" }, { "second", true, "2" } };
      for (int row = 0; row < 2; row++) {
        for (int column = 0; column < 3; column += 2) {
          table.setValueAt(rows[row][column], row, column);
        }
      }
      // Editing cell (1, 1) opens the second row's Boolean checkbox; clicking it marks that row
      // selected, which is why the model's selected item must have value "2".
      table.editCellAt(1, 1);
      ((JCheckBox) table.getEditorComponent()).doClick();
      at(dialog, 300, 310, JButton.class).doClick();
    });
    onEventThread(() -> { });
    // Swing's HTMLDocument keeps a select's options in a ComboBoxModel stored as the element's
    // ModelAttribute, so the dialog's result is read from there.
    ComboBoxModel options = (ComboBoxModel) first(editor, HTML.Tag.SELECT).getAttributes().getAttribute(StyleConstants.ModelAttribute);
    assertEquals(2, options.getSize());
    assertEquals("first", ((Option) options.getElementAt(0)).getLabel());
    assertEquals("2", ((Option) options.getSelectedItem()).getValue());
  }

  @Test
  void styleClassListShowsNoEntryBlank() throws Exception {
    HTMLEditor editor = Editors.open();
    OptionEditorDialog dialog = selectionListDialog(editor);
    onEventThread(() -> {
      JComboBox styleClass = at(dialog, 60, 270, JComboBox.class);
      // For Basic-derived combo UIs, accessible child 0 is the ComboPopup; its list gives the
      // renderer real colours to compare against.
      JList list = ((ComboPopup) styleClass.getUI().getAccessibleChild(styleClass, 0)).getList();
      // Rendering a selected "note" first leaves the shared renderer in its selected state, so the
      // next call shows whether a null entry resets both text and background.
      styleClass.getRenderer().getListCellRendererComponent(list, "note", 0, true, true);
      // A null value at index -1 is how a combo box renders its empty display area; the label must
      // come back blank with the list's normal background.
      JLabel none = (JLabel) styleClass.getRenderer().getListCellRendererComponent(list, null, -1, false, false);
      assertTrue(none.getText() == null || none.getText().isEmpty(), none.getText());
      assertEquals(list.getBackground(), none.getBackground());
      // The dialog is disposed because this test never closes it through its own buttons.
      dialog.dispose();
    });
  }

  @Test
  void formFieldDialogsStopAtTheirHiddenLayoutConstraint() throws Exception {
    HTMLEditor editor = Editors.open();
    onEventThread(() -> {
      // Each row pairs a menu label with the dialog class whose initComponents must appear in the
      // thrown exception.
      Object[][] dialogs = { { "Form...", FormTagDialog.class }, { "Text Field...", InputAttributesDialog.class },
          { "Checkbox or Radio Button...", InputElementDialog2.class }, { "Text Area...", TextAreaAttributesDialog.class } };
      for (Object[] dialog : dialogs) {
        // doClick fires the action synchronously, so assertThrows sees the exception here on the
        // event thread.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, menuItem(editor, (String) dialog[0])::doClick);
        assertTrue(Editors.stoppedIn(stop, (Class<?>) dialog[1], "initComponents"), dialog[0].toString());
      }
    });
  }
}
