/*
 * Shows a modal, fixed-size dialog that collects an integer x/y position and optional style
 * settings, then hands them back to the caller. Showing it blocks the caller until OK with a
 * parseable position, Cancel or a window close hides it. Afterwards getPosition returns the parsed
 * pair or null, and toStyleString builds a text fragment from the alignment, padding, margin,
 * width and class inputs. The shared cancelled flag links the handlers to these readers: cancel
 * and close set it, and OK clears it. Listener objects registered in initComponents reach the
 * private handlers through the static dispatch methods.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class StyleEditorDialog extends JDialog {
  private JSeparator headerSeparator;
  private JComboBox styleClassComboBox;
  private JTextField paddingField;
  private JLabel paddingLabel;
  private JTextField xField;
  private JTextField widthField;
  private JLabel titleLabel;
  private JSeparator middleSeparator;
  private JButton okButton;
  private JLabel sectionLabel;
  private JSeparator footerSeparator;
  private JComboBox alignmentCombo;
  private JLabel classLabel;
  private JButton cancelButton;
  private JTextField marginField;
  private JLabel widthLabel;
  private JLabel alignmentLabel;
  private JLabel marginLabel;
  private JTextField yField;
  private JLabel xLabel;
  private JLabel yLabel;
  /**
   * Read by getPosition to tell a dismissed dialog from a confirmed one. Package-visible and false
   * until a handler runs.
   */
  boolean cancelled = false;

  public StyleEditorDialog(Frame frame, boolean modal) {
    // Passing true makes the dialog modal, so super.setVisible(true) blocks the caller until the
    // dialog is hidden again.
    super(frame, true);
    initComponents();
  }

  public StyleEditorDialog(Dialog dialog, boolean modal) {
    super(dialog, true);
    initComponents();
  }

  private void initComponents() {
    sectionLabel = new JLabel();
    headerSeparator = new JSeparator();
    yLabel = new JLabel();
    xLabel = new JLabel();
    yField = new JTextField();
    footerSeparator = new JSeparator();
    cancelButton = new JButton();
    okButton = new JButton();
    xField = new JTextField();
    paddingLabel = new JLabel();
    marginLabel = new JLabel();
    widthField = new JTextField();
    widthLabel = new JLabel();
    alignmentCombo = new JComboBox();
    alignmentLabel = new JLabel();
    paddingField = new JTextField();
    marginField = new JTextField();
    titleLabel = new JLabel();
    middleSeparator = new JSeparator();
    styleClassComboBox = new JComboBox();
    classLabel = new JLabel();

    // With no layout manager, each component is placed in absolute pixels by its setBounds call. A
    // component added without bounds would have zero size and stay invisible.
    getContentPane().setLayout(null);

    setTitle(decodeString(""));
    setResizable(false);
    addWindowListener(new StyleEditorDialogCloseListener(this));

    sectionLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    sectionLabel.setText(decodeString(""));
    getContentPane().add(sectionLabel);
    sectionLabel.setBounds(20, 90, 50, 15);

    getContentPane().add(headerSeparator);
    headerSeparator.setBounds(50, 28, 300, 2);

    yLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    yLabel.setText(decodeString(""));
    getContentPane().add(yLabel);
    yLabel.setBounds(210, 50, 70, 16);

    xLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    xLabel.setText(decodeString(""));
    getContentPane().add(xLabel);
    xLabel.setBounds(50, 50, 50, 15);

    yField.setText("");
    getContentPane().add(yField);
    yField.setBounds(280, 50, 70, 20);

    getContentPane().add(footerSeparator);
    footerSeparator.setBounds(30, 220, 320, 2);

    cancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    cancelButton.setText(decodeString(""));
    cancelButton.addActionListener(new StyleEditorCancelForwarder(this));
    getContentPane().add(cancelButton);
    cancelButton.setBounds(270, 230,
                           81, 26);

    okButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    okButton.setText(decodeString(""));
    okButton.addActionListener(new StyleEditorOkForwarder(this));
    getContentPane().add(okButton);
    okButton.setBounds(180, 230, 80, 25);

    xField.setText("");
    getContentPane().add(xField);
    xField.setBounds(100, 50, 70, 20);

    paddingLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    paddingLabel.setText(decodeString(""));
    getContentPane().add(paddingLabel);
    paddingLabel.setBounds(20, 150, 110, 15);

    marginLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    marginLabel.setText(decodeString(""));
    getContentPane().add(marginLabel);
    marginLabel.setBounds(20, 180, 110, 15);

    widthField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    widthField.setText(decodeString(""));
    getContentPane().add(widthField);
    widthField.setBounds(290, 120, 60, 19);

    widthLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    widthLabel.setText(decodeString(""));
    getContentPane().add(widthLabel);
    widthLabel.setBounds(210, 120, 70, 15);

    // Editable, so the user may type an alignment value besides the four preset entries.
    // toStyleString reads whatever ends up selected or typed.
    alignmentCombo.setEditable(true);
    alignmentCombo.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    alignmentCombo.setModel(new DefaultComboBoxModel(new String[]{decodeString(""), decodeString(""), decodeString(""), decodeString("")}));
    getContentPane().add(alignmentCombo);
    alignmentCombo.setBounds(100, 120, 100, 20);

    alignmentLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    alignmentLabel.setText(decodeString(""));
    getContentPane().add(alignmentLabel);
    alignmentLabel.setBounds(20, 120, 80, 15);

    paddingField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    paddingField.setText("");
    getContentPane().add(paddingField);
    paddingField.setBounds(130, 150, 70, 19);

    marginField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    marginField.setText("");
    getContentPane().add(marginField);
    marginField.setBounds(130, 180, 70, 19);

    titleLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    titleLabel.setText(decodeString(""));
    getContentPane().add(titleLabel);
    titleLabel.setBounds(20, 20, 30, 15);

    getContentPane().add(middleSeparator);
    middleSeparator.setBounds(60, 97, 290, 2);

    // Starts with an empty model until setStyleClasses supplies entries. Being editable, it also
    // accepts typed class names.
    styleClassComboBox.setEditable(true);
    getContentPane().add(styleClassComboBox);
    styleClassComboBox.setBounds(210, 180, 140, 20);

    classLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
    classLabel.setText(decodeString(""));
    getContentPane().add(classLabel);
    classLabel.setBounds(210, 160, 70, 15);

    // pack sizes the dialog here, but setVisible later overrides that with a fixed 370 by 300.
    pack();
  }

  private void onCancel(ActionEvent e) {
    cancelled = true;
    setVisible(false);
  }

  private void onOk(ActionEvent e) {
    cancelled = false;
    // cancelled was cleared just above, so this check reflects only the field contents. If either
    // field fails to parse, an error box appears and the dialog stays open for correction.
    if (getPosition() == null) {
      JOptionPane.showMessageDialog(null,
                                    decodeString(""),
                                    decodeString(""),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    setVisible(false);
  }

  private void onWindowClosing(WindowEvent e) {
    cancelled = true;
    setVisible(false);
  }

  public void setVisible(boolean b) {
    // The size is reapplied on every call so the centering below always works from the same width
    // and height.
    setSize(370, 300);
    if (b) {
      // Centers the dialog on its parent. For example, a parent at x=100 and 800 wide with a
      // 370-wide dialog gives 100 + 400 - 185 = 315.
      setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth()/2.0 - getBounds().getWidth()/2.0),
                  (int)(getParent().getLocationOnScreen().y + getParent().getBounds().getHeight()/2.0 - getBounds().getHeight()/2.0));
    }
    super.setVisible(b);
    if (!b) return;
    xField.requestFocus();
  }

  public int[] getPosition() {
    // A dismissed dialog yields null even if both fields hold numbers.
    if (cancelled) return null;
    int[] position = new int[2];
    // The text is parsed untrimmed, so "40" and "15" give {40, 15}, while an empty field, " 40" or
    // "12a" makes parseInt throw and the method return null.
    try {
      position[0] = Integer.parseInt(xField.getText());
      position[1] = Integer.parseInt(yField.getText());
      return position;
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Replaces the whole class list. The previous selection and any typed text in the combo are
   * dropped with the old model.
   */
  public void setStyleClasses(Vector styleClasses) {
    styleClassComboBox.setModel(new DefaultComboBoxModel(styleClasses));
  }

  public String toStyleString() {
    // Fragments are appended in a fixed order: alignment, padding, margin, width, then class. A
    // field left blank contributes nothing, so all-blank input returns an empty string.
    String styleString = "";

    Object alignment = alignmentCombo.getSelectedItem();
    // A null selection or one equal to the marker value is treated as no alignment.
    if (alignment != null && !alignment.equals(decodeString("")))
      styleString += decodeString("") + alignment.toString() + decodeString("");

    String padding = paddingField.getText();
    String margin = marginField.getText();
    String width = widthField.getText();
    Object styleClass = styleClassComboBox.getSelectedItem();

    // trim is used only to test for blank input. The text itself is appended exactly as typed,
    // surrounding spaces included.
    if (!padding.trim().equals(""))
      styleString += decodeString("") + padding + decodeString("");
    if (!margin.trim().equals(""))
      styleString += decodeString("") + margin + decodeString("");
    if (!width.trim().equals(""))
      styleString += decodeString("") + width + decodeString("");

    // The class is checked last and may end the method early. A null, marker-valued or blank class
    // leaves the string built so far unchanged.
    if (styleClass == null) return styleString;
    if (styleClass.equals(decodeString(""))) return styleString;
    if (!styleClass.toString().trim().equals("")) styleString += decodeString("") + styleClass.toString() + decodeString("");
    return styleString;
  }

  /**
   * Package-level entry points that forward events to the private handlers, keeping the handler
   * logic inside this class.
   */
  static void dispatchWindowClosing(StyleEditorDialog dialog, WindowEvent e) {
    dialog.onWindowClosing(e);
  }

  static void dispatchCancel(StyleEditorDialog dialog, ActionEvent e) {
    dialog.onCancel(e);
  }

  static void dispatchOk(StyleEditorDialog dialog, ActionEvent e) {
    dialog.onOk(e);
  }

  // XORs each character with a key that repeats every five positions
  private static String decodeString(String s0) {
    // Required because the do-while body runs at least once and would index a[0] of an empty
    // array.
    if (s0.length() == 0) return "";
    char[] a = s0.toCharArray();
    int k = a.length;
    int b0 = 0;
    do {
      int key;
      // Position 5 uses the same key as position 0, and so on. Since XOR is its own inverse,
      // running the method twice on a string returns the original.
      switch (b0 % 5) {
        case 0:
          key = 75;
          break;
        case 1:
          key = 103;
          break;
        case 2:
          key = 56;
          break;
        case 3:
          key = 13;
          break;
        default:
          key = 97;
          break;
      }
      a[b0] = (char) (a[b0] ^ key);
      b0++;
    } while (b0 < k);
    return new String(a);
  }

}
