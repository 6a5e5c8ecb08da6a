/*
 * Writes HTML through StyledHtmlWriter with changed formatting. When HTMLEditor.useInlineStyles()
 * is true, writeAttributes folds the CSS attributes into one style attribute and writes the
 * remaining pairs itself. Otherwise the parent writes them. Line separators appear only inside
 * preformatted text, and no indentation is written, so markup outside pre blocks gets no added
 * line breaks.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class StyledHtmlWriter2 extends StyledHtmlWriter {

	public StyledHtmlWriter2(Writer out, HTMLDocument doc, int selStart,
			int selEnd) {
		super(out, doc, selStart, selEnd);
	}

	public void writeAttributes(AttributeSet attrSet) throws IOException {
		AttributeSet tmp = attrSet;
		if (HTMLEditor.useInlineStyles()) {
			tmp = new SimpleAttributeSet();
			// tmp was just created as a SimpleAttributeSet, so the cast holds, and the caller's
			// attrSet is only read.
			mergeCssIntoStyle(attrSet, (MutableAttributeSet) tmp);
			for (Enumeration e = tmp.getAttributeNames(); e.hasMoreElements();) {
				Object obj = e.nextElement();
				if (obj instanceof HTML.Tag)
					continue;
				// Tag keys, StyleConstants keys and the end-tag marker are internal to Swing and
				// are not written as markup attributes.
				if (obj instanceof StyleConstants)
					continue;
				if (obj == HTML.Attribute.ENDTAG)
					continue;
				write(" "
						+ obj
						+ unscrambleMarkup("")
						+ tmp.getAttribute(obj) + "");
			}
			// Returning here stops the parent from writing the same attributes a second time.
			return;
		}
		super.writeAttributes(tmp);
	}

	protected void writeLineSeparator() throws IOException {
		// While inPreformatted is false, separators are dropped entirely, so pre content keeps its
		// own line breaks.
		if (inPreformatted)
			super.writeLineSeparator();
	}

	/**
	 * This empty override means no indentation whitespace is written before elements.
	 */
	protected void indent() throws IOException {
	}

	/**
	 * Non-CSS keys are copied to ms unchanged. The name and value of each CSS key are appended to
	 * one string, which becomes the STYLE attribute only if at least one CSS entry was appended.
	 */
	private static void mergeCssIntoStyle(AttributeSet as, MutableAttributeSet ms) {
		String mergedStyle = "";
		for (Enumeration e = as.getAttributeNames(); e.hasMoreElements();) {
			Object obj = e.nextElement();
			if (!(obj instanceof CSS.Attribute)) {
				ms.addAttribute(obj, as.getAttribute(obj));
				continue;
			}
			// an explicit HTML align attribute takes precedence over text-align
			if (obj == CSS.Attribute.TEXT_ALIGN) {
				Object align = as.getAttribute(HTML.Attribute.ALIGN);
				if (align != null)
					continue;
			}
			mergedStyle = mergedStyle
					+ obj
					+ ""
					+ as.getAttribute(obj) + "";
		}

		if (mergedStyle.length() > 0)
			ms.addAttribute(HTML.Attribute.STYLE, mergedStyle);
	}

	/**
	 * CSS entries are collected into a style string. SIZE is turned into a point size through the
	 * document's stylesheet, FACE becomes FONT_FAMILY, and BORDER and CELLSPACING are stored under
	 * the given names. Each of these keeps its original attribute as well. Removing before adding
	 * lets the legacy value replace any matching CSS value already in ms.
	 */
	private void convertLegacyAttributesToCss(AttributeSet as, MutableAttributeSet ms) {
		String mergedStyle = "";
		for (Enumeration e = as.getAttributeNames(); e.hasMoreElements();) {
			Object obj = e.nextElement();
			if (obj instanceof CSS.Attribute) {
				mergedStyle = mergedStyle
						+ " "
						+ obj
						+ ""
						+ as.getAttribute(obj) + "";
				continue;
			}
			Object value = as.getAttribute(obj);
			if (obj == HTML.Attribute.SIZE) {
				ms.removeAttribute(CSS.Attribute.FONT_SIZE);
				float pointSize = ((HTMLDocument) getDocument()).getStyleSheet()
						.getPointSize("" + value);
				ms.addAttribute(CSS.Attribute.FONT_SIZE, "" + pointSize
						+ unscrambleMarkup(""));
				ms.addAttribute(obj, value);
			} else if (obj == HTML.Attribute.FACE) {
				ms.removeAttribute(CSS.Attribute.FONT_FAMILY);
				ms.addAttribute(CSS.Attribute.FONT_FAMILY, value);
				ms.addAttribute(obj, value);
			} else if (obj == HTML.Attribute.BORDER) {
				ms.removeAttribute(unscrambleMarkup(""));
				ms.addAttribute(unscrambleMarkup(""), value);
				ms.addAttribute(obj, value);
			} else if (obj == HTML.Attribute.CELLSPACING) {
				ms.removeAttribute(unscrambleMarkup(""));
				ms.addAttribute(unscrambleMarkup(""), value);
				ms.addAttribute(obj, value);
			} else if (!obj.equals(unscrambleMarkup(""))
					&& !obj.equals(unscrambleMarkup(""))
					&& !obj.equals(unscrambleMarkup(""))
					&& !obj.equals(unscrambleMarkup("")))
				ms.addAttribute(obj, value);
		}

		if (mergedStyle.length() > 0)
			ms.addAttribute(HTML.Attribute.STYLE, mergedStyle);
	}

	// Decodes an XOR-obfuscated string literal.
	private static String unscrambleMarkup(String data) {
		// The empty check guards the do-while, which would otherwise touch result[0] of an empty
		// array.
		if (data.length() == 0) return "";
		char[] result = data.toCharArray();
		int length = result.length;
		int index = 0;
		do {
			int key;
			// Keys cycle by position modulo 5: 6, 27, 118, 75, 126. For example, index 6 gives 6 %
			// 5 = 1 and the key 27.
			switch (index % 5) {
			case 0:
				key = 6;
				break;

			case 1:
				key = 27;
				break;

			case 2:
				key = 118;
				break;

			case 3:
				key = 75;
				break;

			default:
				key = 126;
				break;
			}
			result[index] = (char) (result[index] ^ key);
			index++;
		} while (index < length);

		return new String(result);
	}
}
