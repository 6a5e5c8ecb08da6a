/*
 * Wraps a mutable string value and offers a fixed set of shared instances. fromAttribute compares
 * a Swing CSS attribute's text with decoded strings and returns the first matching shared
 * instance, or a new one if none match.
 */
package obnotia.administration.editors;

import javax.swing.text.html.CSS;

public class CssStyle {
	String value;
	/**
	 * These constants are built once at class load, and every caller that uses them gets the same
	 * objects.
	 */
	public static final CssStyle styleKeyB = new CssStyle(decodeXor(""));
	public static final CssStyle styleKeyC = new CssStyle(decodeXor(""));
	public static final CssStyle styleKeyD = new CssStyle(decodeXor(""));
	public static final CssStyle styleKeyE = new CssStyle(decodeXor(""));
	public static final CssStyle styleKeyF = new CssStyle(decodeXor(""));
	public static final CssStyle styleKeyG = new CssStyle(decodeXor(""));
	public static final CssStyle styleKeyH = new CssStyle(decodeXor(""));
	public static final CssStyle styleKeyI = new CssStyle(decodeXor(""));
	public static final CssStyle styleKeyJ = new CssStyle(decodeXor(""));
	public static final CssStyle styleKeyK = new CssStyle(decodeXor(""));
	public static final CssStyle styleKeyL = new CssStyle(decodeXor(""));

	public CssStyle (String value) {
		this.value= value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * fromAttribute returns the shared constants, so calling this on one of them changes it for
	 * every holder.
	 */
	public void setValue(String value) {
		this.value= value;
	}

	@Override
	public String toString() {
		return value;
	}

	/**
	 * Checks run in order and the first match wins. styleKeyH through styleKeyK are never returned
	 * here. The fallback builds a new object on each call, so == comparisons on it fail.
	 */
	public static CssStyle fromAttribute (CSS.Attribute attribute) {
		if (attribute.toString().equals(decodeXor(""))) return CssStyle.styleKeyB;
		if (attribute.toString().equals(decodeXor(""))) return CssStyle.styleKeyC;
		if (attribute.toString().equals(decodeXor(""))) return CssStyle.styleKeyD;
		if (attribute.toString().equals(decodeXor(""))) return CssStyle.styleKeyE;
		if (attribute.toString().equals(decodeXor(""))) return CssStyle.styleKeyF;
		if (attribute.toString().equals(decodeXor(""))) return CssStyle.styleKeyG;
		if (attribute.toString().equals(decodeXor(""))) return CssStyle.styleKeyL;
		return new CssStyle(decodeXor(""));
	}

	// XORs each character with a repeating five-value key
	private static String decodeXor(final String encoded) { 
		final char[] result = encoded.toCharArray();

		for (int i = 0; result.length > 1 ? i < result.length : i< result.length; i++) {
			// The key value cycles with the index. For example, index 6 gives 6 % 5 = 1, so the
			// key is 62, and 'A' (65) ^ 62 gives 127. Applying XOR again restores the original.
			result[i] = (char) (result[i] ^ (i % 5 == 0 ? 119 : i % 5 == 1 ? 62 : i % 5 == 2 ? 29 : i % 5 == 3 ? 121 : 80));
		}
		return new String(result);
	}
}
