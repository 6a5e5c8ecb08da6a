/*
 * Maps between point sizes and 1-based size indices through the shared fontSizes table. Relative
 * strings such as "+1" are resolved against a base index of 4 before the lookup.
 */
package obnotia.administration.editors;

import javax.swing.text.html.StyleSheet;

class FontSizeStyleSheet extends StyleSheet {

    /**
     * Entries stand for size indices 1 through 7 and must stay in ascending order, because
     * sizeIndex stops at the first entry that is not smaller.
     */
    static int fontSizes[] = { 8,10,12,14,18,24,36 };

    /**
     * Returns the 1-based position of the first entry at least as large as size. For example, 13
     * gives 4 (14pt), and anything above 36 gives 7.
     */
    public static int sizeIndex(float size) {
        for (int i=0; i < fontSizes.length; i++) {
            float compare = fontSizes[i];
            if (size <= compare) {
                return (i + 1);
            }
        }
        return fontSizes.length;
    }

    /**
     * Signed values offset the base of 4, so "+1" becomes index 5 (18pt) and "-2" becomes index 2
     * (10pt). Text that is not an integer throws NumberFormatException from Integer.valueOf.
     */
    public float getPointSize(String size) {
        if(size == null)
            return 0;

        int HTMLFontSizeBase = 4;

        int thisSize;
        if (size.startsWith("+")) {

            thisSize = HTMLFontSizeBase + Integer.valueOf(size.substring(1)).intValue();
            return getPointSize(thisSize);

        } else if (size.startsWith("-")) {

            thisSize = HTMLFontSizeBase + (-(Integer.valueOf(size.substring(1)).intValue()));
            return getPointSize(thisSize);

        } else {

            thisSize = Integer.valueOf(size);
            return getPointSize(thisSize);
        }
    }

    public float getPointSize(int index) {
        // Out-of-range indices are clamped, so 0 yields 8 and 9 yields 36.
        index -= 1;
        if (index < 0) {
            return (fontSizes[0]);
        }
        if (index > fontSizes.length - 1) {
            return (fontSizes[fontSizes.length - 1]);
        }
        return fontSizes[index];
    }

}
