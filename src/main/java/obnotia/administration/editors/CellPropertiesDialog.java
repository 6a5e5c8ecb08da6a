/*
 * Provides a fixed-size Swing dialog for editing the attributes of an HTML table cell: alignment,
 * size, row and column span, border color and width, background color or picture, and style class.
 * The caller sets the editor and, optionally, the file and picture choosers, then calls
 * setAttributes to load an AttributeSet into the controls and shows the dialog. When the dialog is
 * hidden, getAttributes builds a copy of that set with each control's value added or removed, or
 * returns null if the cancelled flag is set. The shared state is the loaded attributes, the
 * cancelled flag and the editor, which several methods use to convert image URLs, parse colors,
 * list style classes and reach the document's style sheet. Buttons, the checkbox and the window
 * report to listener objects built around this dialog, and the static access methods forward to
 * the private handlers.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The dialog's state lives in its controls: the preview labels' text holds the chosen color
 * string, and the fields hold raw attribute text that getAttributes writes back almost unchanged.
 */
public class CellPropertiesDialog extends JDialog {

    /**
     * Groups the two height radios so that exactly one unit stays selected; pixel is selected at
     * construction.
     */
    private javax.swing.ButtonGroup heightUnitGroup;
    private javax.swing.JLabel backgroundColorLabel;
    private javax.swing.JTextField heightField;

    private javax.swing.JRadioButton widthPercentRadio;
    private javax.swing.JLabel classLabel;

    private javax.swing.JLabel widthLabel;
    /**
     * The text of this label is the background color value that getAttributes reads; its
     * background only shows the color, and an empty text means no background color.
     */
    private javax.swing.JLabel backgroundColorPreview;
    private javax.swing.JTextField rowSpanField;
    private javax.swing.JTextField widthField;

    private javax.swing.JTextField colSpanField;
    private javax.swing.JRadioButton widthPixelRadio;
    private javax.swing.JRadioButton heightPixelRadio;
    private javax.swing.JLabel verticalAlignLabel;

    private javax.swing.JLabel horizontalAlignLabel;
    private javax.swing.JRadioButton heightPercentRadio;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JLabel rowSpanLabel;

    private javax.swing.JButton selectBorderColorButton;
    private javax.swing.JSeparator bottomSeparator;
    private javax.swing.JComboBox horizontalAlignmentCombo;
    private javax.swing.JLabel heightLabel;
    private javax.swing.JLabel borderColorLabel;
    private javax.swing.JLabel borderSectionLabel;
    private javax.swing.JComboBox verticalAlignmentCombo;
    /**
     * Holds the background picture URL; getAttributes keeps it only while
     * useBackgroundPictureCheckBox is ticked.
     */
    private javax.swing.JTextField backgroundPictureField;
    private javax.swing.JLabel backgroundSectionLabel;
    private javax.swing.JTextField borderWidthField;
    private javax.swing.JButton selectBackgroundColorButton;
    /**
     * Like backgroundColorPreview, the text is the border color value; opacity is switched on and
     * off to show or hide the swatch.
     */
    private javax.swing.JLabel borderColorPreview;
    private javax.swing.JButton backgroundColorAutomatic;
    private javax.swing.JButton borderColorAutomatic;
    private javax.swing.JLabel borderWidthLabel;

    /**
     * Pairs the width pixel and percent radios so that only one can be selected.
     */
    private javax.swing.ButtonGroup widthUnitGroup;
    private javax.swing.JSeparator topSeparator;
    private javax.swing.JLabel colSpanLabel;
    private javax.swing.JCheckBox useBackgroundPictureCheckBox;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JSeparator middleSeparator;
    private javax.swing.JSeparator backgroundSeparator;
    private javax.swing.JButton browseBackgroundPictureButton;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JButton okButton;    
    
    public CellPropertiesDialog(java.awt.Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
        // The picture field starts disabled, so it takes the dialog's own background;
        // updateBackgroundEnabled switches it to white when enabled.
        backgroundPictureField.setBackground(getBackground());
    }

