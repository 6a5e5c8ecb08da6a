/*
 * Edits the NAME, VALUE, CHECKED and CLASS attributes of an HTML element in a modal dialog. A
 * caller first sets editor, then calls loadAttributes to copy an attribute set into the text
 * fields and combo boxes, shows the dialog, and after it closes calls buildAttributes to get an
 * edited copy, or null if the user cancelled. The cancelled flag is the shared state linking the
 * button and window handlers to buildAttributes. EditorDocument.mode gates the whole flow: when it
 * is nonzero, loading clears every field, building drops CHECKED and VALUE, and setVisible neither
 * shows nor hides the dialog.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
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

public class InputElementDialog2
        extends JDialog {
    /**
     * Stored by setFileChooser; no other code in this class reads it.
     */
    JFileChooser fileChooser;
    /**
     * The set last passed to loadAttributes. buildAttributes copies it, so attributes this dialog
     * does not touch are carried through unchanged.
     */
    AttributeSet attributes;
    /**
     * Set to true by cancel or window close and to false by OK. buildAttributes reads it to decide
     * between returning null and returning an edited copy.
     */
    boolean cancelled = false;
    /**
     * Must be assigned before loadAttributes runs, because that method reads the style class list
     * and renderer from it.
     */
    HTMLEditor editor;

    public InputElementDialog2(Frame frame, boolean modal) {
        super(frame, true);
        initComponents();
    }

    /**
     * The panel has no layout manager, so every child is placed by its own setBounds call. The
     * fixed dialog size is applied in setVisible.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        titleLabel = new JLabel();
        topSeparator = new JSeparator();
        fieldTypeLabel = new JLabel();
        fieldTypeComboBox = new JComboBox();
        valueField = new JTextField();
        nameField = new JTextField();
        valueLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        bottomSeparator = new JSeparator();
        nameLabel = new JLabel();
        styleClassComboBox = new JComboBox();
        styleClassLabel = new JLabel();

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new InputElementDialog2CloseListener(this));
        // With a null layout, controls added later in this method keep exactly the bounds given
        // here.
        contentPanel.setLayout(null);

        titleLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        titleLabel.setText(decodeString(""));
        contentPanel.add(titleLabel);
        titleLabel.setBounds(10, 10, 150, 15);
        contentPanel.add(topSeparator);
        topSeparator.setBounds(170, 18, 250, 2);

        fieldTypeLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        fieldTypeLabel.setText(decodeString(""));
        contentPanel.add(fieldTypeLabel);
        fieldTypeLabel.setBounds(20, 100, 100, 15);

        // The combo box is editable, so the user can type a type that is not in its list.
        fieldTypeComboBox.setEditable(true);
        fieldTypeComboBox.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        fieldTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{
            decodeString(""),

                decodeString("")}));

        fieldTypeComboBox.addActionListener(new FieldTypeListener(this));
        contentPanel.add(fieldTypeComboBox);
        fieldTypeComboBox.setBounds(130, 100, 100, 20);

        valueField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(valueField);
        valueField.setBounds(130, 70, 290, 21);

        nameField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(nameField);
        nameField.setBounds(130, 40, 290, 21);

        valueLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        valueLabel.setText(decodeString(""));
        contentPanel.add(valueLabel);
        valueLabel.setBounds(20, 70, 100, 15);

        okButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        okButton.setText(decodeString(""));
        okButton.addActionListener(new OkActionListener(this));
        okButton.addMouseListener(new OkMouseListener(this));
        contentPanel.add(okButton);
        okButton.setBounds(250, 190, 80, 25);

        cancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new CancelActionListener(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(340, 190, 80, 25);
        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 170, 400, 2);

        nameLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        nameLabel.setText(decodeString(""));
        contentPanel.add(nameLabel);
        nameLabel.setBounds(20, 40, 100, 15);

        styleClassComboBox.setEditable(true);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(130, 130, 130, 20);

        styleClassLabel.setText(decodeString(""));
        contentPanel.add(styleClassLabel);
        styleClassLabel.setBounds(20, 130, 60, 14);

        // Adds the panel to the content pane using the decoded constraint string.
        getContentPane().add(contentPanel, decodeString(""));

        pack();
    }

    private void focusOkButton(MouseEvent mouseevent) {
        okButton.requestFocus();
    }

    private void onFieldTypeChanged(ActionEvent actionevent) {
    }

    private void onCancel(ActionEvent actionevent) {
        setVisible(false);
        cancelled = true;
    }

    private void onOk(ActionEvent actionevent) {
        cancelled = false;
        setVisible(false);
    }

    private void onWindowClosing(WindowEvent windowevent) {
        cancelled = true;
        setVisible(false);
    }

    /**
     * Resets the size to 440 by 270 on every call, hiding as well as showing. Example of the
     * centring: a parent at screen x 100 and 800 wide has its centre at 500; subtracting half the
     * dialog width, 220, places the dialog at x 280. The same is done vertically.
     */
    public void setVisible(boolean visible) {
        setSize(440, 270);
        // When the mode is nonzero the method returns before super.setVisible, so the dialog's
        // visibility is left unchanged.
        if (EditorDocument.mode != 0) {
            return;
        }
        if (visible) {
            setLocation(
                    (int) ((getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2D)
                    - getBounds().getWidth() / 2D),
                    (int) ((getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2D)
                    - getBounds().getHeight() / 2D));
        }
        // The dialog is modal, so a call that shows it blocks until one of the handlers hides it.
        super.setVisible(visible);
    }

    /**
     * Applies the same rule to each attribute: the field is filled only if the attribute is
     * present, the mode is 0 and containsAttribute confirms the pair. In every other case the
     * field is cleared, so nothing from an earlier element stays in the dialog.
     */
    public void loadAttributes(AttributeSet attributeset) {
        int i = EditorDocument.mode;
        attributes = attributeset;
        String name = (String) attributeset.getAttribute(javax.swing.text.html.HTML.Attribute.NAME);
        if (name != null) {
            if (i != 0) {
                nameField.setText("");
            } else if (attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.NAME, name)) {
                nameField.setText(name);
                if (i != 0) {
                    nameField.setText("");
                }
            } else {
                nameField.setText("");
            }
        } else {
            nameField.setText("");
        }
        String value = (String) attributeset.getAttribute(javax.swing.text.html.HTML.Attribute.VALUE);
        if (value != null) {

            if (i != 0) {
                valueField.setText("");
            } else if (attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.VALUE, value)) {
                valueField.setText(value);
                if (i != 0) {
                    valueField.setText("");
                }
            } else {
                valueField.setText("");
            }
        } else {
            valueField.setText("");
        }
        String checked = (String) attributeset.getAttribute(javax.swing.text.html.HTML.Attribute.CHECKED);
        if (checked != null) {
            if (i != 0) {
                fieldTypeComboBox.setSelectedItem(decodeString(""));
            } else if (attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.CHECKED, checked)) {
                // Lower-cases the CHECKED value before selecting it. Because the combo box is
                // editable, a value that is not in its list still shows as the selection.
                fieldTypeComboBox.setSelectedItem(checked.toLowerCase());
                if (i != 0) {
                    fieldTypeComboBox.setSelectedItem(decodeString(""));
                }
            } else {
                fieldTypeComboBox.setSelectedItem(decodeString(""));
            }
        } else {
            fieldTypeComboBox.setSelectedItem(decodeString(""));
        }

        // Replaces the style class model on every load, so the list always matches the editor's
        // current classes.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
        String styleClass = (String) attributeset.getAttribute(javax.swing.text.html.HTML.Attribute.CLASS);
        if (styleClass != null) {
            if (i != 0) {
                // Index -1 leaves the style combo box with no selection, and buildAttributes then
                // removes CLASS.
                styleClassComboBox.setSelectedIndex(-1);
            } else if (attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.CLASS, styleClass)) {
                styleClassComboBox.setSelectedItem(styleClass);
                if (i != 0) {
                    styleClassComboBox.setSelectedIndex(-1);
                }
            } else {
                styleClassComboBox.setSelectedIndex(-1);
            }
        } else {
            styleClassComboBox.setSelectedIndex(-1);
        }
        styleClassComboBox.setRenderer(editor.getStyleClassRenderer());


        okButton.requestFocus();
    }

    /**
     * Returns null after a cancel or close. Otherwise it copies the loaded set, so loadAttributes
     * must have run first.
     */
    public AttributeSet buildAttributes() {
        int i = EditorDocument.mode;
        if (cancelled) {
            return null;
        }
        SimpleAttributeSet simpleattributeset = new SimpleAttributeSet(attributes);
        if (i == 0) {
            // In mode 0, CHECKED is added with a fixed value when the selected type equals the
            // fixed comparison string; any other selection removes it.
            if (fieldTypeComboBox.getSelectedItem().equals(decodeString(""))) {
                simpleattributeset.addAttribute(javax.swing.text.html.HTML.Attribute.CHECKED, decodeString(""));
            } else {
                simpleattributeset.removeAttribute(javax.swing.text.html.HTML.Attribute.CHECKED);
            }
        }
        if (i != 0) {
            simpleattributeset.removeAttribute(javax.swing.text.html.HTML.Attribute.CHECKED);
        }
        // NAME is written in every mode, even when the field is empty.
        simpleattributeset.addAttribute(javax.swing.text.html.HTML.Attribute.NAME, nameField.getText());
        // The attribute held in this variable is the one removed at the end. It stays VALUE
        // outside mode 0, which strips VALUE there.
        javax.swing.text.html.HTML.Attribute attribute = javax.swing.text.html.HTML.Attribute.VALUE;
        if (i == 0) {
            simpleattributeset.addAttribute(attribute, valueField.getText());
            // A non-null, non-empty class selection is written as CLASS, and the method returns
            // early so the removal below is skipped.
            if ((styleClassComboBox.getSelectedItem() == null || styleClassComboBox.getSelectedItem().equals("")) == false) {
                simpleattributeset.addAttribute(javax.swing.text.html.HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
                if (i == 0) {
                    return simpleattributeset;
                }
            }
            // Reached in mode 0 with no class chosen. Switching to CLASS makes the final removal
            // drop any existing CLASS. Example: an element loaded with class "x" whose selection
            // the user clears comes back without CLASS.
            attribute = javax.swing.text.html.HTML.Attribute.CLASS;
        }
        simpleattributeset.removeAttribute(attribute);
        return simpleattributeset;
    }

    public void setFileChooser(JFileChooser jfilechooser) {
        fileChooser = jfilechooser;
    }

    /**
     * These static methods let other classes in this package, given a dialog instance, reach its
     * private handlers.
     */
    static void handleWindowClosing(InputElementDialog2 dialog, WindowEvent event) {
        dialog.onWindowClosing(event);
    }

    static void handleFieldTypeChanged(InputElementDialog2 dialog, ActionEvent event) {
        dialog.onFieldTypeChanged(event);
    }

    static void handleOk(InputElementDialog2 dialog, ActionEvent event) {
        dialog.onOk(event);
    }

    static void handleOkButtonMouse(InputElementDialog2 dialog, MouseEvent event) {
        dialog.focusOkButton(event);
    }

    static void handleCancel(InputElementDialog2 dialog, ActionEvent event) {
        dialog.onCancel(event);
    }

    // XORs each character with a rotating five-value key
    private static String decodeString(String s) {
        // The do-while below reads ac[0] before it checks the length, so this early return is what
        // keeps empty input from indexing past the array.
        if (s.length() == 0) return "";
        char ac[] = s.toCharArray();
        int i = ac.length;
        int j = 0;
        do {
            char c = ac[j];
            int k;
            // The key depends on the position modulo 5. For example, index 7 gives 7 % 5 = 2 and
            // key 13, and index 4 gives remainder 4, which falls to the default key 122.
            switch (j % 5) {
                default:
                    k = 122;
                    break;

                case 0:
                    k = 39;
                    break;

                case 1:
                    k = 34;
                    break;

                case 2:
                    k = 13;
                    break;

                case 3:
                    k = 65;
                    break;
            }
            // The XOR is applied in place in the copied array, and the result is returned as a new
            // String.
            ac[j] = (char) (c ^ k);
            j++;
        } while (j < i);
        return new String(ac);
    }

    /**
     * Every control is created and placed in initComponents. loadAttributes fills the fields, and
     * buildAttributes reads them back.
     */
    private JPanel contentPanel;
    private JTextField valueField;
    private JButton okButton;
    private JLabel styleClassLabel;
    private JTextField nameField;
    private JLabel titleLabel;
    private JSeparator bottomSeparator;
    private JLabel valueLabel;
    private JSeparator topSeparator;
    private JLabel fieldTypeLabel;
    private JComboBox fieldTypeComboBox;
    private JLabel nameLabel;
    private JButton cancelButton;
    private JComboBox styleClassComboBox;
}
