package obnotia.administration.editors.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.DocumentParser;
import javax.swing.text.html.parser.ParserDelegator;

import obnotia.administration.editors.CssCache;

public class HtmlParser extends ParserDelegator {

    private static CachedDtd dtd = null;
    HTMLEditorKit.ParserCallback callback;

    protected static synchronized void initDtd() {
        if (dtd == null) {
            CachedDtd cached = null;
            String s = xorDecode("");
            try {
                cached = (CachedDtd) CachedDtd.getDtd(s);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            dtd = createDtd(cached, s);
        }
    }

    protected static CachedDtd createDtd(CachedDtd dtd, String name) {
        return (CachedDtd) createDTD(dtd, name);
    }

    public HtmlParser() {
        if (dtd == null)
            initDtd();
    }

    // defines every registered element the DTD does not know yet, using the stored template
    void registerMissingElements() {
        boolean flag = HtmlParser.suppressed;
        for (Enumeration enumeration = CssCache.getTable().keys(); enumeration.hasMoreElements(); ) {
            String tag = (String) enumeration.nextElement();
            boolean found = CssCache.isDefined(tag);
            if (!flag) {
                if (!found)
                    continue;
                if (!CssCache.isTag(tag))
                    continue;
                found = dtd.elementExists(tag);
            }
            if (!found) {
                System.out.println(xorDecode("") + tag);
                dtd.defElement(tag, dtd.type, dtd.omitStart, dtd.omitEnd, dtd.content, dtd.exclusions, dtd.inclusions, dtd.attributes);
            }
            if (flag)
                break;
        }
    }

    public void parse(Reader r, HTMLEditorKit.ParserCallback cb, boolean ignoreCharSet) throws IOException {
        registerMissingElements();
        (new DocumentParser(dtd)).parse(r, cb, ignoreCharSet);
    }

    public static boolean suppressed = false;

    // xor with a repeating five-value key
    private static String xorDecode(String arg) {
        if (arg.length() == 0) return "";
        char chars[] = arg.toCharArray();
        int i = 0;
        do {
            int key = switch (i % 5) {
                case 0 -> 25;
                case 1 -> 39;
                case 2 -> 77;
                case 3 -> 67;
                default -> 32;
            };
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
