/*
 * Edits the attributes of an HTML input element: name, value, a checked state chosen through an
 * editable type combo, and a style class. A caller assigns editor, calls loadAttributes with the
 * element's attributes, shows the modal dialog, and then calls getAttributes. getAttributes
 * returns null after a cancel or window close, and otherwise returns a copy of the loaded set with
 * the edited attributes written in. The dismissed flag passes the outcome from the button and
 * window handlers to getAttributes. Listener classes reach the private handlers through static
 * forward methods.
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

public class InputElementDialog extends JDialog
{
    /**
     * True after cancel or window close, which makes getAttributes return null; OK resets it to
     * false.
     */
    boolean dismissed = false;
    HTMLEditor editor;
    JFileChooser fileChooser;
    /**
     * Stored by loadAttributes and used as the base that getAttributes copies, so loadAttributes
     * must come first.
     */
    AttributeSet attributes;
    private JLabel headerLabel;
    private JPanel panel;
    private JSeparator headerSeparator;
    private JLabel typeLabel;
    private JComboBox fieldTypeComboBox;
    private JTextField valueField;
    private JLabel nameLabel;
    private JTextField nameField;
    private JLabel valueLabel;
    private JButton okButton;
    private JButton cancelButton;
    private JSeparator footerSeparator;
    private JComboBox styleClassComboBox;
    private JLabel styleClassLabel;


    /**
     * super always receives true, so the dialog is modal whatever the modal argument says.
     */
    public InputElementDialog(Frame owner, boolean modal)
    {
        super(owner, true);
        initComponents();
    }

    private void initComponents()
    {
        styleClassLabel = new JLabel();
        panel = new JPanel();
        headerLabel = new JLabel();
        headerSeparator = new JSeparator();
        typeLabel = new JLabel();
        fieldTypeComboBox = new JComboBox();
        valueField = new JTextField();
        nameField = new JTextField();
        valueLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        footerSeparator = new JSeparator();
        nameLabel = new JLabel();
        styleClassComboBox = new JComboBox();
        styleClassLabel.setText(decode(""));

        //======== this ========
        setTitle(decode(""));
        setResizable(false);
        this.addWindowListener(new InputElementDialogCloseListener(this));

        //======== panel ========
        {
            // With a null layout every child is placed by setBounds. The rows are name at y 40,
            // value at 70, type at 100, style class at 130, separator at 170 and buttons at 190.
            panel.setLayout(null);

            //---- headerLabel ----
            headerLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
            headerLabel.setText(decode(""));
            panel.add(headerLabel);
            headerLabel.setBounds(10, 10, 150, 15);
            panel.add(headerSeparator);
            headerSeparator.setBounds(170, 18, 250, 2);

            //---- typeLabel ----
            typeLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
            typeLabel.setText(decode(""));
            panel.add(typeLabel);
            typeLabel.setBounds(20, 100, 100, 15);

            //---- fieldTypeComboBox ----
            fieldTypeComboBox.setEditable(true);
            fieldTypeComboBox.setFont(new Font(decode(""), Font.PLAIN, 11));
            fieldTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{
                    decode(""),
                    decode("")
            }));
            fieldTypeComboBox.addActionListener(new InputTypeComboListener(this));
            panel.add(fieldTypeComboBox);
            fieldTypeComboBox.setBounds(130, 100, 100, 20);

            //---- valueField ----
            valueField.setFont(new Font(decode(""), Font.PLAIN, 11));
            panel.add(valueField);
            valueField.setBounds(130, 70, 290, 21);

            //---- nameField ----
            nameField.setFont(new Font(decode(""), Font.PLAIN, 11));
            panel.add(nameField);
            nameField.setBounds(130, 40, 290, 21);

            //---- valueLabel ----
            valueLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
            valueLabel.setText(decode(""));
            panel.add(valueLabel);
            valueLabel.setBounds(20, 70, 100, 15);

            //---- okButton ----
            okButton.setFont(new Font(decode(""), Font.PLAIN, 11));
            okButton.setText(decode(""));
            okButton.addActionListener(new InputOkListener(this));
            // Mouse events on OK are forwarded to focusOkButton, which moves keyboard focus to the
            // button.
            okButton.addMouseListener(new InputOkMouseListener(this));
            panel.add(okButton);
            okButton.setBounds(250, 190, 80, 25);

            //---- cancelButton ----
            cancelButton.setFont(new Font(decode(""), Font.PLAIN, 11));
            cancelButton.setText(decode(""));
            cancelButton.addActionListener(new InputCancelListener(this));
            panel.add(cancelButton);
            cancelButton.setBounds(340, 190, 80, 25);
            panel.add(footerSeparator);
            footerSeparator.setBounds(20, 170, 400, 2);

            //---- nameLabel ----
            nameLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
            nameLabel.setText(decode(""));
            panel.add(nameLabel);
            nameLabel.setBounds(20, 40, 100, 15);

            //---- styleClassComboBox ----
            styleClassComboBox.setEditable(true);
            styleClassComboBox.setFocusCycleRoot(true);
            styleClassComboBox.setVerifyInputWhenFocusTarget(false);
            panel.add(styleClassComboBox);
            styleClassComboBox.setBounds(130, 130, 130, 20);

            //---- styleClassLabel ----
            panel.add(styleClassLabel);
            styleClassLabel.setBounds(20, 130, 60, 14);
        }
        getContentPane().add(panel, decode(""));
        pack();
    }

    private void focusOkButton(MouseEvent e)
    {
        okButton.requestFocus();
    }

    private void onTypeSelected(ActionEvent e)
    {
    }

    /**
     * Hides rather than disposes, and clears dismissed, so getAttributes returns the edits and the
     * dialog can be shown again.
     */
    private void onOkClicked(ActionEvent e)
    {
        setVisible(false);
        dismissed = false;
    }

    private void onCancelClicked(ActionEvent e)
    {
        dismissed = true;
        setVisible(false);
    }

    private void onWindowClosing(WindowEvent e)
    {
        dismissed = true;
        setVisible(false);
    }

    /**
     * The size is fixed at 440x270 on both show and hide. When showing, the dialog is centred over
     * its parent: with the parent at x 100 and width 800, x = 100 + 400 - 220 = 280.
     * getLocationOnScreen throws IllegalComponentStateException unless the parent is showing.
     */
    public void setVisible(boolean visible)
    {
        setSize(440, 270);
        if (visible)
            setLocation((int) (getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2.0) - (getBounds().getWidth() / 2.0)),
                    (int) (getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2.0) - (getBounds().getHeight() / 2.0)));

        super.setVisible(visible);
    }


    /* This is important:
   *
   * You must call loadAttributes(myAttributes) before making
   * the dialog visible in order to populate the fields with the
   * attributes of the <input> tag that called this dialog.
   */
    public void loadAttributes(AttributeSet atts)
    {
        attributes = atts;
        // Each attribute is read with a String cast and copied to its field only when
        // containsAttribute confirms the same name and value pair; in every other case the field
        // is cleared.
        String name = (String) atts.getAttribute(HTML.Attribute.NAME);
        if (name != null)
        {
            if (attributes.containsAttribute(HTML.Attribute.NAME, name))
            {
                nameField.setText(name);
            }
            else
            {
                nameField.setText("");
            }
        }
        else
        {
            nameField.setText("");
        }
        String value = (String) atts.getAttribute(HTML.Attribute.VALUE);
        if (value != null)
        {
            if (attributes.containsAttribute(HTML.Attribute.VALUE, value))
            {
                valueField.setText(value);
            }
            else
            {
                valueField.setText("");
            }
        }
        else
        {
            valueField.setText("");
        }
        String checked = (String) atts.getAttribute(HTML.Attribute.CHECKED);
        if (checked != null)
        {
            if (attributes.containsAttribute(HTML.Attribute.CHECKED, checked))
            {
                // The value is lowercased so it can match the combo entries whatever its case;
                // when there is no checked value, a decoded default entry is selected.
                fieldTypeComboBox.setSelectedItem(checked.toLowerCase());
            }
            else
            {
                fieldTypeComboBox.setSelectedItem(decode(""));
            }
        }
        else
        {
            fieldTypeComboBox.setSelectedItem(decode(""));
        }

        // The class list is rebuilt from editor on every load, so editor must be assigned before
        // this call.
        styleClassComboBox.setModel(new DefaultComboBoxModel(this.editor.getStyleClasses()));

        String className = (String) atts.getAttribute(HTML.Attribute.CLASS);
        if (className != null)
        {
            if (attributes.containsAttribute(HTML.Attribute.CLASS, className))
            {
                styleClassComboBox.setSelectedItem(className);
            }
            else
            {
                // Index -1 leaves nothing selected, which makes getAttributes remove CLASS.
                styleClassComboBox.setSelectedIndex(-1);
            }
        }
        else
        {
            styleClassComboBox.setSelectedIndex(-1);
        }
    }

    /* Call this method and check the return value. If the return
    * is null, then the user cancelled the dialog.
    */
    public AttributeSet getAttributes()
    {
        if (dismissed)
            return null;

        // Working on a copy leaves the set passed to loadAttributes unchanged.
        SimpleAttributeSet att = new SimpleAttributeSet(attributes);
        // CHECKED is added with a decoded value only when the selection equals the decoded
        // constant; any other selection removes it.
        if (fieldTypeComboBox.getSelectedItem().equals(decode("")))
            att.addAttribute(HTML.Attribute.CHECKED, decode(""));
        else
            att.removeAttribute(HTML.Attribute.CHECKED);
        // Name and value are always written, even as empty text, so clearing a field gives an
        // empty attribute rather than keeping the old one.
        att.addAttribute(HTML.Attribute.NAME, nameField.getText());
        att.addAttribute(HTML.Attribute.VALUE, valueField.getText());
        // The selected item is stored as it is, whether it was picked from the list or typed; with
        // no selection CLASS is removed.
        if (styleClassComboBox.getSelectedItem() != null)
            att.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        else
            att.removeAttribute(HTML.Attribute.CLASS);

        return att;
    }

    public void setFileChooser(JFileChooser fc)
    {
        fileChooser = fc;
    }

    // Entry points used by the separate listener classes
    static void forwardWindowClosing(InputElementDialog dialog, WindowEvent e)
    {
        dialog.onWindowClosing(e);
    }

    static void forwardTypeSelected(InputElementDialog dialog, ActionEvent e)
    {
        dialog.onTypeSelected(e);
    }

    static void forwardCancelClicked(InputElementDialog dialog, ActionEvent e)
    {
        dialog.onCancelClicked(e);
    }

    static void forwardOkMouseEvent(InputElementDialog dialog, MouseEvent e)
    {
        dialog.focusOkButton(e);
    }

    static void forwardOkClicked(InputElementDialog dialog, ActionEvent e)
    {
        dialog.onOkClicked(e);
    }

    // Decodes an encoded string constant by XOR with a repeating key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
