/*
 * Shows a modal form for editing the attributes of an HTML form field: name, value, size, type and
 * style class. A caller assigns editor, passes an attribute set to loadAttributes to fill the
 * fields, shows the dialog, and then calls buildAttributes to get the result. OK, Cancel and
 * closing the window only set or clear the cancelled flag and hide the dialog. buildAttributes
 * returns null when that flag is set; otherwise it returns a new set built from the loaded one
 * plus the field values. Whether the dialog shows or hides, and which attributes are written, both
 * depend on EditorState.mode.
 */
package obnotia.administration.editors;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class InputAttributesDialog extends JDialog {
    /**
     * The set from the latest loadAttributes call; buildAttributes copies it as the base of its
     * result, so a set must be loaded before building.
     */
    AttributeSet attributes;
    JFileChooser fileChooser;
    /**
     * Read by buildAttributes: true after Cancel or closing the window, false after OK.
     * loadAttributes does not reset it, so a reused dialog reports how it was last closed.
     */
    boolean cancelled=false;
    /**
     * Supplies the style-class list and its renderer; it must be assigned before loadAttributes,
     * which dereferences it.
     */
    HTMLEditor editor;
    
    public InputAttributesDialog(Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
    }
    
    private void initComponents() {
        contentPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        topSeparator = new javax.swing.JSeparator();
        typeLabel = new javax.swing.JLabel();
        fieldTypeComboBox = new javax.swing.JComboBox();
        sizeField = new javax.swing.JTextField();
        nameField = new javax.swing.JTextField();
        sizeLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        bottomSeparator = new javax.swing.JSeparator();
        nameLabel = new javax.swing.JLabel();
        valueLabel = new javax.swing.JLabel();
        valueField = new javax.swing.JTextField();
        styleClassLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();

        // Every title, label text, font name and the content-pane constraint below is passed
        // through decryptString before use.
        setTitle(decryptString(""));
        setResizable(false);
        addWindowListener(new InputAttributesDialogCloseListener(this));

        // With no layout manager, each component is placed only by the setBounds call that follows
        // it, so moving one means editing its coordinates by hand.
        contentPanel.setLayout(null);

        titleLabel.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        titleLabel.setText(decryptString(""));
        contentPanel.add(titleLabel);
        titleLabel.setBounds(10, 10, 150, 15);

        contentPanel.add(topSeparator);
        topSeparator.setBounds(170, 18, 250, 2);

        typeLabel.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        typeLabel.setText(decryptString(""));
        contentPanel.add(typeLabel);
        typeLabel.setBounds(20, 130, 100, 15);

        // Editable, so a type outside the two-item list can still be typed in or set by
        // loadAttributes.
        fieldTypeComboBox.setEditable(true);
        fieldTypeComboBox.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        fieldTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { decryptString(""), decryptString("") }));
        fieldTypeComboBox.addActionListener(new FieldTypeChangeListener(this));

        contentPanel.add(fieldTypeComboBox);
        fieldTypeComboBox.setBounds(130, 130, 100, 20);

        sizeField.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(sizeField);
        sizeField.setBounds(130, 100, 100, 21);

        nameField.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(nameField);
        nameField.setBounds(130, 40, 290, 21);

        sizeLabel.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        sizeLabel.setText(decryptString(""));
        contentPanel.add(sizeLabel);
        sizeLabel.setBounds(20, 100, 100, 15);

        okButton.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        okButton.setText(decryptString(""));
        okButton.addActionListener(new InputAttributesOkListener(this));
        okButton.addMouseListener(new ResizeMouseAdapter(this));

        contentPanel.add(okButton);
        okButton.setBounds(250, 210, 80, 25);

        cancelButton.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        cancelButton.setText(decryptString(""));
        cancelButton.addActionListener(new InputAttributesCancelListener(this));

        contentPanel.add(cancelButton);
        cancelButton.setBounds(340, 210, 80, 25);

        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 190, 400, 2);

        nameLabel.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        nameLabel.setText(decryptString(""));
        contentPanel.add(nameLabel);
        nameLabel.setBounds(20, 40, 100, 15);

        valueLabel.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        valueLabel.setText(decryptString(""));
        contentPanel.add(valueLabel);
        valueLabel.setBounds(20, 70, 100, 15);

        valueField.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(valueField);
        valueField.setBounds(130, 70, 290, 21);

        styleClassLabel.setText(decryptString(""));
        contentPanel.add(styleClassLabel);
        styleClassLabel.setBounds(20, 160, 60, 14);

        styleClassComboBox.setEditable(true);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(130, 160, 130, 20);

        getContentPane().add(contentPanel, decryptString(""));

        // The size computed here does not last, because setVisible sets a fixed size on every
        // call.
        pack();
    }
    
    /**
     * Closing the window counts as a cancel, so buildAttributes will return null afterwards.
     */
    private void onWindowClosing(WindowEvent evt) {
        cancelled=true;
        setVisible(false);
    }
    
    private void cancel(java.awt.event.ActionEvent evt) {
        setVisible(false);
        cancelled=true;
    }
    
    /**
     * Clears the flag so that buildAttributes returns the edited set instead of null.
     */
    private void confirm(java.awt.event.ActionEvent evt) {
        cancelled=false;
        setVisible(false);
    }
    
    /**
     * Moves keyboard focus to the OK button when triggered by a mouse event.
     */
    private void focusOkButton(MouseEvent e) {
        okButton.requestFocus();
    }
    
    private void acknowledge(java.awt.event.ActionEvent evt) {
        // nothing to do when the field type changes
    }
    
    @Override
    public void setVisible(boolean showing) {
        // The size is fixed on every show or hide, so the centring below always works with a 440
        // by 290 dialog, whatever pack computed.
        setSize(440,290);
        // The call reaches JDialog only in mode 0; in any other mode the dialog is resized but
        // neither shown nor hidden. Centring example: a parent at screen x 100 and 800 wide gives
        // x = 100 + 400 - 220 = 280. The parent must already be on screen for getLocationOnScreen
        // to succeed.
        if(EditorState.mode==0){
            // centre the dialog over its parent
            if(showing)
                setLocation((int)(getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2.0-getBounds().getWidth()/2.0),
                        (int)(getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2.0-getBounds().getHeight()/2.0));
            super.setVisible(showing);
        }
    }
    
    /**
     * Copies the loaded set's values into the fields. Each value is cast to String, so a
     * non-String value under one of these keys throws ClassCastException.
     */
    public void loadAttributes(AttributeSet attributes) {
        this.attributes=attributes;
        
        {
            String val;
            
            if((val=(String)attributes.getAttribute(HTML.Attribute.NAME))!=null)
                this.nameField.setText(val);
            
            // The field shows a value only when the set also confirms it holds that exact key and
            // value pair; otherwise, or when the key is absent, the field is cleared so text from
            // an earlier load does not remain.
            if((val=(String)attributes.getAttribute(HTML.Attribute.VALUE))!=null){
                if(attributes.containsAttribute(HTML.Attribute.VALUE,val))
                    this.valueField.setText(val);
                else
                    this.valueField.setText("");
            }
            else
                this.valueField.setText("");
            
            if((val=(String)attributes.getAttribute(HTML.Attribute.SIZE))!=null){
                if(attributes.containsAttribute(HTML.Attribute.SIZE,val))
                    this.sizeField.setText(val);
                else
                    this.sizeField.setText("");
            }
            else
                this.sizeField.setText("");
            
            // The type is lower-cased before it is selected, so TEXT selects text; when no type is
            // present, the combo box keeps its earlier selection.
            if((val=(String)attributes.getAttribute(HTML.Attribute.TYPE))!=null){
                if(attributes.containsAttribute(HTML.Attribute.TYPE,val))
                    this.fieldTypeComboBox.setSelectedItem(val.toLowerCase());
            }
            // The class list is rebuilt from the editor on every load, so classes added in the
            // editor since the last load appear here.
            styleClassComboBox.setModel(new javax.swing.DefaultComboBoxModel(editor.getStyleClasses()));
            val=(String)attributes.getAttribute(HTML.Attribute.CLASS);
            // Index -1 leaves the combo box with nothing selected, which buildAttributes treats as
            // no class.
            if(val!=null){
                if(attributes.containsAttribute(HTML.Attribute.CLASS,val))
                    this.styleClassComboBox.setSelectedItem(val);
                else
                    this.styleClassComboBox.setSelectedIndex(-1);
            }
            else
                this.styleClassComboBox.setSelectedIndex(-1);
            styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
        }
        
        okButton.requestFocus();
        
    }
    
    /**
     * Returns null after a cancel. Otherwise type, name and value are always overwritten from the
     * fields, even when they hold empty strings.
     */
    public AttributeSet buildAttributes() {
        
        if(this.cancelled)
            return null;
        
        // The add and remove calls below work on this fresh set, not on the set passed to
        // loadAttributes.
        SimpleAttributeSet attributeSet=new SimpleAttributeSet(attributes);
        attributeSet.addAttribute(HTML.Attribute.TYPE,this.fieldTypeComboBox.getSelectedItem());
        attributeSet.addAttribute(HTML.Attribute.NAME,this.nameField.getText());
        attributeSet.addAttribute(HTML.Attribute.VALUE,this.valueField.getText());
        // In mode 0, size is written from its field and class is written or removed; in other
        // modes size is dropped and any class from the loaded set passes through unchanged.
        if(EditorState.mode==0){
            attributeSet.addAttribute(HTML.Attribute.SIZE,sizeField.getText());
            // Example: with no selection, or a class edited down to an empty string, CLASS is
            // removed rather than written as an empty value.
            if(styleClassComboBox.getSelectedItem()!=null&&!styleClassComboBox.getSelectedItem().equals("")){
                attributeSet.addAttribute(HTML.Attribute.CLASS,styleClassComboBox.getSelectedItem());
            }
            else
                attributeSet.removeAttribute(HTML.Attribute.CLASS);
        }
        else
            attributeSet.removeAttribute(HTML.Attribute.SIZE);
        return attributeSet;
        
    }
    
    public void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser=fileChooser;
    }
    
    private javax.swing.JSeparator bottomSeparator;
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox fieldTypeComboBox;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JTextField nameField;
    private javax.swing.JTextField sizeField;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JLabel sizeLabel;
    private javax.swing.JLabel typeLabel;
    private javax.swing.JTextField valueField;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JSeparator topSeparator;
    private javax.swing.JLabel valueLabel;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JLabel styleClassLabel;
    
    /**
     * These static methods forward to the private handlers, so other classes in this package can
     * invoke them.
     */
    static void handleAcknowledge(InputAttributesDialog dialogWindow, java.awt.event.ActionEvent evt) {
        dialogWindow.acknowledge(evt);
    }
    
    static void handleOk(InputAttributesDialog dialogWindow, java.awt.event.ActionEvent evt) {
        dialogWindow.confirm(evt);
    }
    
    static void handleCancel(InputAttributesDialog dialogWindow, java.awt.event.ActionEvent evt) {
        dialogWindow.cancel(evt);
    }

    static void handleWindowClosing(InputAttributesDialog dialogWindow, java.awt.event.WindowEvent evt) {
        dialogWindow.onWindowClosing(evt);
    }
    
    static void handleOkMouse(InputAttributesDialog dialogWindow, java.awt.event.MouseEvent evt) {
        dialogWindow.focusOkButton(evt);
    }

    /**
     * Maps a string by XOR-ing each character with one of five key characters chosen by its index
     * modulo 5, so index 7 uses the same key as index 2. XOR is its own inverse, so applying the
     * routine twice returns the input.
     */
    private static String decryptString(String p) {
        // Empty input returns at once; without this check the do-while loop would read x[0] of an
        // empty array and throw.
        if (p.length() == 0) return "";
        char[] x = p.toCharArray();
        int l = x.length;
        int i = 0;
        do {
            byte key;
            char c = x[i];
            if ((i%5)==0)
        key ='U';
            else if ((i%5)==1)
        key ='\u0014';
            else if ((i%5)==2)
        key ='x';
            else if ((i%5)==3)
        key ='\u001c';
            else
        key ='n';
            x[i] = (char)(c ^ key);
            i++;
        } while (i < l);
        return new String(x);
    }
}
