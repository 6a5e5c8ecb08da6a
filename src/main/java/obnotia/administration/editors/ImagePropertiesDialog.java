/*
 * Edits the attributes of an HTML image in a modal Swing dialog spread over three tabs. A caller
 * sets the editor and may set a file chooser or browser dialog. It then fills the fields with
 * loadFromAttributes and shows the dialog with setVisible(true), which blocks until OK, Cancel or
 * the window close hides it. Last it calls buildAttributes, which turns the fields back into a
 * copy of the loaded attribute set, or returns null when the shared cancelled flag is set. Private
 * inner listener classes route each Swing event to a private handler, and the custom size checkbox
 * gates the width, height and unit controls.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class ImagePropertiesDialog extends JDialog {
    /**
     * Creates new form ImagePropertiesDialog
     */
    public ImagePropertiesDialog(Frame parent, boolean modal) {
        // Always passes true for modality, so showing the dialog blocks its caller until one of
        // the handlers hides it.
        super(parent, true);
        initComponents();
        // The size fields start disabled, so they take the dialog background here;
        // onCustomSizeChanged switches them to white once custom size is ticked.
        heightField.setBackground(getBackground());
        widthField.setBackground(getBackground());
    }
    
    
    /**
     * The three tab panels use null layouts, so each component sits exactly where its setBounds
     * call puts it and nothing reflows; only the button row below uses a right-aligned FlowLayout.
     */
    private void initComponents() {
        widthUnitGroup = new ButtonGroup();
        heightUnitGroup = new ButtonGroup();
        tabbedPane = new JTabbedPane();
        anchorPanel = new JPanel();
        nameField = new JTextField();
        nameLabel = new JLabel();
        imagePanel = new JPanel();
        srcField = new JTextField();
        pictureSrcBrowseButton = new JButton();
        srcLabel = new JLabel();
        altText = new JTextField();
        altLabel = new JLabel();
        separator = new JSeparator();
        swatchPanel = new JPanel();
        styleClassComboBox = new JComboBox();
        styleClassLabel = new JLabel();
        layoutPanel = new JPanel();
        sizeHeadingLabel = new JLabel();
        bottomSeparator = new JSeparator();
        topSeparator = new JSeparator();
        borderLabel = new JLabel();
        layoutHeadingLabel = new JLabel();
        vspaceLabel = new JLabel();
        alignmentCombo = new JComboBox();
        vspaceField = new JTextField();
        alignLabel = new JLabel();
        hspaceLabel = new JLabel();
        borderField = new JTextField();
        hspaceField = new JTextField();
        customSizeCheckBox = new JCheckBox();
        heightField = new JTextField();
        widthField = new JTextField();
        heightLabel = new JLabel();
        widthLabel = new JLabel();
        heightPercentRadio = new JRadioButton();
        widthPixelRadio = new JRadioButton();
        heightPixelRadio = new JRadioButton();
        widthPercentRadio = new JRadioButton();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        setTitle(decode(""));
        setResizable(false);
        // Routes the title-bar close to onWindowClosing, so closing the window counts as a cancel.
        addWindowListener(new DialogCloseListener(this));
        tabbedPane.setFont(new Font(decode(""), Font.PLAIN, 12));
        anchorPanel.setLayout(null);
        nameField.setFont(new Font(decode(""), Font.PLAIN, 11));
        anchorPanel.add(nameField);
        nameField.setBounds(110, 80, 240, 21);
        nameLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        nameLabel.setText(decode(""));
        anchorPanel.add(nameLabel);
        nameLabel.setBounds(51, 80, 60, 15);
        tabbedPane.addTab(decode(""), anchorPanel);
        imagePanel.setLayout(null);
        srcField.setFont(new Font(decode(""), Font.PLAIN, 11));
        imagePanel.add(srcField);
        srcField.setBounds(20, 40, 240, 20);
        pictureSrcBrowseButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        pictureSrcBrowseButton.setText(decode(""));
        pictureSrcBrowseButton.addActionListener(new BrowseActionListener(this));
        imagePanel.add(pictureSrcBrowseButton);
        pictureSrcBrowseButton.setBounds(270, 40, 90, 25);
        srcLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        srcLabel.setText(decode(""));
        imagePanel.add(srcLabel);
        srcLabel.setBounds(20, 20, 140, 15);
        altText.setFont(new Font(decode(""), Font.PLAIN, 11));
        imagePanel.add(altText);
        altText.setBounds(20, 120, 340, 20);
        altLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        altLabel.setText(decode(""));
        imagePanel.add(altLabel);
        altLabel.setBounds(20, 100, 140, 15);
        imagePanel.add(separator);
        separator.setBounds(130, 110, 230, 2);
        imagePanel.add(swatchPanel);
        swatchPanel.setBounds(130, 240, 10, 10);
        styleClassComboBox.setEditable(true);
        imagePanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(70, 170, 130, 20);
        styleClassLabel.setText(decode(""));
        imagePanel.add(styleClassLabel);
        styleClassLabel.setBounds(20, 170, 60, 14);
        tabbedPane.addTab(decode(""), imagePanel);
        layoutPanel.setLayout(null);
        sizeHeadingLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        sizeHeadingLabel.setText(decode(""));
        layoutPanel.add(sizeHeadingLabel);
        sizeHeadingLabel.setBounds(30, 110, 130, 16);
        layoutPanel.add(bottomSeparator);
        bottomSeparator.setBounds(80, 120, 250, 2);
        layoutPanel.add(topSeparator);
        topSeparator.setBounds(80, 20, 250, 2);
        borderLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        borderLabel.setText(decode(""));
        layoutPanel.add(borderLabel);
        borderLabel.setBounds(20, 70, 100, 15);
        layoutHeadingLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        layoutHeadingLabel.setText(decode(""));
        layoutPanel.add(layoutHeadingLabel);
        layoutHeadingLabel.setBounds(30, 10, 133, 15);
        vspaceLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        vspaceLabel.setText(decode(""));
        layoutPanel.add(vspaceLabel);
        vspaceLabel.setBounds(220, 70, 100, 16);
        alignmentCombo.setEditable(true);
        alignmentCombo.setFont(new Font(decode(""), Font.PLAIN, 11));
        // Ten preset alignment entries; the combo is editable, so loadFromAttributes can still
        // select a value outside this list.
        alignmentCombo.setModel(new DefaultComboBoxModel(new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")}));
        layoutPanel.add(alignmentCombo);
        alignmentCombo.setBounds(100, 40, 100, 20);
        vspaceField.setFont(new Font(decode(""), Font.PLAIN, 11));
        vspaceField.addActionListener(new VspaceActionListener(this));
        layoutPanel.add(vspaceField);
        vspaceField.setBounds(330, 70, 20, 21);
        alignLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        alignLabel.setText(decode(""));
        layoutPanel.add(alignLabel);
        alignLabel.setBounds(20, 40, 60, 15);
        hspaceLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        hspaceLabel.setText(decode(""));
        layoutPanel.add(hspaceLabel);
        hspaceLabel.setBounds(220, 40, 110, 15);
        borderField.setFont(new Font(decode(""), Font.PLAIN, 11));
        borderField.setText("");
        layoutPanel.add(borderField);
        borderField.setBounds(130, 70, 70, 21);
        hspaceField.setFont(new Font(decode(""), Font.PLAIN, 11));
        layoutPanel.add(hspaceField);
        hspaceField.setBounds(330, 40, 20, 21);
        customSizeCheckBox.setFont(new Font(decode(""), Font.PLAIN, 11));
        customSizeCheckBox.setText(decode(""));
        customSizeCheckBox.addActionListener(new CustomSizeActionListener(this));
        // This change listener, not the action listener above, keeps the size fields and unit
        // radios in step with the checkbox; it also fires when loadFromAttributes calls
        // setSelected, which raises no action event.
        customSizeCheckBox.addChangeListener(new CustomSizeChangeListener(this));
        layoutPanel.add(customSizeCheckBox);
        customSizeCheckBox.setBounds(30, 150, 120, 24);
        heightField.setFont(new Font(decode(""), Font.PLAIN, 11));
        heightField.setEnabled(false);
        layoutPanel.add(heightField);
        heightField.setBounds(290, 150, 70, 21);
        widthField.setFont(new Font(decode(""), Font.PLAIN, 11));
        widthField.setEnabled(false);
        layoutPanel.add(widthField);
        widthField.setBounds(190, 150, 70, 21);
        heightLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        heightLabel.setText(decode(""));
        layoutPanel.add(heightLabel);
        heightLabel.setBounds(290, 130, 41, 16);
        widthLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        widthLabel.setText(decode(""));
        layoutPanel.add(widthLabel);
        widthLabel.setBounds(190, 130, 130, 15);
        heightPercentRadio.setFont(new Font(decode(""), Font.PLAIN, 11));
        heightPercentRadio.setText(decode(""));
        // Each dimension's pixel and percent radios share a ButtonGroup, so one unit per dimension
        // stays selected; pixel starts selected and all four radios start disabled.
        heightUnitGroup.add(heightPercentRadio);
        heightPercentRadio.setEnabled(false);
        heightPercentRadio.addActionListener(new HeightPercentActionListener(this));
        layoutPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(290, 190, 104, 24);
        widthPixelRadio.setFont(new Font(decode(""), Font.PLAIN, 11));
        widthPixelRadio.setSelected(true);
        widthPixelRadio.setText(decode(""));
        widthUnitGroup.add(widthPixelRadio);
        widthPixelRadio.setEnabled(false);
        layoutPanel.add(widthPixelRadio);
        widthPixelRadio.setBounds(190, 170, 65, 23);
        heightPixelRadio.setFont(new Font(decode(""), Font.PLAIN, 11));
        heightPixelRadio.setSelected(true);
        heightPixelRadio.setText(decode(""));
        heightUnitGroup.add(heightPixelRadio);
        heightPixelRadio.setEnabled(false);
        layoutPanel.add(heightPixelRadio);
        heightPixelRadio.setBounds(290, 170, 104, 24);
        widthPercentRadio.setFont(new Font(decode(""), Font.PLAIN, 11));
        widthPercentRadio.setText(decode(""));
        widthUnitGroup.add(widthPercentRadio);
        widthPercentRadio.setEnabled(false);
        layoutPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(190, 190, 90, 24);
        tabbedPane.addTab(decode(""), layoutPanel);
        getContentPane().add(tabbedPane, decode(""));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        okButton.setText(decode(""));
        okButton.setPreferredSize(new Dimension(80, 24));
        okButton.addActionListener(new OkActionListener(this));
        // Pressing OK moves focus onto it first; a button's action fires only on release, so focus
        // has already left any text field by the time onOk runs.
        okButton.addMouseListener(new MousePressListener(this));
        buttonPanel.add(okButton);
        cancelButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        cancelButton.setText(decode(""));
        cancelButton.setPreferredSize(new Dimension(80, 24));
        cancelButton.addActionListener(new CancelActionListener(this));
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, decode(""));
        // pack computes a preferred size, but setVisible replaces it with a fixed 400 by 350 on
        // every call.
        pack();
    }

private void focusOkButton(MouseEvent evt) {                                 
        okButton.requestFocus();
}                                

private void onCustomSizeChanged(ChangeEvent e) {                                   
        // The guard limits the work to the checkbox; a JCheckBox also fires change events for
        // rollover and press, and rerunning the body is harmless because it only copies the
        // checkbox state.
        if (e.getSource() == customSizeCheckBox) {
            widthField.setEnabled(customSizeCheckBox.isSelected());
            heightField.setEnabled(customSizeCheckBox.isSelected());
            // White marks the fields as editable; disabled fields take the dialog background, as
            // the constructor sets them.
            if (!customSizeCheckBox.isSelected()) {
                heightField.setBackground(getBackground());
                widthField.setBackground(getBackground());
            } else {
                heightField.setBackground(Color.white);
                widthField.setBackground(Color.white);
            }
            widthPixelRadio.setEnabled(customSizeCheckBox.isSelected());
            widthPercentRadio.setEnabled(customSizeCheckBox.isSelected());
            heightPixelRadio.setEnabled(customSizeCheckBox.isSelected());
            heightPercentRadio.setEnabled(customSizeCheckBox.isSelected());
        }
}                                  
    
private void onVspaceAction(ActionEvent e) {
}                                  
    
private void onHeightPercentAction(ActionEvent e) {
}                                        
    
private void onCustomSizeAction(ActionEvent e) {
}                                   
    
private void onCancel(ActionEvent evt) {                                     
        // cancel operation
        setVisible(false);
        // A set flag makes buildAttributes return null; it stays set until onOk clears it.
        cancelled = true;
    }
    
private void onOk(ActionEvent evt) {                                    
        // apply changes
        cancelled = false;
        setVisible(false);
    }

private void onBrowse(ActionEvent evt) {                                          
        // A browser dialog, when set, takes precedence over the file chooser; the return after
        // this block keeps the chooser path from also running.
        if (browser != null) {
            try {
                // Hands the chooser to the browser so it can offer file selection as well.
                if (fileChooser != null)
                    browser.setFileChooser(fileChooser);
                browser.setVisible(true);
                // A null URL leaves srcField as it was; otherwise editor.convertUrl rewrites it,
                // so editor must be set before browsing.
                String url = browser.getTargetUrl();
                if (url != null) {
                    srcField.setText(editor.convertUrl(url));
                }
            } catch(Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, e.toString());
            }
            return;
        }
        // With neither a browser nor a chooser there is nothing to open; setFileChooser and
        // setBrowser disable the button in that case.
        if (fileChooser == null)
            return;
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        int retval = fileChooser.showOpenDialog(this);
        // Only an approved choice changes srcField; the selected File becomes a URL string and
        // then passes through editor.convertUrl. Errors on this path are printed only, with no
        // message box.
        if (retval == JFileChooser.APPROVE_OPTION)
            try {
                srcField.setText(editor.convertUrl(fileChooser.getSelectedFile().toURL().toString()));
            } catch(Exception e) {
                e.printStackTrace();
        }
}                                         

