package obnotia.b;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.BitSet;
import java.util.StringTokenizer;

import obnotia.administration.editors.HTMLEditor;

public class ProxyApplet extends Applet {

    boolean stopped;
    static BitSet safeChars;
    static final int SPACE = 32;
    static Class stringClass;

    public ProxyApplet() {
        stopped = false;
    }

    public void resume() {
        if (ProxyHook.switched || !stopped)
            start();
    }

    public void start() {
        boolean flag = ProxyHook.switched;
        String target = getParameter(xorDecode(""));
        ProxyHook.setProxyApplet(this);
        Applet applet = ProxyHook.findApplet(getParameter(xorDecode("")));
        String documentBase = ProxyHook.documentBase;
        if (applet == null)
            return;
        documentBase.indexOf("");
        String methodName = getParameter(xorDecode(""));
        String args = getParameter(xorDecode(""));
        if (args != null)
            args = URLDecoder.decode(args);
        if (methodName != null) {
            try {
                Class targetClass = applet.getClass();
                Class params[] = null;
                int count = args.equals(xorDecode("")) ? 1 : 0;
                // a single String parameter, unless the arguments select the method without parameters
                if (flag || count == 0) {
                    if (!flag)
                        count = 1;
                    Class single[] = new Class[count];
                    Class stringType = stringClass;
                    if (!flag && stringType == null) {
                        stringType = loadClass(xorDecode(""));
                        stringClass = stringType;
                    }
                    single[0] = stringType;
                    params = single;
                }
                Object result = null;
                try {
                    Method method = targetClass.getDeclaredMethod(methodName, params);
                    Object invokeArgs[] = params;
                    if (!flag)
                        invokeArgs = invokeArgs != null ? new Object[]{args} : null;
                    result = method.invoke(applet, invokeArgs);
                } catch (Exception ex) {
                    // fall back to a method taking four String arguments
                    Class fourStrings[] = new Class[4];
                    Class stringType = stringClass;
                    if (!flag && stringType == null) {
                        stringType = loadClass(xorDecode(""));
                        stringClass = stringType;
                    }
                    fourStrings[0] = stringType;
                    stringType = stringClass;
                    if (!flag && stringType == null) {
                        stringType = loadClass(xorDecode(""));
                        stringClass = stringType;
                    }
                    fourStrings[1] = stringType;
                    stringType = stringClass;
                    if (!flag && stringType == null) {
                        stringType = loadClass(xorDecode(""));
                        stringClass = stringType;
                    }
                    fourStrings[2] = stringType;
                    stringType = stringClass;
                    if (!flag && stringType == null) {
                        stringType = loadClass(xorDecode(""));
                        stringClass = stringType;
                    }
                    fourStrings[3] = stringType;
                    Method method = targetClass.getDeclaredMethod(methodName, fourStrings);
                    StringTokenizer stringtokenizer = new StringTokenizer(args, "");
                    String tokens[] = new String[stringtokenizer.countTokens()];
                    int index = 0;
                    while (true) {
                        if (stringtokenizer.hasMoreTokens()) {
                            tokens[index] = stringtokenizer.nextToken();
                            index++;
                            if (flag)
                                break;
                            continue;
                        }
                        result = method.invoke(applet, fourStrings != null ? (Object[]) tokens : null);
                        break;
                    }
                }

                String base = documentBase;
                if (!flag) {
                    if (documentBase.endsWith(""))
                        base = documentBase.substring(0, documentBase.lastIndexOf(""));
                    try {
                        System.out.println(xorDecode("") + base);
                        System.out.println(xorDecode("") + documentBase);
                        System.out.println(xorDecode("") + getDocumentBase());
                        System.out.println(xorDecode("") + getCodeBase());
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
                if (result != null) {
                    String prefix = "";
                    try {
                        String firstProperty = System.getProperty(xorDecode(""));
                        String secondProperty = System.getProperty(xorDecode(""));
                        System.getProperty(xorDecode(""));
                        if (!flag) {
                            if (firstProperty != null && secondProperty != null) {
                                String lower = secondProperty.toLowerCase();
                                if (lower.startsWith(xorDecode("")))
                                    prefix = xorDecode("");
                                else if (lower.startsWith(xorDecode("")))
                                    prefix = xorDecode("");
                            }
                        } else {
                            prefix = firstProperty;
                        }
                    } catch (Throwable ex) {
                    }
                    String encoded = urlEncode(result.toString());
                    File file = File.createTempFile(xorDecode(""), xorDecode(""));
                    FileOutputStream fileoutputstream = new FileOutputStream(file);
                    file.deleteOnExit();
                    StringBuffer stringbuffer = new StringBuffer();
                    stringbuffer.append(xorDecode("")).append(base).append(xorDecode("")).append(base).append(xorDecode(""));
                    fileoutputstream.write((stringbuffer.append(encoded).append(xorDecode("")).toString()).getBytes());
                    fileoutputstream.close();
                    System.out.println(xorDecode("") + file.toURL());
                    System.out.println(xorDecode("") + file.getAbsolutePath());
                    if (target != null) {
                        URL url = new URL(xorDecode("") + prefix + file.getAbsolutePath());
                        System.out.println(xorDecode("") + url);
                        if (!flag) {
                            if (getParameter(xorDecode("")) != null) {
                                if (getParameter(xorDecode("")).equals(xorDecode(""))) {
                                    applet.getAppletContext().showDocument(new URL(base + xorDecode("") + encoded), target);
                                } else {
                                    applet.getAppletContext().showDocument(url, target);
                                }
                            } else {
                                applet.getAppletContext().showDocument(url, target);
                            }
                            return;
                        }
                        getAppletContext().showDocument(url, target);
                    }
                    applet.getAppletContext().showDocument(new URL(xorDecode("") + prefix + file.getAbsolutePath()));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public void stop() {
        stopped = true;
    }

    public static String urlEncode(String url) {
        boolean flag = ProxyHook.switched;
        StringBuffer buffer = new StringBuffer(url.length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(10);
        OutputStreamWriter writer = new OutputStreamWriter(bytes);
        for (int j = 0; j < url.length(); j++) {
            if (flag)
                return url;
            char c = url.charAt(j);
            if (safeChars.get(c)) {
                if (c == ' ') {
                    buffer.append(xorDecode(""));
                    if (!flag)
                        continue;
                    HTMLEditor.toggleFlag = !HTMLEditor.toggleFlag;
                }
                buffer.append(c);
                continue;
            }
            try {
                writer.write(c);
                writer.flush();
            } catch (IOException ioexception) {
                bytes.reset();
                continue;
            }
            byte encodedBytes[] = bytes.toByteArray();
            for (int k = 0; k < encodedBytes.length; k++) {
                buffer.append('%');
                char digit = Character.forDigit((encodedBytes[k] >> 4) & 15, 16);
                if (Character.isLetter(digit))
                    digit -= 32;
                buffer.append(digit);
                digit = Character.forDigit(encodedBytes[k] & 15, 16);
                if (Character.isLetter(digit))
                    digit -= 32;
                buffer.append(digit);
            }

            bytes.reset();
        }

        return buffer.toString();
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // xor with a repeating five-value key
    private static String xorDecode(String arg) {
        if (arg.length() == 0) return "";
        char chars[] = arg.toCharArray();
        int i = 0;
        do {
            int key = switch (i % 5) {
                case 0 -> 114;
                case 1 -> 4;
                case 2 -> 87;
                case 3 -> 52;
                default -> 82;
            };
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }

    // characters that are copied without encoding
    static {
        boolean flag = ProxyHook.switched;
        safeChars = new BitSet(256);
        for (int i = 0x61; flag || i <= 122; ) {
            safeChars.set(i);
            if (!flag)
                i++;
            if (flag)
                break;
        }

        for (int j = 0x41; !flag && j <= 90; j++) {
            safeChars.set(j);
        }

        for (int k = 0x30; flag || k <= 57; ) {
            safeChars.set(k);
            if (!flag)
                k++;
            if (flag)
                break;
        }

        if (!flag) {
            safeChars.set(SPACE);
            safeChars.set(45);
            safeChars.set(95);
            safeChars.set(46);
            safeChars.set(42);
        }
    }
}
