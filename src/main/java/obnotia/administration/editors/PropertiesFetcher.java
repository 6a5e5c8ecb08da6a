/*
 * Loads a Properties set into the editor's fetchedProperties field. It first opens the name as a
 * URL, and if anything in that attempt throws, it reads the name as a class-path resource through
 * the editor's class loader. run returns null, so results travel only through the editor field. If
 * both attempts fail, the field holds an empty Properties object or its earlier value.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

class PropertiesFetcher implements PrivilegedExceptionAction
{
  private final String myUrlName;
  private final HTMLEditor myEditor;

  PropertiesFetcher( HTMLEditor editor, String url) {
    this.myEditor = editor;
    this.myUrlName = url;
  }

  //******************************************************************************************

  public Object run() throws IOException {
    try {
      URL url = new URL( this.myUrlName);
      this.myEditor.fetchedProperties = new Properties();
      URLConnection connection = url.openConnection();
      this.myEditor.fetchedProperties = new Properties();
      InputStream input = connection.getInputStream();
      // The finally closes the stream whether or not load succeeds.
      try {
        this.myEditor.fetchedProperties.load( input);
      } finally {
        input.close();
      }
    } catch ( Throwable propertiesException) {
      // Fall back to loading the properties from the class path
      try {
        // For a missing resource getResourceAsStream returns null, so load and the close in the
        // finally throw, and the outer catch ends the attempt.
        InputStream stream = this.myEditor.getClass().getClassLoader().getResourceAsStream( this.myUrlName);
        this.myEditor.fetchedProperties = new Properties();
        try {
          this.myEditor.fetchedProperties.load( stream);
        } finally {
          stream.close();
        }
      } catch ( Throwable propertiesException2) {
      }
    }
    return null;
  } // run

}