private void onWindowClosing(WindowEvent evt) {                                      
    // close the dialog
    cancelled = true;
    setVisible(false);
}                                     

public void setVisible(boolean b) {
    // Forces the fixed size on every call, hiding included, before the centering math reads
    // getBounds.
    setSize(400, 350);
    // Centers the dialog on the parent. For a parent at screen x 100 and 800 wide, with a dialog
    // 400 wide, x = 100 + 400 - 200 = 300, and y follows the same way. The parent must be showing
    // on screen for getLocationOnScreen to succeed.
    if (b)
        setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2.0 - getBounds().getWidth() / 2.0), (int)(getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2.0 - getBounds().getHeight() / 2.0));
    // Because the dialog is modal, a true argument blocks here until a handler hides it.
    super.setVisible(b);
}
    
/** Loads the image properties dialog with an image's attributes.
 */
    public void loadFromAttributes(AttributeSet attrs) {
        // Kept as the base that buildAttributes copies, so attributes with no field in the dialog
        // survive the round trip.
        attributes = attrs;
        
        String temp;
        
        // Each attribute follows this pattern. Its value is used only when it is non-null and the
        // set also reports containing that exact name and value pair. Otherwise the field is
        // cleared, so nothing from an earlier load remains. A non-String value would fail the cast
        // with ClassCastException.
        temp = (String)attrs.getAttribute(HTML.Attribute.SRC);
        if (temp != null && attrs.containsAttribute(HTML.Attribute.SRC,temp))
            srcField.setText(temp);
        else
            srcField.setText("");
        temp = (String)attrs.getAttribute(HTML.Attribute.NAME);
        if (temp != null && attrs.containsAttribute(HTML.Attribute.NAME,temp))
            nameField.setText(temp);
        else
            nameField.setText("");
        temp = (String)attrs.getAttribute(HTML.Attribute.ALT);
        if (temp != null && attrs.containsAttribute(HTML.Attribute.ALT,temp))
            altText.setText(temp);
        else
            altText.setText("");
        temp = (String)attrs.getAttribute(HTML.Attribute.ALIGN);
        // Lowercased so it can match the preset entries of the combo.
        if (temp != null && attrs.containsAttribute(HTML.Attribute.ALIGN,temp))
            alignmentCombo.setSelectedItem(temp.toLowerCase());
        else
            alignmentCombo.setSelectedItem(decode(""));
        temp = (String)attrs.getAttribute(HTML.Attribute.BORDER);
        if (temp != null && attrs.containsAttribute(HTML.Attribute.BORDER,temp))
            borderField.setText(temp);
        else
            borderField.setText("");
        temp = (String)attrs.getAttribute(HTML.Attribute.WIDTH);
        // An empty width counts as absent. Width decides the checkbox first, and a non-empty
        // height then ticks it too. With width 50 and no height the box ends ticked; with no width
        // and height 30 it is unticked, then ticked again. Each setSelected fires the change
        // listener, which enables or disables the size controls.
        if (temp != null && !temp.equals("") && attrs.containsAttribute(HTML.Attribute.WIDTH,temp)) {
            widthField.setText(temp);
            customSizeCheckBox.setSelected(true);
        } else {
            widthField.setText("");
            customSizeCheckBox.setSelected(false);
        }
        temp = (String)attrs.getAttribute(HTML.Attribute.HEIGHT);
        if (temp != null && !temp.equals("") && attrs.containsAttribute(HTML.Attribute.HEIGHT,temp)) {
            heightField.setText(temp);
            customSizeCheckBox.setSelected(true);
        } else {
            heightField.setText("");
        }
        temp = (String)attrs.getAttribute(HTML.Attribute.VSPACE);
        if (temp != null && attrs.containsAttribute(HTML.Attribute.VSPACE,temp))
            vspaceField.setText(temp);
        else
            vspaceField.setText("");
        temp = (String)attrs.getAttribute(HTML.Attribute.HSPACE);
        if (temp != null && attrs.containsAttribute(HTML.Attribute.HSPACE,temp))
            hspaceField.setText(temp);
        else
            hspaceField.setText("");
        // Class choices are rebuilt from the editor on every load, so editor must be set before
        // this method is called.
        styleClassComboBox.setModel(new javax.swing.DefaultComboBoxModel(editor.getStyleClasses()));
        temp = (String)attrs.getAttribute(HTML.Attribute.CLASS);
        if (temp != null && attrs.containsAttribute(HTML.Attribute.CLASS,temp))
            styleClassComboBox.setSelectedItem(temp);
        else
            styleClassComboBox.setSelectedIndex(-1);
        styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
        okButton.requestFocus();
    }
    
