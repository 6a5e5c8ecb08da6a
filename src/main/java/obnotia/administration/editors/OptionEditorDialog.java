/*
 * Edits the attributes of an HTML select element in a modal dialog: a name, a size, a
 * multiple-selection choice, a style class and a table of options, each row holding a label, a
 * selected flag and a value. The caller first assigns htmlEditor, then calls loadAttributes to
 * fill the controls from an AttributeSet, then shows the dialog and afterwards calls
 * buildAttributes to get a new set, or null if the user cancelled. The small inner classes forward
 * Swing events to private methods. Those methods share the table model, the controls and the
 * cancelled flag. Most steps run only when DialogFlags.mode is 0.
 */
package obnotia.administration.editors;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

/**
 * The dialog also listens to its own table model, so that tableChanged can keep at most one option
 * checked while single selection is chosen.
 */
public class OptionEditorDialog extends JDialog implements TableModelListener {

    /**
     * Each listener class below keeps the dialog and passes its event to one private method. This
     * one routes the size field's action event (pressing Enter) to ignore, which does nothing, so
     * Enter there neither closes the dialog nor changes anything.
     */
    class SizeFieldListener implements ActionListener {
        private final OptionEditorDialog dialog;

        SizeFieldListener(OptionEditorDialog dialog) { this.dialog = dialog; }
        public void actionPerformed(ActionEvent event) { dialog.ignore(event); }
    }

    class MoveDownListener implements ActionListener {
        private final OptionEditorDialog dialog;

        MoveDownListener(OptionEditorDialog dialog) { this.dialog = dialog; }
        public void actionPerformed(ActionEvent event) { dialog.moveRowDown(event); }
    }

    class CancelListener2 implements ActionListener {
        private final OptionEditorDialog dialog;

        CancelListener2(OptionEditorDialog dialog) { this.dialog = dialog; }
        public void actionPerformed(ActionEvent event) { dialog.cancel(event); }
    }

    class ModifyListener implements ActionListener {
        private final OptionEditorDialog dialog;

        ModifyListener(OptionEditorDialog dialog) { this.dialog = dialog; }
        public void actionPerformed(ActionEvent event) { dialog.editSelectedCell(event); }
    }

    class RemoveListener implements ActionListener {
        private final OptionEditorDialog dialog;

        RemoveListener(OptionEditorDialog dialog) { this.dialog = dialog; }
        public void actionPerformed(ActionEvent event) { dialog.removeSelectedRows(event); }
    }

    class MoveUpListener implements ActionListener {
        private final OptionEditorDialog dialog;

        MoveUpListener(OptionEditorDialog dialog) { this.dialog = dialog; }
        public void actionPerformed(ActionEvent event) { dialog.moveRowUp(event); }
    }

    class AddListener implements ActionListener {
        private final OptionEditorDialog dialog;

        AddListener(OptionEditorDialog dialog) { this.dialog = dialog; }
        public void actionPerformed(ActionEvent event) { dialog.addRow(event); }
    }

    /**
     * Closing the window from its frame counts as a cancel, through onWindowClosing.
     */
    class CloseListener extends WindowAdapter {
        private final OptionEditorDialog dialog;

        CloseListener(OptionEditorDialog dialog) { this.dialog = dialog; }
        public void windowClosing(WindowEvent event) { dialog.onWindowClosing(event); }
    }

    class OkListener2 implements ActionListener {
        private final OptionEditorDialog dialog;

        OkListener2(OptionEditorDialog dialog) { this.dialog = dialog; }
        public void actionPerformed(ActionEvent event) { dialog.confirm(event); }
    }

    /**
     * Pressing the mouse on OK moves focus to that button before the release fires OkListener2.
     */
    class OkMouseListener2 extends MouseAdapter {
        private final OptionEditorDialog dialog;

        OkMouseListener2(OptionEditorDialog dialog) { this.dialog = dialog; }
        public void mousePressed(MouseEvent event) { dialog.focusOkButton(event); }
    }

