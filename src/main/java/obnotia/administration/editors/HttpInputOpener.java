package obnotia.administration.editors;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.PrivilegedExceptionAction;

class HttpInputOpener implements PrivilegedExceptionAction
{
  private final HttpURLConnection url;
  private final HTMLEditor myEditor;
  
  HttpInputOpener( HTMLEditor editor, HttpURLConnection url) throws IOException {
    this.myEditor = editor;
    this.url = url;
  }

  //******************************************************************************************

  public Object run() throws IOException {
    InputStream input = url.getInputStream();
    return input;
  } // run

}
