/*
 * Writes an in-memory image to a new temporary file and returns that file's URL as a string,
 * packaged as a PrivilegedExceptionAction so it can run under doPrivileged. A system property
 * selects the encoder: when it is set and starts with a given prefix, the com.sun JPEGCodec
 * encoder writes the image, and otherwise ImageIO writes it in a named format. Every branch casts
 * the image to BufferedImage, so any other Image subclass fails here.
 */
package obnotia.administration.editors;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivilegedExceptionAction;

import javax.imageio.ImageIO;

class ImageSaver implements PrivilegedExceptionAction
{
  private final Image myImage;
  private final HTMLEditor myEditor;
  
  ImageSaver( HTMLEditor editor, Image image) throws IOException {
    this.myEditor = editor;
    this.myImage = image;
  } // constructor

  //******************************************************************************************

  public Object run() throws IOException {
    short w = (short)this.myImage.getWidth( null);
    short h = (short)this.myImage.getHeight( null);
    // createTempFile builds a unique name from the prefix and suffix in the default temporary
    // directory, and the file is not deleted here.
    File temp = File.createTempFile( decodeString(""), decodeString(""));
    FileOutputStream ostream = new FileOutputStream( temp);
    BufferedOutputStream out = new BufferedOutputStream( ostream);
    try {
      String propertyValue = System.getProperty( decodeString(""));
      // A missing property skips the prefix test and also goes to ImageIO.
      if ( propertyValue != null) {
        boolean matches = propertyValue.startsWith( decodeString(""));
        if ( matches) {
          BufferedImage image = (BufferedImage)this.myImage;
          JPEGCodec.createJPEGEncoder( out).encode( image);
        } else {
          BufferedImage image = (BufferedImage)this.myImage;
          ImageIO.write( image, decodeString(""), out);
        }
      } else {
        BufferedImage image = (BufferedImage)this.myImage;
        ImageIO.write( image, decodeString(""), out);
      }
    } finally {
      // Closing the buffered stream flushes it and closes the file stream beneath it, even when
      // encoding throws.
      out.close();
    }
    // The caller receives a file: URL for the written temporary file.
    return temp.toURL().toString();
  } // run

  //******************************************************************************************

  // XOR-decodes an obfuscated string literal
  private static String decodeString( String source) {
    // Empty input returns at once, since the do-while reads chars[0] before testing the length.
    if (source.length() == 0) return "";
    char[] chars = source.toCharArray();
    int i = 0;
    do {
      int key;
      // The key cycles every five characters: index 6 gives 6 % 5 = 1 and uses key 74.
      switch ( i % 5) {
        case 0: key = 64; break;
        case 1: key = 74; break;
        case 2: key = 42; break;
        case 3: key = 123; break;
        default: key = 106; break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    } while ( i < chars.length);
    return new String( chars);
  }
  
}
