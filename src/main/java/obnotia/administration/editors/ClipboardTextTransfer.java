/*
 * Clipboard payload for editor text. It holds a default text given at construction and a working
 * text set later, and returns one or the other depending on the requested flavor's MIME type.
 * getTransferData tests the plain-text flavor first and returns bytes, then the string flavor and
 * returns a String, then a MIME prefix alone. Any other flavor gets the default text, and loss of
 * ownership is ignored.
 */
package obnotia.administration.editors;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ClipboardTextTransfer implements Transferable, ClipboardOwner{

    String defaultText = null;
  /**
   * Stays null until setText is called, so before that every flavor branch except the last else
   * returns null.
   */
  String text = null;
  private static final DataFlavor[] flavors = {
    DataFlavor.stringFlavor,
  };

  public ClipboardTextTransfer(String text) {
    this.defaultText = text;
  }

  public void setText(String str) {
    this.text = str;
  }

  public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
    if ((flavor.equals(DataFlavor.plainTextFlavor)) &&
        (flavor.getMimeType().startsWith(decodeString(""))))
      return text.getBytes();

    if ((flavor.equals(DataFlavor.stringFlavor)) &&
        (flavor.getMimeType().startsWith(decodeString(""))))
      return text;

    if (flavor.getMimeType().startsWith(decodeString("")))
      return text;
    else
      return defaultText;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return (flavor.getMimeType().startsWith(decodeString("")) ? true : flavor.getMimeType().startsWith(decodeString("")));
  }

  public DataFlavor[] getTransferDataFlavors() {
    // Both slots are filled from MIME-type strings. If the DataFlavor constructor throws, the slot
    // it was filling and any after it stay null.
    DataFlavor f[] = new DataFlavor[2];
    try {
      f[0] = new DataFlavor(decodeString(""));
      f[1] = new DataFlavor(decodeString(""));
    }
    catch (Exception ex) {
    }
    return f;
  }

  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }

  // XOR-decodes an obfuscated string literal
  private static String decodeString(String source) {
    // An empty source returns at once, because the do-while below would otherwise read chars[0] of
    // an empty array.
    if (source.length() == 0) return "";
    char[] chars = source.toCharArray();
    int i = 0;
    do {
      int key;
      // The key repeats every five characters: index 7 gives 7 % 5 = 2 and uses key 40.
      switch (i % 5) {
        case 0: key = 16; break;
        case 1: key = 78; break;
        case 2: key = 40; break;
        case 3: key = 83; break;
        default: key = 58; break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars);
  }

}
