/*
 * Inserts the clicked button's action command into the HTML editor, URL-decoding it first so
 * escaped characters reach the editor as plain text.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLDecoder;

import javax.swing.JButton;

class ButtonActionListener implements ActionListener
{
  
  private final HTMLEditor myEditor;
  JButton _button;

  ButtonActionListener( HTMLEditor editor, JButton button) {
    this.myEditor = editor;
    this._button = button;
  }

  //******************************************************************************************

  public void actionPerformed(ActionEvent event) {
    String text = _button.getActionCommand();
    try {
      // The single-argument decode uses the platform default charset. A malformed escape such as a
      // lone % makes it throw, and the command is then inserted as it stands.
      text = URLDecoder.decode( text);
    } catch (Throwable actionException) {
    }
    this.myEditor.insertContent( text);
  } // actionPerformed

}
