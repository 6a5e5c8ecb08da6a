/*
 * Shows a modal form for editing an HTML text area's attributes: name, text content, columns, rows
 * and style class. The caller assigns editor, calls loadAttributes to fill the fields from an
 * attribute set, shows the dialog, and then calls buildAttributes. buildAttributes returns null
 * after a cancel, or else a new set carrying the field values. The starting text is read from a
 * Document stored under StyleConstants.ModelAttribute, but the edited text is written back as the
 * VALUE attribute. Whether the dialog actually shows or hides, and whether ROWS and CLASS are
 * written, depend on EditorState.mode.
 */
package obnotia.administration.editors;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

public class TextAreaAttributesDialog extends JDialog {
    /**
     * The set from the latest loadAttributes call; buildAttributes copies it as its base, so it
     * must be loaded first.
     */
    AttributeSet attributes;
    JFileChooser fileChooser;
    /**
     * Set by Cancel and by closing the window, cleared by OK, and checked by buildAttributes.
     * Loading new attributes does not reset it.
     */
    boolean cancelled=false;
    /**
     * Source of the style-class list and renderer; loadAttributes dereferences it, so it has to be
     * assigned beforehand.
     */
    HTMLEditor editor;
    
    public TextAreaAttributesDialog(Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
    }
    
    private void initComponents() {
        contentPanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        topSeparator = new javax.swing.JSeparator();
        rowsLabel = new javax.swing.JLabel();
        rowsField = new javax.swing.JTextField();
        nameField = new javax.swing.JTextField();
        colsLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        bottomSeparator = new javax.swing.JSeparator();
        nameLabel = new javax.swing.JLabel();
        valueLabel = new javax.swing.JLabel();
        colsField = new javax.swing.JTextField();
        textAreaScrollPane = new javax.swing.JScrollPane();
        textArea = new javax.swing.JTextArea();
        styleClassLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();

        setTitle(decryptString(""));
        setResizable(false);
        addWindowListener(new TextAreaAttributesDialogCloseListener(this));

        // Components are placed only by their own setBounds calls; with no layout manager, nothing
        // moves or resizes automatically.
        contentPanel.setLayout(null);

        headerLabel.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        headerLabel.setText(decryptString(""));
        contentPanel.add(headerLabel);
        headerLabel.setBounds(10, 10, 150, 15);

        contentPanel.add(topSeparator);
        topSeparator.setBounds(170, 18, 250, 2);

        rowsLabel.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        rowsLabel.setText(decryptString(""));
        contentPanel.add(rowsLabel);
        rowsLabel.setBounds(20, 180, 100, 15);

        rowsField.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(rowsField);
        rowsField.setBounds(130, 180, 100, 21);

        nameField.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(nameField);
        nameField.setBounds(130, 40, 290, 21);

        colsLabel.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        colsLabel.setText(decryptString(""));
        contentPanel.add(colsLabel);
        colsLabel.setBounds(20, 150, 100, 15);

        okButton.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        okButton.setText(decryptString(""));
        okButton.addActionListener(new TextAreaOkListener(this));
        okButton.addMouseListener(new ToolbarMouseAdapter(this));

        contentPanel.add(okButton);
        okButton.setBounds(250, 260, 80, 25);

        cancelButton.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        cancelButton.setText(decryptString(""));
        cancelButton.addActionListener(new TextAreaCancelListener(this));

        contentPanel.add(cancelButton);
        cancelButton.setBounds(340, 260, 80, 25);

        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 250, 400, 2);

        nameLabel.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        nameLabel.setText(decryptString(""));
        contentPanel.add(nameLabel);
        nameLabel.setBounds(20, 40, 100, 15);

        valueLabel.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        valueLabel.setText(decryptString(""));
        contentPanel.add(valueLabel);
        valueLabel.setBounds(20, 70, 100, 15);

