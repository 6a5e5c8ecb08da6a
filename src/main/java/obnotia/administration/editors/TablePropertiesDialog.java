/*
 * A modal Swing dialog that edits a table's HTML and CSS attributes. populateFields copies values
 * from an AttributeSet into the widgets and keeps that set, the colour and file choosers change
 * the widgets, and OK, Cancel or closing the window records the outcome in cancelled before
 * hiding. buildAttributes then copies the stored set, applies the widget contents, and returns
 * null after a cancel. setEditor must come before populateFields, which always asks the editor for
 * style classes, and populateFields must come before buildAttributes, which copies the stored set.
 * The separate listener classes reach the private handlers through the static package-level
 * forwarding methods at the end.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Point;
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
 * The class represents a dialog allowing to set attributes
 * of the table.
 */
public class TablePropertiesDialog extends JDialog {

    /** Creates new form TablePropertiesDialog */
    public TablePropertiesDialog(java.awt.Frame parent, boolean modal) {
        // super receives true, so the dialog is modal and setVisible(true) blocks its caller until
        // OK, Cancel or a window close hides it.
        super(parent, true);
        initComponents();
        // The image path field starts in the disabled look that onBackgroundImageToggled uses for
        // an unticked checkbox, matching the checkbox's initial state.
        backgroundImageField.setBackground(getBackground());
    }

    private void initComponents() {
        widthUnitGroup = new javax.swing.ButtonGroup();
        heightUnitGroup = new javax.swing.ButtonGroup();
        contentPanel = new javax.swing.JPanel();
        sizeSectionLabel = new javax.swing.JLabel();
        topSeparator = new javax.swing.JSeparator();
        alignmentLabel = new javax.swing.JLabel();
        alignmentCombo = new javax.swing.JComboBox();
        borderWidthUnitLabel = new javax.swing.JLabel();
        borderWidthField = new javax.swing.JTextField();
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
        backgroundImageCheckBox = new javax.swing.JCheckBox();
        cellPaddingField = new javax.swing.JTextField();
        cellPaddingLabel = new javax.swing.JLabel();
        cellSpacingField = new javax.swing.JTextField();
        cellSpacingLabel = new javax.swing.JLabel();
        borderSeparator = new javax.swing.JSeparator();
        borderSectionLabel = new javax.swing.JLabel();
        borderColorLabel = new javax.swing.JLabel();
        selectBorderColorButton = new javax.swing.JButton();
        borderColorPreview = new javax.swing.JLabel();
        backgroundImageField = new javax.swing.JTextField();
        browseBackgroundPictureButton = new javax.swing.JButton();
        backgroundColorLabel = new javax.swing.JLabel();
        backgroundColorPreview = new javax.swing.JLabel();
        selectBackgroundColorButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        bottomSeparator = new javax.swing.JSeparator();
        backgroundColorAutomatic = new javax.swing.JButton();
        styleClassLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();
        borderColorAutomatic = new javax.swing.JButton();
        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new TablePropertiesDialogCloseListener(this));

        // With a null layout nothing is computed for the components, so each one gets an explicit
        // setBounds and any move must be done by editing coordinates by hand.
        contentPanel.setLayout(null);

        sizeSectionLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        sizeSectionLabel.setText(decodeString(""));
        contentPanel.add(sizeSectionLabel);
        sizeSectionLabel.setBounds(10, 10, 60, 15);

        contentPanel.add(topSeparator);
        topSeparator.setBounds(70, 20, 350, 2);

        alignmentLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        alignmentLabel.setText(decodeString(""));
        contentPanel.add(alignmentLabel);
        alignmentLabel.setBounds(20, 40, 80, 15);

