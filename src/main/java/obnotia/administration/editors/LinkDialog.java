/*
 * Edits one hyperlink in a modal Swing form: a URL field, an editable bookmark list that copies
 * its choice into the URL field, a target-frame list and a style-class list. The caller hands in
 * the editor and an attribute set through setEditor and loadAttributes, shows the dialog with
 * setVisible(true), then reads the result from buildAttributes. That result is null when the
 * dialog was cancelled; otherwise it is a copy of the loaded attributes with a rebuilt anchor
 * entry. The cancelled flag is the only state linking the button and window handlers to that final
 * read, and Browse fills the URL from a caller-supplied picker or file chooser.
 */
package obnotia.administration.editors;

import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

/**
 * Registers itself as item listener only on the bookmark box, so itemStateChanged always concerns
 * that component.
 */
public class LinkDialog extends JDialog implements ItemListener {

  private JLabel headingLabel;
  private JLabel targetLabel;
  private JPanel contentPanel;
  private JComboBox bookmarkComboBox;
  private JButton okButton;
  private JLabel classLabel;
  private JSeparator bottomSeparator;
  private JLabel bookmarkLabel;
  private JTextField urlField;
  private JButton browseButton;
  private JSeparator topSeparator;
  private JComboBox targetFrameComboBox;
  private JButton cancelButton;
  private JLabel urlLabel;
  private JComboBox styleClassComboBox;
  JFileChooser fileChooser;
  AttributeSet attributes;
  /**
   * False until Cancel or the window close box sets it, and OK resets it; buildAttributes returns
   * null while it is true.
   */
  boolean cancelled = false;
  /**
   * Must be set before loadAttributes and before the file-chooser branches of onBrowse, which call
   * getStyleClasses, getStyleClassRenderer and convertFileUrl on it.
   */
  HTMLEditor editor;
  BrowserDialog filePicker;

  public LinkDialog(Frame parent, boolean modal) {
    // The dialog is created modal whatever the modal argument says.
    super(parent, true);
    initComponents();
    // Added after initComponents because the box is only created there; earlier the field is still
    // null.
    this.bookmarkComboBox.addItemListener (this);
  }

  private void initComponents() {
    this.contentPanel = new JPanel();
    this.headingLabel = new JLabel();
    this.topSeparator = new JSeparator();
    this.targetLabel = new JLabel();
    this.targetFrameComboBox = new JComboBox();
    this.urlField = new JTextField();
    this.browseButton = new JButton();
    this.cancelButton = new JButton();
    this.bottomSeparator = new JSeparator();
    this.urlLabel = new JLabel();
    this.bookmarkLabel = new JLabel();
    this.bookmarkComboBox = new JComboBox();
    this.okButton = new JButton();
    this.styleClassComboBox = new JComboBox();
    this.classLabel = new JLabel();

    //======== LinkDialog ========
    {
      setTitle(decodeString(""));
      setResizable(false);
      addWindowListener(new LinkDialogCloseListener(this));
      Container LinkDialogContentPane = getContentPane();

      //======== contentPanel ========
      {
        // With no layout manager every component sits at its explicit setBounds; the size set in
        // setVisible must cover them, and the buttons reach x 420 and y 225.
        contentPanel.setLayout(null);

        //---- headingLabel ----
        headingLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        headingLabel.setText(decodeString(""));
        contentPanel.add(headingLabel);
        headingLabel.setBounds(20, 10, 140, 15);
        contentPanel.add(topSeparator);
        topSeparator.setBounds(170, 18, 250, 2);

        //---- targetLabel ----
        targetLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        targetLabel.setText(decodeString(""));
        contentPanel.add(targetLabel);
        targetLabel.setBounds(230, 100, 70, 15);

        //---- targetFrameComboBox ----
        targetFrameComboBox.setEditable(true);
        targetFrameComboBox.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        // The leading empty entry is what loadAttributes selects when the anchor has no target,
        // and buildAttributes adds no TARGET while it is selected.
        targetFrameComboBox.setModel(new DefaultComboBoxModel(new String[] { //
          "", //
          decodeString(""),
          decodeString(""),
          decodeString(""),
          decodeString("")
         }));
        targetFrameComboBox.addActionListener(new LinkDialogEmptyActionForwarder(this));
        contentPanel.add(targetFrameComboBox);
        targetFrameComboBox.setBounds(320, 100, 100, 20);

        //---- urlField ----
        urlField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(urlField);
        urlField.setBounds(60, 60, 250, 19);

        //---- browseButton ----
        browseButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        browseButton.setText(decodeString(""));
        browseButton.addActionListener(new LinkDialogBrowseForwarder(this));
        contentPanel.add(browseButton);
        browseButton.setBounds(320, 60, 100, 20);

        //---- cancelButton ----
        cancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new LinkDialogCancelForwarder(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(340, 200, 80, 25);
        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 180, 400, 2);

        //---- urlLabel ----
        urlLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        urlLabel.setText(decodeString(""));
        contentPanel.add(urlLabel);
        urlLabel.setBounds(20, 60, 30, 15);

        //---- bookmarkLabel ----
        bookmarkLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        bookmarkLabel.setText(decodeString(""));
        contentPanel.add(bookmarkLabel);
        bookmarkLabel.setBounds(20, 100, 60, 15);

        //---- bookmarkComboBox ----
        bookmarkComboBox.setEditable(true);
        bookmarkComboBox.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(bookmarkComboBox);
        bookmarkComboBox.setBounds(100, 100, 100, 20);

        //---- okButton ----
        okButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        okButton.setText(decodeString(""));
        okButton.addActionListener(new LinkDialogOkForwarder(this));
        // A mouse press also moves focus to OK before the action fires.
        okButton.addMouseListener(new OkMouseListener(this));
        contentPanel.add(okButton);
        okButton.setBounds(250, 200, 80, 25);

        //---- styleClassComboBox ----
        styleClassComboBox.setEditable(true);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(100, 130, 100, 20);

        //---- classLabel ----
        classLabel.setText(decodeString(""));
        contentPanel.add(classLabel);
        classLabel.setBounds(20, 130, 60, 16);
      }
      LinkDialogContentPane.add(contentPanel, decodeString(""));
      pack();
    }
  }

