package obnotia.administration.editors;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.PrivilegedExceptionAction;

class HttpOutputOpener implements PrivilegedExceptionAction
{
  private final HttpURLConnection url;
  private final HTMLEditor myEditor;

  HttpOutputOpener( HTMLEditor editor, HttpURLConnection url) throws IOException {
    this.myEditor = editor;
    this.url = url;
  }

  //******************************************************************************************

  public Object run() throws IOException {
    OutputStream output = url.getOutputStream();
    return output;
  } // run

}
