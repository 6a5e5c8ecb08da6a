/*
 * Declares a tag type that causes no break and is not a block; its name comes from the XOR helper
 * below. EditorTags exposes the shared instance as innerTag.
 */
package obnotia.administration.editors;

import javax.swing.text.html.HTML;

//
// class InlineTag
//
class InlineTag extends HTML.Tag
{
    public InlineTag()
    {
        super(decode(""), false, false);
    }

    /**
     * XORs each character with a key chosen by index modulo 5; for example, index 3 and index 8
     * share the case 3 key. Applying it twice restores the input.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