        // The combo is editable, so getSelectedItem can return typed text that is not in the
        // model, and buildAttributes stores that text as ALIGN unchanged.
        alignmentCombo.setEditable(true);
        alignmentCombo.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        alignmentCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("") }));
        contentPanel.add(alignmentCombo);
        alignmentCombo.setBounds(100, 40, 100, 20);

        borderWidthUnitLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        borderWidthUnitLabel.setText(decodeString(""));
        contentPanel.add(borderWidthUnitLabel);
        borderWidthUnitLabel.setBounds(140, 160, 50, 15);

        borderWidthField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        // Each listener object receives this dialog and calls back through one of the static
        // handle methods, because the handlers themselves are private.
        borderWidthField.addActionListener(new BorderWidthActionListener(this));

        contentPanel.add(borderWidthField);
        borderWidthField.setBounds(110, 160, 20, 19);

        backgroundSectionLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        backgroundSectionLabel.setText(decodeString(""));
        contentPanel.add(backgroundSectionLabel);
        backgroundSectionLabel.setBounds(10, 190, 70, 16);

        contentPanel.add(backgroundSeparator);
        backgroundSeparator.setBounds(80, 200, 340, 2);

        widthField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(widthField);
        widthField.setBounds(230, 50, 60, 19);

        widthLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        widthLabel.setText(decodeString(""));
        contentPanel.add(widthLabel);
        widthLabel.setBounds(230, 30, 60, 15);

        heightLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        heightLabel.setText(decodeString(""));
        contentPanel.add(heightLabel);
        heightLabel.setBounds(230, 80, 60, 16);

        heightField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(heightField);
        heightField.setBounds(230, 100, 60, 19);

        widthPixelRadio.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        // Each unit group starts with its pixel radio selected; the ButtonGroup keeps at most one
        // radio per group selected, and populateFields never changes these radios.
        widthPixelRadio.setSelected(true);
        widthPixelRadio.setText(decodeString(""));
        widthUnitGroup.add(widthPixelRadio);
        contentPanel.add(widthPixelRadio);
        widthPixelRadio.setBounds(300, 30, 110, 23);

        widthPercentRadio.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        widthPercentRadio.setText(decodeString(""));
        widthUnitGroup.add(widthPercentRadio);
        contentPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(300, 50, 110, 24);

        heightPercentRadio.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        heightPercentRadio.setText(decodeString(""));
        heightUnitGroup.add(heightPercentRadio);
        contentPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(300, 100, 110, 24);

        heightPixelRadio.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        heightPixelRadio.setSelected(true);
        heightPixelRadio.setText(decodeString(""));
        heightUnitGroup.add(heightPixelRadio);
        contentPanel.add(heightPixelRadio);
        heightPixelRadio.setBounds(300, 80, 110, 24);

        backgroundImageCheckBox.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        backgroundImageCheckBox.setText(decodeString(""));
        // A ChangeListener also fires on rollover and press, not only on selection changes, so the
        // handler reads isSelected each time instead of flipping state.
        backgroundImageCheckBox.addChangeListener(new BackgroundImageChangeListener(this));
        contentPanel.add(backgroundImageCheckBox);
        backgroundImageCheckBox.setBounds(10, 250, 240, 24);

        cellPaddingField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(cellPaddingField);
        cellPaddingField.setBounds(130, 70, 70, 19);

        cellPaddingLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        cellPaddingLabel.setText(decodeString(""));
        contentPanel.add(cellPaddingLabel);
        cellPaddingLabel.setBounds(20, 70, 110, 15);

        cellSpacingField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(cellSpacingField);
        cellSpacingField.setBounds(130, 100, 70, 19);

        cellSpacingLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        cellSpacingLabel.setText(decodeString(""));
        contentPanel.add(cellSpacingLabel);
        cellSpacingLabel.setBounds(20, 100, 110, 15);

        contentPanel.add(borderSeparator);
        borderSeparator.setBounds(70, 140, 350, 2);

        borderSectionLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        borderSectionLabel.setText(decodeString(""));
        contentPanel.add(borderSectionLabel);
        borderSectionLabel.setBounds(10, 130, 50, 16);

        borderColorLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        borderColorLabel.setText(decodeString(""));
        contentPanel.add(borderColorLabel);
        borderColorLabel.setBounds(10, 160, 100, 15);

        selectBorderColorButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        selectBorderColorButton.setText(decodeString(""));
        selectBorderColorButton.addActionListener(new BorderColorActionListener(this));
        contentPanel.add(selectBorderColorButton);
        selectBorderColorButton.setBounds(240, 160, 81, 25);

        borderColorPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        contentPanel.add(borderColorPreview);
        // The border preview starts non-opaque, so its background is invisible until
        // chooseBorderColor or populateFields makes it opaque.
        borderColorPreview.setBounds(190, 160, 40, 20);

        backgroundImageField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(backgroundImageField);
        backgroundImageField.setBounds(10, 280, 270, 19);

        browseBackgroundPictureButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        browseBackgroundPictureButton.setText(decodeString(""));
        browseBackgroundPictureButton.addActionListener(new BrowseBackgroundActionListener(this));
        contentPanel.add(browseBackgroundPictureButton);
        browseBackgroundPictureButton.setBounds(290, 280, 90, 25);

        backgroundColorLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        backgroundColorLabel.setText(decodeString(""));
        contentPanel.add(backgroundColorLabel);
        backgroundColorLabel.setBounds(40, 220, 50, 15);

        backgroundColorPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        backgroundColorPreview.setText(decodeString(""));
        // The background preview is opaque from the start, so setBackground alone is enough to
        // show or blend the swatch.
        backgroundColorPreview.setOpaque(true);
        contentPanel.add(backgroundColorPreview);
        backgroundColorPreview.setBounds(90, 220, 70, 16);

        selectBackgroundColorButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        selectBackgroundColorButton.setText(decodeString(""));
        selectBackgroundColorButton.addActionListener(new BackgroundColorActionListener(this));
        contentPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(180, 220, 100, 25);

        okButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        okButton.setText(decodeString(""));
        okButton.addActionListener(new OkActionListener(this));
        okButton.addMouseListener(new EditorMouseAdapter(this));

        contentPanel.add(okButton);
        okButton.setBounds(250, 370, 80, 25);

        cancelButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new CancelActionListener(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(340, 370, 80, 25);

        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(10, 360, 410, 2);

        backgroundColorAutomatic.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        backgroundColorAutomatic.setText(decodeString(""));
        backgroundColorAutomatic.addActionListener(new ClearBackgroundActionListener(this));
        contentPanel.add(backgroundColorAutomatic);
        backgroundColorAutomatic.setBounds(290, 220, 110, 25);

        styleClassLabel.setText(decodeString(""));
        contentPanel.add(styleClassLabel);
        styleClassLabel.setBounds(10, 320, 70, 16);

        styleClassComboBox.setEditable(true);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(80, 320, 150, 20);

        borderColorAutomatic.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        borderColorAutomatic.setText(decodeString(""));
        borderColorAutomatic.addActionListener(new ClearBorderActionListener(this));
        contentPanel.add(borderColorAutomatic);
        borderColorAutomatic.setBounds(330, 160, 90, 25);

        getContentPane().add(contentPanel, decodeString(""));

        // pack sizes the dialog here, but the overridden setVisible resets it to 450 by 450 every
        // time it is shown or hidden.
        pack();
    }

    private void onBorderWidthAction(java.awt.event.ActionEvent evt) {
    }

    /**
     * Empty preview text is what buildAttributes treats as no border colour. Only the swatch is
     * hidden, so the old background colour stays and becomes the chooser's starting colour next
     * time.
     */
    private void clearBorderColor(java.awt.event.ActionEvent evt) {
        borderColorPreview.setText("");
        borderColorPreview.setOpaque(false);
    }

    private void onOkMouseAction(java.awt.event.MouseEvent evt) {
    }

    private void focusOkButton(java.awt.event.MouseEvent evt) {
        okButton.requestFocus();
    }

    /**
     * Unlike clearBorderColor, the label stays opaque and its background is reset to the dialog's,
     * so the swatch blends in; the empty text makes buildAttributes remove BGCOLOR and CSS
     * background-color.
     */
    private void clearBackgroundColor(java.awt.event.ActionEvent evt) {
        backgroundColorPreview.setText("");
        backgroundColorPreview.setBackground(getBackground());
    }

    /**
     * The image chooser is tried first. Only without one is the file chooser used, through a
     * native FileDialog when HTMLEditor.useNativeDialogs is set and through the JFileChooser
     * otherwise; with neither chooser set, nothing happens.
     */
    private void browseBackgroundPicture(java.awt.event.ActionEvent evt) {
        if (imageChooser != null) {
            try {
                // The file chooser, when present, is handed to the image chooser before it is
                // shown.
                if (fileChooser != null)
                    imageChooser.setFileChooser(fileChooser);
                imageChooser.setVisible(true);
                String url = imageChooser.getTargetUrl();
                // A null URL leaves the field unchanged. This path does not tick the checkbox,
                // whereas both file chooser paths below do.
                if (url != null)
                    backgroundImageField.setText(editor.convertUrl(url));
            } catch (Exception e) {
                // Any failure is printed and shown in a message box, and the field keeps its
                // previous text.
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, e.toString());
            }
        } else if (fileChooser != null) {
            if (HTMLEditor.useNativeDialogs) {
                // A throwaway Frame owns the FileDialog and is disposed once the file and
                // directory have been read.
                Frame owner = new Frame();
                FileDialog dialog = new FileDialog(owner, decodeString(""), FileDialog.LOAD);
                // An AWT FileDialog is modal, so show() returns only after the user picks a file
                // or cancels.
                dialog.show();
                String fileName = dialog.getFile();
                String directory = dialog.getDirectory();
                owner.dispose();
                // getFile returns null when the user cancels the native dialog, and the field is
                // then left as it was.
                if (fileName != null) {
                    try {
                        // The chosen file becomes a file URL, which the editor's convertUrl turns
                        // into the text stored in the field; a failure is printed and the field
                        // keeps its old text.
                        backgroundImageField.setText(editor.convertUrl(new File(directory + fileName).toURL().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // doClick ticks the checkbox and fires its change listener, which enables the
                    // field. buildAttributes keeps BACKGROUND only while the box is ticked.
                    if (!backgroundImageCheckBox.isSelected())
                        backgroundImageCheckBox.doClick();
                }
                // Returning here keeps the Swing file chooser from opening after the native one.
                return;
            }
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            int result = fileChooser.showOpenDialog(this);
            // Any result other than APPROVE_OPTION, such as cancel or an error, leaves the field
            // and checkbox untouched.
            if (result != JFileChooser.APPROVE_OPTION)
                return;
            try {
                backgroundImageField.setText(editor.convertUrl(fileChooser.getSelectedFile().toURL().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!backgroundImageCheckBox.isSelected())
                backgroundImageCheckBox.doClick();
        }
    }

    /**
     * Only the field's look and editability change; its text is kept, and buildAttributes checks
     * the checkbox state as well as the text.
     */
    private void onBackgroundImageToggled(javax.swing.event.ChangeEvent evt) {
        if (backgroundImageCheckBox.isSelected()) {
            backgroundImageField.setEnabled(true);
            backgroundImageField.setBackground(Color.white);
        } else {
            backgroundImageField.setEnabled(false);
            backgroundImageField.setBackground(getBackground());
        }
    }

    private void chooseBackgroundColor(java.awt.event.ActionEvent evt) {
        // With native dialogs this dialog is hidden while the chooser is open. hide() and show()
        // are called directly, so the resizing and centring in the overridden setVisible are not
        // applied again.
        if (HTMLEditor.useNativeDialogs)
            hide();
        // The chooser starts from the current swatch colour and returns null on cancel, which
        // leaves the preview unchanged.
        Color bkg = JColorChooser.showDialog(this, decodeString(""), backgroundColorPreview.getBackground());
        if (bkg != null) {
            backgroundColorPreview.setBackground(bkg);
            // toHexString of getRGB gives eight hex digits for an opaque colour, alpha first:
            // opaque red 0xFFFF0000 becomes "ffff0000", and buildAttributes removes the first two
            // digits to get "ff0000".
            backgroundColorPreview.setText(Integer.toHexString(bkg.getRGB()));
        }
        if (HTMLEditor.useNativeDialogs)
            show();
    }

    private void chooseBorderColor(java.awt.event.ActionEvent evt) {
        if (HTMLEditor.useNativeDialogs)
            hide();
        Color color = JColorChooser.showDialog(this, decodeString(""), borderColorPreview.getBackground());
        if (color != null) {
            borderColorPreview.setBackground(color);
            // Opacity has to be turned on here because the border preview starts transparent and
            // clearBorderColor turns it off again.
            borderColorPreview.setOpaque(true);
            // The same eight-digit ARGB text as for the background colour is stored, and
            // buildAttributes strips its alpha digits in the same way.
            borderColorPreview.setText(Integer.toHexString(color.getRGB()));
        }
        if (HTMLEditor.useNativeDialogs)
            show();
    }

    private void onCancel(java.awt.event.ActionEvent evt) {
        setVisible(false);
        // buildAttributes checks this flag and returns null, so the caller can tell a cancel from
        // an OK.
        cancelled = true;
    }

    private void onOk(java.awt.event.ActionEvent evt) {
        // The flag is reset on each OK, so a dialog that was cancelled earlier builds attributes
        // again.
        cancelled = false;
        setVisible(false);
    }

    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        // Closing the window counts as a cancel, exactly like the Cancel button.
        cancelled = true;
        setVisible(false);
    }

    /**
     * Sets the dialog visibility
     * @param visible table properties dialog visibility status
     */
    public void setVisible(boolean visible) {
        // The size is fixed before centring so that the dialog's bounds used in the arithmetic
        // below are already 450 by 450.
        setSize(450, 450);
        if (visible) {
            // getLocationOnScreen requires the parent to be showing on screen, so this is only
            // valid after the parent window is visible.
            Point location = this.getParent().getLocationOnScreen();
            double parentVerticalBound = this.getParent().getBounds().getHeight();
            double parentHorizontalBound = this.getParent().getBounds().getWidth();
            // Dialog and parent share a centre point: a parent at (100, 50) sized 800 by 600 gives
            // dx = 100 + 400 - 225 = 275 and dy = 50 + 300 - 225 = 125.
            int dx = (int)(location.x + parentHorizontalBound / 2 - this.getBounds().getWidth() / 2);
            int dy = (int)(location.y + parentVerticalBound / 2 - this.getBounds().getHeight() / 2);
            this.setLocation(dx, dy);
        }
        super.setVisible(visible);
    }

    /**
     * Populates dialog fields with attributes
     * @param attrs set of attributes
     */
    public void populateFields(AttributeSet attrs) {
        // The set is kept so that buildAttributes can start from a copy of it and keep every
        // attribute this dialog does not edit.
        attributes = attrs;

        // Each attribute follows the same rule below: a present value is shown in its widget, and
        // an absent one clears the widget, which later makes buildAttributes remove it.
        String imgUrl = (String) attrs.getAttribute(HTML.Attribute.BACKGROUND);
        if (imgUrl != null)
            if (attributes.containsAttribute(HTML.Attribute.BACKGROUND, imgUrl)) {
                backgroundImageField.setText(imgUrl);
                // doClick is used instead of setSelected so that the change listener runs and the
                // field's enabled state follows the checkbox.
                if (!backgroundImageCheckBox.isSelected())
                    backgroundImageCheckBox.doClick();
            } else {
                backgroundImageField.setText("");
                if (backgroundImageCheckBox.isSelected())
                    backgroundImageCheckBox.doClick();
            }
        else {
            backgroundImageField.setText("");
            if (backgroundImageCheckBox.isSelected())
                backgroundImageCheckBox.doClick();
        }

        String bgColor = (String) attrs.getAttribute(HTML.Attribute.BGCOLOR);
        if (bgColor != null)
            if (attributes.containsAttribute(HTML.Attribute.BGCOLOR, bgColor)) {
                try {
                    // parseColor comes from the editor, so setEditor must have been called. If
                    // parsing throws, the error is printed and the preview keeps whatever it
                    // showed before.
                    backgroundColorPreview.setBackground(editor.parseColor(bgColor));
                    // The text is kept exactly as written, for example "#ff0000", which is seven
                    // characters and so is not alpha-stripped by buildAttributes.
                    backgroundColorPreview.setText(bgColor);
                    backgroundColorPreview.setOpaque(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                backgroundColorPreview.setText("");
                backgroundColorPreview.setOpaque(false);
            }
        else {
            backgroundColorPreview.setText("");
            backgroundColorPreview.setOpaque(false);
        }

        Object borderColor = attrs.getAttribute(CSS.Attribute.BORDER_COLOR);
        if (borderColor != null)
            if (attributes.containsAttribute(CSS.Attribute.BORDER_COLOR, borderColor)) {
                try {
                    // The CSS value object is shown through toString and parsed with the same
                    // editor method as the background colour.
                    borderColorPreview.setText(borderColor.toString());
                    borderColorPreview.setBackground(editor.parseColor(borderColor.toString()));
                    borderColorPreview.setOpaque(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                borderColorPreview.setText("");
                borderColorPreview.setOpaque(false);
            }
        else {
            borderColorPreview.setText("");
            borderColorPreview.setOpaque(false);
        }

        String align = (String) attrs.getAttribute(HTML.Attribute.ALIGN);
        if (align != null)
            if (attributes.containsAttribute(HTML.Attribute.ALIGN, align)) {
                // The value is lowercased before selection, so an attribute written as "CENTER"
                // selects "center".
                alignmentCombo.setSelectedItem(align.toLowerCase());
            } else {
                alignmentCombo.setSelectedItem(decodeString(""));
            }
        else
            alignmentCombo.setSelectedItem(decodeString(""));

        String border = (String) attrs.getAttribute(HTML.Attribute.BORDER);
        if (border == null)
            borderWidthField.setText("");
        else
            borderWidthField.setText(border);

        // An empty BORDER is the marker buildAttributes writes when a CSS border colour and width
        // are set; the width is then read from border-top-width and truncated by the int cast, so
        // 2.7 pixels shows as 2.
        if (border != null && border.equals("")) {
            Object tempBorder = attributes.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            if (tempBorder != null)
                borderWidthField.setText("" + (int) HtmlEditorUtils.toPixels(tempBorder.toString()));
            // The border variable is reused from here on to hold the WIDTH attribute value.
            border = (String) attrs.getAttribute(HTML.Attribute.WIDTH);
        } else
            border = (String) attrs.getAttribute(HTML.Attribute.WIDTH);

        String width = border;
        if (width == null)
            widthField.setText("");
        else if (width.equals(""))
            widthField.setText("");
        else if (attributes.containsAttribute(HTML.Attribute.WIDTH, width))
            widthField.setText(width);
        else
            widthField.setText("");

        String height = (String) attrs.getAttribute(HTML.Attribute.HEIGHT);
        if (height == null)
            heightField.setText(height);
        else if (height.equals(""))
            heightField.setText(height);
        else if (attributes.containsAttribute(HTML.Attribute.HEIGHT, height))
            heightField.setText(height);
        else
            heightField.setText(height);

        String cellSpacing = (String) attrs.getAttribute(HTML.Attribute.CELLSPACING);
        if (cellSpacing != null)
            if (attributes.containsAttribute(HTML.Attribute.CELLSPACING, cellSpacing))
                cellSpacingField.setText(cellSpacing);
            else
                cellSpacingField.setText("");
        else
            cellSpacingField.setText("");

        String cellPadding = (String) attrs.getAttribute(HTML.Attribute.CELLPADDING);
        if (cellPadding != null)
            if (attributes.containsAttribute(HTML.Attribute.CELLPADDING, cellPadding))
                cellPaddingField.setText(cellPadding);
            else
                cellPaddingField.setText("");
        else
            cellPaddingField.setText("");

        // The style class list is rebuilt from the editor on every call, so classes added since
        // the last call appear.
        DefaultComboBoxModel cssModel = new javax.swing.DefaultComboBoxModel(editor.getStyleClasses());
        this.styleClassComboBox.setModel(cssModel);

        String cssClass = (String) attrs.getAttribute(HTML.Attribute.CLASS);
        if (cssClass != null)
            if (attributes.containsAttribute(HTML.Attribute.CLASS, cssClass))
                styleClassComboBox.setSelectedItem(cssClass);
            else
                styleClassComboBox.setSelectedIndex(-1);
        else
            styleClassComboBox.setSelectedIndex(-1);

        styleClassComboBox.setRenderer(editor.getStyleClassRenderer());

        // Focus goes to OK, so pressing the space bar right after opening confirms the loaded
        // values.
        okButton.requestFocus();
    }

    /**
     * Sets the file chooser
     * @param fChooser file chooser
     */
    public void setFileChooser(JFileChooser fChooser) {
        // This setter looks only at the file chooser, so whichever of the two chooser setters runs
        // last decides whether the browse button is enabled.
        if (fChooser == null)
            browseBackgroundPictureButton.setEnabled(false);
        else
            browseBackgroundPictureButton.setEnabled(true);
        fileChooser = fChooser;
    }

    /**
     * Sets the image chooser
     * @param ic image chooser
     */
    public void setImageChooser(BrowserDialog ic) {
        // The browse button is enabled when either chooser is present, because
        // browseBackgroundPicture can use either one.
        if (ic == null) {
            if (this.fileChooser == null)
                browseBackgroundPictureButton.setEnabled(false);
            else
                browseBackgroundPictureButton.setEnabled(true);
        } else
            browseBackgroundPictureButton.setEnabled(true);
        imageChooser = ic;
    }

    /**
     * Builds attribute set based on dialog field content
     * @return dialog built attributes as a set
     */
    public AttributeSet buildAttributes() {
        // After Cancel or a window close, null tells the caller to leave the table unchanged.
        if (cancelled)
            return null;

        // The working copy keeps the set stored by populateFields unmodified while attributes are
        // added and removed on the copy.
        SimpleAttributeSet attrs = new SimpleAttributeSet(attributes);
        // Selecting the entry that equals this decodeString result removes ALIGN; any other entry
        // or typed text is stored as ALIGN.
        if (alignmentCombo.getSelectedItem().equals(decodeString("")))
            attrs.removeAttribute(HTML.Attribute.ALIGN);
        else
            attrs.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());

        // An empty width removes WIDTH; otherwise the field text is stored, after the unit
        // handling below.
        if (widthField.getText().equals(""))
            attrs.removeAttribute(HTML.Attribute.WIDTH);
        else {
            String width = widthField.getText();
            if (widthPercentRadio.isSelected()) {
                if (!width.endsWith(""))
                    width = width + "";
            }
            attrs.addAttribute(HTML.Attribute.WIDTH, width);
        }

        if (heightField.getText().equals(""))
            attrs.removeAttribute(HTML.Attribute.HEIGHT);
        else {
            String height = heightField.getText();
            if (heightPercentRadio.isSelected()) {
                if (!height.endsWith(""))
                    height = height + "";
            }
            attrs.addAttribute(HTML.Attribute.HEIGHT, height);
        }

        // Colour text from the chooser is eight ARGB hex digits, and dropping the first two keeps
        // RGB, so "ffff0000" becomes "ff0000"; text loaded by populateFields keeps its own length.
        String bgColor = backgroundColorPreview.getText();
        if (bgColor.length() == 8)
            bgColor = bgColor.substring(2);
        if (bgColor.equals("")) {
            // Both the HTML and the CSS background colour are removed, so a cleared swatch leaves
            // no colour behind from either source.
            attrs.removeAttribute(HTML.Attribute.BGCOLOR);
            attrs.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
        } else {
            if (!bgColor.startsWith(""))
                bgColor = "" + bgColor;
            attrs.addAttribute(HTML.Attribute.BGCOLOR, bgColor);
            // The CSS background-color is only overwritten when it already exists, so a table
            // coloured only through bgcolor does not gain a CSS entry.
            if (attrs.getAttribute(CSS.Attribute.BACKGROUND_COLOR) != null)
                attrs.addAttribute(CSS.Attribute.BACKGROUND_COLOR, bgColor);
        }

        // bgColor is reused from here on to hold the border colour text, alpha-stripped the same
        // way.
        bgColor = borderColorPreview.getText();
        if (bgColor.length() == 8)
            bgColor = bgColor.substring(2);
        if (bgColor.startsWith(""))
            bgColor = bgColor.substring(1);

        // With no width, BORDER is removed. With a width and no colour, BORDER holds the width as
        // plain HTML. With a width and a colour, BORDER is removed here and the CSS branch below
        // sets it again as the empty marker.
        boolean empty = borderWidthField.getText().equals("");
        if (empty)
            attrs.removeAttribute(HTML.Attribute.BORDER);
        else {
            empty = bgColor.equals("");
            if (empty) {
                attrs.addAttribute(HTML.Attribute.BORDER, borderWidthField.getText());
                attrs.removeAttribute(decodeString(""));
            } else
                attrs.removeAttribute(HTML.Attribute.BORDER);
        }

        // Without a border colour every CSS border property is removed, so a plain HTML border is
        // not mixed with old CSS border values.
        if (bgColor.equals("")) {
            attrs.removeAttribute(CSS.Attribute.BORDER_COLOR);
            attrs.removeAttribute(CSS.Attribute.BORDER_WIDTH);
            attrs.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
            attrs.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
            attrs.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            attrs.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
            attrs.removeAttribute(CSS.Attribute.BORDER_STYLE);
        } else {
            ((HTMLDocument) editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attrs, CSS.Attribute.BORDER_COLOR, "" + bgColor);
            ((HTMLDocument) editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attrs, CSS.Attribute.BORDER_STYLE, decodeString(""));
            // addCSSAttribute on the document's StyleSheet turns each string into a CSS value in
            // attrs; with a width typed, BORDER becomes the empty marker that populateFields uses
            // to read the width back from border-top-width.
            if (borderWidthField.getText().equals("")) {
                ((HTMLDocument) editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attrs, CSS.Attribute.BORDER_WIDTH, decodeString(""));
            } else {
                ((HTMLDocument) editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attrs, CSS.Attribute.BORDER_WIDTH, borderWidthField.getText() + decodeString(""));
                attrs.addAttribute(HTML.Attribute.BORDER, "");
            }
        }

        // Padding and spacing are stored as typed, with no number check; an empty field removes
        // the attribute.
        if (!cellPaddingField.getText().equals(""))
            attrs.addAttribute(HTML.Attribute.CELLPADDING, cellPaddingField.getText());
        else
            attrs.removeAttribute(HTML.Attribute.CELLPADDING);
        if (!cellSpacingField.getText().equals(""))
            attrs.addAttribute(HTML.Attribute.CELLSPACING, cellSpacingField.getText());
        else
            attrs.removeAttribute(HTML.Attribute.CELLSPACING);

        // BACKGROUND is kept only when the path field has text and the checkbox is ticked; below,
        // the variable named empty holds the checkbox state.
        empty = backgroundImageField.getText().equals("");
        if (empty)
            attrs.removeAttribute(HTML.Attribute.BACKGROUND);
        else {
            empty = backgroundImageCheckBox.isSelected();
            if (empty)
                attrs.addAttribute(HTML.Attribute.BACKGROUND, backgroundImageField.getText());
            else
                attrs.removeAttribute(HTML.Attribute.BACKGROUND);
        }

        // Without a selected class CLASS is removed; a class typed into the editable combo is
        // stored even if the editor did not list it.
        if (styleClassComboBox.getSelectedItem() == null)
            attrs.removeAttribute(HTML.Attribute.CLASS);
        else
            attrs.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());

        return attrs;
    }

    /**
     * Sets the editor
     * @param e HTML editor
     */
    public void setEditor(HTMLEditor e) {
        // The editor supplies URL conversion, colour parsing, style classes, their renderer and
        // the document whose StyleSheet builds CSS border values.
        editor = e;
    }

    // Entry points used by the listener classes to reach the private handlers
    static void handleWindowClosing(TablePropertiesDialog dialog, WindowEvent evt) {
        // These package-level static methods let listener classes outside this class reach the
        // private handlers, each passing the dialog and the event through.
        dialog.onWindowClosing(evt);
    }

    static void handleBorderWidthAction(TablePropertiesDialog dialog, ActionEvent evt) {
        dialog.onBorderWidthAction(evt);
    }

    static void handleBackgroundImageToggled(TablePropertiesDialog dialog, ChangeEvent evt) {
        dialog.onBackgroundImageToggled(evt);
    }

    static void handleChooseBorderColor(TablePropertiesDialog dialog, ActionEvent evt) {
        dialog.chooseBorderColor(evt);
    }

    static void handleBrowseBackgroundPicture(TablePropertiesDialog dialog, ActionEvent evt) {
        dialog.browseBackgroundPicture(evt);
    }

    static void handleChooseBackgroundColor(TablePropertiesDialog dialog, ActionEvent evt) {
        dialog.chooseBackgroundColor(evt);
    }

    static void handleOk(TablePropertiesDialog dialog, ActionEvent evt) {
        dialog.onOk(evt);
    }

    static void handleFocusOkButton(TablePropertiesDialog dialog, MouseEvent evt) {
        dialog.focusOkButton(evt);
    }

    static void handleOkMouseAction(TablePropertiesDialog dialog, MouseEvent evt) {
        dialog.onOkMouseAction(evt);
    }

    static void handleCancel(TablePropertiesDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void handleClearBackgroundColor(TablePropertiesDialog dialog, ActionEvent evt) {
        dialog.clearBackgroundColor(evt);
    }

    static void handleClearBorderColor(TablePropertiesDialog dialog, ActionEvent evt) {
        dialog.clearBorderColor(evt);
    }

    private javax.swing.JButton browseBackgroundPictureButton;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JTextField borderWidthField;
    private javax.swing.JLabel alignmentLabel;
    private javax.swing.JTextField widthField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton borderColorAutomatic;
    private javax.swing.JButton selectBorderColorButton;
    /**
     * The label's text is the border colour that buildAttributes reads, with empty text meaning
     * none; its opacity only controls whether the swatch shows.
     */
    private javax.swing.JLabel borderColorPreview;
    private javax.swing.JRadioButton heightPercentRadio;
    private javax.swing.JLabel heightLabel;
    private javax.swing.ButtonGroup widthUnitGroup;
    private javax.swing.JLabel borderWidthUnitLabel;
    private javax.swing.JTextField backgroundImageField;
    private javax.swing.JSeparator backgroundSeparator;
    private javax.swing.JLabel backgroundSectionLabel;
    private javax.swing.JButton backgroundColorAutomatic;
    private javax.swing.JComboBox alignmentCombo;
    private javax.swing.JTextField heightField;
    private javax.swing.JLabel borderSectionLabel;
    private javax.swing.JTextField cellSpacingField;
    private javax.swing.JLabel backgroundColorLabel;
    private javax.swing.JSeparator borderSeparator;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel cellPaddingLabel;
    private javax.swing.JRadioButton heightPixelRadio;
    private javax.swing.JRadioButton widthPercentRadio;
    private javax.swing.JLabel borderColorLabel;
    private javax.swing.ButtonGroup heightUnitGroup;
    private javax.swing.JSeparator bottomSeparator;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JRadioButton widthPixelRadio;
    private javax.swing.JLabel widthLabel;
    private javax.swing.JLabel styleClassLabel;
    private javax.swing.JLabel cellSpacingLabel;
    private javax.swing.JTextField cellPaddingField;
    private javax.swing.JLabel sizeSectionLabel;
    private javax.swing.JCheckBox backgroundImageCheckBox;
    /**
     * The label's text is the background colour that buildAttributes reads, while its background
     * is only the visible swatch.
     */
    private javax.swing.JLabel backgroundColorPreview;
    private javax.swing.JSeparator topSeparator;
    private javax.swing.JButton selectBackgroundColorButton;

    /**
     * The file chooser may be null; browseBackgroundPicture then relies on the image chooser
     * alone.
     */
    JFileChooser fileChooser;
    /**
     * Set by populateFields and copied by buildAttributes; it is null until populateFields has
     * run.
     */
    AttributeSet attributes;
    /**
     * Starts false, so buildAttributes returns values even before any button has been pressed.
     */
    boolean cancelled = false;
    HTMLEditor editor;
    /**
     * The image chooser takes priority over the file chooser whenever it is set.
     */
    BrowserDialog imageChooser;

    private static String decodeString(String s) {
        // The early return is needed because the do-while runs its body before checking the length
        // and would read index 0 of an empty array.
        if (s.length() == 0) return "";
        char result[] = s.toCharArray();
        int length = result.length;
        int i = 0;
        do {
            char ch = result[i];
            int key;
            // The key depends only on the position modulo 5, so positions 0, 5, 10 and so on share
            // one key.
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 123;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this method twice gives back
            // the input.
            result[i] = (char) (ch ^ key);
            i++;
        } while (i < length);
        return new String(result);
    }
}