    /**
     * Creates every control, sets its font and text, places it at fixed pixel bounds on
     * contentPanel and attaches the listener objects; the coordinates assume the 430 by 500 size
     * that setVisible applies.
     */
    private void initComponents() {
        widthUnitGroup = new javax.swing.ButtonGroup();
        heightUnitGroup = new javax.swing.ButtonGroup();
        contentPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        topSeparator = new javax.swing.JSeparator();
        verticalAlignLabel = new javax.swing.JLabel();
        verticalAlignmentCombo = new javax.swing.JComboBox();
        borderColorLabel = new javax.swing.JLabel();
        backgroundSectionLabel = new javax.swing.JLabel();
        backgroundSeparator = new javax.swing.JSeparator();
        widthField = new javax.swing.JTextField();
        widthLabel = new javax.swing.JLabel();
        heightLabel = new javax.swing.JLabel();
        heightField = new javax.swing.JTextField();
        widthPixelRadio = new javax.swing.JRadioButton();
        widthPercentRadio = new javax.swing.JRadioButton();
        heightPercentRadio = new javax.swing.JRadioButton();
        heightPixelRadio = new javax.swing.JRadioButton();
        useBackgroundPictureCheckBox = new javax.swing.JCheckBox();
        rowSpanField = new javax.swing.JTextField();
        rowSpanLabel = new javax.swing.JLabel();
        colSpanField = new javax.swing.JTextField();
        colSpanLabel = new javax.swing.JLabel();
        middleSeparator = new javax.swing.JSeparator();
        borderSectionLabel = new javax.swing.JLabel();
        selectBorderColorButton = new javax.swing.JButton();
        borderColorPreview = new javax.swing.JLabel();
        backgroundPictureField = new javax.swing.JTextField();
        browseBackgroundPictureButton = new javax.swing.JButton();
        backgroundColorLabel = new javax.swing.JLabel();
        backgroundColorPreview = new javax.swing.JLabel();
        selectBackgroundColorButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        bottomSeparator = new javax.swing.JSeparator();
        horizontalAlignLabel = new javax.swing.JLabel();
        horizontalAlignmentCombo = new javax.swing.JComboBox();
        backgroundColorAutomatic = new javax.swing.JButton();
        classLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();
        borderColorAutomatic = new javax.swing.JButton();
        borderWidthField = new javax.swing.JTextField();
        borderWidthLabel = new javax.swing.JLabel();

        setTitle(decodeString("")); // NOI18N
        setResizable(false);
        // Window events go to a listener that holds this dialog; closeDialog is the handler that
        // marks a window close as a cancel.
        addWindowListener(new CellPropertiesDialogCloseListener(this));

        // With a null layout, each component gets its size only from setBounds, so a control added
        // without a setBounds call stays at zero size and is invisible.
        contentPanel.setLayout(null);

        titleLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        titleLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(titleLabel);
        titleLabel.setBounds(10, 10, 60, 15);
        contentPanel.add(topSeparator);
        topSeparator.setBounds(70, 20, 340, 2);

        verticalAlignLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        verticalAlignLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(verticalAlignLabel);
        verticalAlignLabel.setBounds(20, 70, 110, 15);

        // Editable, so a value outside the five listed entries can be typed in; setAttributes
        // selects the lowercased attribute value, which need not be in the list.
        verticalAlignmentCombo.setEditable(true);
        verticalAlignmentCombo.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        verticalAlignmentCombo.setModel(new javax.swing.DefaultComboBoxModel(
            new String[] { decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("") })); // NOI18N
        contentPanel.add(verticalAlignmentCombo);
        verticalAlignmentCombo.setBounds(130, 70, 100, 20);

        borderColorLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        borderColorLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(borderColorLabel);
        borderColorLabel.setBounds(50, 190, 60, 15);

        backgroundSectionLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        backgroundSectionLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(backgroundSectionLabel);
        backgroundSectionLabel.setBounds(10, 240, 70, 16);
        contentPanel.add(backgroundSeparator);
        backgroundSeparator.setBounds(80, 250, 330, 2);

        widthField.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        contentPanel.add(widthField);
        widthField.setBounds(270, 50, 60, 19);

        widthLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        widthLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(widthLabel);
        widthLabel.setBounds(270, 30, 60, 15);

        heightLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        heightLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(heightLabel);
        heightLabel.setBounds(271, 80, 60, 16);

        heightField.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        contentPanel.add(heightField);
        heightField.setBounds(270, 100, 60, 19);

        widthPixelRadio.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        // Pixel is the default width unit; setAttributes does not change either unit group.
        widthPixelRadio.setSelected(true);
        widthPixelRadio.setText(decodeString("")); // NOI18N
        widthUnitGroup.add(widthPixelRadio);
        contentPanel.add(widthPixelRadio);
        widthPixelRadio.setBounds(340, 30, 100, 23);

        widthPercentRadio.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        widthPercentRadio.setText(decodeString("")); // NOI18N
        widthUnitGroup.add(widthPercentRadio);
        contentPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(340, 50, 100, 24);

        heightPercentRadio.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        heightPercentRadio.setText(decodeString("")); // NOI18N
        heightUnitGroup.add(heightPercentRadio);
        contentPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(340, 100, 100, 24);

        heightPixelRadio.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        heightPixelRadio.setSelected(true);
        heightPixelRadio.setText(decodeString("")); // NOI18N
        heightUnitGroup.add(heightPixelRadio);
        contentPanel.add(heightPixelRadio);
        heightPixelRadio.setBounds(340, 80, 100, 24);

        useBackgroundPictureCheckBox.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        useBackgroundPictureCheckBox.setText(decodeString("")); // NOI18N
        // A change listener, not an action listener, so every change to the checkbox model,
        // including doClick from code, reaches the handler that enables the picture field.
        useBackgroundPictureCheckBox.addChangeListener(new BackgroundToggleListener(this));
        contentPanel.add(useBackgroundPictureCheckBox);
        useBackgroundPictureCheckBox.setBounds(10, 300, 230, 24);

        rowSpanField.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        contentPanel.add(rowSpanField);
        rowSpanField.setBounds(130, 100, 70, 19);

        rowSpanLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        rowSpanLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(rowSpanLabel);
        rowSpanLabel.setBounds(20, 100, 100, 15);

        colSpanField.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        contentPanel.add(colSpanField);
        colSpanField.setBounds(130, 130, 70, 19);

        colSpanLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        colSpanLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(colSpanLabel);
        colSpanLabel.setBounds(20, 130, 100, 15);
        contentPanel.add(middleSeparator);
        middleSeparator.setBounds(70, 170, 340, 2);

        borderSectionLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        borderSectionLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(borderSectionLabel);
        borderSectionLabel.setBounds(10, 160, 60, 16);

        selectBorderColorButton.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        selectBorderColorButton.setText(decodeString("")); // NOI18N
        selectBorderColorButton.addActionListener(new BorderColorButtonListener(this));
        contentPanel.add(selectBorderColorButton);
        selectBorderColorButton.setBounds(190, 190, 100, 25);

        borderColorPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        contentPanel.add(borderColorPreview);
        borderColorPreview.setBounds(130, 190, 50, 20);

        backgroundPictureField.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        // Starts disabled to match the unticked checkbox; updateBackgroundEnabled keeps the two in
        // step afterwards.
        backgroundPictureField.setEnabled(false);
        contentPanel.add(backgroundPictureField);
        backgroundPictureField.setBounds(10, 330, 280, 19);

        browseBackgroundPictureButton.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        browseBackgroundPictureButton.setText(decodeString("")); // NOI18N
        browseBackgroundPictureButton.addActionListener(new BrowseBackgroundListener(this));
        contentPanel.add(browseBackgroundPictureButton);
        browseBackgroundPictureButton.setBounds(300, 330, 100, 25);

        backgroundColorLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        backgroundColorLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(backgroundColorLabel);
        backgroundColorLabel.setBounds(10, 270, 50, 15);

        backgroundColorPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Opaque so that setBackground is visible; the border preview instead begins non-opaque,
        // and its opacity marks whether a border color is shown.
        backgroundColorPreview.setOpaque(true);
        contentPanel.add(backgroundColorPreview);
        backgroundColorPreview.setBounds(60, 270, 70, 15);

        selectBackgroundColorButton.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        selectBackgroundColorButton.setText(decodeString("")); // NOI18N
        selectBackgroundColorButton.addActionListener(new BackgroundColorButtonListener(this));
        contentPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(140, 270, 100, 25);

        okButton.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        okButton.setText(decodeString("")); // NOI18N
        okButton.addActionListener(new CellPropertiesOkListener(this));
        // Besides the action listener, a mouse listener lets the OK button request focus through
        // focusOkButton.
        okButton.addMouseListener(new OkButtonMouseListener(this));
        contentPanel.add(okButton);
        okButton.setBounds(240, 420, 80, 25);

        cancelButton.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        cancelButton.setText(decodeString("")); // NOI18N
        cancelButton.addActionListener(new CellPropertiesCancelListener(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(330, 420, 80, 25);
        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(10, 410, 400, 2);

        horizontalAlignLabel.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        horizontalAlignLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(horizontalAlignLabel);
        horizontalAlignLabel.setBounds(20, 40, 110, 15);

        horizontalAlignmentCombo.setEditable(true);
        horizontalAlignmentCombo.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        horizontalAlignmentCombo.setModel(new javax.swing.DefaultComboBoxModel(
            new String[] { decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("") })); // NOI18N
        contentPanel.add(horizontalAlignmentCombo);
        horizontalAlignmentCombo.setBounds(130, 40, 100, 20);

        backgroundColorAutomatic.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        backgroundColorAutomatic.setLabel(decodeString("")); // NOI18N
        backgroundColorAutomatic.addActionListener(new ClearBackgroundListener(this));
        contentPanel.add(backgroundColorAutomatic);
        backgroundColorAutomatic.setBounds(250, 270, 110, 25);

        classLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(classLabel);
        classLabel.setBounds(10, 370, 60, 16);

        styleClassComboBox.setEditable(true);
        // Turning off input verification lets focus move into the style class combo even when the
        // component losing focus has a verifier that would reject its value.
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(70, 370, 200, 20);

        borderColorAutomatic.setFont(new java.awt.Font(
            decodeString(""), 0, 11)); // NOI18N
        borderColorAutomatic.setLabel(decodeString("")); // NOI18N
        borderColorAutomatic.addActionListener(new ClearBorderColorListener(this));
        contentPanel.add(borderColorAutomatic);
        borderColorAutomatic.setBounds(300, 190, 110, 25);
        contentPanel.add(borderWidthField);
        borderWidthField.setBounds(150, 220, 30, 20);

        borderWidthLabel.setText(decodeString("")); // NOI18N
        contentPanel.add(borderWidthLabel);
        borderWidthLabel.setBounds(50, 220, 80, 16);

        getContentPane().add(contentPanel, decodeString(""));

        // Packing computes an initial size, but setVisible(true) replaces it with a fixed 430 by
        // 500.
        pack();
    }

    /**
     * Clearing the text is what removes the border color: getAttributes treats empty preview text
     * as no color. The swatch is hidden by opacity, and its background is left as it was, so the
     * next color chooser opens on the previous color.
     */
    private void clearBorderColor(java.awt.event.ActionEvent evt) {
        borderColorPreview.setText("");
        borderColorPreview.setOpaque(false);
    }

    /**
     * Moves keyboard focus to OK when the mouse event fires on it; setAttributes ends by
     * requesting the same focus.
     */
    private void focusOkButton(java.awt.event.MouseEvent evt) {
        okButton.requestFocus();
    }

    /**
     * Empty text makes getAttributes remove both HTML bgcolor and CSS background-color; the
     * preview takes the dialog background so that no color appears to be set.
     */
    private void clearBackgroundColor(java.awt.event.ActionEvent evt) {
        backgroundColorPreview.setText("");
        backgroundColorPreview.setBackground(getBackground());
    }

    /**
     * Tries three sources in order: the picture chooser if one is set (lending it the file
     * chooser), else a native FileDialog when HTMLEditor.useNativeDialogs is true, else the
     * JFileChooser. Without a picture chooser it does nothing when fileChooser is null, even on
     * the native path. The chosen file's URL goes through editor.convertImageUrl before it reaches
     * the field.
     */
    private void browseBackgroundPicture(java.awt.event.ActionEvent evt) {
        if (pictureChooser != null) {
            try {
                if (fileChooser != null)
                    pictureChooser.setFileChooser(fileChooser);

                // The picture chooser is expected to block while shown, because its target URL is
                // read straight after; a null URL leaves the field unchanged.
                pictureChooser.setVisible(true);

                String url = pictureChooser.getTargetUrl();
                if (url != null) {
                    backgroundPictureField.setText(editor.convertImageUrl(url));
                }

                // This path returns without ticking useBackgroundPictureCheckBox, unlike the two
                // file dialog paths below.
                return;
            } catch (Exception exc) {
                exc.printStackTrace();
                // Any failure from the picture chooser is printed and also shown to the user, and
                // the method ends without trying the file dialogs.
                JOptionPane.showMessageDialog(this, exc.toString());
                return;
            }
        }

        if (fileChooser == null)
            return;

        boolean answer = false;
        if (HTMLEditor.useNativeDialogs == true) {
            // A fresh Frame serves only as the owner of the native dialog and is disposed once the
            // file name and directory are read.
            Frame owner = new Frame();
            FileDialog fd = new FileDialog(owner, decodeString(""), FileDialog.LOAD);
            // FileDialog.show blocks until the user picks a file or cancels; on cancel getFile
            // returns null and nothing changes.
            fd.show();

            String fName = fd.getFile();
            String fDir = fd.getDirectory();
            owner.dispose();
            if (fName != null) {
                try {
                    // getDirectory includes the trailing separator, so plain concatenation yields
                    // the full path.
                    File f = new File(fDir + fName);
                    backgroundPictureField.setText(editor.convertImageUrl(f.toURL().toString()));
                } catch (Exception e) {
                    // A failed URL conversion is only printed; the checkbox below is still ticked,
                    // even though the field keeps its old text.
                    e.printStackTrace();
                }

                // doClick goes through the button model, so the change listener enables the
                // picture field; it is clicked only when unticked, since a second click would
                // untick it.
                if (!useBackgroundPictureCheckBox.isSelected())
                    useBackgroundPictureCheckBox.doClick();
            }

            return;
        }

        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // Only APPROVE_OPTION counts as a choice; cancelling or closing the chooser leaves the
        // field and the checkbox as they were.
        answer = (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION);

        if (!answer)
            return;

        try {
            backgroundPictureField.setText(editor.convertImageUrl(fileChooser.getSelectedFile().toURL().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!useBackgroundPictureCheckBox.isSelected())
            useBackgroundPictureCheckBox.doClick();
    }

    /**
     * Enabled means editable with a white background; disabled restores the dialog background so
     * the field looks inactive. The field's text is kept either way, and getAttributes decides
     * from the checkbox whether to use it.
     */
    private void updateBackgroundEnabled(javax.swing.event.ChangeEvent evt) {
        if (useBackgroundPictureCheckBox.isSelected()) {
            backgroundPictureField.setEnabled(true);
            backgroundPictureField.setBackground(Color.white);
}
        else {
            backgroundPictureField.setEnabled(false);
            backgroundPictureField.setBackground(getBackground());
        }
    }

    /**
     * When HTMLEditor.useNativeDialogs is true, this dialog is hidden while the modal color
     * chooser is open and shown again afterwards. The chooser starts from the preview's current
     * background. For an opaque red, getRGB is 0xFFFF0000, so the preview text becomes "ffff0000",
     * which getAttributes trims to "ff0000".
     */
    private void chooseBackgroundColor(java.awt.event.ActionEvent evt) {
        if (HTMLEditor.useNativeDialogs == true)
            hide();
        Color color = JColorChooser.showDialog(this,

            decodeString(""), // NOI18N
            backgroundColorPreview.getBackground());

        // A null result means the chooser was cancelled, so the current color and text stay.
        if (color != null) {
            backgroundColorPreview.setBackground(color);
            backgroundColorPreview.setText(Integer.toHexString(color.getRGB()));
        }

        if (HTMLEditor.useNativeDialogs == true)
            show();
    }

    /**
     * Works like chooseBackgroundColor, and also makes the border swatch opaque so the picked
     * color becomes visible after clearBorderColor hid it.
     */
    private void chooseBorderColor(java.awt.event.ActionEvent evt) {
        if (HTMLEditor.useNativeDialogs == true)
            hide();
        Color color = JColorChooser.showDialog(this, decodeString(""),

            borderColorPreview.getBackground());
        if (color != null) {
            borderColorPreview.setBackground(color);
            borderColorPreview.setOpaque(true);
            borderColorPreview.setText(Integer.toHexString(color.getRGB()));
        }
        if (HTMLEditor.useNativeDialogs == true)
            show();
    }

    /**
     * Hides the dialog and sets the flag that makes getAttributes return null.
     */
    private void cancel(java.awt.event.ActionEvent evt) {
        setVisible(false);
        cancelled = true;
    }

    /**
     * Clearing the flag is what lets getAttributes return a set; it has to run on every confirm,
     * because the flag keeps its value across showings.
     */
    private void confirm(java.awt.event.ActionEvent evt) {
        cancelled = false;
        setVisible(false);
    }

    /**
     * A window close counts as a cancel, so getAttributes returns null afterwards.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        cancelled = true;
        setVisible(false);
    }

    /**
     * On show, forces a 430 by 500 size and centres the dialog on its parent. With the parent at
     * screen x 100 and width 800, x = 100 + 400 - 215 = 285. getLocationOnScreen requires the
     * parent to be showing; otherwise AWT throws IllegalComponentStateException.
     */
    public void setVisible(boolean visible) {
        if (visible == true) {
            setSize(430, 500);
            setLocation((int)(getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2-getBounds().getWidth()/2),(int)(getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2-getBounds().getHeight()/2));
}

        super.setVisible(visible);
    }

    /**
     * Loads each control from the given set and stores the set as the base that getAttributes
     * copies. Each value is shown only when the set also reports containing that exact name and
     * value pair; otherwise the control is cleared or reset. The editor must already be set,
     * because it parses colors and supplies the style classes and their renderer. HTML attribute
     * values are cast to String, so a value of another type raises ClassCastException.
     */
    public void setAttributes(AttributeSet attr) {
        attributes = attr;
        String bkg = (String)attributes.getAttribute(HTML.Attribute.BACKGROUND);
        // A present picture URL ticks the checkbox, and an absent one unticks it, each through
        // doClick so the picture field's enabled state follows.
        if (bkg != null && attributes.containsAttribute(HTML.Attribute.BACKGROUND, bkg)) {
            backgroundPictureField.setText(bkg);
            if (!useBackgroundPictureCheckBox.isSelected())
                useBackgroundPictureCheckBox.doClick();
        } else {
            backgroundPictureField.setText("");
            if (useBackgroundPictureCheckBox.isSelected())
                useBackgroundPictureCheckBox.doClick();
}

        // This reads from attr while the checks use attributes; both refer to the same set here.
        String bgc = (String)attr.getAttribute(HTML.Attribute.BGCOLOR);
        boolean valid = (bgc != null);
        if (valid)
            valid = attributes.containsAttribute(HTML.Attribute.BGCOLOR, bgc);
        if (valid) {
            // The text is set before parsing, so if editor.parseColor throws, the preview keeps
            // the raw text with its old background, and getAttributes still writes that text back.
            try {
                backgroundColorPreview.setText(bgc);
                backgroundColorPreview.setBackground(editor.parseColor(bgc));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            backgroundColorPreview.setText("");
            backgroundColorPreview.setBackground(getBackground());
        }

        // CSS attribute values are not plain strings, so the border color stays an Object
        Object bc = attr.getAttribute(CSS.Attribute.BORDER_COLOR);
        valid = (bc != null);
        if (valid)
            valid = attributes.containsAttribute(CSS.Attribute.BORDER_COLOR, bc);
        if (valid) {
            try {
                borderColorPreview.setText(bc.toString());
                // The CSS value is shown and parsed through its toString form.
                borderColorPreview.setBackground(editor.parseColor(bc.toString()));
                borderColorPreview.setOpaque(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            borderColorPreview.setText("");
            borderColorPreview.setOpaque(false);
        }

        // A missing or unmatched align falls back to the first-listed default entry; a matching
        // value is lowercased before it is selected.
        String ha = (String)attr.getAttribute(HTML.Attribute.ALIGN);
        if (ha == null)
            horizontalAlignmentCombo.setSelectedItem(decodeString(""));
        else {
            valid = attributes.containsAttribute(HTML.Attribute.ALIGN, ha);
            if (valid)
                horizontalAlignmentCombo.setSelectedItem(ha.toLowerCase());
            else
                horizontalAlignmentCombo.setSelectedItem(decodeString(""));
        }

        String va = (String)attr.getAttribute(HTML.Attribute.VALIGN);
        if (va == null)
            verticalAlignmentCombo.setSelectedItem(decodeString(""));
        else {
            valid = attributes.containsAttribute(HTML.Attribute.VALIGN, va);
            if (valid)
                verticalAlignmentCombo.setSelectedItem(va.toLowerCase());
            else
                verticalAlignmentCombo.setSelectedItem(decodeString(""));
        }

        // Width and height text is copied as stored, unit suffix included; the unit radios are not
        // updated from it.
        String width = (String)attr.getAttribute(HTML.Attribute.WIDTH);
        if (width == null || width.equals(""))
            widthField.setText("");
        else {
            valid = attributes.containsAttribute(HTML.Attribute.WIDTH, width);
            if (valid)
                widthField.setText(width);
            else
                widthField.setText("");
        }

        String height = (String)attr.getAttribute(HTML.Attribute.HEIGHT);
        if (height == null || height.equals(""))
            heightField.setText("");
        else {
            valid = attributes.containsAttribute(HTML.Attribute.HEIGHT, height);
            if (valid)
                heightField.setText(height);
            else
                heightField.setText("");
        }

        // Spans are copied as raw text with no numeric check; an absent rowspan clears the field.
        String rs = (String)attr.getAttribute(HTML.Attribute.ROWSPAN);
        if (rs != null) {
            valid = attributes.containsAttribute(HTML.Attribute.ROWSPAN, rs);
            if (valid)
                rowSpanField.setText(rs);
            else
                rowSpanField.setText("");
        } else
            rowSpanField.setText("");

        String cs = (String)attr.getAttribute(HTML.Attribute.COLSPAN);
        if (cs != null) {
            valid = attributes.containsAttribute(HTML.Attribute.COLSPAN, cs);
            if (valid)
                colSpanField.setText(cs);
            else
                colSpanField.setText("");
        } else
            colSpanField.setText("");

        // The model is rebuilt from the editor's style classes on each call, so the list follows
        // the current style sheet; the current class is chosen only after the rebuild, so
        // selecting it before would be lost.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));

        String styleClass = (String)attr.getAttribute(HTML.Attribute.CLASS);
        if (styleClass != null) {
            valid = attributes.containsAttribute(HTML.Attribute.CLASS, styleClass);
            if (valid)
                styleClassComboBox.setSelectedItem(styleClass);
            else
                styleClassComboBox.setSelectedIndex(-1);
        } else
            styleClassComboBox.setSelectedIndex(-1);
        // The renderer comes from the editor and is set after the model is replaced.
        styleClassComboBox.setRenderer(editor.getStyleClassRenderer());

        // Border width is shown only when all four side widths are present; the bottom width alone
        // is converted to pixels and truncated to an int.
        if (attributes.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH) != null && attributes.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH) != null && attributes.getAttribute(CSS.Attribute.BORDER_LEFT_WIDTH) != null && attributes.getAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH) != null) {
            valid = attributes.containsAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH, attributes.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH));
            if (valid)
                borderWidthField.setText((int) HtmlEditorUtils.toPixels(attributes.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH).toString())+"");
            else
                borderWidthField.setText("");
        } else
            borderWidthField.setText("");

        // Focus goes to OK so that pressing Enter can confirm straight away.
        okButton.requestFocus();
    }

    /**
     * Returns null after a cancel or window close. Otherwise it copies the set loaded by
     * setAttributes, so attributes that no control handles carry through, and each control then
     * adds or removes its own attribute. It relies on setAttributes and setEditor having run
     * first, since it uses both the loaded set and the editor's style sheet.
     */
    public AttributeSet getAttributes() {
        if (cancelled)
            return null;

        SimpleAttributeSet attr = new SimpleAttributeSet(attributes);
        boolean valid = true;

        // A selection equal to the default entry removes the attribute; anything else, including
        // typed text, is stored as the selected item.
        if (horizontalAlignmentCombo.getSelectedItem().equals(decodeString("")))
            attr.removeAttribute(HTML.Attribute.ALIGN);
        else
            attr.addAttribute(HTML.Attribute.ALIGN, horizontalAlignmentCombo.getSelectedItem());

        if (verticalAlignmentCombo.getSelectedItem().equals(decodeString("")))
            attr.removeAttribute(HTML.Attribute.VALIGN);
        else
            attr.addAttribute(HTML.Attribute.VALIGN, verticalAlignmentCombo.getSelectedItem());

        // An empty field removes the attribute; otherwise the typed text is stored, with the
        // percent radio taken into account.
        if (widthField.getText().equals("")) {
            attr.removeAttribute(HTML.Attribute.WIDTH);
        } else {
            String wval = widthField.getText();
            if (widthPercentRadio.isSelected() && !wval.endsWith(""))
                wval = new StringBuffer().append(wval).append("").toString();
            attr.addAttribute(HTML.Attribute.WIDTH, wval);
        }
        //Modificaciones en height
        if (heightField.getText().equals("")) {
            attr.removeAttribute(HTML.Attribute.HEIGHT);
        } else {
            String wval = heightField.getText();
            if (heightPercentRadio.isSelected() && !wval.endsWith(""))
                wval = new StringBuffer().append(wval).append("").toString();
            attr.addAttribute(HTML.Attribute.HEIGHT, wval);
        }

        // Text from the color chooser is eight hex digits with alpha first, so the first two are
        // dropped: "ffff0000" becomes "ff0000". Text loaded by setAttributes from the document is
        // usually shorter and is left as it is.
        String bgc = backgroundColorPreview.getText();
        if (bgc.length() == 8)
            bgc = bgc.substring(2);
        if (bgc.equals(""))
            valid = true;
        else
            valid = bgc.startsWith("");

        if (!valid)
            bgc = new StringBuffer().append("").append(bgc).toString();

        // An empty color removes both the HTML bgcolor and the CSS background-color. Otherwise
        // bgcolor is set, and the CSS property is overwritten only when one already exists, so a
        // present CSS value cannot contradict the new color and none is added where there was
        // none.
        if (bgc.equals("")) {
            attr.removeAttribute(HTML.Attribute.BGCOLOR);
            attr.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);

        } else {
            attr.addAttribute(HTML.Attribute.BGCOLOR, bgc);
            if (attr.getAttribute(CSS.Attribute.BACKGROUND_COLOR) != null)
                attr.addAttribute(CSS.Attribute.BACKGROUND_COLOR, bgc);
        }

        // The border color text is trimmed the same way, from "ffff0000" to "ff0000".
        String bco = borderColorPreview.getText();
        if (bco.length() == 8)
            bco = bco.substring(2);
        valid = bco.startsWith("");
        if (valid)
            bco = bco.substring(1);

        // The width field is converted to whole pixels through HtmlEditorUtils.toPixels, even when
        // no border color is set.
        int borderWidth = (int) HtmlEditorUtils.toPixels(borderWidthField.getText());

        boolean isEmpty = bco.equals("");
        // With a border color, the color and style are written through the document's style sheet,
        // and the width is written when it is zero or more. A negative width removes the shorthand
        // and all four side widths, together with the style.
        if (!isEmpty) {
            ((HTMLDocument)editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attr, CSS.Attribute.BORDER_COLOR, new StringBuffer().append("").append(bco).toString());
            ((HTMLDocument)editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attr, CSS.Attribute.BORDER_STYLE, decodeString(""));
            if (borderWidth >= 0) {
                ((HTMLDocument)editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attr, CSS.Attribute.BORDER_WIDTH, new StringBuffer().append(borderWidth).append("").toString());
            } else {
                // The side widths are removed along with the shorthand, because setAttributes
                // reads the side widths and would otherwise bring back the old value.
                attr.removeAttribute(CSS.Attribute.BORDER_WIDTH);
                attr.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
                attr.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
                attr.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
                attr.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
                attr.removeAttribute(CSS.Attribute.BORDER_STYLE);
            }
        } else {
            // With no border color, a positive width still sets the width, but a width of 0
            // removes every width and the style; with a color, a width of 0 is kept.
            attr.removeAttribute(CSS.Attribute.BORDER_COLOR);
            if (borderWidth > 0) {
                ((HTMLDocument)editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attr, CSS.Attribute.BORDER_WIDTH, new StringBuffer().append(borderWidth).append("").toString());
            } else {
                attr.removeAttribute(CSS.Attribute.BORDER_WIDTH);
                attr.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
                attr.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
                attr.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
                attr.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
                attr.removeAttribute(CSS.Attribute.BORDER_STYLE);
            }
        }

        // Both spans are stored as the raw field text, and empty text removes them.
        isEmpty = colSpanField.getText().equals("");
        if (!isEmpty) {
            attr.addAttribute(HTML.Attribute.COLSPAN, colSpanField.getText());
        } else
            attr.removeAttribute(HTML.Attribute.COLSPAN);

        if (!rowSpanField.getText().equals(""))
            attr.addAttribute(HTML.Attribute.ROWSPAN, rowSpanField.getText());
        else
            attr.removeAttribute(HTML.Attribute.ROWSPAN);

        // The picture URL is written only when the field is non-empty and the checkbox is ticked;
        // here isEmpty holds the checkbox state, and an unticked box removes the attribute even
        // though the field keeps its text.
        isEmpty = backgroundPictureField.getText().equals("");
        if (isEmpty)
            attr.removeAttribute(HTML.Attribute.BACKGROUND);
        else {
            isEmpty = useBackgroundPictureCheckBox.isSelected();
            if (isEmpty)
                attr.addAttribute(HTML.Attribute.BACKGROUND, backgroundPictureField.getText());
            else
                attr.removeAttribute(HTML.Attribute.BACKGROUND);
        }

        // An unselected combo removes the class; a typed class name not in the list is stored as
        // typed.
        if( styleClassComboBox.getSelectedItem()!= null)
            attr.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        else attr.removeAttribute(HTML.Attribute.CLASS);
        return attr;
    }

