package obnotia.b;

import java.applet.Applet;
import java.applet.AppletContext;

import obnotia.administration.editors.HTMLEditor;

public class ProxyHook extends Applet {

    static ProxyApplet proxyApplet;

    public ProxyHook() {
        applet = null;
        documentBase = null;
    }

    public void connect() {
        boolean flag = switched;
        String appletName = getParameter(xorDecode(""));
        applet = null;
        documentBase = null;
        appletContext = getAppletContext();
        applet = appletContext.getApplet(appletName);
        if (applet != null)
            documentBase = applet.getDocumentBase().toString();
        // wait until the named applet is available, then run the proxy applet
        do {
            if (applet == null) {
                Applet found = appletContext.getApplet(appletName);
                if (flag) {
                    break;
                }
                if (!flag) {
                    if (found != null) {
                        applet = found;
                        documentBase = getDocumentBase().toString();
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (Throwable ex) {
                    }
                }
                if (!flag) {
                    continue;
                }
            }
            if (proxyApplet != null) {
                proxyApplet.resume();
            }
            break;
        } while (true);
        if (HTMLEditor.toggleFlag) {
            switched = !flag;
        }
    }

    public static synchronized void setProxyApplet(ProxyApplet proxyapplet) {
        proxyApplet = proxyapplet;
    }

    public static Applet findApplet(String appletName) {
        if (appletName == null) {
            System.out.println(xorDecode(""));
        }
        AppletContext context = appletContext;
        if (!switched) {
            if (context == null) {
                System.out.println(xorDecode(""));
            }
            context = applet.getAppletContext();
        }
        return context.getApplet(appletName);
    }

    public void stop() {
    }

    public static Applet applet;
    public static AppletContext appletContext;
    public static String documentBase;
    public static boolean switched = false;

    // xor with a repeating five-value key
    private static String xorDecode(String arg) {
        if (arg.length() == 0) return "";
        char chars[] = arg.toCharArray();
        int i = 0;
        do {
            int key = switch (i % 5) {
                case 0 -> 36;
                case 1 -> 86;
                case 2 -> 104;
                case 3 -> 68;
                default -> 124;
            };
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
