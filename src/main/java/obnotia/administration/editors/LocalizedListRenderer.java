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
      (JList list, Object obj, int param, boolean flag1, boolean flag) {

    if (obj != null) {
      if (editor.localize(obj.toString()) != null)
        setText(editor.localize(obj.toString()));
      else setText(obj.toString());
      setBackground(flag1 ? SystemColor.textHighlight : Color.white);
      setForeground(flag1 ? Color.white : Color.black);
      return this;
    }
    setText("");
    setBackground(flag1 ? SystemColor.textHighlight : Color.white);
    setForeground(flag1 ? Color.white : Color.black);

    return this;
  }

}
