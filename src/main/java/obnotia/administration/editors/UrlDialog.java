/*
 * Asks for one URL in a small Swing dialog and hands it back through getUrl, which returns null
 * after Cancel or the window close box. OK, Enter in the text field and picking a file through
 * Browse all end the dialog as accepted, and a chosen file becomes a file: URL. The cancelled
 * flag, set by the handlers and read by getUrl, is the only result state. Browse is enabled
 * according to the chooser and picker the caller installs.
 */
package obnotia.administration.editors;

import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class UrlDialog extends JDialog {

  JFileChooser fileChooser;
  BrowserDialog filePicker;
  boolean cancelled = false;
  private JButton okButton;
  private JButton browseButton;
  private JTextField urlField;
  private JButton cancelButton;
  private JLabel urlLabel;

  public UrlDialog(Frame parent, boolean modal) {
    // Unlike LinkDialog, modality here follows the argument.
    super(parent, modal);
    initComponents();
  }

  private void initComponents() {
    this.urlField = new JTextField();
    this.okButton = new JButton();
    this.cancelButton = new JButton();
    this.urlLabel = new JLabel();
    this.browseButton = new JButton();

    //======== UrlDialog ========
    {
      getContentPane().setLayout(null);
      setTitle(decodeString(""));
      addWindowListener(new UrlDialogCloseListener(this));
      // Enter in the field accepts the dialog, just as OK does.
      urlField.addActionListener(new UrlDialogAcceptForwarder(this));
      getContentPane().add(urlField);
      urlField.setBounds(70, 30, 360, 20);

      //---- okButton ----
      okButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      okButton.setText(decodeString(""));
      okButton.addActionListener(new UrlDialogDismissForwarder(this));
      getContentPane().add(okButton);
      okButton.setBounds(140, 60, 90, 26);

      //---- cancelButton ----
      cancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      cancelButton.setText(decodeString(""));
      cancelButton.addActionListener(new UrlDialogCancelForwarder(this));
      getContentPane().add(cancelButton);
      cancelButton.setBounds(240, 60, 90, 26);

      //---- urlLabel ----
      urlLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      urlLabel.setText(decodeString(""));
      getContentPane().add(urlLabel);
      urlLabel.setBounds(10, 30, 54, 16);

      //---- browseButton ----
      browseButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      browseButton.setText(decodeString(""));
      browseButton.addActionListener(new UrlDialogBrowseForwarder(this));
      getContentPane().add(browseButton);
      browseButton.setBounds(340, 60, 90, 26);
      pack();
    }
  }

  /**
   * Makes the same three-way choice as LinkDialog. Here a successful pick also clears cancelled
   * and disposes the dialog, ending it as accepted, and the file URL gets no editor conversion.
   */
  private void onBrowse(ActionEvent action) {
    if (this.filePicker != null) {
      try {
        if (this.fileChooser != null)
          this.filePicker.setFileChooser(this.fileChooser);
        if (HTMLEditor.useNativeDialogs)
          this.hide();
        this.filePicker.setVisible(true);
        String targetUrl = this.filePicker.getTargetUrl();
        if (targetUrl != null) {
          this.urlField.setText(targetUrl);
          this.cancelled = false;
          this.dispose();
          return;
        }
        // Reached only when the picker returned null; the hidden dialog reappears so the user can
        // type a URL.
        if (HTMLEditor.useNativeDialogs)
          this.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return;
    }
    if (this.fileChooser != null) {
      // Native AWT file dialog instead of the Swing chooser
      if (HTMLEditor.useNativeDialogs) {
          Frame owner = new Frame();
          FileDialog dialog = new FileDialog(
              owner, decodeString(""), FileDialog.LOAD);
          dialog.show();
          String fileName = dialog.getFile();
          String dirName = dialog.getDirectory();
          owner.dispose();
          if (fileName != null) {
            try {
              // Directory and name are joined directly, so "/tmp/" plus "x.gif" becomes a file:
              // URL.
              this.urlField.setText(new File(dirName + fileName).toURL().toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
            this.cancelled = false;
            this.dispose();
          }
          return;
        }
      this.fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
      int returnValue = this.fileChooser.showOpenDialog(this);
      if (returnValue == JFileChooser.APPROVE_OPTION) {
        try {
          this.urlField.setText(
            this.fileChooser.getSelectedFile().toURL().toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
        this.cancelled = false;
        this.dispose();
      }
    }
  }

  /**
   * Does the same as onDismiss; this one serves Enter in the URL field, the other serves OK.
   */
  private void onAccept(ActionEvent action) {
    this.cancelled = false;
    this.setVisible(false);
  }

  private void onCancel(ActionEvent action) {
    this.setVisible(false);
    this.cancelled = true;
  }

  private void onDismiss(ActionEvent action) {
    this.cancelled = false;
    this.setVisible(false);
  }

  private void onWindowClosing(WindowEvent e) {
    this.cancelled = true;
    this.setVisible(false);
  }


  /**
   * Centres on the parent using the size from pack, with no resize here; the parent must be
   * showing for getLocationOnScreen to work.
   */
  public void setVisible(boolean b) {
    if (b) {
      setLocation((int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2),
              (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2));
    }
    super.setVisible(b);
    if (b == false)
      return;
    this.urlField.requestFocus();
  }

  /**
   * Returns the field text, which may be empty, unless the dialog was cancelled.
   */
  public String getUrl() {
    if (this.cancelled)
      return null;
    return this.urlField.getText();
  }

  /**
   * Lets a reused dialog start blank; cancelled is left alone and keeps the last outcome until a
   * handler sets it.
   */
  public void clearUrl() {
    this.urlField.setText("");
  }

  /**
   * Same rule as in LinkDialog: call this before setFilePicker, because it ignores any picker when
   * it enables or disables Browse.
   */
  public void setFileChooser(JFileChooser fileChooser) {
    if (fileChooser == null)
      this.browseButton.setEnabled(false);
    else
      this.browseButton.setEnabled(true);
    this.fileChooser = fileChooser;
  }

  public void setFilePicker(BrowserDialog filePicker) {
    if (filePicker == null && this.fileChooser == null)
      this.browseButton.setEnabled(false);
    else
      this.browseButton.setEnabled(true);
    this.filePicker = filePicker;
  }

  static void handleWindowEvent(UrlDialog dialog, WindowEvent event) {
    dialog.onWindowClosing(event);
  }

  static void handleAccept(UrlDialog dialog, ActionEvent event) {
    dialog.onAccept(event);
  }

  static void handleDismiss(UrlDialog dialog, ActionEvent event) {
    dialog.onDismiss(event);
  }

  static void handleCancel(UrlDialog dialog, ActionEvent event) {
    dialog.onCancel(event);
  }

  static void handleBrowse(UrlDialog dialog, ActionEvent event) {
    dialog.onBrowse(event);
  }

  // XOR-decodes an embedded string with a five-byte key
  private static String decodeString(String text) {
    // The early return is needed because the do-while reads data[0] before it ever tests the
    // length.
    if (text.length() == 0) return "";
    char[] data = text.toCharArray();
    int i = 0;
    do {
      // The key position cycles with the index; index 12, for example, uses position 12 % 5 = 2.
      data[i] ^= switch (i % 5) { case 0 -> 0x3e; case 1 -> 0x67; case 2 -> 0x0c; case 3 -> 0x5e; default -> 0x50; };
      i++;
    } while (i < data.length);
    return new String(data);
  }
}
