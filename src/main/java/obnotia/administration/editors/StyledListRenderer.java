package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.text.Style;
import javax.swing.text.html.StyleSheet;

class StyledListRenderer extends JLabel implements ListCellRenderer {

  /**
   * The editor instance.
   */
  private final HTMLEditor editor;

  /**
   * Creates StyledListRenderer.
   * @param editor - editor for which
   * we are creating label.
   */
  public StyledListRenderer(HTMLEditor editor) {
    this.editor = editor;
    setOpaque(true);
  }

  /**
   * Renders style class names using the
   * matching rule of the document's style sheet.
   */
  public Component getListCellRendererComponent
      (JList list, Object object, int index, boolean isSelected, boolean cellHasFocus) {


    if (object == null) {
      setText(null);
      setBackground(list.getBackground());
      return this;
    }
    EditorDocument doc = (EditorDocument) HTMLEditor.getEditorPane(editor).getDocument();
    StyleSheet styleSheet = doc.getStyleSheet();

    Style style =
        styleSheet.getRule("." + object.toString());

    setOpaque(true);

    if (editor.labels != null) {
      if (object == null)
        setText((String) object);
      else {
        String text = (String) editor.labels.get(object);
        if (text == null) setText((String) object);
        else setText(text);
      }
    }
    else setText((String) object);


    if (style != null) {
      setFont(styleSheet.getFont(style));
      Color fore = styleSheet.getForeground(style);
      setForeground(styleSheet.getForeground(style));
      Color back = styleSheet.getBackground(style);
      if (isSelected) {
        setBackground(SystemColor.textHighlight);
        return this;
      }
      // white text on a white or missing background gets a black background
      if (fore.equals(Color.white) && (Color.white.equals(back) || back == null)) setBackground(Color.black);
      else setBackground(back);
    }
    return this;
  }
}
