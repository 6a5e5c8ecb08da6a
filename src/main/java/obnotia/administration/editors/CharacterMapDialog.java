/*
 * A modal dialog that lets the user browse every character a chosen installed font can draw and
 * insert one into an HTML editor. Choosing a font in the combo box runs refreshCharacters, which
 * fills a 20-column table with displayable characters. Moving the mouse over the table runs
 * showMagnifier, which shows an enlarged preview and records the hovered character. Insert passes
 * that character and the 13-point font to the editor. The editor must be supplied through
 * selectCurrentFont before Insert is used, since onInsertClicked calls it with no null check.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Also serves as the renderer of the font combo box, so each list entry shows a font's name
 * instead of the Font object's string form.
 */
public class CharacterMapDialog extends JDialog implements ListCellRenderer {
    /**
     * Set only by selectCurrentFont; Insert needs it to be non-null.
     */
    HTMLEditor editor;
    /**
     * Starts at -1 and is set by showMagnifier on hover, so it holds the last character under the
     * mouse, not a clicked or selected cell.
     */
    int selectedChar = -1;
    JLabel fontNameLabel = new JLabel();
    /**
     * The combo box's current font derived at 13 points; it matches the table's font and is what
     * Insert hands to the editor.
     */
    Font selectedFont;
    private JTable charTable;
    private JLabel fontLabel;
    private JLabel glyphLabel;
    private JLabel magnifierLabel;
    private JLabel codeLabel;
    private JButton insertButton;
    private JPanel infoPanel;
    private JScrollPane scrollPane;
    private JButton closeButton;
    private JComboBox allFontsComboBox;
    
    /**
     * Both constructors do the same setup and differ only in the owner type. The last step fills
     * the grid from whichever font the combo box selects first.
     */
    public CharacterMapDialog(Dialog owner, boolean modal) {
        super(owner, modal);        
        initComponents();
        charTable.setColumnSelectionAllowed(false);
        magnifierLabel.setVisible(false);
        // Adding the label here takes it out of the content pane where initComponents put it, so
        // the preview floats above the table instead of being clipped by it.
        getLayeredPane().add(magnifierLabel, JLayeredPane.POPUP_LAYER);
        allFontsComboBox.setRenderer(this);
        refreshCharacters(null);
    }

    /**
     * Same setup as the Dialog-owner constructor, for a Frame owner.
     */
    public CharacterMapDialog(Frame owner, boolean modal) {
        super(owner, modal);        
        initComponents();
        charTable.setColumnSelectionAllowed(false);
        magnifierLabel.setVisible(false);
        getLayeredPane().add(magnifierLabel, JLayeredPane.POPUP_LAYER);
        allFontsComboBox.setRenderer(this);
        refreshCharacters(null);
    }
    
