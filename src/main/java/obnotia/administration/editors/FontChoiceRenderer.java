/*
 * Renders font combo entries as opaque labels. An entry with a certain prefix is shown in a fixed
 * font. Any other entry gets a suffix, is turned into a Font by Font.decode, and is labelled with
 * the font's name, or with a localized text for one special name or an excluded font. Two system
 * properties and the static font prefix decide whether the label keeps its current font. Otherwise
 * the font's ability to draw its own name and the editor's fontPreview flag choose between the
 * font itself and a fixed fallback.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class FontChoiceRenderer extends JLabel implements ListCellRenderer {

  /**
   * The editor instance.
   */
  private final HTMLEditor editor;

  /**
   * Creates FontChoiceRenderer.
   * @param editor - editor for which
   * we are creating label.
   */
  public FontChoiceRenderer(HTMLEditor editor) {
    this.editor = editor;
    setOpaque(true);


  }

  /**
   * Used to generate renderers for font
   * combobox.
   */
  public Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
    // Items must be Strings or null; any other type throws ClassCastException here.
    String str = (String) obj;
    if (str != null && str.startsWith(decode(""))) {
      setOpaque(true);
      setText(str);
      setFont(Font.decode(decode("")));
      setBackground(isSelected ? SystemColor.textHighlight : Color.white);
      setForeground(isSelected ? Color.white : Color.black);
      return this;
    }
    // A null item is joined as the text "null" rather than failing, so it reaches Font.decode like
    // any other name.
    String fontName = str + decode("");
    Font font = Font.decode(fontName);
    setOpaque(true);

    if (font != null && !font.getName().equals(decode(""))) {
      if (font.getName().equalsIgnoreCase(decode("")))
        setText(editor.localize(decode("")));
      else
        setText(font.getName());

      String firstProperty = "";
      String secondProperty = "";
      // If either lookup throws, the Throwable is swallowed and the property keeps its empty
      // starting value.
      try {
        firstProperty = System.getProperty(decode(""));
        secondProperty = System.getProperty(decode(""));
      }
      catch (Throwable e) {
      }

      // in this case the label keeps its current font
      boolean keepCurrentFont = firstProperty.toLowerCase().indexOf(decode("")) != -1
          && secondProperty.startsWith("")
          && (HTMLEditor.fontPrefix.startsWith(decode(""))
              || HTMLEditor.fontPrefix.startsWith(decode("")));
      if (!keepCurrentFont) {
        // canDisplayUpTo returns -1 only when the font can draw every character of its own name.
        // Any other result means the name would not render, so the fixed fallback font is used
        // instead.
        if (font.canDisplayUpTo(font.getName()) != -1) {
          setFont(Font.decode(decode("")));
        }
        else {
          // A font is previewed in itself only when it can draw its name and the editor's
          // fontPreview flag is set.
          if (editor.fontPreview)
            setFont(font);
          else
            setFont(Font.decode(decode("")));
        }
      }
      setBackground(isSelected ? SystemColor.textHighlight : Color.white);
      setForeground(isSelected ? Color.white : Color.black);
      return this;
    }
    else
      setText(editor.localize(decode("")));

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
    // Each character is XORed with one of five keys chosen by its index mod 5; for example, index
    // 3 gives 3 % 5 = 3, so the key is 15.
    do {
      switch (i % 5) {
        case 0:
          work[i] ^= 0x24;
          break;
        case 1:
          work[i] ^= 0x57;
          break;
        case 2:
          work[i] ^= 0x59;
          break;
        case 3:
          work[i] ^= 15;
          break;
        default:
          work[i] ^= 0x4;
      }
      i++;
    } while (i < n);

    return new String(work);
  }
}