    /**
     * Column 1 reports Boolean, so the JTable draws and edits it as a check box, and the other
     * columns report String. Both Class objects are loaded on first use and cached in the dialog's
     * static fields.
     */
    class ColumnClassThreeTypedTableModel extends DefaultTableModel {
        private final OptionEditorDialog dialog;

        ColumnClassThreeTypedTableModel(OptionEditorDialog dialog, Object[][] data, String[] columnNames) {
            super(data, columnNames);
            this.dialog = dialog;
        }

        public Class getColumnClass(int column) {
            // Column 1 is the selected flag, matching the {label, Boolean, value} rows that addRow
            // and loadAttributes insert.
            if (column == 1) {
                return OptionEditorDialog.booleanClass != null ? OptionEditorDialog.booleanClass
                        : (OptionEditorDialog.booleanClass = OptionEditorDialog.classForName("java.lang.Boolean"));
            }
            return OptionEditorDialog.stringClass != null ? OptionEditorDialog.stringClass
                    : (OptionEditorDialog.stringClass = OptionEditorDialog.classForName("java.lang.String"));
        }
    }

    /**
     * Has the same column typing as the model above; resetTableModel installs a fresh instance of
     * this one on each loadAttributes call.
     */
    class ColumnClassThreeTableModel extends DefaultTableModel {
        private final OptionEditorDialog dialog;

        ColumnClassThreeTableModel(OptionEditorDialog dialog, Object[][] data, String[] columnNames) {
            super(data, columnNames);
            this.dialog = dialog;
        }

        public Class getColumnClass(int column) {
            if (column == 1) {
                return OptionEditorDialog.booleanClass != null ? OptionEditorDialog.booleanClass
                        : (OptionEditorDialog.booleanClass = OptionEditorDialog.classForName("java.lang.Boolean"));
            }
            return OptionEditorDialog.stringClass != null ? OptionEditorDialog.stringClass
                    : (OptionEditorDialog.stringClass = OptionEditorDialog.classForName("java.lang.String"));
        }
    }

    JFileChooser fileChooser;
    AttributeSet attributes;
    /**
     * Set by cancel, confirm and window closing, and read by buildAttributes to decide whether to
     * return null.
     */
    boolean cancelled = false;
    /**
     * Must be assigned before loadAttributes, which reads style classes and a renderer from it.
     */
    HTMLEditor htmlEditor;
    private JSeparator separator;
    private JButton downButton;
    private JButton addButton;
    private JTable table;
    private JButton okButton;
    private JLabel styleClassLabel;
    private JButton upButton;
    private JTextField nameField;
    private JTextField sizeField;
    private JLabel sizeUnitLabel;
    private JScrollPane tableScrollPane;
    private JButton removeButton;
    private JComboBox multipleSelectionsComboBox;
    private JLabel nameLabel;
    private JLabel sizeLabel;
    private JButton modifyButton;
    private JButton cancelButton;
    private JComboBox styleClassComboBox;
    /**
     * Lazily filled caches for the column classes that both table models report.
     */
    static Class stringClass;
    static Class booleanClass;