    private void initComponents() {                        
        fontLabel = new JLabel();
        allFontsComboBox = new JComboBox();
        scrollPane = new JScrollPane();
        charTable = new JTable();
        closeButton = new JButton();
        insertButton = new JButton();
        magnifierLabel = new JLabel();
        infoPanel = new JPanel();
        codeLabel = new JLabel();
        glyphLabel = new JLabel();
        
        getContentPane().setLayout(null);
        
        // Every visible caption in this dialog comes from decryptString instead of a plain
        // literal.
        setTitle(decryptString(""));
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                onWindowClosing(evt);
            }
        });
        
        fontLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fontLabel.setText(decryptString(""));
        getContentPane().add(fontLabel);
        fontLabel.setBounds(10, 20, 150, 16);
                
        // The model holds Font objects for every installed font. With no selection set, the model
        // starts on its first entry, which refreshCharacters reads at construction.
        allFontsComboBox.setModel(new DefaultComboBoxModel(GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()));
        allFontsComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                refreshCharacters(evt);
            }
        });
        getContentPane().add(allFontsComboBox);
        allFontsComboBox.setBounds(170, 20, 270, 25);
        
        // The model is built with twenty column names, and refreshCharacters relies on exactly
        // twenty columns when it builds each row.
        charTable.setModel((new ColumnClassTwentyTableModel(this, new Object[][] {
                }, new String [] {decryptString(""), decryptString(""), decryptString(""), decryptString(""),
                                decryptString(""), decryptString(""), decryptString(""), decryptString(""),
                                decryptString(""), decryptString(""), decryptString(""), decryptString(""),
                                decryptString(""), decryptString(""), decryptString(""), decryptString(""), 
                                decryptString(""), decryptString(""), decryptString(""), decryptString("")})));
        charTable.setCellSelectionEnabled(true);
        charTable.setRowSelectionAllowed(false);
        // Removing the header leaves the scroll pane showing only the character cells.
        charTable.setTableHeader(null);
        charTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                onKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                onKeyReleased(evt);
            }
        });
        charTable.addMouseListener(new MouseListener() {
            public void mousePressed(MouseEvent evt) {
                onMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                onMouseReleased(evt);
            }
            public void mouseClicked(MouseEvent evt) {
                onMouseClicked(evt);
            }
            public void mouseEntered(MouseEvent evt) {
            }
            public void mouseExited(MouseEvent evt) {
            }
        });
        charTable.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                onMouseMoved(evt);
            }
            public void mouseDragged(MouseEvent evt) {
                onMouseDragged(evt);
            }
        });
        scrollPane.setViewportView(charTable);
                
        getContentPane().add(scrollPane);
        scrollPane.setBounds(10, 50, 430, 240);
                       
        closeButton.setText(decryptString(""));
        closeButton.setMargin(new Insets(2, 0, 2, 0));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCloseClicked(evt);
            }
        });     
        getContentPane().add(closeButton);
        closeButton.setBounds(360, 330, 75, 26);
        
        insertButton.setText(decryptString(""));
        insertButton.setMargin(new Insets(2, 4, 2, 0));
        insertButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInsertClicked(evt);
            }
        });     
        getContentPane().add(insertButton);
        insertButton.setBounds(240, 330, 110, 26);
                
        // Styles the hover preview as a white glyph on a dark blue box with a black outline.
        magnifierLabel.setBackground(new Color(0, 51, 153));
        magnifierLabel.setForeground(new Color(255, 255, 255));
        magnifierLabel.setHorizontalAlignment(SwingConstants.CENTER);
        magnifierLabel.setBorder(new LineBorder(new Color(0, 0, 0)));
        magnifierLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        magnifierLabel.setOpaque(true);
        getContentPane().add(magnifierLabel);
        magnifierLabel.setBounds(390, 290, 70, 50);
                
        // The info panel, like the content pane, uses absolute bounds, so each child is placed by
        // setBounds.
        infoPanel.setLayout(null);
        infoPanel.setBorder(new TitledBorder(decryptString("")));
        infoPanel.setOpaque(false);
        codeLabel.setText(decryptString(""));
        infoPanel.add(codeLabel);
        codeLabel.setBounds(10, 20, 100, 20);
        
        infoPanel.add(glyphLabel);
        glyphLabel.setBounds(130, 20, 80, 30);
        getContentPane().add(infoPanel);
        infoPanel.setBounds(10, 300, 220, 60);
        pack();
    }

    // Event Handlers
    private void onKeyPressed(KeyEvent evt) {
        // Escape only hides the preview; the next mouse move over a filled cell shows it again.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            magnifierLabel.setVisible(false);
    }

    private void onKeyReleased(KeyEvent evt) {
    }

    private void onMousePressed(MouseEvent evt) {
    }

    private void onMouseReleased(MouseEvent evt) {
    }

    private void onMouseClicked(MouseEvent evt) {
    }

    /**
     * Hovering, not clicking, drives both the preview and the character that Insert will use.
     */
    private void onMouseMoved(MouseEvent evt) {
        Point mousePoint = evt.getPoint();
        showMagnifier(mousePoint.x, mousePoint.y);
    }

    private void onMouseDragged(MouseEvent evt) {
    }

    /**
     * Rebuilds the whole grid for the current font. It first clears the old rows and hides any
     * preview left from the previous font.
     */
    private void refreshCharacters(ItemEvent evt) {
        charTable.clearSelection();
        magnifierLabel.setVisible(false);
        DefaultTableModel model = (DefaultTableModel) charTable.getModel();
        model.setRowCount(0);
        // The cast assumes the combo box model holds only Font objects, as set up in
        // initComponents.
        Font f = (Font) allFontsComboBox.getSelectedItem();
        // The grid uses 13 points and the magnifier and info glyph use 24, all derived from the
        // same chosen font.
        selectedFont = f.deriveFont(13.0f);
        charTable.setFont(selectedFont);
        magnifierLabel.setFont(f.deriveFont(24.0f));
        glyphLabel.setFont(f.deriveFont(24.0f));
        int column = 0;
        Character[] arr = new Character[20];
        f.getNumGlyphs();
        // Scans every 16-bit char value and packs displayable ones left to right, with no gaps for
        // the ones skipped. For example, 45 displayable characters give two full rows and a third
        // row with 5 filled cells and 15 null cells.
        for (int i = 0; (i < 65536); i++) {
            boolean displayable = f.canDisplay((char)i);
            if (displayable) {
                arr[column++] = new Character((char) i);
            }
            // A full row is added and a new array started, so the next row's characters never
            // overwrite cells already handed to the model.
            if (column == 20) {
                model.addRow(arr);
                column = 0;
                arr = new Character[20];
            }
        }
        // Adds the last partial row; its unused cells stay null, and showMagnifier ignores them.
        if (column > 0)
            model.addRow(arr);
    }

    private void onCloseClicked(ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Inserts the last hovered character, or -1 if the mouse has not yet passed over a filled
     * cell.
     */
    private void onInsertClicked(ActionEvent evt) {
        editor.insertCharacter(selectedChar, selectedFont);
    }
    
    private void onWindowClosing(WindowEvent evt) {
        setVisible(false);
    }
    
    /**
     * Overridden so that every show or hide resets the size to 460×400 before the dialog is
     * centred.
     */
    public void setVisible(boolean b) {
        setSize(460, 400);
        if (b) {
            charTable.clearSelection();
            magnifierLabel.setVisible(false);
            // Centres the dialog on its parent. For example, a parent at screen x 100 and 800 wide
            // gives 100 + 400 − 230 = 270 for a 460-wide dialog. getLocationOnScreen needs the
            // parent to be showing on screen.
            setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 -
                    getBounds().getWidth() / 2),
                    (int)(getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 -
                          getBounds().getHeight() / 2));
        }
        super.setVisible(b);
    }
    
    /**
     * Looks up the cell under the given table coordinates, copies its character into the preview
     * and info labels, and records it for Insert.
     */
    public void showMagnifier(int x, int y) {
        DefaultTableModel model = (DefaultTableModel) charTable.getModel();
        Character o = (Character)model.getValueAt(charTable.rowAtPoint(new Point(x, y)), charTable.columnAtPoint(new Point(x, y)));
        // Empty trailing cells of the last row hold null. Hovering one leaves the previous preview
        // and selectedChar as they were.
        if (o == null)
            return;
        char c = o.charValue();
        magnifierLabel.setText("" + c);
        glyphLabel.setText("" + c);
        // Converts from table coordinates to dialog coordinates and shifts 10 pixels up and left,
        // so the preview sits just above and to the left of the cursor.
        Point magnifierLocation = SwingUtilities.convertPoint(charTable, x - 10, y - 10, this);
        magnifierLabel.setLocation(magnifierLocation);
        magnifierLabel.setVisible(true);
        codeLabel.setText(decryptString("") + (int)c);
        selectedChar = c;
    }
    
    /**
     * Links the dialog to an editor and moves the combo box to the font family at the editor's
     * caret. A matching entry changes the selection, which fires the item listener and rebuilds
     * the grid.
     */
    public void selectCurrentFont(HTMLEditor editor) {
        this.editor = editor;
        // Works on a copy of the editor kit's input attributes, so reading the family does not
        // touch the editor's live state.
        AttributeSet attr = ((HTMLEditorKit) editor.getEditorPane().getEditorKit()).getInputAttributes().copyAttributes();
        String fontFamily = StyleConstants.getFontFamily(attr);
        // A missing family, or one equal to a fixed name, is replaced by a fixed default before
        // the search.
        if (fontFamily == null || fontFamily.equalsIgnoreCase(decryptString(""))) 
            fontFamily = decryptString("");
        int c = allFontsComboBox.getItemCount();
        for (int i = 0; i < c; i++) {
            // Compares each Font's face name with the family exactly. If several entries match,
            // the last one stays selected; if none match, the selection does not change.
            if (((Font)allFontsComboBox.getItemAt(i)).getName().equals(fontFamily)) {
                allFontsComboBox.setSelectedIndex(i);
            }
        }
    }
    
    /**
     * Reuses one shared label for every entry, setting its text and colours on each call. Selected
     * entries use the system highlight colour with white text; others are black on white.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Font f = (Font) value;
        fontNameLabel.setText(f.getName());
        fontNameLabel.setOpaque(true);
        fontNameLabel.setBackground(isSelected ? SystemColor.textHighlight : Color.white);
        fontNameLabel.setForeground(isSelected ? Color.white : Color.black);
        return fontNameLabel;
    }
    
    /**
     * These static helpers forward to the private handlers, so code holding only the dialog
     * reference can run them.
     */
    static void dispatchCloseClicked(CharacterMapDialog owner, ActionEvent evt) {
        owner.onCloseClicked(evt);
    }

    static void dispatchInsertClicked(CharacterMapDialog owner, ActionEvent evt) {
        owner.onInsertClicked(evt);
    }

    static void dispatchRefreshCharacters(CharacterMapDialog owner, ItemEvent evt) {
        owner.refreshCharacters(evt);
    }

    static void handleWindowClosing(CharacterMapDialog owner, WindowEvent evt) {
        owner.onWindowClosing(evt);
    }

    static void dispatchMouseMoved(CharacterMapDialog owner, MouseEvent evt) {
        owner.onMouseMoved(evt);
    }

    static void dispatchMouseDragged(CharacterMapDialog owner, MouseEvent evt) {
        owner.onMouseDragged(evt);
    }

    /**
     * loadClass resolves a class by name and rethrows a lookup failure as NoClassDefFoundError
     * with the same message.
     */
    static Class classCache;
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Opens the dialog on its own, owned by a new unshown frame.
     */
    public static void main(String args[]) {
        CharacterMapDialog dialog = new CharacterMapDialog(new JFrame(), true);
            dialog.show();
    }
    
    /**
     * Transforms a string by XOR-ing each char with one of five fixed keys. Because XOR undoes
     * itself, running the result through again restores the input.
     */
    private static java.lang.String decryptString(java.lang.String str) {
        char[] stringArray = str.toCharArray();
        for (int x=0; (x < stringArray.length); x++) {
            // the key cycles with the character position
            char key = (char)0;
            // The key depends only on the index modulo 5; for example, index 7 uses the case 2 key
            // and index 9 uses the default.
            switch (x%5) {
                case 0:
                    key = (char)0x0d;
                    break;
                case 1:
                    key = (char)0x42;
                    break;
                case 2:
                    key = (char)0x3a;
                    break;
                case 3:
                    key = (char)0x63;
                    break;
                default:
                    key = (char)0x53;
                    break;
            }
            // The XOR is done on the full 16-bit char, so characters outside ASCII pass through
            // the same way.
            char finalStr = (char)((char)stringArray[x]^key);
            stringArray[x] = (char)finalStr;
        }
        return (new String(stringArray));
    }
}
