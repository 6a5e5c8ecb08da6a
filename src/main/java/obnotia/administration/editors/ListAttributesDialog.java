/*
 * A modal Swing dialog for editing the attributes of an HTML list element: its bullet or numbering
 * style, its start value and its style class. The caller gives it an editor with setEditor, fills
 * the controls from an existing attribute set with loadAttributes, and then shows the dialog,
 * which blocks until OK, Cancel or the window close button hides it. Each of these three exits
 * records whether the edit was cancelled, and getAttributes then builds a changed copy of the
 * loaded set, or returns null. The eight style toggle buttons share one ButtonGroup, and
 * stateChanged gives the selected one a blue border. Titles, labels, icon paths, action commands
 * and layout constraints are passed through decodeString before use.
 */
package obnotia.administration.editors;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

public class ListAttributesDialog extends javax.swing.JDialog implements ChangeListener {
    
    /**
     * Supplies the style class list and the combo box renderer in loadAttributes, so setEditor
     * must be called before loadAttributes.
     */
    HTMLEditor editor;
    
    /**
     * Set false by onOk and true by onCancel or closeDialog; getAttributes reads it to decide
     * whether to return null.
     */
    boolean cancelled=false;
    
    /** Creates new form ListAttributesDialog */
    public ListAttributesDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Listeners are registered only after initComponents, because the toggle buttons are
        // created there and are still null before it runs.
        initComponents();
        registerChangeListeners();
    }
    
    /**
     * Subscribes this dialog to all eight style buttons, so stateChanged can repaint each button's
     * border whenever its selection changes.
     */
    void registerChangeListeners(){
        unorderedDefaultButton.addChangeListener(this);
        orderedDefaultButton.addChangeListener(this);
        circleTypeButton.addChangeListener(this);
        upperAlphaButton.addChangeListener(this);
        lowerAlphaButton.addChangeListener(this);
        squareTypeButton.addChangeListener(this);
        upperRomanButton.addChangeListener(this);
        discTypeButton.addChangeListener(this);
    }
    
    /** Creates new form ListAttributesDialog */
    public ListAttributesDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        // Same order as the Frame constructor: build the components first, then attach the
        // listeners.
        initComponents();
        registerChangeListeners();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        typeGroup = new javax.swing.ButtonGroup();
        typePanel = new javax.swing.JPanel();
        unorderedDefaultButton = new javax.swing.JToggleButton();
        upperAlphaButton = new javax.swing.JToggleButton();
        upperRomanButton = new javax.swing.JToggleButton();
        orderedDefaultButton = new javax.swing.JToggleButton();
        squareTypeButton = new javax.swing.JToggleButton();
        circleTypeButton = new javax.swing.JToggleButton();
        lowerAlphaButton = new javax.swing.JToggleButton();
        discTypeButton = new javax.swing.JToggleButton();
        startPanel = new javax.swing.JPanel();
        startLabel = new javax.swing.JLabel();
        startField = new javax.swing.JTextField();
        buttonPanel = new javax.swing.JPanel();
        OkButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();
        classLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();
        
        // Every visible text, icon resource path and action command in the form goes through
        // decodeString before Swing receives it.
        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        // Three by three gives nine cells: the eight style buttons and then startPanel, which is
        // added last and fills the final cell.
        typePanel.setLayout(new java.awt.GridLayout(3, 3, 10, 10));
        
        typePanel.setBorder(new javax.swing.border.TitledBorder(decodeString("")));
        unorderedDefaultButton.setBackground(new java.awt.Color(255, 255, 255));
        unorderedDefaultButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        // The ButtonGroup allows at most one style to be selected, and getAttributes reads the
        // choice back through typeGroup.getSelection().
        typeGroup.add(unorderedDefaultButton);
        // The action command is the value getAttributes compares or writes into the TYPE attribute
        // when this button is the selected one.
        unorderedDefaultButton.setActionCommand(decodeString(""));
        unorderedDefaultButton.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // With the content area not filled, the white background is not painted, so only the
        // border (see stateChanged) shows which button is selected.
        unorderedDefaultButton.setContentAreaFilled(false);
        unorderedDefaultButton.setFocusPainted(false);
        unorderedDefaultButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        unorderedDefaultButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(unorderedDefaultButton);
        
        upperAlphaButton.setBackground(new java.awt.Color(255, 255, 255));
        upperAlphaButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(upperAlphaButton);
        upperAlphaButton.setActionCommand(decodeString(""));
        upperAlphaButton.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        upperAlphaButton.setContentAreaFilled(false);
        upperAlphaButton.setFocusPainted(false);
        upperAlphaButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        upperAlphaButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(upperAlphaButton);
        
        upperRomanButton.setBackground(new java.awt.Color(255, 255, 255));
        upperRomanButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(upperRomanButton);
        upperRomanButton.setActionCommand(decodeString(""));
        upperRomanButton.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        upperRomanButton.setContentAreaFilled(false);
        upperRomanButton.setFocusPainted(false);
        upperRomanButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        upperRomanButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(upperRomanButton);
        
        orderedDefaultButton.setBackground(new java.awt.Color(255, 255, 255));
        orderedDefaultButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(orderedDefaultButton);
        orderedDefaultButton.setActionCommand(decodeString(""));
        orderedDefaultButton.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        orderedDefaultButton.setContentAreaFilled(false);
        orderedDefaultButton.setFocusPainted(false);
        orderedDefaultButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        orderedDefaultButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(orderedDefaultButton);
        
        squareTypeButton.setBackground(new java.awt.Color(255, 255, 255));
        squareTypeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(squareTypeButton);
        squareTypeButton.setActionCommand("");
        squareTypeButton.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        squareTypeButton.setContentAreaFilled(false);
        squareTypeButton.setFocusPainted(false);
        squareTypeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        squareTypeButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(squareTypeButton);
        
        circleTypeButton.setBackground(new java.awt.Color(255, 255, 255));
        circleTypeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(circleTypeButton);
        circleTypeButton.setActionCommand("");
        circleTypeButton.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        circleTypeButton.setContentAreaFilled(false);
        circleTypeButton.setFocusPainted(false);
        circleTypeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        circleTypeButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(circleTypeButton);
        
        lowerAlphaButton.setBackground(new java.awt.Color(255, 255, 255));
        lowerAlphaButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(lowerAlphaButton);
        lowerAlphaButton.setActionCommand("");
        lowerAlphaButton.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        lowerAlphaButton.setContentAreaFilled(false);
        lowerAlphaButton.setFocusPainted(false);
        lowerAlphaButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lowerAlphaButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(lowerAlphaButton);
        
        discTypeButton.setBackground(new java.awt.Color(255, 255, 255));
        discTypeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(discTypeButton);
        discTypeButton.setActionCommand("");
        discTypeButton.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        discTypeButton.setContentAreaFilled(false);
        discTypeButton.setFocusPainted(false);
        discTypeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        discTypeButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(discTypeButton);
        
        // With a null layout, the label and field are placed only by the absolute setBounds calls
        // below.
        startPanel.setLayout(null);
        
        startPanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        startLabel.setText(decodeString(""));
        startPanel.add(startLabel);
        startLabel.setBounds(10, 30, 60, 16);
        
        startPanel.add(startField);
        startField.setBounds(10, 47, 60, 26);
        
        typePanel.add(startPanel);
        
        // The layout position for typePanel is also a decoded string.
        getContentPane().add(typePanel, decodeString(""));
        
        // The OK, Cancel, class label and class combo box are placed by absolute bounds inside
        // this panel.
        buttonPanel.setLayout(null);
        
        buttonPanel.setPreferredSize(new java.awt.Dimension(215, 70));
        OkButton.setText(decodeString(""));
        OkButton.setPreferredSize(new java.awt.Dimension(100, 26));
        OkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk(evt);
            }
        });
        
        buttonPanel.add(OkButton);
        OkButton.setBounds(100, 40, 100, 26);
        
        CancelButton.setText(decodeString(""));
        CancelButton.setMaximumSize(new java.awt.Dimension(1000, 26));
        CancelButton.setMinimumSize(new java.awt.Dimension(200, 26));
        CancelButton.setPreferredSize(new java.awt.Dimension(100, 26));
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });
        
        buttonPanel.add(CancelButton);
        CancelButton.setBounds(210, 40, 100, 26);
        
        classLabel.setText(decodeString(""));
        buttonPanel.add(classLabel);
        classLabel.setBounds(10, 10, 60, 16);
        
        // Because the box is editable, the user can type a class that is not in the editor's list;
        // getAttributes trims that text and drops a blank entry.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        buttonPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(70, 10, 210, 20);
        
        getContentPane().add(buttonPanel, decodeString(""));
        
        // pack() sets the first size, but setVisible(true) replaces it with a fixed 330 by 410
        // every time the dialog is shown.
        pack();
    }

    private void onOk(java.awt.event.ActionEvent evt) {
        // Clears the cancelled flag and hides the dialog; a modal caller then resumes and can call
        // getAttributes.
        cancelled=false;
        setVisible(false);
    }

    private void onCancel(java.awt.event.ActionEvent evt) {
        // Marks the edit as cancelled so that getAttributes returns null.
        cancelled=true;
        setVisible(false);
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        // Closing the window counts as a cancel, and it also disposes the dialog's native
        // resources.
        cancelled=true;
        setVisible(false);
        dispose();
    }
    
    /**
     * Static entry points that let other code in this package trigger the private OK, Cancel and
     * close handlers of a given dialog.
     */
    static void dispatchOk(ListAttributesDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.onOk(evt);
    }
    
    static void dispatchCancel(ListAttributesDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.onCancel(evt);
    }
    
    static void dispatchCloseDialog(ListAttributesDialog dialog, java.awt.event.WindowEvent evt) {
        dialog.closeDialog(evt);
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens the dialog modally on its own new frame, without an editor or a loaded attribute
        // set.
        new ListAttributesDialog(new javax.swing.JFrame(), true).show();
    }
    
    /**
     * Each time the dialog is shown, it gets a fixed size and is centred over its parent window.
     */
    public void setVisible(boolean visible){
        if (visible){
            setSize(330, 410);   
            // x is the parent's screen x plus half the parent width minus half the dialog width;
            // for example, a parent at x=100 that is 800 wide and a 330-wide dialog give 100 + 400
            // - 165 = 335.
            setLocation((int) (getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2-getBounds().getWidth()/2),
            (int) (getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2-getBounds().getHeight()/2));
        }
        
        // For a modal dialog, super.setVisible(true) blocks the caller until the dialog is hidden
        // again.
        super.setVisible(visible);
    }
    
    /**
     * The set given to the last loadAttributes call; getAttributes copies it, so loadAttributes
     * must run first.
     */
    AttributeSet attributes;
    
    /**
     * Sets the controls from attrs. The style button chosen depends on whether the element is OL
     * or UL and on its TYPE value; the start field and the class box are filled as well.
     */
    public void loadAttributes(AttributeSet attrs){
        attributes=attrs;
        String type=(String)attrs.getAttribute(HTML.Attribute.TYPE);
        
        String start;
        // The element kind is found by comparing the NameAttribute by reference against the shared
        // HTML.Tag constants OL and UL.
        if (attrs.getAttribute(StyleConstants.NameAttribute)==HTML.Tag.OL) {
            // An OL with no TYPE attribute selects the default ordered button.
            if (type==null) {
                orderedDefaultButton.setSelected(true);
            }
            else if (attributes.containsAttribute(HTML.Attribute.TYPE, type)){
                // Each test selects its button when TYPE equals that literal; the ButtonGroup
                // keeps only one selection, so a later match would replace an earlier one.
                if (type.equals("")) circleTypeButton.setSelected(true);
                if (type.equals("")) squareTypeButton.setSelected(true);
                if (type.equals("")) discTypeButton.setSelected(true);
                if (type.equals("")) lowerAlphaButton.setSelected(true);
            }
            start=(String)attrs.getAttribute(HTML.Attribute.START);
        }
        else if (attrs.getAttribute(StyleConstants.NameAttribute)==HTML.Tag.UL) {
            // A UL with no TYPE attribute selects the default unordered button. The UL branch also
            // tests for the two decoded upper-case styles, which the OL branch does not.
            if (type==null){
                unorderedDefaultButton.setSelected(true);
            }
            else if (attributes.containsAttribute(HTML.Attribute.TYPE, type)){
                if (type.equals("")) circleTypeButton.setSelected(true);
                if (type.equals("")) squareTypeButton.setSelected(true);
                if (type.equals("")) discTypeButton.setSelected(true);
                if (type.equals("")) lowerAlphaButton.setSelected(true);
                if (type.equals(decodeString(""))) upperAlphaButton.setSelected(true);
                if (type.equals(decodeString(""))) upperRomanButton.setSelected(true);
            }
            start=(String)attrs.getAttribute(HTML.Attribute.START);
        }
        else {
            // For any other element, no style button is set here and only the start value is read.
            start=(String)attrs.getAttribute(HTML.Attribute.START);
        }
        
        // A null start leaves the field's current text as it is, so the text from an earlier load
        // on the same dialog can remain.
        if (start!=null)
            startField.setText(start);
        
        // The model is rebuilt from the editor on every load; editor must be non-null here.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
        String className = (String)attrs.getAttribute(HTML.Attribute.CLASS);
        // A class is selected only if it is present; an index of -1 leaves the box empty, which
        // getAttributes turns into removing CLASS.
        if (className != null) {
            if (attributes.containsAttribute(HTML.Attribute.CLASS, className))
                styleClassComboBox.setSelectedItem(className);
            else styleClassComboBox.setSelectedIndex(-1);
        }
        else{
            styleClassComboBox.setSelectedIndex(-1);
        }
        // The renderer comes from the editor as well, so each class entry is drawn the editor's
        // way.
        styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
    }
    
    /**
     * Returns null after a cancel. Otherwise it returns a copy of the loaded set with the chosen
     * tag or TYPE, START and CLASS applied.
     */
    public AttributeSet getAttributes(){
        
        if (cancelled)
            return null;
        
        // The changes go into a new SimpleAttributeSet built from the loaded set, so the loaded
        // set is not modified here.
        SimpleAttributeSet newAttrs=new SimpleAttributeSet(attributes);
        
        String type=typeGroup.getSelection()==null ? null : typeGroup.getSelection().getActionCommand();
        // When no style button is selected, the copy is returned right away, and the start and
        // class edits are not applied.
        if (type==null) return newAttrs;
        
        HTML.Tag list=(HTML.Tag)attributes.getAttribute(StyleConstants.NameAttribute);
        // The two default commands switch the element between UL and OL and remove any TYPE, so
        // the default marker is used.
        if (type.equals(decodeString(""))) {
            newAttrs.addAttribute(StyleConstants.NameAttribute, HTML.Tag.UL);
            newAttrs.removeAttribute(HTML.Attribute.TYPE);
        }
        else if (type.equals(decodeString(""))){
            newAttrs.addAttribute(StyleConstants.NameAttribute, HTML.Tag.OL);
            newAttrs.removeAttribute(HTML.Attribute.TYPE);
        }
        
        else {
            // Any other style keeps the current tag and stores the button's action command as the
            // TYPE value.
            newAttrs.addAttribute(HTML.Attribute.TYPE, type);
        }
        
        // The start text is stored exactly as typed; an empty field removes START rather than
        // storing an empty value.
        String start=startField.getText();
        if (start.equals(""))
            newAttrs.removeAttribute(HTML.Attribute.START);
        else newAttrs.addAttribute(HTML.Attribute.START, start);
        
        // A null selection, or text that is blank after trimming, removes CLASS; any other text is
        // stored untrimmed.
        if (styleClassComboBox.getSelectedItem()==null)
            newAttrs.removeAttribute(HTML.Attribute.CLASS);
        else {
            if (!((String)styleClassComboBox.getSelectedItem()).trim().equals("")) {
                newAttrs.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
            }
            else newAttrs.removeAttribute(HTML.Attribute.CLASS);
        }
        return newAttrs;
    }
    
    /**
     * These two borders are shared by all eight toggle buttons; stateChanged swaps between them.
     */
    BevelBorder selectedBorder= new BevelBorder(BevelBorder.LOWERED, Color.blue, Color.blue);
    BevelBorder unselectedBorder= new BevelBorder(BevelBorder.LOWERED);
    
    /**
     * ChangeEvents fire on rollover and press as well as on selection, so the border is recomputed
     * from isSelected() on each event.
     */
    public void stateChanged(ChangeEvent e) {
        
        // Ignores events from anything other than a toggle button before the cast below.
        if (!(e.getSource() instanceof JToggleButton)) return;
        JToggleButton button=(JToggleButton)e.getSource();
        if (button.isSelected())
            button.setBorder(selectedBorder);
        else button.setBorder(unselectedBorder);
    }
    
    /**
     * Must be called before loadAttributes, which reads the style classes and the renderer from
     * this editor.
     */
    public void setEditor(HTMLEditor editor) {
        this.editor=editor;
    }
    
    /** Restores an encoded string literal by XOR-ing each char with a repeating key. */
    private static String decodeString(String encoded) {
        // A do-while runs its body before testing, so without this check an empty input would
        // access chars[0] and throw.
        if (encoded.length() == 0) return "";
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int key;
            // The key repeats every five characters: 35, 126, 71, 33, 41. For example, index 7
            // gives 7 % 5 = 2, which is key 71.
            switch (index % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 41;
                    break;
            }
            // XOR with the same key reverses itself, so applying the same key sequence again gives
            // back the input characters.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
    
    private javax.swing.JButton OkButton;
    private javax.swing.JToggleButton unorderedDefaultButton;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JLabel startLabel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JToggleButton orderedDefaultButton;
    private javax.swing.JTextField startField;
    private javax.swing.JPanel typePanel;
    private javax.swing.JLabel classLabel;
    private javax.swing.JToggleButton circleTypeButton;
    private javax.swing.JToggleButton upperAlphaButton;
    private javax.swing.JButton CancelButton;
    private javax.swing.JPanel startPanel;
    /**
     * Holds the eight style buttons, so at most one style is selected at a time.
     */
    private javax.swing.ButtonGroup typeGroup;
    private javax.swing.JToggleButton lowerAlphaButton;
    private javax.swing.JToggleButton squareTypeButton;
    private javax.swing.JToggleButton upperRomanButton;
    private javax.swing.JToggleButton discTypeButton;
    
}