        colsField.setFont(new java.awt.Font(decryptString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(colsField);
        colsField.setBounds(130, 150, 100, 21);

        // Only the scroll pane gets bounds; its 290 by 70 area spans the value row and leaves room
        // below for the column and row fields.
        textAreaScrollPane.setViewportView(textArea);

        contentPanel.add(textAreaScrollPane);
        textAreaScrollPane.setBounds(130, 70, 290, 70);

        styleClassLabel.setText(decryptString(""));
        contentPanel.add(styleClassLabel);
        styleClassLabel.setBounds(20, 210, 60, 14);

        // Editable, so a class name outside the editor's list can be typed in.
        styleClassComboBox.setEditable(true);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(130, 210, 130, 20);

        getContentPane().add(contentPanel, decryptString(""));

        // This packed size is replaced, because setVisible fixes the size on every call.
        pack();
    }
    
    /**
     * Closing the window is handled like Cancel, so buildAttributes will return null.
     */
    private void onWindowClosing(WindowEvent evt) {
        cancelled=true;
        setVisible(false);
    }
    
    /**
     * buildAttributes checks only the flag, not whether the dialog is visible, so the order of
     * these two steps does not change the result.
     */
    private void cancel(java.awt.event.ActionEvent evt) {
        setVisible(false);
        cancelled=true;
    }
    
    /**
     * Clearing the flag lets buildAttributes return the edited set.
     */
    private void confirm(java.awt.event.ActionEvent evt) {
        cancelled=false;
        setVisible(false);
    }
    
    /**
     * Gives keyboard focus to the OK button in response to a mouse event.
     */
    private void focusOkButton(MouseEvent e) {
        okButton.requestFocus();
    }
    
    @Override
    public void setVisible(boolean showing) {
        // A fixed 440 by 340 size is applied before centring. Example: a parent at screen y 50 and
        // 600 high gives y = 50 + 300 - 170 = 180.
        setSize(440,340);
        // The call reaches JDialog only in mode 0; otherwise the dialog is resized but not shown
        // or hidden. When showing, the parent must be on screen for getLocationOnScreen to work.
        if(EditorState.mode==0){
            // centre the dialog over its parent
            if(showing)
                setLocation((int)(getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2.0-getBounds().getWidth()/2.0),
                        (int)(getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2.0-getBounds().getHeight()/2.0));
            super.setVisible(showing);
        }
    }
    
    /**
     * Each block uses its own local variable and fills one field. String and Document casts throw
     * ClassCastException if the set holds another type under that key.
     */
    public void loadAttributes(AttributeSet attributes) {
        this.attributes=attributes;
        {
            String name;
            
            // The name is shown only when the set confirms it holds this exact pair; otherwise the
            // field is blanked, so text from an earlier load is cleared.
            if((name=(String)attributes.getAttribute(HTML.Attribute.NAME))!=null){
                if(attributes.containsAttribute(HTML.Attribute.NAME,name))
                    this.nameField.setText(name);
                else
                    this.nameField.setText("");
            }
            else 
                this.nameField.setText("");
            
        }
        
        {
            
            Document doc;
            // The Document's whole text, from offset 0 through getLength, becomes the text area's
            // content; a set without a Document under this key clears the area.
            if((doc=(Document)attributes.getAttribute(StyleConstants.ModelAttribute))!=null){
                if(attributes.containsAttribute(StyleConstants.ModelAttribute,doc))
                {
                    try {
                        this.textArea.setText(doc.getText(0, doc.getLength()));
                    }
                    catch (Exception e) {
                        // the text area keeps its current content
                    }
                }
                else
                    this.textArea.setText("");
            }
            else
                this.textArea.setText("");
            
        }
        
        {
            String val;
            
            // Columns follow the same rule as name: shown when the exact pair is present, blank
            // otherwise.
            if((val=(String)attributes.getAttribute(HTML.Attribute.COLS))!=null){
                if(attributes.containsAttribute(HTML.Attribute.COLS,val))
                    this.colsField.setText(val);
                else
                    this.colsField.setText("");
            }
            else
                this.colsField.setText("");
            
        }
        
        {
            String val;
            
            // Rows are filled in the same way, even though buildAttributes writes them back only
            // in mode 0.
            if((val=(String)attributes.getAttribute(HTML.Attribute.ROWS))!=null){
                if(attributes.containsAttribute(HTML.Attribute.ROWS,val))
                    this.rowsField.setText(val);
                else
                    this.rowsField.setText("");
            }
            else
                this.rowsField.setText("");
            
        }
        
        {
            String val;
            // The class list is rebuilt from the editor on each load, so it reflects the editor's
            // current classes.
            styleClassComboBox.setModel(new javax.swing.DefaultComboBoxModel(editor.getStyleClasses()));
            if((val=(String)attributes.getAttribute(HTML.Attribute.CLASS))!=null){
                if(attributes.containsAttribute(HTML.Attribute.CLASS,val))
                    this.styleClassComboBox.setSelectedItem(val);
                else
                    this.styleClassComboBox.setSelectedIndex(-1);
            }
            else
                this.styleClassComboBox.setSelectedIndex(-1);
            // The renderer is installed after the model, so entries of the fresh list are drawn by
            // the editor's renderer.
            styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
        }
        
        okButton.requestFocus();
        
    }
    
    /**
     * Returns null after a cancel. Otherwise name, value and cols are always written from the
     * fields, even as empty strings.
     */
    public AttributeSet buildAttributes() {
        
        if(this.cancelled)
            return null;
        
        // A fresh set takes the changes below, so the set passed to loadAttributes is left as it
        // was.
        SimpleAttributeSet attributeSet=new SimpleAttributeSet(attributes);
    attributeSet.addAttribute(HTML.Attribute.NAME,nameField.getText());
        // The text is stored as VALUE; any Document under ModelAttribute copied from the loaded
        // set passes through untouched.
        attributeSet.addAttribute(HTML.Attribute.VALUE,textArea.getText());
    attributeSet.addAttribute(HTML.Attribute.COLS,colsField.getText());
        // In mode 0, rows are written and class is written or removed; in other modes ROWS is
        // dropped and any loaded class is kept.
        if(EditorState.mode==0){
            attributeSet.addAttribute(HTML.Attribute.ROWS,rowsField.getText());
            // Example: no selection, or an empty string typed into the combo box, removes CLASS
            // instead of writing an empty class.
            if(styleClassComboBox.getSelectedItem()!=null&&!styleClassComboBox.getSelectedItem().equals("")){
                attributeSet.addAttribute(HTML.Attribute.CLASS,styleClassComboBox.getSelectedItem());
            }
            else
                attributeSet.removeAttribute(HTML.Attribute.CLASS);
        }
        else
            attributeSet.removeAttribute(HTML.Attribute.ROWS);
        return attributeSet;
        
    }
    
    public void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser=fileChooser;
    }
    
