/*
 * A modal Swing dialog that edits the NAME, ACTION, METHOD and ENCTYPE attributes of an HTML form
 * tag. A caller passes the current set to setAttributes, shows the dialog, and after it closes
 * calls getAttributes. getAttributes returns a merged copy, or null when the user cancelled or
 * closed the window. The OK and Cancel buttons and the window-close event each end in one of three
 * private handlers. Those handlers set the shared cancelled flag and hide the dialog. Showing,
 * filling and reading the fields each depend on DialogFlags.state: most of the work happens only
 * when it is 0.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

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
import javax.swing.text.html.HTML;

/**
 * Dialog window for editing "form" tag attributes
 */
public class FormTagDialog extends JDialog {

  JFileChooser fileChooser;

  /**
   * "form" tag attributes
   */
  AttributeSet attributes;

  /**
   * OK clears this flag, while Cancel and window closing set it. While it is true, getAttributes
   * returns null, so it must be set before the caller reads the result.
   */
  boolean cancelled = false;

  /**
   * Creates the dialog; it is always modal, whatever is passed as modal.
   * @param parent owner frame
   * @param modal ignored
   */
  public FormTagDialog(Frame parent, boolean modal) {
    super(parent, true);
    initComponents();
  }

  /**
   * Initialize dialog's components
   */
  private void initComponents() {
    contentPanel = new JPanel();
    titleLabel = new JLabel();
    topSeparator = new JSeparator();
    methodLabel = new JLabel();
    methodComboBox = new JComboBox<>();
    enctypeField = new JTextField();
    actionField = new JTextField();
    enctypeLabel = new JLabel();
    nameField = new JTextField();
    nameLabel = new JLabel();
    middleSeparator = new JSeparator();
    optionsLabel = new JLabel();
    okButton = new JButton();
    cancelButton = new JButton();
    bottomSeparator = new JSeparator();
    actionLabel = new JLabel();
    setTitle(decode(""));
    setResizable(false);
    addWindowListener(new FormTagDialogCloseListener(this));
    // With no layout manager, each component is placed only by the setBounds call after it. Rows
    // pair a label at x=20 with a field at x=130 on the same y: action at 40, method at 70,
    // enctype at 100 and name at 200.
    contentPanel.setLayout(null);
    titleLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
    titleLabel.setText(decode(""));
    contentPanel.add(titleLabel);
    titleLabel.setBounds(10, 10, 150, 15);
    contentPanel.add(topSeparator);
    topSeparator.setBounds(170, 18, 250, 2);
    methodLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
    methodLabel.setText(decode(""));
    contentPanel.add(methodLabel);
    methodLabel.setBounds(20, 70, 100, 15);
    // An editable combo box lets the user type a method outside the two listed items, and
    // getAttributes stores whatever is selected or typed.
    methodComboBox.setEditable(true);
    methodComboBox.setFont(new Font(decode(""), Font.PLAIN, 11));
    methodComboBox.setModel(new DefaultComboBoxModel<>(new String[]{decode(""), decode("")}));
    contentPanel.add(methodComboBox);
    methodComboBox.setBounds(130, 70, 100, 20);
    enctypeField.setFont(new Font(decode(""), Font.PLAIN, 11));
    contentPanel.add(enctypeField);
    enctypeField.setBounds(130, 100, 290, 21);
    actionField.setFont(new Font(decode(""), Font.PLAIN, 11));
    contentPanel.add(actionField);
    actionField.setBounds(130, 40, 290, 21);
    enctypeLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
    enctypeLabel.setText(decode(""));
    contentPanel.add(enctypeLabel);
    enctypeLabel.setBounds(20, 100, 100, 15);
    nameField.setFont(new Font(decode(""), Font.PLAIN, 11));
    contentPanel.add(nameField);
    nameField.setBounds(130, 200, 290, 21);
    nameLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
    nameLabel.setText(decode(""));
    contentPanel.add(nameLabel);
    nameLabel.setBounds(20, 200, 100, 15);
    contentPanel.add(middleSeparator);
    middleSeparator.setBounds(100, 170, 320, 2);
    optionsLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
    optionsLabel.setText(decode(""));
    contentPanel.add(optionsLabel);
    optionsLabel.setBounds(10, 160, 80, 16);
    okButton.setFont(new Font(decode(""), Font.PLAIN, 11));
    okButton.setText(decode(""));
    okButton.addActionListener(new FormTagDialogOkListener(this));
    contentPanel.add(okButton);
    okButton.setBounds(250, 270, 80, 25);
    cancelButton.setFont(new Font(decode(""), Font.PLAIN, 11));
    cancelButton.setText(decode(""));
    cancelButton.addActionListener(new FormTagDialogCancelListener(this));
    contentPanel.add(cancelButton);
    cancelButton.setBounds(340, 270, 80, 25);
    contentPanel.add(bottomSeparator);
    bottomSeparator.setBounds(20, 250, 400, 2);
    actionLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
    actionLabel.setText(decode(""));
    contentPanel.add(actionLabel);
    actionLabel.setBounds(20, 40, 100, 15);
    getContentPane().add(contentPanel, decode(""));
    pack();
  }