    /**
     * The browse button's enabled state depends only on this chooser here, whatever picture
     * chooser is set.
     */
    public void setFileChooser(JFileChooser chooser) {
        if (chooser == null) {
            browseBackgroundPictureButton.setEnabled(false);
        } else {
            browseBackgroundPictureButton.setEnabled(true);
        }
        fileChooser = chooser;
    }

    /**
     * setPictureChooser reads fileChooser, so the button state it leaves depends on whether
     * setFileChooser ran before it; browseBackgroundPicture tries the picture chooser first and
     * the file chooser after.
     */
    public void setPictureChooser(BrowserDialog pictureChooser) {
        if (pictureChooser == null) {
            if (fileChooser == null)
                browseBackgroundPictureButton.setEnabled(false);
            else
                browseBackgroundPictureButton.setEnabled(true);
        } else
            browseBackgroundPictureButton.setEnabled(true);

        this.pictureChooser = pictureChooser;
    }

    /**
     * The editor is used by setAttributes, getAttributes and browseBackgroundPicture, so it must
     * be set before any of them runs.
     */
    public void setEditor(HTMLEditor editor) {
        this.editor = editor;
    }

    /**
     * These static methods give code outside the class access to the private handlers, each
     * forwarding its event unchanged to the dialog it is given.
     */
    static void accessCloseDialog(CellPropertiesDialog dialog, WindowEvent evt) {
        dialog.closeDialog(evt);
    }

