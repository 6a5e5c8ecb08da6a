/*
 * Opens the input stream of any URLConnection as a PrivilegedExceptionAction. Under doPrivileged,
 * an IOException from getInputStream reaches the caller wrapped in PrivilegedActionException.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;

class UrlStreamOpener implements PrivilegedExceptionAction
{
  private final URLConnection connection;
  private final HTMLEditor myEditor;

  UrlStreamOpener( HTMLEditor editor, URLConnection connection) throws IOException {
    this.myEditor = editor;
    this.connection = connection;
  }

  //******************************************************************************************

  public Object run() throws IOException {
    return connection.getInputStream();
  } // run

}