  private void onCancel(ActionEvent e) {
    setVisible(false);
    cancelled = true;
  }

  private void onOk(ActionEvent e) {
    // The flag is cleared before hiding, so a caller blocked on the modal dialog never sees a
    // stale true.
    cancelled = false;
    setVisible(false);
  }

  private void onWindowClosing(WindowEvent e) {
    cancelled = true;
    setVisible(false);
  }

  private JPanel contentPanel;
  private JLabel titleLabel;
  private JSeparator topSeparator;
  private JLabel methodLabel;
  private JComboBox methodComboBox;
  private JTextField enctypeField;
  private JTextField actionField;
  private JLabel enctypeLabel;
  private JTextField nameField;
  private JLabel nameLabel;
  private JSeparator middleSeparator;
  private JLabel optionsLabel;
  private JButton okButton;
  private JButton cancelButton;
  private JSeparator bottomSeparator;
  private JLabel actionLabel;

  public void setVisible(boolean b) {
    // The size is forced on every call, before centering, so the centering below always works with
    // a 440-by-340 dialog.
    setSize(440, 340);

    // When DialogFlags.state is nonzero, this call neither shows nor hides the dialog; it only
    // resizes it.
    if (DialogFlags.state == 0) {
      if (b) {
        // center the dialog over its parent
        int x = (int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2);
        // The vertical formula matches the horizontal one. With a parent at y=50 that is 600 high,
        // y = 50 + 300 - 170 = 180. Likewise a parent at x=100 that is 800 wide gives x = 100 +
        // 400 - 220 = 280.
        int y = (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2);
        setLocation(x, y);
      }

      super.setVisible(b);
    }

  }

  public void setAttributes(AttributeSet attributesSet) {
    // The flag is read once, so every field below is filled under the same value.
    int o = DialogFlags.state;
    this.attributes = attributesSet;

    // The cast expects a String value, and a value of any other type throws ClassCastException. A
    // missing NAME leaves the field empty.
    String name = (String) attributesSet.getAttribute(HTML.Attribute.NAME);

    if (name != null) {
      if (o != 0) {
        this.nameField.setText("");
      } else if (this.attributes.containsAttribute(HTML.Attribute.NAME, name)) {
        nameField.setText(name);
        if (o != 0) {
          this.nameField.setText("");
        }
      } else
        this.nameField.setText("");
    } else {
      this.nameField.setText("");
    }

    // ACTION goes through the same steps as NAME, and the field ends up empty whenever the value
    // is absent or the flag is nonzero.
    String action = (String) attributesSet.getAttribute(HTML.Attribute.ACTION);
    if (action != null) {
      if (o != 0) {
        this.actionField.setText("");
      } else if (this.attributes.containsAttribute(HTML.Attribute.ACTION, action)) {
        actionField.setText(action);
        if (o != 0) {
          this.actionField.setText("");
        }
      } else
        this.actionField.setText("");
    } else {
      this.actionField.setText("");
    }

    String method = (String) attributesSet.getAttribute(HTML.Attribute.METHOD);

    String enctype = method;
    if (o == 0) {
      if (method != null && this.attributes.containsAttribute(HTML.Attribute.METHOD, method)) {
        // The method is lowercased before selection, so "POST" selects "post". With no METHOD
        // attribute, the combo box keeps whatever it showed last time.
        methodComboBox.setSelectedItem(method.toLowerCase());
      }
      enctype = (String) attributesSet.getAttribute(HTML.Attribute.ENCTYPE);
    }

    // When DialogFlags.state is nonzero this test fails, so the enctype field is cleared.
    if (enctype != null && o == 0 && this.attributes.containsAttribute(HTML.Attribute.ENCTYPE, enctype)) {
      enctypeField.setText(enctype);
      return;
    }
    this.enctypeField.setText("");
  }

