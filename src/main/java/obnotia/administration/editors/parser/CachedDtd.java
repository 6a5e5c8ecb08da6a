package obnotia.administration.editors.parser;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.text.html.parser.AttributeList;
import javax.swing.text.html.parser.ContentModel;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Element;

import obnotia.administration.editors.HTMLEditor;

class CachedDtd extends DTD {
    static Hashtable dtdCache = new Hashtable();
    int type;
    boolean omitStart;
    boolean omitEnd;
    String[] exclusions;
    String[] inclusions;
    ContentModel content;
    AttributeList attributes;

    public CachedDtd(String s) {
        super(s);
    }

    public Element getElement(String s) {
        return super.getElement(s.toLowerCase(Locale.US));
    }

    boolean elementExists(String elementName) {
        boolean flag = HtmlParser.suppressed;
        elementName = elementName.toLowerCase(Locale.US);
        boolean matched = elementName.equals(xorDecode(""));
        if (!flag) {
            if (matched)
                return true;
            matched = elementName.equals(xorDecode(""));
        }
        if (matched)
            return true;
        return elementHash.get(elementName) != null;
    }

    public static DTD getDtd(String s) throws IOException {
        s = s.toLowerCase(Locale.US);
        CachedDtd dtd = (CachedDtd) dtdCache.get(s);
        if (!HtmlParser.suppressed) {
            if (dtd == null)
                dtd = new CachedDtd(s);
            return dtd;
        }
        return dtd;
    }

    public static void registerDtd(String s, DTD dtd) {
        dtdCache.put(s, dtd);
    }

    public Element defElement(String name, int type, boolean omitStart, boolean omitEnd,
                              ContentModel content, String[] exclusions, String[] inclusions,
                              AttributeList atts) {
        boolean flag = HtmlParser.suppressed;
        try {
            boolean matched = HTMLEditor.editionName.startsWith(xorDecode(""));
            if (!flag) {
                if (!matched)
                    matched = HTMLEditor.editionName.startsWith(xorDecode(""));
                if (!matched) {
                    matched = name.equalsIgnoreCase(xorDecode(""));
                } else {
                    matched = name.equalsIgnoreCase(xorDecode(""));
                    if (matched)
                        super.defElement(xorDecode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                    matched = name.equalsIgnoreCase(xorDecode(""));
                }
            }
            // keep this definition as the template for elements defined later
            if (matched) {
                this.type = type;
                this.omitStart = omitStart;
                this.omitEnd = omitEnd;
                this.content = content;
                this.exclusions = exclusions;
                this.inclusions = inclusions;
                this.attributes = atts;
            }
        } catch (Throwable ex) {
        }
        return super.defElement(name, type, omitStart, omitEnd, content, exclusions, inclusions, atts);
    }

    // xor with a repeating five-value key
    private static String xorDecode(String arg) {
        if (arg.length() == 0) return "";
        char chars[] = arg.toCharArray();
        int i = 0;
        do {
            int key = switch (i % 5) {
                case 0 -> 119;
                case 1 -> 58;
                case 2 -> 90;
                case 3 -> 52;
                default -> 21;
            };
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