    static void accessUpdateBackgroundEnabled(CellPropertiesDialog dialog, ChangeEvent evt) {
        dialog.updateBackgroundEnabled(evt);
    }

    static void accessChooseBorderColor(CellPropertiesDialog dialog, ActionEvent evt) {
        dialog.chooseBorderColor(evt);
    }

    static void accessBrowseBackgroundPicture(CellPropertiesDialog dialog, ActionEvent evt) {
        dialog.browseBackgroundPicture(evt);
    }

    static void accessChooseBackgroundColor(CellPropertiesDialog dialog, ActionEvent evt) {
        dialog.chooseBackgroundColor(evt);
    }

    static void accessConfirm(CellPropertiesDialog dialog, ActionEvent evt) {
        dialog.confirm(evt);
    }

    static void accessFocusOkButton(CellPropertiesDialog dialog, MouseEvent evt) {
        dialog.focusOkButton(evt);
    }

    static void accessCancel(CellPropertiesDialog dialog, ActionEvent evt) {
        dialog.cancel(evt);
    }

    static void accessClearBackgroundColor(CellPropertiesDialog dialog, ActionEvent evt) {
        dialog.clearBackgroundColor(evt);
    }

    static void accessClearBorderColor(CellPropertiesDialog dialog, ActionEvent evt) {
        dialog.clearBorderColor(evt);
    }

