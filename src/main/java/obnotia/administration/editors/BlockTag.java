/*
 * Defines a tag type that both causes a line break and counts as a block, and keeps one shared
 * instance of it. The instance's name comes from the character-XOR helper in this class.
 */
package obnotia.administration.editors;

import javax.swing.text.html.HTML;

//
// class BlockTag
//
public class BlockTag extends HTML.Tag
{
    static public BlockTag blockTag = new BlockTag(decode(""), true, true);
    
    public BlockTag(String id, boolean causesBreak, boolean isBlock)
    {
        super(id, causesBreak, isBlock);
    }

    /**
     * XORs each character with one of five fixed keys, picked by the index modulo 5. For example,
     * index 7 takes the case 2 key because 7 % 5 = 2. XOR undoes itself, so running the result
     * through again gives back the input.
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
                    key = 114;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
