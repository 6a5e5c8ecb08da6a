/*
 * Opens an HTTP connection's output stream as a PrivilegedExceptionAction.
 * URLConnection.getOutputStream throws unless doOutput was set beforehand, and under doPrivileged
 * that IOException arrives wrapped in PrivilegedActionException.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.PrivilegedExceptionAction;

class HttpOutputOpener implements PrivilegedExceptionAction
{
  private final HttpURLConnection connection;
  private final HTMLEditor myEditor;

  HttpOutputOpener( HTMLEditor editor, HttpURLConnection connection) throws IOException {
    this.myEditor = editor;
    this.connection = connection;
  }

  //******************************************************************************************

  public Object run() throws IOException {
    return connection.getOutputStream();
  } // run

}
