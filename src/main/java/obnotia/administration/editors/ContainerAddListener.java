/*
 * Forwards each component-added event from a watched container to BrowserDialog's static
 * containerAdded handler, along with the dialog this listener was built for.
 */
package obnotia.administration.editors;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

class ContainerAddListener extends ContainerAdapter
{
  private final BrowserDialog myBrowserDialog;

  ContainerAddListener( BrowserDialog browserDialog) {
    this.myBrowserDialog = browserDialog;
  }

  //******************************************************************************************

  public void componentAdded( ContainerEvent containerEvent) {
    // The handler is called on the class, so the dialog instance travels as its first argument.
    BrowserDialog.containerAdded( this.myBrowserDialog, containerEvent);
  } // componentAdded

}