    /**
     * Registers the dialog on the initial model and locks the column order. buildAttributes and
     * tableChanged read columns 0, 1 and 2 by view index as label, selected and value, so moving a
     * column would mix these up.
     */
    public OptionEditorDialog(Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
        table.getModel().addTableModelListener(this);
        table.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Creates every control, gives it a fixed pixel position and joins its buttons to the listener
     * classes. All visible texts and font names come through decodeString.
     */
    private void initComponents() {
        sizeUnitLabel = new JLabel();
        sizeField = new JTextField();
        tableScrollPane = new JScrollPane();
        table = new JTable();
        nameLabel = new JLabel();
        nameField = new JTextField();
        sizeLabel = new JLabel();
        multipleSelectionsComboBox = new JComboBox();
        downButton = new JButton();
        cancelButton = new JButton();
        modifyButton = new JButton();
        removeButton = new JButton();
        upButton = new JButton();
        separator = new JSeparator();
        addButton = new JButton();
        okButton = new JButton();
        styleClassComboBox = new JComboBox();
        styleClassLabel = new JLabel();

        // With no layout manager, each component is placed only by its setBounds call; setVisible
        // sets the final size of the window.
        getContentPane().setLayout(null);

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new CloseListener(this));

        sizeUnitLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        sizeUnitLabel.setText(decodeString(""));
        getContentPane().add(sizeUnitLabel);
        sizeUnitLabel.setBounds(120, 240, 120, 15);

        sizeField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        sizeField.addActionListener(new SizeFieldListener(this));
        getContentPane().add(sizeField);
        sizeField.setBounds(60, 240, 40, 20);

        // The three columns are label, selected and value; the header texts come from
        // decodeString.
        table.setModel(new ColumnClassThreeTypedTableModel(this, new Object[][] {}, new String[] {decodeString(""), decodeString(""), decodeString("")}));
        tableScrollPane.setViewportView(table);
        getContentPane().add(tableScrollPane);
        tableScrollPane.setBounds(20, 60, 350, 150);

        nameLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        nameLabel.setText(decodeString(""));
        getContentPane().add(nameLabel);
        nameLabel.setBounds(10, 30, 60, 15);

        nameField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        getContentPane().add(nameField);
        nameField.setBounds(80, 30, 290, 20);

        sizeLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        sizeLabel.setText(decodeString(""));
        getContentPane().add(sizeLabel);
        sizeLabel.setBounds(20, 240, 40, 15);

        // Index 0 and index 1 of this editable box carry meaning. buildAttributes writes MULTIPLE
        // only at index 1, and tableChanged applies the single-check rule only at index 0.
        multipleSelectionsComboBox.setEditable(true);
        multipleSelectionsComboBox.setModel(new DefaultComboBoxModel(new String[] {decodeString(""), decodeString("")}));
        getContentPane().add(multipleSelectionsComboBox);
        multipleSelectionsComboBox.setBounds(250, 240, 50, 22);

        downButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        downButton.setText(decodeString(""));
        downButton.addActionListener(new MoveDownListener(this));
        getContentPane().add(downButton);
        downButton.setBounds(390, 180, 81, 26);

        cancelButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new CancelListener2(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(390, 310, 80, 25);

        modifyButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        modifyButton.setText(decodeString(""));
        modifyButton.addActionListener(new ModifyListener(this));
        getContentPane().add(modifyButton);
        modifyButton.setBounds(390, 90, 81, 26);

        removeButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        removeButton.setText(decodeString(""));
        removeButton.addActionListener(new RemoveListener(this));
        getContentPane().add(removeButton);
        removeButton.setBounds(390, 120, 81, 26);

        upButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        upButton.setText(decodeString(""));
        upButton.addActionListener(new MoveUpListener(this));
        getContentPane().add(upButton);
        upButton.setBounds(390, 150, 81, 26);

        getContentPane().add(separator);
        separator.setBounds(20, 300, 450, 2);

        addButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        addButton.setText(decodeString(""));
        addButton.addActionListener(new AddListener(this));
        getContentPane().add(addButton);
        addButton.setBounds(390, 60, 80, 25);

        okButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        okButton.setText(decodeString(""));
        okButton.addActionListener(new OkListener2(this));
        okButton.addMouseListener(new OkMouseListener2(this));
        getContentPane().add(okButton);
        okButton.setBounds(300, 310, 80, 25);

        // Editable, so a class not in the list can be typed. loadAttributes refills its model from
        // htmlEditor.
        styleClassComboBox.setEditable(true);
        getContentPane().add(styleClassComboBox);
        styleClassComboBox.setBounds(60, 270, 130, 20);

        styleClassLabel.setText(decodeString(""));
        getContentPane().add(styleClassLabel);
        styleClassLabel.setBounds(20, 270, 70, 14);

        pack();
    }

    private void focusOkButton(MouseEvent event) {
        okButton.requestFocus();
    }

    /**
     * The hide goes through the overridden setVisible below. The flag then marks the result as
     * discarded for buildAttributes.
     */
    private void cancel(ActionEvent event) {
        setVisible(false);
        cancelled = true;
    }

    /**
     * Hides the dialog and marks the edits as accepted, so buildAttributes builds a new set.
     */
    private void confirm(ActionEvent event) {
        setVisible(false);
        cancelled = false;
    }

    /**
     * Moves only the first selected row one place down, and the selection follows it. With 3 rows
     * and row 1 selected, the target is 2, which is less than 3, so the row moves to 2. With row 2
     * selected, the target is 3 and nothing happens.
     */
    private void moveRowDown(ActionEvent event) {
        int[] selectedRows = table.getSelectedRows();
        if (selectedRows.length == 0) {
            return;
        }
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        boolean isEditing = table.isEditing();
        int targetRow = isEditing ? 1 : 0;
        if (DialogFlags.mode == 0) {
            // Finishing an active edit first writes the typed text into the model, so the value
            // moves with its row and does not land in the row that takes its place.
            if (isEditing) {
                ((DefaultCellEditor) table.getCellEditor()).stopCellEditing();
            }
            targetRow = selectedRows[0] + 1;
        }
        if (targetRow < tableModel.getRowCount()) {
            tableModel.moveRow(selectedRows[0], selectedRows[0], selectedRows[0] + 1);
            table.setRowSelectionInterval(selectedRows[0] + 1, selectedRows[0] + 1);
        }
    }

    /**
     * Moves only the first selected row one place up. Row 0 gives a target of -1, so the top row
     * stays where it is.
     */
    private void moveRowUp(ActionEvent event) {
        int[] selectedRows = table.getSelectedRows();
        if (selectedRows.length == 0) {
            return;
        }
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        boolean isEditing = table.isEditing();
        int targetRow = isEditing ? 1 : 0;
        if (DialogFlags.mode == 0) {
            if (isEditing) {
                ((DefaultCellEditor) table.getCellEditor()).stopCellEditing();
            }
            targetRow = selectedRows[0] - 1;
        }
        if (targetRow >= 0) {
            tableModel.moveRow(selectedRows[0], selectedRows[0], selectedRows[0] - 1);
            table.setRowSelectionInterval(selectedRows[0] - 1, selectedRows[0] - 1);
        }
    }

    /**
     * The button is disabled while the rows are removed and enabled again afterwards.
     */
    private void removeSelectedRows(ActionEvent event) {
        int jumpKey = DialogFlags.mode;
        removeButton.setEnabled(false);
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        int[] selectedRows = table.getSelectedRows();
        // removes the first selected row until nothing is selected any more
        while (selectedRows != null) {
            int[] newSelection = selectedRows;
            if (jumpKey == 0) {
                if (newSelection.length <= 0) {
                    break;
                }
                // Each removal makes JTable shift the remaining selected indices. If rows 1 and 3
                // are selected, removing row 1 leaves row 2 (the old 3) selected, and the next
                // pass removes that one, leaving nothing selected.
                tableModel.removeRow(selectedRows[0]);
                newSelection = table.getSelectedRows();
            }
            selectedRows = newSelection;
            if (jumpKey != 0) {
                break;
            }
        }
        removeButton.setEnabled(true);
    }

    /**
     * Starts editing the label column of the selected row. With no selection, getSelectedRow gives
     * -1.
     */
    private void editSelectedCell(ActionEvent event) {
        table.editCellAt(table.getSelectedRow(), 0);
    }

    /**
     * Appends an empty, unchecked row. The Boolean in column 1 matches the column class, so the
     * Boolean casts in tableChanged and buildAttributes succeed for new rows.
     */
    private void addRow(ActionEvent event) {
        ((DefaultTableModel) table.getModel()).addRow(new Object[]{"", new Boolean(false), ""});
    }

    private void ignore(ActionEvent event) {}

    /**
     * Does the same as cancel: the edits are discarded and the dialog is hidden.
     */
    private void onWindowClosing(WindowEvent event) {
        cancelled = true;
        setVisible(false);
    }

    /**
     * Sets the size to 490 by 390 on every call. When showing, it centres the dialog on its
     * parent: a parent at screen x 100 and 800 wide gives x = 100 + 400 - 245 = 255. The parent
     * must be on screen, because getLocationOnScreen needs a showing component.
     */
    public void setVisible(boolean visible) {
        setSize(490, 390);
        int jumpKey = DialogFlags.mode;
        if (jumpKey == 0 && visible) {
            int x = (int) (getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2.0) - (getBounds().getWidth() / 2.0));
            int y = (int) (getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2.0) - (getBounds().getHeight() / 2.0));
            setLocation(x, y);
        }
        if (jumpKey == 0) {
            super.setVisible(visible);
        }
    }

    /*
     * Replaces the table model with an empty one.
     */
    private void resetTableModel() {
        table.setModel(new ColumnClassThreeTableModel(this, new Object[][]{}, new String[]{decodeString(""), decodeString(""), decodeString("")}));
        // The new model has no listeners, so the dialog must register again, or the single-check
        // rule stops working after a reload.
        table.getModel().addTableModelListener(this);
        table.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Clears the option table and fills it from the set's model attribute. It then copies NAME,
     * SIZE, MULTIPLE and CLASS into their controls. The set is kept in attributes as the base that
     * buildAttributes copies.
     */
    public void loadAttributes(AttributeSet attrs) {
        int jumpKey = DialogFlags.mode;
        attributes = attrs;
        Enumeration attributeNames = attrs.getAttributeNames();
        resetTableModel();
        Object listModel;
        // walks over the attribute names without using them
        while (true) {
            if (attributeNames.hasMoreElements()) {
                listModel = attributeNames.nextElement();
                if (jumpKey != 0) {
                    break;
                }
                continue;
            }
            listModel = attrs.getAttribute(StyleConstants.ModelAttribute);
            break;
        }
        if (jumpKey == 0) {
            if (listModel != null) {
                // The model attribute must be a ListModel whose elements are Option objects, or
                // these casts throw ClassCastException.
                ListModel options = (ListModel) listModel;
                int elements = options.getSize();
                int i = 0;
                while (true) {
                    if (i < elements) {
                        while (true) {
                            Option option = (Option) options.getElementAt(i);
                            // The table model is fetched again for each option, and each option
                            // becomes one row: label, selected flag and value.
                            listModel = table.getModel();
                            if (jumpKey != 0) {
                                break;
                            }
                            ((DefaultTableModel) listModel).addRow(new Object[]{option.getLabel(), new Boolean(option.isSelected()), option.getValue()});
                            break;
                        }
                        i++;
                        if (jumpKey == 0) {
                            continue;
                        }
                    }
                    // After the last option the variable switches to the NAME attribute, for the
                    // name check below.
                    listModel = attrs.getAttribute(HTML.Attribute.NAME);
                    break;
                }
            } else {
                listModel = attrs.getAttribute(HTML.Attribute.NAME);
            }
        }
        String name = (String) listModel;
        // The dialog is reused, so every missing attribute clears its control; otherwise values
        // from the previously loaded element would remain.
        if (name != null) {
            if (jumpKey == 0) {
                if (attributes.containsAttribute(HTML.Attribute.NAME, name)) {
                    nameField.setText(name);
                } else {
                    if (jumpKey == 0) {
                        nameField.setText("");
                    }
                }
            }
            if (jumpKey != 0) {
                nameField.setText("");
            }
        } else {
            nameField.setText("");
        }
        // The same variable now carries SIZE, and then MULTIPLE and CLASS, each handled with the
        // same present-or-clear pattern.
        name = (String) attrs.getAttribute(HTML.Attribute.SIZE);
        if (name != null) {
            if (jumpKey == 0) {
                if (attributes.containsAttribute(HTML.Attribute.SIZE, name)) {
                    sizeField.setText(name);
                } else {
                    if (jumpKey == 0) {
                        sizeField.setText("");
                    }
                }
            }
            if (jumpKey != 0) {
                sizeField.setText("");
            }
        } else {
            sizeField.setText("");
        }
        name = (String) attrs.getAttribute(HTML.Attribute.MULTIPLE);
        if (name != null) {
            if (jumpKey == 0) {
                if (attributes.containsAttribute(HTML.Attribute.MULTIPLE, name)) {
                    multipleSelectionsComboBox.setSelectedItem(decodeString(""));
                } else {
                    if (jumpKey == 0) {
                        multipleSelectionsComboBox.setSelectedItem(decodeString(""));
                    }
                }
            }
            if (jumpKey != 0) {
                multipleSelectionsComboBox.setSelectedItem(decodeString(""));
            }
        } else {
            multipleSelectionsComboBox.setSelectedItem(decodeString(""));
        }
        // Refilled on each load, so the list shows the style classes that htmlEditor gives now.
        styleClassComboBox.setModel(new DefaultComboBoxModel(htmlEditor.getStyleClasses()));
        name = (String) attrs.getAttribute(HTML.Attribute.CLASS);
        if (name != null) {
            if (jumpKey == 0) {
                if (attributes.containsAttribute(HTML.Attribute.CLASS, name)) {
                    styleClassComboBox.setSelectedItem(name);
                } else {
                    if (jumpKey == 0) {
                        styleClassComboBox.setSelectedIndex(-1);
                    }
                }
            }
            if (jumpKey != 0) {
                styleClassComboBox.setSelectedIndex(-1);
            }
        } else {
            // Index -1 leaves nothing selected, which buildAttributes treats as having no class.
            styleClassComboBox.setSelectedIndex(-1);
        }
        styleClassComboBox.setRenderer(htmlEditor.getStyleClassRenderer());
        // Gives OK the focus, so the dialog opens with that button focused.
        okButton.requestFocus();
    }

    /**
     * Returns null after a cancel. Otherwise it copies the loaded set, so that keys the dialog
     * does not edit are kept. It then sets or removes MULTIPLE, NAME, SIZE, CLASS and the options
     * model from the controls.
     */
    public AttributeSet buildAttributes() {
        int jumpKey = DialogFlags.mode;
        if (jumpKey == 0) {
            if (cancelled) {
                return null;
            }
            // Writes any cell still being edited into the model, so the rows read below include
            // the last value typed.
            if (table.isEditing()) {
                ((DefaultCellEditor) table.getCellEditor()).stopCellEditing();
            }
        }
        SimpleAttributeSet newAttrs = new SimpleAttributeSet(attributes);
        if (jumpKey == 0) {
            // Only index 1 writes MULTIPLE. Text typed into the editable box that is not in its
            // list gives index -1, and the attribute is removed.
            if (multipleSelectionsComboBox.getSelectedIndex() == 1) {
                newAttrs.addAttribute(HTML.Attribute.MULTIPLE, multipleSelectionsComboBox.getSelectedItem());
            } else {
                newAttrs.removeAttribute(HTML.Attribute.MULTIPLE);
            }
        }
        if (jumpKey != 0) {
            newAttrs.removeAttribute(HTML.Attribute.MULTIPLE);
        }
        if (jumpKey == 0) {
            // NAME is written even when the field is empty, while an empty size removes SIZE: ""
            // removes the key and "5" stores "5".
            newAttrs.addAttribute(HTML.Attribute.NAME, nameField.getText());
            if (!sizeField.getText().equals("")) {
                newAttrs.addAttribute(HTML.Attribute.SIZE, sizeField.getText());
            } else {
                newAttrs.removeAttribute(HTML.Attribute.SIZE);
            }
        } else {
            newAttrs.removeAttribute(HTML.Attribute.NAME);
        }
        // The options are built in row order, so the order of the table becomes the order of the
        // options.
        Vector options = new Vector();
        for (int i = 0; i < table.getRowCount(); i++) {
            String label = (String) table.getValueAt(i, 0);
            boolean selected = ((Boolean) table.getValueAt(i, 1)).booleanValue();
            String value = (String) table.getValueAt(i, 2);
            SimpleAttributeSet currentAttributes = new SimpleAttributeSet();
            if (jumpKey == 0) {
                currentAttributes.addAttribute(HTML.Attribute.VALUE, value);
                if (selected) {
                    // Only checked rows get SELECTED; unchecked options carry no SELECTED key.
                    currentAttributes.addAttribute(HTML.Attribute.SELECTED, new Boolean(selected));
                }
            }
            if (jumpKey != 0) {
                currentAttributes.addAttribute(HTML.Attribute.VALUE, new Boolean(selected));
            }
            Option option = new Option(currentAttributes);
            option.setLabel(label);
            options.addElement(option);
            if (jumpKey != 0) {
                break;
            }
        }
        if (jumpKey == 0) {
            newAttrs.addAttribute(StyleConstants.ModelAttribute, options);
            // A class is stored only when the selection is neither null nor empty. Otherwise
            // control reaches the removal below, so clearing the box removes CLASS.
            if (styleClassComboBox.getSelectedItem() != null) {
                if (!styleClassComboBox.getSelectedItem().equals("")) {
                    newAttrs.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
                    return newAttrs;
                }
            }
        }
        newAttrs.removeAttribute(HTML.Attribute.CLASS);
        return newAttrs;
    }

    public void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    /**
     * Keeps at most one option checked while the multiple box is at index 0. It reacts only to
     * UPDATE events in column 1 that set a row to true, and then unchecks every other row.
     */
    public void tableChanged(TableModelEvent event) {
        int jumpKey = DialogFlags.mode;
        boolean ignored = false;
        boolean selected = false;
        if (jumpKey == 0) {
            // Any other index, including -1 for typed text, allows several checked options, so
            // nothing is changed.
            if (multipleSelectionsComboBox.getSelectedIndex() != 0) {
                return;
            }
            ignored = event.getColumn() != 1;
        }
        if (jumpKey == 0) {
            if (ignored) {
                return;
            }
            ignored = event.getType() != TableModelEvent.UPDATE;
        }
        if (jumpKey == 0) {
            if (ignored) {
                return;
            }
            selected = ((Boolean) table.getValueAt(event.getFirstRow(), event.getColumn())).booleanValue();
            // The setValueAt calls below fire UPDATE events with false, which return here, so the
            // unchecking does not feed back into itself.
            if (!selected) {
                return;
            }
        }
        // with a single selection, checking one option unchecks all the others
        int i = 0;
        while (i < table.getRowCount()) {
            boolean checked = ((Boolean) table.getValueAt(i, event.getColumn())).booleanValue();
            if (jumpKey == 0) {
                if (checked && i != event.getFirstRow()) {
                    // If rows 0 and 2 are checked and the user checks row 1, this clears rows 0
                    // and 2 and leaves only row 1 checked.
                    table.setValueAt(new Boolean(false), i, event.getColumn());
                }
                i++;
            }
            if (jumpKey != 0) {
                break;
            }
        }
    }

    /**
     * Lets code outside the dialog run the private close handling, with the same effect as closing
     * the window.
     */
    static void invokeWindowClosing(OptionEditorDialog dialog, WindowEvent event) {
        dialog.onWindowClosing(event);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the column-class
     * lookups need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns an empty string unchanged. Otherwise it XORs each character of a copied array with
     * one of five fixed keys, chosen by the character's position, and builds a new String. Because
     * XOR undoes itself, applying it twice returns the input.
     */
    private static String decodeString(String s) {
        if (s.length() == 0) return "";
        char[] characters = s.toCharArray();
        int length = characters.length;
        int i = 0;
        do {
            int key;
            // The key repeats every five characters; position 7, for example, uses the key for
            // case 2.
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 69;
                    break;
            }
            characters[i] = (char) (characters[i] ^ key);
            i++;
        } while (i < length);
        return new String(characters);
    }
}
