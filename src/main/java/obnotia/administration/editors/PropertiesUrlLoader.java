/*
 * Loads a Properties set into the editor's urlProperties field. It first reads the name as a URL,
 * and when any step of that throws, it falls back to a class-path resource through the editor's
 * class loader. run returns null, and failures in both attempts are swallowed, leaving the field
 * empty or unchanged.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

class PropertiesUrlLoader implements PrivilegedExceptionAction
{
  private final String myUrlName;
  private final HTMLEditor myEditor;

  PropertiesUrlLoader( HTMLEditor editor, String url) {
    this.myEditor = editor;
    this.myUrlName = url;
  }

  //******************************************************************************************

  public Object run() throws IOException {
    try {
      URL url = new URL( this.myUrlName);
      URLConnection connection = url.openConnection();
      // The field is replaced only once openConnection has succeeded, so a malformed URL leaves
      // the earlier value in place until the fallback runs.
      this.myEditor.urlProperties = new Properties();
      InputStream input = connection.getInputStream();
      try {
        this.myEditor.urlProperties.load( input);
      } finally {
        input.close();
      }
    } catch ( Throwable loadException) {
      // Fall back to loading the properties from the class path
      try {
        // A missing resource yields null, so load and close throw, and the inner catch absorbs the
        // failure.
        InputStream stream = this.myEditor.getClass().getClassLoader().getResourceAsStream( this.myUrlName);
        this.myEditor.urlProperties = new Properties();
        try {
          this.myEditor.urlProperties.load( stream);
        } finally {
          stream.close();
        }
      } catch ( Throwable loadException2) {
      }
    }
    return null;
  } // run

}