  public AttributeSet getAttributes() {
    int o = DialogFlags.state;
    if (cancelled) {
      return null;
    }
    // Working on a copy leaves the set given to setAttributes unchanged. Because the copy starts
    // from that set, clearing a field does not remove the attribute; the original value stays.
    // This copy needs setAttributes to have been called first.
    SimpleAttributeSet attrs = new SimpleAttributeSet(attributes);

    // METHOD is written on every call, unlike the other three attributes, which are written only
    // when their field has text.
    attrs.addAttribute(HTML.Attribute.METHOD, methodComboBox.getSelectedItem());

    // The empty variable is reused: first for action, then name, then enctype, each replacing the
    // last when DialogFlags.state is 0.
    boolean empty = actionField.getText().equals("");
    if (o == 0) {
      if (!empty) {
        attrs.addAttribute(HTML.Attribute.ACTION, actionField.getText());
      }
      empty = nameField.getText().equals("");
    }

    if (o == 0) {
      if (!empty) {
        attrs.addAttribute(HTML.Attribute.NAME, nameField.getText());
      }
      empty = enctypeField.getText().equals("");
    }

    if (!empty) {
      attrs.addAttribute(HTML.Attribute.ENCTYPE, enctypeField.getText());
    }

    return attrs;
  }

  public void setFileChooser(JFileChooser chooser) {
    fileChooser = chooser;
  }

  /**
   * These static methods give package-level access to the three private handlers, which are
   * otherwise reachable only inside this class.
   */
  static void dispatchWindowClosing(FormTagDialog dialog, WindowEvent e) {
    dialog.onWindowClosing(e);
  }

  static void dispatchOk(FormTagDialog dialog, ActionEvent e) {
    dialog.onOk(e);
  }

  static void dispatchCancel(FormTagDialog dialog, ActionEvent e) {
    dialog.onCancel(e);
  }

  /**
   * Decodes an obfuscated string with a repeating five-value XOR key.
   */
  private static String decode(String s) {
    if (s.length() == 0) return "";
    char[] chars = s.toCharArray();
    int length = chars.length;
    int index = 0;
    int pass;
    // When pass is 1, the loop checks for the end before handling the next character. A
    // one-character string starts at 0, so its only character is handled at once.
    if (length <= 1) {
      pass = 0;
    } else {
      pass = 1;
    }
    while (true) {
      if (pass != 0) {
        if (index >= length) {
          return new String(chars);
        }
        pass = 0;
        continue;
      }
      char[] buffer = chars;
      int position = index;
      while (true) {
        char ch = buffer[position];
        int key;
        // The key cycles through five values by position, so indexes 0, 5 and 10 share one key.
        // Since XOR with the same key undoes itself, decoding a result again gives back the input.
        switch (index % 5) {
          case 0:
            key = 122;
            break;
          case 1:
            key = 26;
            break;
          case 2:
            key = 94;
            break;
          case 3:
            key = 97;
            break;
          default:
            key = 72;
            break;
        }
        buffer[position] = (char) (ch ^ key);
        index++;
        // The length is never zero here, because empty input has already returned. This inner loop
        // therefore handles exactly one character per outer pass before going back to the end
        // check.
        if (length != 0) {
          pass = 1;
          break;
        }
        buffer = chars;
        position = length;
      }
    }
  }
}
