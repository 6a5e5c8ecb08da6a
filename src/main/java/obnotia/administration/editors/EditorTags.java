/*
 * Declares a tag type that causes no break and is not a block. It exposes two shared tag
 * constants: standardTag, an instance of this class, and innerTag, an InlineTag.
 */
package obnotia.administration.editors;

import javax.swing.text.html.HTML;

//
// class EditorTags
//
public class EditorTags extends HTML.Tag
{
    static public HTML.Tag standardTag = new EditorTags();
    static public HTML.Tag innerTag = new InlineTag();

    public EditorTags()
    {
        super(decode(""), false, false);
    }

    /**
     * XORs each character with a key that cycles through five fixed values by index modulo 5; for
     * example, index 5 reuses the index 0 key. XOR undoes itself, so applying it twice restores
     * the input.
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
                    key = 111;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