    /**
     * Set by setAttributes and copied by getAttributes; the dialog never changes this set itself.
     */
    AttributeSet attributes;
    // set when the dialog is dismissed without confirming; getAttributes() then returns null
    boolean cancelled = false;
    /**
     * Converts image URLs, parses colors, lists style classes and their renderer, and gives access
     * to the editor pane whose HTMLDocument style sheet adds the border CSS attributes.
     */
    HTMLEditor editor;
    /**
     * Tried before fileChooser when browsing for a background picture.
     */
    BrowserDialog pictureChooser;
    JFileChooser fileChooser;

    // every character is XORed with a repeating five-character key
    private static String decodeString(String input) {
        // The early return is needed because the do-while body runs once before its test and would
        // index an empty array.
        if (input.length() == 0) return "";
        char[] in = input.toCharArray();
        int length = in.length;
        int i = 0;
        do {
            char key;
            // The key repeats every five characters, so the character at index 7 uses the key from
            // case 2 because 7 % 5 = 2.
            switch (i % 5) {
                case 0:
                    key = '~';
                    break;
                case 1:
                    key = '7';
                    break;
                case 2:
                    key = '.';
                    break;
                case 3:
                    key = '\\';
                    break;
                default:
                    key = 'q';
                    break;
            }
            in[i] ^= key;
            i++;
        } while (i < length);
        return new String(in);
    }

}