  /**
   * Takes focus from whichever field held it as soon as the OK button is pressed.
   */
  private void onOkMousePressed(MouseEvent e) {
    this.okButton.requestFocus();
  }

  private void onOk(ActionEvent action) {
    this.cancelled = false;
    setVisible(false);
  }

  /**
   * Bound to target-frame box actions and does nothing, so a chosen or typed target only matters
   * when buildAttributes reads the selection.
   */
  private void onEmptyAction(ActionEvent action) {
  }

  private void onCancel(ActionEvent action) {
    setVisible(false);
    this.cancelled = true;
  }

  /**
   * Three ways to pick a file are tried in order: a supplied BrowserDialog, then an AWT FileDialog
   * when native dialogs are on, else the Swing chooser. The picker branch returns early, so in
   * that case the chooser is only handed to the picker and never shown here.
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
        // A null URL from the picker leaves the current field text in place.
        if (targetUrl != null) {
          this.urlField.setText(targetUrl);
        }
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
          // A temporary frame gives the FileDialog a parent and is disposed once the choice has
          // been read.
          Frame owner = new Frame();
          FileDialog dialog = new FileDialog(
              owner, decodeString(""), FileDialog.LOAD);
          dialog.show();
          // getFile is null when the user cancels the FileDialog, and then the URL field is left
          // unchanged.
          String fileName = dialog.getFile();
          String dirName = dialog.getDirectory();
          owner.dispose();
          if (fileName != null) {
            try {
              // Directory and file name are joined directly, so "/docs/" plus "a.html" gives
              // /docs/a.html, which becomes a file: URL and goes through the editor's
              // convertFileUrl before display.
              this.urlField
                  .setText(this.editor.convertFileUrl(new File(dirName + fileName).toURL().toString()));
            } catch (Exception e) {
              e.printStackTrace();
            }
            this.cancelled = false;
          }
          return;
        }
      // Set on each use because the chooser comes from the caller and may carry another dialog
      // type.
      this.fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
      int returnValue = this.fileChooser.showOpenDialog(this);
      if (returnValue == JFileChooser.APPROVE_OPTION) {
        try {
          this.urlField.setText(this.editor.convertFileUrl(
            this.fileChooser.getSelectedFile().toURL().toString()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void onWindowClosing(WindowEvent e) {
    this.cancelled = true;
    setVisible(false);
  }

  /**
   * Every call resets the size to 440 by 270, hiding included. Showing centres the dialog on its
   * parent: a parent at x 100 and 800 wide gives 100 + 400 - 220 = 280. getLocationOnScreen throws
   * if the parent is not showing on screen.
   */
  public void setVisible(boolean b) {
    setSize(440, 270);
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
   * Remembers attr for buildAttributes and fills the three fields from the nested set stored under
   * the A tag, resetting each field whose value is absent. That nested value must be a
   * SimpleAttributeSet or the cast fails.
   */
  public void loadAttributes(AttributeSet attr) {
    this.attributes = attr;
    SimpleAttributeSet linkAttributes = (SimpleAttributeSet) attr.getAttribute(HTML.Tag.A);
    if (linkAttributes == null) {
      this.urlField.setText("");
    } else {
      String href = (String) linkAttributes.getAttribute(HTML.Attribute.HREF);
      if (href != null &&
          linkAttributes.containsAttribute(HTML.Attribute.HREF, href))
        this.urlField.setText(href);
      else
        this.urlField.setText("");
    }
    if (linkAttributes == null) {
      this.targetFrameComboBox.setSelectedItem("");
    } else {
      String target = (String) linkAttributes.getAttribute(HTML.Attribute.TARGET);
      if (target != null &&
          linkAttributes.containsAttribute(HTML.Attribute.TARGET, target))
        this.targetFrameComboBox.setSelectedItem(target.toLowerCase());
      else
        this.targetFrameComboBox.setSelectedItem("");
    }
    // The model is rebuilt from the editor on every load, so the list follows the editor's current
    // style classes.
    this.styleClassComboBox.setModel(
      new DefaultComboBoxModel(this.editor.getStyleClasses()));
    if (linkAttributes == null) {
      // Index -1 leaves no class selected, which buildAttributes treats as no CLASS.
      this.styleClassComboBox.setSelectedIndex(-1);
    } else {
      String styleClass = (String) linkAttributes.getAttribute(HTML.Attribute.CLASS);
      if (styleClass != null && linkAttributes.containsAttribute(HTML.Attribute.CLASS, styleClass))
        this.styleClassComboBox.setSelectedItem(styleClass);
      else
        this.styleClassComboBox.setSelectedIndex(-1);
    }
    this.styleClassComboBox.setRenderer(this.editor.getStyleClassRenderer());
    this.okButton.requestFocus();
  }

  /**
   * Returns null when cancelled. Otherwise it copies the loaded set, drops
   * StyleConstants.NameAttribute and builds the anchor afresh. Attributes of the old anchor other
   * than href, target and class are therefore not carried over. loadAttributes must run first,
   * because this.attributes is read here.
   */
  public AttributeSet buildAttributes() {
    if (this.cancelled)
      return null;
    SimpleAttributeSet set = new SimpleAttributeSet();
    set.addAttributes(this.attributes.copyAttributes());
    set.removeAttribute(StyleConstants.NameAttribute);
    SimpleAttributeSet linkAttributes = new SimpleAttributeSet();
    if (this.styleClassComboBox.getSelectedItem() == null || this.styleClassComboBox.getSelectedItem().equals(""))
      linkAttributes.removeAttribute(HTML.Attribute.CLASS);
    else
      linkAttributes.addAttribute(HTML.Attribute.CLASS, this.styleClassComboBox.getSelectedItem());
    if (this.urlField.getText().equals("") || this.urlField.getText() == null) {
      // An empty URL removes the whole A entry, so the text is no longer a link.
      set.removeAttribute(HTML.Tag.A);
    } else {
      linkAttributes.addAttribute(HTML.Attribute.HREF, this.urlField.getText());
      set.addAttribute(HTML.Tag.A, linkAttributes);
      // TARGET is added after linkAttributes has been stored in set and still appears there,
      // because set holds that same object.
      if (!this.targetFrameComboBox.getSelectedItem().equals("") &&
          this.targetFrameComboBox.getSelectedItem() != null)
        linkAttributes.addAttribute(HTML.Attribute.TARGET, this.targetFrameComboBox.getSelectedItem());
    }
    return set;
  }

  /**
   * Enables Browse exactly when a chooser is given and ignores any picker. Call it before
   * setFilePicker, whose check looks at the chooser; otherwise a setup with only a picker ends
   * with Browse disabled.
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

  public void setEditor(HTMLEditor editor) {
    this.editor = editor;
  }

  /**
   * The empty first entry is inserted into the caller's vector itself, so the list starts blank,
   * and passing the same vector again adds a second blank.
   */
  public void setBookmarks(Vector bookmarks) {
    bookmarks.insertElementAt("", 0);
    this.bookmarkComboBox.setModel(new DefaultComboBoxModel(bookmarks));
  }

  /**
   * Fires for both deselection and selection; the field ends holding the current selection.
   */
  public void itemStateChanged(ItemEvent itemEvent) {
    this.urlField.setText("" + (String) this.bookmarkComboBox.getSelectedItem());
  }

  /**
   * These static bridges give listener classes in this package a way to call the private handlers.
   */
  static void handleWindowEvent(LinkDialog dialog, WindowEvent event) {
    dialog.onWindowClosing(event);
  }

  static void handleEmptyAction(LinkDialog dialog, ActionEvent event) {
    dialog.onEmptyAction(event);
  }

  static void handleBrowse(LinkDialog dialog, ActionEvent event) {
    dialog.onBrowse(event);
  }

  static void handleCancel(LinkDialog dialog, ActionEvent event) {
    dialog.onCancel(event);
  }

  static void handleOk(LinkDialog dialog, ActionEvent event) {
    dialog.onOk(event);
  }

  static void accessOkMousePressed(LinkDialog dialog, MouseEvent event) {
    dialog.onOkMousePressed(event);
  }

  // XOR-decodes an embedded string with a five-byte key
  private static String decodeString(String text) {
    // The early return is needed because the do-while reads data[0] before it ever tests the
    // length.
    if (text.length() == 0) return "";
    char[] data = text.toCharArray();
    int i = 0;
    do {
      // The key position cycles with the index; index 7, for example, uses position 7 % 5 = 2.
      data[i] ^= switch (i % 5) { case 0 -> 0x7a; case 1 -> 0x1f; case 2 -> 0x04; case 3 -> 0x32; default -> 0x20; };
      i++;
    } while (i < data.length);
    return new String(data);
  }
}
