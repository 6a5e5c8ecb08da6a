package obnotia.administration.editors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;

class UrlStreamOpener implements PrivilegedExceptionAction
{
  private final URLConnection url;
  private final HTMLEditor myEditor;

  UrlStreamOpener( HTMLEditor editor, URLConnection url) throws IOException {
    this.myEditor = editor;
    this.url = url;
  }

  //******************************************************************************************

  public Object run() throws IOException {
    InputStream input = url.getInputStream();
    return input;
  } // run

}