/** Returns an AttributeSet that contains the settings of the dialog, 
 *  or null if the operation was cancelled.
 */
    public AttributeSet buildAttributes() {
        // cancelled starts false, so a call made before the dialog has ever been shown still
        // builds a set.
        if (cancelled)
            return null;
        // Starts from a copy of the loaded set, so unchanged attributes carry through to the
        // result.
        SimpleAttributeSet attrs = new SimpleAttributeSet(attributes);
        // Border and alignment are always written, even as empty text, whereas most fields below
        // are removed when empty.
        attrs.addAttribute(HTML.Attribute.BORDER, borderField.getText());
        attrs.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());
        // Width and height are written only when custom size is ticked and their text is
        // non-empty; unticking removes both even if text remains in the fields.
        if (customSizeCheckBox.isSelected()) {
            String temp = widthField.getText();
            if (temp.equals(""))
                attrs.removeAttribute(HTML.Attribute.WIDTH);
            else {
                temp = widthField.getText();
                if (widthPercentRadio.isSelected() && !temp.endsWith(""))
                    temp = temp + "";
                attrs.addAttribute(HTML.Attribute.WIDTH, temp);
            }
        } else {
            attrs.removeAttribute(HTML.Attribute.WIDTH);
        }
        if (customSizeCheckBox.isSelected()) {
            String temp = heightField.getText();
            if (temp.equals(""))
                attrs.removeAttribute(HTML.Attribute.HEIGHT);
            else {
                temp = heightField.getText();
                if (heightPercentRadio.isSelected() && !temp.endsWith(""))
                    temp = temp + "";
                attrs.addAttribute(HTML.Attribute.HEIGHT, temp);
            }
        } else {
            attrs.removeAttribute(HTML.Attribute.HEIGHT);
        }
        // The remaining text fields follow one rule: non-empty text replaces the attribute and
        // empty text removes it.
        if (!nameField.getText().equals(""))
            attrs.addAttribute(HTML.Attribute.NAME, nameField.getText());
        else
            attrs.removeAttribute(HTML.Attribute.NAME);
        if (!altText.getText().equals(""))
            attrs.addAttribute(HTML.Attribute.ALT, altText.getText());
        else
            attrs.removeAttribute(HTML.Attribute.ALT);
        if (!vspaceField.getText().equals(""))
            attrs.addAttribute(HTML.Attribute.VSPACE, vspaceField.getText());
        else
            attrs.removeAttribute(HTML.Attribute.VSPACE);
        if (!hspaceField.getText().equals(""))
            attrs.addAttribute(HTML.Attribute.HSPACE, hspaceField.getText());
        else
            attrs.removeAttribute(HTML.Attribute.HSPACE);
        if (!srcField.getText().equals(""))
            attrs.addAttribute(HTML.Attribute.SRC, srcField.getText());
        else
            attrs.removeAttribute(HTML.Attribute.SRC);
        // The editable combo can hold typed text; null or empty removes the class, and anything
        // else is stored as the selected item.
        if (styleClassComboBox.getSelectedItem() == null || styleClassComboBox.getSelectedItem().equals(""))
            attrs.removeAttribute(HTML.Attribute.CLASS);
        else
            attrs.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        return attrs;
    }

    /**
     * Enables the browse button from f alone; setBrowser, if called afterwards, enables it when
     * either source is present.
     */
    public void setFileChooser(JFileChooser f) {
        if (f == null)
            pictureSrcBrowseButton.setEnabled(false);
        else
            pictureSrcBrowseButton.setEnabled(true);
        fileChooser = f;
    }
    
    public void setBrowser(BrowserDialog b) {
        // Without a browser the button depends on the chooser: it stays enabled only if a chooser
        // is set.
        if (b == null) {
            if (fileChooser == null)
                pictureSrcBrowseButton.setEnabled(false);
            else
                pictureSrcBrowseButton.setEnabled(true);
        }
        else
            pictureSrcBrowseButton.setEnabled(true);
        browser = b;
    }
    
    public void setEditor(HTMLEditor editor) {
        // Must be set before loadFromAttributes and before any browse, since both call into the
        // editor.
        this.editor = editor;
    }

    // entry points used by the listener classes
    static void forwardBrowse(ImagePropertiesDialog dialog, ActionEvent e) {
        // Passes the event straight to the private handler; the forward methods below follow the
        // same pattern for other handlers.
        dialog.onBrowse(e);
    }

    static void forwardCancel(ImagePropertiesDialog dialog, ActionEvent e) {
        dialog.onCancel(e);
    }

    static void forwardOk(ImagePropertiesDialog dialog, ActionEvent e) {
        dialog.onOk(e);
    }

    static void forwardWindowClosing(ImagePropertiesDialog dialog, WindowEvent e) {
        dialog.onWindowClosing(e);
    }

    static void forwardCustomSizeAction(ImagePropertiesDialog dialog, ActionEvent e) {
        dialog.onCustomSizeAction(e);
    }

    static void forwardCustomSizeChanged(ImagePropertiesDialog dialog, ChangeEvent e) {
        dialog.onCustomSizeChanged(e);
    }

    static void forwardFocusOkButton(ImagePropertiesDialog dialog, MouseEvent e) {
        dialog.focusOkButton(e);
    }

    static void forwardVspaceAction(ImagePropertiesDialog dialog, ActionEvent e) {
        dialog.onVspaceAction(e);
    }

    static void forwardHeightPixelAction(ImagePropertiesDialog dialog, ActionEvent e) {
        dialog.onHeightPercentAction(e);
    }
    
    /**
     * May be null; onBrowse uses it only when no browser is set.
     */
    JFileChooser fileChooser;
    /**
     * Set by loadFromAttributes; buildAttributes copies it as the base of its result.
     */
    AttributeSet attributes;
    /**
     * True after Cancel or a window close, false after OK; buildAttributes reads it.
     */
    boolean cancelled = false;
    /**
     * Supplies URL conversion, the style class list and its renderer.
     */
    HTMLEditor editor;
    /**
     * When non-null, onBrowse opens it in place of the file chooser.
     */
    BrowserDialog browser;
    private JLabel vspaceLabel;
    private JTextField hspaceField;
    private JTextField vspaceField;
    private JTextField borderField;
    private JRadioButton heightPercentRadio;
    private JLabel sizeHeadingLabel;
    private JRadioButton heightPixelRadio;
    private JLabel layoutHeadingLabel;
    private JLabel alignLabel;
    private JCheckBox customSizeCheckBox;
    private JRadioButton widthPercentRadio;
    private ButtonGroup widthUnitGroup;
    private JLabel srcLabel;
    private JButton pictureSrcBrowseButton;
    private JTextField heightField;
    private JComboBox styleClassComboBox;
    private JRadioButton widthPixelRadio;
    private JComboBox alignmentCombo;
    private JSeparator bottomSeparator;
    private JPanel imagePanel;
    private JPanel layoutPanel;
    private JSeparator separator;
    private JLabel hspaceLabel;
    private JButton okButton;
    private JLabel heightLabel;
    private JLabel styleClassLabel;
    private JLabel altLabel;
    private JLabel borderLabel;
    private JSeparator topSeparator;
    private JTextField widthField;
    private JPanel anchorPanel;
    private JLabel widthLabel;
    private JButton cancelButton;
    private JTextField nameField;
    private JPanel buttonPanel;
    private JPanel swatchPanel;
    private ButtonGroup heightUnitGroup;
    private JLabel nameLabel;
    private JTextField altText;
    private JTabbedPane tabbedPane;
    private JTextField srcField;
    
    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
            // A do-while runs its body before the first test, so without this return an empty
            // string would index result[0] and throw.
            if (encoded.length() == 0) return "";
            char[] result = encoded.toCharArray();
            int i = 0;
            do
                    {
                    int key;
                    // The key cycles through five values by position: characters 0, 5 and 10 use
                    // 37, characters 1 and 6 use 25, and so on.
                    switch (i % 5)
                            {
                            case 0:
                                    key = 37;
                                    break;
                            case 1:
                                    key = 25;
                                    break;
                            case 2:
                                    key = 95;
                                    break;
                            case 3:
                                    key = 105;
                                    break;
                            default:
                                    key = 54;
                                    break;
                            }
                    // XOR undoes itself, so applying the same key sequence twice gives back the
                    // starting characters.
                    result[i] ^= key;
                    i++;
                    }
                while (i < result.length);
            return new String(result);
    }

    /**
     * Forwards browse clicks to onBrowse on the stored dialog; the listener classes below are
     * built the same way, one per handler.
     */
    private class BrowseActionListener implements java.awt.event.ActionListener {
    private ImagePropertiesDialog target;
    public BrowseActionListener(ImagePropertiesDialog t) {
        super();
        this.target = t;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        target.onBrowse(e);
    }
}

