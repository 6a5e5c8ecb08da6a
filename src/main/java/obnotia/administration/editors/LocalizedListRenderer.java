package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class LocalizedListRenderer extends JLabel implements ListCellRenderer {

  /**
   * The editor instance.
   */
  private final HTMLEditor editor;

  /**
   * Creates LocalizedListRenderer.
   * @param editor - editor for which
   * we are creating label.
   */
  public LocalizedListRenderer(HTMLEditor editor) {
    this.editor = editor;
    setOpaque(true);

  }

  /**
   * Renders list items with their
   * localized text, if there is one.
   */
  public Component getListCellRendererComponent
      (JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {

    if (obj != null) {
      if (editor.localize(obj.toString()) != null)
        setText(editor.localize(obj.toString()));
      else setText(obj.toString());
      setBackground(isSelected ? SystemColor.textHighlight : Color.white);
      setForeground(isSelected ? Color.white : Color.black);
      return this;
    }
    setText("");
    setBackground(isSelected ? SystemColor.textHighlight : Color.white);
    setForeground(isSelected ? Color.white : Color.black);

    return this;
  }

}
