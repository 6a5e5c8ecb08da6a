/*
 * Shows a dialog with a name field and a list, and turns what the user enters into HTML anchor
 * attributes. A caller passes the current attributes to setAttributes, which fills the field from
 * the NAME found under the A tag. The caller also supplies the editor through setEditor, shows the
 * dialog, and then reads getAttributes. Accepting clears the cancelled flag, while cancelling or
 * closing the window sets it, and getAttributes returns null whenever it is set. Otherwise the
 * name is written to or removed from the anchor, and the editor's bookmarkNames vector is kept in
 * step.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/**
 * Dialog for editing the name of a bookmark anchor.
 */
public class BookmarkPropertiesDialog extends javax.swing.JDialog {

    //controlling variables
    boolean cancelled = false;

    /**
     * Holds the set passed to setAttributes. getAttributes copies it and edits its A entry, so
     * setAttributes must run before getAttributes.
     */
    AttributeSet attributes;
    /**
     * Set through setEditor. getAttributes adds names to its bookmarkNames vector and removes
     * names from it.
     */
    HTMLEditor editor;

    // Creates the dialog
    public BookmarkPropertiesDialog(java.awt.Dialog parent,
            boolean modal) {
        super(parent, modal);
        initComponents();
    }

    // Creates the dialog
    public BookmarkPropertiesDialog(java.awt.Frame parent,
            boolean modal) {
        super(parent, modal);
        initComponents();
    }

    
    /**
     * Creates every component, wires the button and window listeners, and lays out the fields
     * panel by hand before pack runs.
     */
    private void initComponents() {
        infoLabel = new JLabel();
        fieldsPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        listScrollPane = new JScrollPane();
        bookmarkList = new JList();
        listLabel = new JLabel();
        buttonPanel = new JPanel();
        OkButton = new JButton();
        CancelButton = new JButton();
        infoLabel.setText(decodeText(""));
        setTitle(decodeText(""));
        setResizable(false);
        addWindowListener(new BookmarkCloseAdapter(this));
        // With no layout manager, each child below is placed by its own setBounds call. Labels sit
        // at x 10 with width 100, and the field and list at x 120 with width 190, leaving a
        // 10-pixel gap between the columns.
        fieldsPanel.setLayout(null);
        fieldsPanel.setBorder(new TitledBorder(decodeText("")));
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(decodeText(""));
        fieldsPanel.add(nameLabel);
        nameLabel.setBounds(10, 30, 100, 16);
        fieldsPanel.add(nameField);
        nameField.setBounds(120, 30, 190, 20);
        listScrollPane.setViewportView(bookmarkList);
        fieldsPanel.add(listScrollPane);
        listScrollPane.setBounds(120, 60, 190, 160);
        listLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        listLabel.setText(decodeText(""));
        fieldsPanel.add(listLabel);
        listLabel.setBounds(10, 60, 100, 16);
        getContentPane().add(fieldsPanel, decodeText(""));
        OkButton.setText(decodeText(""));
        OkButton.setPreferredSize(new java.awt.Dimension(100, 26));
        OkButton.addActionListener(new BookmarkPropertiesAcceptForwarder(this));
        buttonPanel.add(OkButton);
        CancelButton.setText(decodeText(""));
        CancelButton.setToolTipText(decodeText(""));
        CancelButton.setPreferredSize(new java.awt.Dimension(100, 26));
        CancelButton.addActionListener(new BookmarkPropertiesCancelForwarder(this));
        buttonPanel.add(CancelButton);
        getContentPane().add(buttonPanel, decodeText(""));
        pack();
    }

    /**
     * Hides the dialog and sets cancelled, so a later getAttributes returns null. The dialog is
     * not disposed and can be shown again.
     */
    private void cancel(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        cancelled = true;

    }

    /**
     * Clears cancelled before hiding, so a dialog that was cancelled earlier and then reused can
     * still return attributes.
     */
    private void accept(java.awt.event.ActionEvent evt) {
        cancelled = false;
        this.setVisible(false);
    }

    /**
     * Closing the window counts as a cancel. Unlike cancel, it also disposes the dialog.
     */
    private void closeWindow(WindowEvent wevt) {
        cancelled = true;
        this.setVisible(false);
        this.dispose();
    }

        
    /**
     * Opens the dialog on its own, over a new frame that is never shown, without any editor
     * attached.
     */
    public static void main(String args[]) {
        new BookmarkPropertiesDialog(new javax.swing.JFrame(), true).show();
    }

    /**
     * The list shows the vector's elements in order. Nothing in this class reads a selection back
     * from it.
     */
    public void setItems(Vector itemVector) {
        bookmarkList.setModel(new DefaultComboBoxModel(itemVector));
    }
    