private class VspaceActionListener implements java.awt.event.ActionListener {
    private ImagePropertiesDialog target;
    public VspaceActionListener(ImagePropertiesDialog t) {
        super();
        this.target = t;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        target.onVspaceAction(e);
    }
}

private class CustomSizeActionListener implements java.awt.event.ActionListener {
    private ImagePropertiesDialog target;
    public CustomSizeActionListener(ImagePropertiesDialog t) {
        super();
        this.target = t;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        target.onCustomSizeAction(e);
    }
}

private class HeightPercentActionListener implements java.awt.event.ActionListener {
    private ImagePropertiesDialog target;
    public HeightPercentActionListener(ImagePropertiesDialog t) {
        super();
        this.target = t;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        target.onHeightPercentAction(e);
    }
}

private class OkActionListener implements java.awt.event.ActionListener {
    private ImagePropertiesDialog target;
    public OkActionListener(ImagePropertiesDialog t) {
        super();
        this.target = t;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        target.onOk(e);
    }
}

private class CancelActionListener implements java.awt.event.ActionListener {
    private ImagePropertiesDialog target;
    public CancelActionListener(ImagePropertiesDialog t) {
        super();
        this.target = t;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        target.onCancel(e);
    }
}

/**
 * Runs on every model change of the checkbox, including rollover, press and programmatic
 * setSelected.
 */
