/*
 * Renders list entries as opaque labels. The text comes from the editor's labels map when it holds
 * an entry for the item, and from the item itself otherwise. Null and empty items get fixed texts
 * from the decode helper, and selected rows take the system highlight colors.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class MappedTextRenderer extends JLabel implements ListCellRenderer {

  /**
   * The editor instance.
   */
  private final HTMLEditor editor;

  /**
   * Creates MappedTextRenderer.
   * @param editor - editor for which
   * we are creating label.
   */
  public MappedTextRenderer(HTMLEditor editor) {
    this.editor = editor;
    setOpaque(true);
  }

  /**
   * Renders list items with their mapped
   * label text, if the editor has one.
   */
  public Component getListCellRendererComponent
      (JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
    setOpaque(true);
    // With no labels map, every item is shown as it is, through the same null and empty handling
    // as a map miss.
    if (editor.labels != null) {
      String label = null;
      // The map is consulted only for non-null items, and its value is cast to String.
      if (obj != null) label = (String) editor.labels.get(obj);
      // A non-empty item must itself be a String; the cast throws ClassCastException otherwise.
      if (label == null) setText(obj == null ? decode("") : obj.equals("") ? decode("") : (String) obj);

      else setText(label);
    }
    else setText(obj == null ? decode("") : obj.equals("") ? decode("") : (String) obj);

    setBackground(isSelected ? SystemColor.textHighlight : Color.white);
    setForeground(isSelected ? Color.white : Color.black);

    return this;
  }

  /**
   * XOR-decodes an obfuscated string literal.
   */
  private static String decode(String s) {
    if (s.length() == 0) return "";
    char[] work = s.toCharArray();
    int n = work.length;
    int i = 0;
    // Each character is XORed with one of five keys picked by its index mod 5; for example, index
    // 6 gives 6 % 5 = 1, so the key is 0x28.
    do {
      switch (i % 5) {
        case 0:
          work[i] ^= 0xa;
          break;
        case 1:
          work[i] ^= 0x28;
          break;
        case 2:
          work[i] ^= 0x3f;
          break;
        case 3:
          work[i] ^= 0x50;
          break;
        default:
          work[i] ^= 0x3b;
      }
      i++;
    } while (i < n);

    return new String(work);
  }
}
