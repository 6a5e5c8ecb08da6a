/*
 * Edits a Swing text attribute set as a two-column table of name and value rows inside a dialog. A
 * caller loads a set with setAttributes, shows the dialog, then calls getAttributes. That call
 * returns null after Cancel or a window close; otherwise it returns a copy of the loaded set with
 * every table row laid over it. The stored copy and the table are kept in step: the name attribute
 * stays in the copy but gets no row, and removing a row also removes its name from the copy.
 * Showing goes through an overridden setVisible that sizes the dialog, centers it on the parent
 * and is gated by ControlFlags.flag.
 */
package obnotia.administration.editors;

import java.awt.Frame;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class AttributeDialog extends JDialog {
    
    /**
     * The loaded set's copy. getAttributes starts from it, so entries with no row still come back,
     * and onRemoveRow must delete names here or they would reappear.
     */
    SimpleAttributeSet attributes = new SimpleAttributeSet();
    /**
     * Set true by Cancel and by closing the window, false by OK; while it is true getAttributes
     * returns null.
     */
    boolean cancelled = false;
    
    
    /**
     * Resizing is turned off because setVisible sets a fixed 500x350 size on every call.
     */
    public AttributeDialog(Frame parent, boolean isModal) {
        super(parent,isModal);
        initComponents();
        setResizable(false);
    }
    
    private void initComponents() {
        buttonBar = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        tablePanel = new javax.swing.JPanel();
        tableScroll = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        rowButtonPanel = new javax.swing.JPanel();
        addRowButton = new javax.swing.JButton();
        removeRowButton = new javax.swing.JButton();
        setTitle(decodeString(""));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing(evt);
            }
        });
        okButton.setText(decodeString(""));
        okButton.setPreferredSize(new java.awt.Dimension(80, 23));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk(evt);
            }
        });
        buttonBar.add(okButton);
        cancelButton.setText(decodeString(""));
        cancelButton.setPreferredSize(new java.awt.Dimension(80, 23));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });
        buttonBar.add(cancelButton);
        getContentPane().add(buttonBar, decodeString(""));
        tablePanel.setLayout(new java.awt.BorderLayout());
        tablePanel.setBorder(new javax.swing.border.TitledBorder(decodeString("")));
        // The initial model has two columns and no rows. setAttributes replaces it with a
        // ColumnClassTwoTableModel, so rows added before that call are discarded.
        table.setModel(new javax.swing.table.DefaultTableModel(new Object [] [] {
            
        }, new String [] {
            decodeString(""), decodeString("")
        }));
        tableScroll.setViewportView(table);
        tablePanel.add(tableScroll, decodeString(""));
        rowButtonPanel.setLayout(new java.awt.GridBagLayout());
        addRowButton.setText(decodeString(""));
        addRowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddRow(evt);
            }
        });
        // The add button keeps the default grid position and the remove button is put at gridy 1,
        // so the two buttons stack vertically.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
        rowButtonPanel.add(addRowButton, gridBagConstraints);
        removeRowButton.setText(decodeString(""));
        removeRowButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        removeRowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onRemoveRow(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        rowButtonPanel.add(removeRowButton, gridBagConstraints);
        tablePanel.add(rowButtonPanel, decodeString(""));
        getContentPane().add(tablePanel, decodeString(""));
        pack();
    }
    
    /**
     * Disables the button while the loop runs and removes every selected row, together with its
     * attribute.
     */
    private void onRemoveRow(java.awt.event.ActionEvent evt) {
        removeRowButton.setEnabled(false);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int sr[] = table.getSelectedRows();
        // Each pass deletes the first selected row and then rereads the selection, because
        // removing a row shifts the indices after it. With rows 2 and 5 selected, row 2 goes
        // first, the old row 5 becomes row 4, and the next read finds it there.
        while(sr != null && sr.length > 0) {
            // The name is read before the row is removed so the same key can be dropped from the
            // stored set; otherwise getAttributes would restore it from its copy.
            Object attName = table.getValueAt(sr[0],0);
            attributes.removeAttribute(attName);;
            model.removeRow(sr[0]);
            sr = table.getSelectedRows();
        }
        removeRowButton.setEnabled(true);
    }
    
    /**
     * Appends a blank row; if it is never edited, getAttributes adds an entry whose name and value
     * are both empty strings.
     */
    private void onAddRow(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.addRow(new Object[]{"",""});
    }
    
    private void onCancel(java.awt.event.ActionEvent evt) {
        setVisible(false);
        cancelled = true;
        dispose();
    }
    
    /**
     * Accepts the dialog: it commits any open edit, clears cancelled, then hides and disposes the
     * dialog.
     */
    private void onOk(java.awt.event.ActionEvent evt) {
        // Commits the cell being edited into the model so getAttributes sees the typed value. The
        // cast requires the active editor to be a DefaultCellEditor.
        if(table.isEditing())
            ((DefaultCellEditor)table.getCellEditor()).stopCellEditing();
        cancelled = false;
        setVisible(false);
        dispose();
    }
    
    /**
     * Closing the window counts as Cancel.
     */
    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }
    
    static void handleWindowClosing(AttributeDialog dialog, java.awt.event.WindowEvent evt) {
        dialog.onWindowClosing(evt);
    }
    
    /**
     * Builds a modal dialog owned by a new JFrame and shows it; no set is loaded, so the table
     * starts empty.
     */
    static public void main(String args[]) {
        AttributeDialog dlg = new AttributeDialog(new JFrame(), true);
        dlg.show();
    }
    
    /**
     * Sets the fixed size before positioning, so the centering below uses 500x350.
     */
    public void setVisible(boolean flag) {
        setSize(500,350);
        {
            // Only when ControlFlags.flag is 0 is the dialog positioned, shown or hidden;
            // otherwise only its size changes.
            if(ControlFlags.flag == 0) {
                if(flag) {
                    // x is the parent's screen x plus half the parent width minus half the dialog
                    // width. A parent at x 100 that is 800 wide gives 100 + 400 - 250 = 250; y is
                    // found the same way.
                    setLocation(
                            (int)(
                            getParent().getLocationOnScreen().x +
                            getParent().getBounds().getWidth()/2 -
                            getBounds().getWidth()/2
                            ),
                            (int)(
                            getParent().getLocationOnScreen().y +
                            getParent().getBounds().getHeight()/2 -
                            getBounds().getHeight()/2
                            )
                            );
                }
                super.setVisible(flag);
            }
        }
    }
    
    /**
     * Builds a new set each time, so the caller's result is a separate object from the stored
     * copy.
     */
    public AttributeSet getAttributes() {
        if(cancelled)
            return null;
        SimpleAttributeSet newAtts = new SimpleAttributeSet(attributes);
        
        // addAttribute replaces existing values, so a row overrides the loaded value of the same
        // name, and a later row with a duplicate name overrides an earlier one.
        for(int i = 0;i < table.getRowCount();i++) {
            Object attName = table.getValueAt(i,0);
            Object attValue = table.getValueAt(i,1);
            newAtts.addAttribute(attName,attValue);
        }
        return newAtts;
    }
    
    /**
     * Copies the given set, resets the table, then adds one row per attribute.
     */
    public void setAttributes(AttributeSet attributes) {
        this.attributes = new SimpleAttributeSet(attributes);
        initTableModel();
        Enumeration e = this.attributes.getAttributeNames();
        while(e.hasMoreElements()) {
            Object attName = e.nextElement();
            Object attValue = this.attributes.getAttribute(attName);
            // The name attribute is kept in the copy but never offered for editing, so
            // getAttributes returns it unchanged; the test compares identity with the constant.
            if(attName != StyleConstants.NameAttribute) {
                DefaultTableModel model = (DefaultTableModel) table.getModel();
                model.addRow(new Object[]{attName,attValue});
            }
        }
    }
    
    private void initTableModel() {
        table.setModel(
                new ColumnClassTwoTableModel(
                this,
                new Object[][]{},
                new String[]{decodeString(""),
                decodeString("")}
                )
                );
        // JTable.getValueAt takes view column indices. If the user could drag the value column to
        // the front, getAttributes would swap names and values.
        table.getTableHeader().setReorderingAllowed(false);
    }
    
    // XOR-decodes an obfuscated string literal
    private static String decodeString(String s) {
        // Empty input returns at once.
        if (s.length() == 0) return "";
        char ac[] = s.toCharArray();
        int i = ac.length;
        // flag starts true only for two or more characters. A one-character input skips the bounds
        // check on the first pass, has character 0 transformed, then sees flag set and returns
        // when j reaches 1.
        boolean flag = false;
        if(i > 1)
            flag = true;
        int j = 0;
        do {
            do {
                if(!flag)
                    break;
                if(j >= i)
                    return new String(ac);
                flag = false;
                break;
            } while(true);
            char ac1[] = ac;
            char c = ac1[j];
            int k;
            // The key cycles with period 5 by index: index 7 gives 7 % 5 = 2, key 56, and indices
            // 4 and 9 use the default key 8.
            switch(j % 5) {
                case 0:
                    k = 102;
                    break;
                
                case 1:
                    k = 3;
                    break;
                
                case 2:
                    k = 56;
                    break;
                
                case 3:
                    k = 107;
                    break;
                
                default:
                    k = 8;
                    break;
            }
            // Works in place on the array; the string is built from it once j reaches the length.
            ac1[j] = (char)(c ^ k);
            j++;
            if(i <= 0)
                continue;
            flag = true;
        } while(true);
    }
    
    
    static Class cachedClass;
    /**
     * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError, keeping only
     * its message.
     */
    static  Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    
    
    private javax.swing.JTable table;
    private javax.swing.JPanel rowButtonPanel;
    private javax.swing.JScrollPane tableScroll;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton addRowButton;
    private javax.swing.JButton removeRowButton;
    private javax.swing.JPanel buttonBar;
    
}