    private javax.swing.JSeparator bottomSeparator;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel colsLabel;
    private javax.swing.JTextField colsField;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JButton okButton;
    private javax.swing.JTextField nameField;
    private javax.swing.JTextField rowsField;
    private javax.swing.JLabel valueLabel;
    private javax.swing.JTextArea textArea;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JScrollPane textAreaScrollPane;
    private javax.swing.JSeparator topSeparator;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JLabel styleClassLabel;
    private javax.swing.JLabel rowsLabel;
    
    
    /**
     * Static forwarders that let other classes in this package reach the private handlers.
     */
    static void handleOk(TextAreaAttributesDialog dialogWindow, java.awt.event.ActionEvent evt) {
        dialogWindow.confirm(evt);
    }
    
    static void handleOkMouse(TextAreaAttributesDialog dialogWindow, java.awt.event.MouseEvent evt) {
        dialogWindow.focusOkButton(evt);
    }
    
    static void handleWindowClosing(TextAreaAttributesDialog dialogWindow, java.awt.event.WindowEvent evt) {
        dialogWindow.onWindowClosing(evt);
    }
    
    static void handleCancel(TextAreaAttributesDialog dialogWindow, java.awt.event.ActionEvent evt) {
        dialogWindow.cancel(evt);
    }

    /**
     * Same scheme as in the input-attributes dialog, with its own five key characters: each
     * character is XOR-ed with the key at its index modulo 5, so running the routine twice returns
     * the input.
     */
    private static String decryptString(String p) {
        // This early return keeps the do-while loop from reading x[0] of an empty array.
        if (p.length() == 0) return "";
        char[] x = p.toCharArray();
        int l = x.length;
        int i = 0;
        do {
            byte key;
            char c = x[i];
            if ((i%5)==0)
        key ='\t';
            else if ((i%5)==1)
                key = 'h';
            else if ((i%5)==2)
                key ='\t';
            else if ((i%5)==3)
        key ='@';
            else
                key ='+';
            x[i] = (char)(c ^ key);
            i++;
        } while (i < l);
        return new String(x);
    }
}