    public void setAttributes(AttributeSet attr) {
        attributes = attr;
        Object obj;
        // The value under HTML.Tag.A must be a SimpleAttributeSet, or this cast throws
        // ClassCastException. When there is no A entry, the result is null and the field is
        // cleared.
        obj = (SimpleAttributeSet) attr.getAttribute(HTML.Tag.A);
        if (obj == null) {
            nameField.setText("");
            OkButton.requestFocus();
            return;
        } else {
            obj = ((SimpleAttributeSet) obj).getAttribute(HTML.Attribute.NAME);
        }
        // The field shows a name only when NAME is found under the A set. Otherwise it is cleared,
        // so a value from an earlier call does not linger.
        if (obj != null &&
                ((SimpleAttributeSet) attributes.getAttribute(HTML.Tag.A))
                .containsAttribute(HTML.Attribute.NAME, obj)) {

            // The NAME value is cast to String, so a value of any other type throws here.
            nameField.setText((String) obj);
        }else{                
            nameField.setText("");
        }
        
        OkButton.requestFocus();
        
    }

    /**
     * Returns null after a cancel or a window close. Otherwise it returns a copy of the stored
     * attributes, with NAME set or removed according to the field.
     */
    public AttributeSet getAttributes() {
        if (cancelled) {
            return null;
        }
        // The copy is what gets returned in every case that is not cancelled.
        MutableAttributeSet a = new SimpleAttributeSet(attributes);
        // link is taken from the stored attributes, not from the copy, so adding or removing NAME
        // below changes that nested set in place. It must be a MutableAttributeSet for this cast
        // to succeed.
        MutableAttributeSet link = (MutableAttributeSet) attributes.getAttribute(HTML.Tag.A);
        // With no A entry, a fresh set is used. If the field is then empty, that fresh set is
        // discarded and the copy is returned with no A entry.
        if (link == null) {
            link = new SimpleAttributeSet();
        }
        Object old = null;
        // A non-empty field puts NAME on link and stores link under A in the result.
        if (!nameField.getText().equals("") &&
                nameField.getText() != null) {
            link.addAttribute(HTML.Attribute.NAME, nameField.getText());
            a.addAttribute(HTML.Tag.A, link);
            // A name already in bookmarkNames is not added again. Example: accepting "top" twice
            // leaves a single "top" entry.
            if (editor.bookmarkNames.contains(nameField.getText())) {
                return a;
            }
            editor.bookmarkNames.addElement(nameField.getText());
            return a;
        }
        // An empty field removes NAME, and the old name, if there was one, is dropped from
        // bookmarkNames. Example: an anchor named "top" whose field is cleared loses NAME, and
        // "top" leaves the vector.
        old = link.getAttribute(HTML.Attribute.NAME);
        link.removeAttribute(HTML.Attribute.NAME);
        if (old != null) {
            editor.bookmarkNames.removeElement(old);
        }
        return a;
    }

    public void setVisible(boolean visible) {
        // The size is reset to 370 by 310 on every call, whether showing or hiding, so it never
        // depends on what pack computed.
        this.setSize(370, 310);
        if (visible) {
            // Centres the dialog on its parent: x is the parent's screen x, plus half the parent's
            // width, minus half the dialog's width. Example: a parent at x 100 that is 800 wide
            // gives 100 + 400 - 185 = 315. The parent must be showing, because getLocationOnScreen
            // throws for a component that is not on screen.
            this.setLocation((int) ((getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2) -
                    getBounds().getWidth() / 2),
                    (int) ((getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2) -
                    getBounds().getHeight() / 2));
        }
        super.setVisible(visible);
        if (visible) {
            nameField.requestFocus();
        }
    }

    /**
     * Must be set before getAttributes runs on an accepted dialog with a non-empty name or an old
     * name to remove, because both paths use editor.bookmarkNames.
     */
    public void setEditor(HTMLEditor editor) {
        this.editor = editor;
    }

    // UI variables 
    private JButton CancelButton;
    private JButton OkButton;
    private JPanel buttonPanel;
    private JList bookmarkList;
    private JPanel fieldsPanel;
    private JLabel infoLabel;
    private JLabel listLabel;
    private JTextField nameField;
    private JLabel nameLabel;
    private JScrollPane listScrollPane;

    // Forwards to closeWindow
    static void onWindowClosing(BookmarkPropertiesDialog recipient, WindowEvent wevt) {
        recipient.closeWindow(wevt);
    }

    // Forwards to accept
    static void onAccept(BookmarkPropertiesDialog recipient, ActionEvent evt) {
        recipient.accept(evt);
    }

    // Forwards to cancel
    static void onCancel(BookmarkPropertiesDialog recipient, ActionEvent evt) {
        recipient.cancel(evt);
    }

    // XOR-decodes a string literal with a five-character repeating key
    private static String decodeText(String in) {
        char[] ch =in.toCharArray();

        // Each output character depends only on its input character and its position mod 5, so the
        // output is as long as the input. Positions 0, 5 and 10 all use the same key character.
        for (int i = 0; i < ch.length; i++) {
            ch[i] = (char)(ch[i] ^ (i % 5 == 0 ? '\021' : (i % 5 == 1 ? '\f' : (i % 5 == 2 ? '\n' : (i % 5 == 3 ? '\013' : 'N')))));
        }
        return new String(ch);
    }
}
