/*
 * Chooses the Swing View used to display each element of an HTML document, based on the element's
 * HTML tag. Elements without a tag go to the standard factory. OBJECT and APPLET elements get an
 * ObjectView, and IMG elements get an ImageView. For all other tags, two system properties are
 * read on each call and decide whether the standard views are used. Otherwise, implied paragraphs,
 * P, headings and DT get a ContainerView, BODY gets a SafeUnboundedView that holds this factory,
 * and HTML and the listed block tags get a y-axis EditorBlockView.
 */
package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;
import javax.swing.text.html.ObjectView;

class HtmlViewFactory2 extends HTMLEditorKit.HTMLFactory {

	public View create(Element element) {
		Object tag_obj = element.getAttributes().getAttribute(
				StyleConstants.NameAttribute);
		String param1 = null;
		String param2 = null;
		// Any failure during the lookups, such as a SecurityException, is swallowed, so both
		// values stay null and the later checks fall back to the default views.
		try {
			param1 = System.getProperty(unscrambleText(""));
			param2 = System.getProperty(unscrambleText(""));
		} catch (Throwable e) {
		}
		if (!(tag_obj instanceof HTML.Tag))
			return super.create(element);
		HTML.Tag tag = (HTML.Tag) tag_obj;
		if (tag == javax.swing.text.html.HTML.Tag.OBJECT
				|| tag == javax.swing.text.html.HTML.Tag.APPLET) {
			Object param = element.getAttributes().getAttribute(
					unscrambleText(""));
			if (param != null
					&& param.toString()
							.equalsIgnoreCase(
									unscrambleText("")))
				return new ObjectView(element);
			else
				return new ObjectView(element);
		}
		if (tag == javax.swing.text.html.HTML.Tag.IMG)
			return new ImageView(element);
		// the custom block views are only used when both properties are present
		if (param2 == null)
			return super.create(element);
		if (param1 == null)
			return super.create(element);
		if (param1.startsWith(unscrambleText("")))
			return super.create(element);
		// An implied paragraph keeps the default view when its white-space CSS value equals the
		// given string; otherwise it gets a ContainerView.
		if (tag == javax.swing.text.html.HTML.Tag.IMPLIED) {
			String ws = (String) element.getAttributes().getAttribute(
					javax.swing.text.html.CSS.Attribute.WHITE_SPACE);
			if (ws != null && ws.equals(unscrambleText("")))
				return super.create(element);
			return new ContainerView(element);
		}
		// The nested if/else is the whole body of this if. P, H1 to H6 and DT skip it and reach
		// the ContainerView at the end, and any unlisted tag goes to the default factory.
		if (tag != javax.swing.text.html.HTML.Tag.P
				&& tag != javax.swing.text.html.HTML.Tag.H1
				&& tag != javax.swing.text.html.HTML.Tag.H2
				&& tag != javax.swing.text.html.HTML.Tag.H3
				&& tag != javax.swing.text.html.HTML.Tag.H4
				&& tag != javax.swing.text.html.HTML.Tag.H5
				&& tag != javax.swing.text.html.HTML.Tag.H6
				&& tag != javax.swing.text.html.HTML.Tag.DT)
			if (tag == javax.swing.text.html.HTML.Tag.BODY)
				return new SafeUnboundedView(this, element, View.Y_AXIS);
			else if (tag == javax.swing.text.html.HTML.Tag.HTML)
				return new EditorBlockView(element, View.Y_AXIS);
			else if (tag == javax.swing.text.html.HTML.Tag.LI
					|| tag == javax.swing.text.html.HTML.Tag.CENTER
					|| tag == javax.swing.text.html.HTML.Tag.DL
					|| tag == javax.swing.text.html.HTML.Tag.DD
					|| tag == javax.swing.text.html.HTML.Tag.DIV
					|| tag == javax.swing.text.html.HTML.Tag.BLOCKQUOTE
					|| tag == javax.swing.text.html.HTML.Tag.PRE
					|| tag == javax.swing.text.html.HTML.Tag.FORM)
				return new EditorBlockView(element, View.Y_AXIS);
			else
				return super.create(element);
		return new ContainerView(element);
	}

	// Decodes an XOR-obfuscated string literal.
	private static String unscrambleText(String data) {
		// Empty input returns at once, because the do-while body would otherwise index result[0]
		// of an empty array.
		if (data.length() == 0) return "";
		char[] result = data.toCharArray();
		int length = result.length;
		int index = 0;
		do {
			int key;
			// The key repeats every five positions: 0x1f, 0x2d, 0x76, 0x5b, 0x1f. For example,
			// index 7 gives 7 % 5 = 2 and the key 0x76. Since XOR undoes itself, applying this
			// twice returns the input.
			switch (index % 5) {
			case 0:
				key = 0x1f;
				break;

			case 1:
				key = 0x2d;
				break;

			case 2:
				key = 0x76;
				break;

			case 3:
				key = 0x5b;
				break;

			default:
				key = 0x1f;
				break;
			}
			result[index] = (char) (result[index] ^ key);
			index++;
		} while (index < length);

		return new String(result);
	}
}
