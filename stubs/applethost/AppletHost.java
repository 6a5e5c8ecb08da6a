/*
 * Stand-in for a browser's applet container (AppletStub and AppletContext).
 * Java 17 has no applet viewer, so this small host starts applets for the
 * README's start command and for the tests. It is not part of the product.
 *
 * Usage: AppletHost Class [name:NAME] [key=value ...] [Class2 ...]
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost implements AppletContext {

    final List<Applet> applets = new ArrayList<>();
    final Map<String, Applet> named = new HashMap<>();
    final Map<String, InputStream> streams = new HashMap<>();
    final URL base;

    public AppletHost() {
        try {
            base = new File(".").getCanonicalFile().toURI().toURL();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        new AppletHost().startAll(args);
    }

    /** Starts every applet the arguments name; returns them in order. */
    public List<Applet> startAll(String... args) throws Exception {
        List<Applet> started = new ArrayList<>();
        int i = 0;
        while (i < args.length) {
            String className = args[i++];
            String name = null;
            Map<String, String> params = new HashMap<>();
            while (i < args.length && (args[i].startsWith("name:") || args[i].contains("="))) {
                String arg = args[i++];
                if (arg.startsWith("name:")) {
                    name = arg.substring(5);
                } else {
                    int eq = arg.indexOf('=');
                    params.put(arg.substring(0, eq).toLowerCase(), arg.substring(eq + 1));
                }
            }
            started.add(start(className, name, params));
        }
        return started;
    }

    Applet start(String className, String name, Map<String, String> params) throws Exception {
        Applet[] holder = new Applet[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
                applet.setStub(new Stub(params));
                synchronized (applets) {
                    applets.add(applet);
                    if (name != null) {
                        named.put(name, applet);
                    }
                }
                JFrame frame = new JFrame(name != null ? name : className);
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.getContentPane().add(applet);
                frame.setSize(300, 120);
                frame.setLocation(40 * applets.size(), 140 * (applets.size() - 1));
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        applet.stop();
                        applet.destroy();
                    }
                });
                holder[0] = applet;
                try {
                    applet.init();
                    applet.start();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                frame.setVisible(true);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        return holder[0];
    }

    class Stub implements AppletStub {
        final Map<String, String> params;

        Stub(Map<String, String> params) {
            this.params = params;
        }

        /**
         * Always true in this stub, whereas a browser's stub reports an applet active only between
         * its start and stop calls.
         */
        public boolean isActive() {
            return true;
        }

        public URL getDocumentBase() {
            return base;
        }

        /**
         * Returns the working directory, the same as the document base, whereas a browser gives
         * the location the applet's classes were loaded from.
         */
        public URL getCodeBase() {
            return base;
        }

        public String getParameter(String name) {
            return name == null ? null : params.get(name.toLowerCase());
        }

        public AppletContext getAppletContext() {
            return AppletHost.this;
        }

        /**
         * Ignores the request in this stub, whereas the JDK applet viewer resized the applet's
         * window.
         */
        public void appletResize(int width, int height) {
        }
    }

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        synchronized (applets) {
            return name == null ? null : named.get(name);
        }
    }

    public Enumeration<Applet> getApplets() {
        synchronized (applets) {
            return Collections.enumeration(new ArrayList<>(applets));
        }
    }

    public void showDocument(URL url) {
        System.out.println(url);
    }

    public void showDocument(URL url, String target) {
        System.out.println(url + (target != null ? " " + target : ""));
    }

    /**
     * Prints to standard output, whereas a browser shows the text in its status bar.
     */
    public void showStatus(String status) {
        System.out.println(status);
    }

    public void setStream(String key, InputStream stream) {
        if (stream == null) {
            streams.remove(key);
        } else {
            streams.put(key, stream);
        }
    }

    public InputStream getStream(String key) {
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }
}