private class CustomSizeChangeListener implements javax.swing.event.ChangeListener {
    private ImagePropertiesDialog target;
    public CustomSizeChangeListener(ImagePropertiesDialog t) {
        super();
        this.target = t;
    }
    public void stateChanged(javax.swing.event.ChangeEvent e) {
        target.onCustomSizeChanged(e);
    }
}

/**
 * Extends WindowAdapter so that only windowClosing needs an override.
 */
private class DialogCloseListener extends java.awt.event.WindowAdapter {
    private ImagePropertiesDialog target;
    public DialogCloseListener(ImagePropertiesDialog t) {
        super();
        this.target = t;
    }
    public void windowClosing(java.awt.event.WindowEvent e) {
        target.onWindowClosing(e);
    }
}

/**
 * Implements MouseListener directly, hence the four empty methods; only a press does anything.
 */
private class MousePressListener implements java.awt.event.MouseListener {
    private ImagePropertiesDialog target;
    public MousePressListener(ImagePropertiesDialog target) {
        super();
        this.target = target;
    }
    
    /**
     * Runs on press, before the button's action, which waits for release.
     */
    public void mousePressed(java.awt.event.MouseEvent e) {
        target.focusOkButton(e);
    }
    
    public void mouseReleased(java.awt.event.MouseEvent e) {
    }
    
    public void mouseClicked(java.awt.event.MouseEvent e) {
    }
    
    public void mouseEntered(java.awt.event.MouseEvent e) {
    }
    
    public void mouseExited(java.awt.event.MouseEvent e) {
    }
}

}
