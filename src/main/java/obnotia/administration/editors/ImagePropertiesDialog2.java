/*
 * Shows a modal two-tab dialog for editing an image's HTML attributes: source, alt text, link,
 * style class, alignment, border, spacing and size. A caller gives it an editor, an optional file
 * chooser and browser dialogs, then calls loadAttributes with the current attribute set, shows it
 * with setVisible(true), and afterwards calls buildAttributes to get an edited copy, or null when
 * the user cancelled. The two browse buttons fill the source and link fields from either a browser
 * dialog or a file chooser, passing each picked location through the editor's link conversion.
 * Listener objects reach the private handlers through package-level static dispatch methods, and
 * the title, label and font-name strings come from decodeString.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/**
 * JDialog subclass whose edited values live in its Swing components; cancelled is the only result
 * flag that buildAttributes checks.
 */
public class ImagePropertiesDialog2 extends JDialog {
    /**
     * Set by setFileChooser and also handed on to the browser dialogs; when it is null and no
     * browser dialog is set, the browse actions do nothing.
     */
    JFileChooser fileChooser;
    /**
     * Set by loadAttributes; buildAttributes copies it as the base of its result, so
     * loadAttributes must run before buildAttributes.
     */
    AttributeSet attributes;
    /**
     * True after Cancel or closing the window, false after OK or after a file is picked in the AWT
     * file dialog; buildAttributes returns null while it is true.
     */
    boolean cancelled = false;
    /**
     * Must be set through setEditor before loadAttributes or either browse action, since both call
     * it for style-class names or URL conversion.
     */
    HTMLEditor editor;
    /**
     * Optional dialogs that take precedence over fileChooser, in browseSource and browseLink
     * respectively.
     */
    BrowserDialog imageBrowser;
    BrowserDialog linkBrowser;

    /**
     * Because the dialog is modal, setVisible(true) returns only after OK, Cancel or window
     * closing hides it, which is what lets a caller read buildAttributes right afterwards.
     */
    public ImagePropertiesDialog2(Frame frame, boolean modal) {
        super(frame, true); // modality fixed to true (modal)
        initComponents();
        // The size fields start disabled, so they are painted in the dialog background;
        // onSizeToggled switches them to white when the size check box enables them.
        heightField.setBackground(getBackground());
        widthField.setBackground(getBackground());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        widthUnitGroup = new javax.swing.ButtonGroup();
        heightUnitGroup = new javax.swing.ButtonGroup();
        tabbedPane = new javax.swing.JTabbedPane();
        sourcePanel = new javax.swing.JPanel();
        hrefField = new javax.swing.JTextField();
        linkLabel = new javax.swing.JLabel();
        srcField = new javax.swing.JTextField();
        pictureSrcBrowseButton = new javax.swing.JButton();
        srcLabel = new javax.swing.JLabel();
        altField = new javax.swing.JTextField();
        altLabel = new javax.swing.JLabel();
        hyperlinkBrowseButton = new javax.swing.JButton();
        srcSeparator = new javax.swing.JSeparator();
        linkSeparator = new javax.swing.JSeparator();
        swatchPanel = new javax.swing.JPanel();
        styleClassLabel = new javax.swing.JLabel();
        styleClassComboBox = new JComboBox();
        layoutPanel = new javax.swing.JPanel();
        sizeHeaderLabel = new javax.swing.JLabel();
        sizeSeparator = new javax.swing.JSeparator();
        headerSeparator = new javax.swing.JSeparator();
        borderLabel = new javax.swing.JLabel();
        layoutHeaderLabel = new javax.swing.JLabel();
        vspaceLabel = new javax.swing.JLabel();
        alignmentCombo = new javax.swing.JComboBox();
        vspaceField = new javax.swing.JTextField();
        alignLabel = new javax.swing.JLabel();
        hspaceLabel = new javax.swing.JLabel();
        borderField = new javax.swing.JTextField();
        hspaceField = new javax.swing.JTextField();
        sizeCheckBox = new javax.swing.JCheckBox();
        heightField = new javax.swing.JTextField();
        widthField = new javax.swing.JTextField();
        heightFieldLabel = new javax.swing.JLabel();
        widthFieldLabel = new javax.swing.JLabel();
        heightPercentRadio = new javax.swing.JRadioButton();
        widthPixelRadio = new javax.swing.JRadioButton();
        heightPixelRadio = new javax.swing.JRadioButton();
        widthPercentRadio = new javax.swing.JRadioButton();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // The window title and every font family and label text below are produced by
        // decodeString.
        setTitle(decodeString(""));
        setResizable(false);
        // Closing from the title bar counts as a cancel: dispatchWindowClosing leads to
        // onWindowClosing, which sets cancelled.
        addWindowListener(new ImagePropertiesDialog2CloseListener(this));

        tabbedPane.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 12));
        // With a null layout every child needs explicit setBounds; a component added without
        // bounds would have zero size and stay invisible.
        sourcePanel.setLayout(null);

        hrefField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        hrefField.addActionListener(new ImageProperties2PlaceholderOneForwarder(this));

        sourcePanel.add(hrefField);
        hrefField.setBounds(20, 170, 240, 20);

        linkLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        linkLabel.setText(decodeString(""));
        sourcePanel.add(linkLabel);
        linkLabel.setBounds(20, 150, 140, 15);

        srcField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        sourcePanel.add(srcField);
        srcField.setBounds(20, 40, 240, 20);

        pictureSrcBrowseButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        pictureSrcBrowseButton.setText(decodeString(""));
        pictureSrcBrowseButton.addActionListener(new ImageProperties2BrowseSourceForwarder(this));

        sourcePanel.add(pictureSrcBrowseButton);
        pictureSrcBrowseButton.setBounds(270, 40, 90, 25);

        srcLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        srcLabel.setText(decodeString(""));
        sourcePanel.add(srcLabel);
        srcLabel.setBounds(20, 20, 140, 15);

        altField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        sourcePanel.add(altField);
        altField.setBounds(20, 120, 340, 20);

        altLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        altLabel.setText(decodeString(""));
        sourcePanel.add(altLabel);
        altLabel.setBounds(20, 100, 140, 15);

        hyperlinkBrowseButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        hyperlinkBrowseButton.setText(decodeString(""));
        hyperlinkBrowseButton.addActionListener(new ImageProperties2BrowseLinkForwarder(this));

        sourcePanel.add(hyperlinkBrowseButton);
        hyperlinkBrowseButton.setBounds(270, 170, 90, 25);

        sourcePanel.add(srcSeparator);
        srcSeparator.setBounds(130, 110, 230, 2);

        sourcePanel.add(linkSeparator);
        linkSeparator.setBounds(130, 155, 230, 2);

        sourcePanel.add(swatchPanel);
        swatchPanel.setBounds(130, 240, 10, 10);

        styleClassLabel.setText(decodeString(""));
        sourcePanel.add(styleClassLabel);
        styleClassLabel.setBounds(20, 210, 60, 20);

        // Editable so a class name the editor does not offer can be typed; the typed text becomes
        // the selected item that buildAttributes reads.
        styleClassComboBox.setEditable(true);
        sourcePanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(60, 210, 120, 20);

        // The source tab is added first, so selectTab(0) selects it.
        tabbedPane.addTab(decodeString(""), sourcePanel);

        layoutPanel.setLayout(null);

        sizeHeaderLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        sizeHeaderLabel.setText(decodeString(""));
        layoutPanel.add(sizeHeaderLabel);
        sizeHeaderLabel.setBounds(30, 110, 130, 16);

        layoutPanel.add(sizeSeparator);
        sizeSeparator.setBounds(80, 120, 250, 2);

        layoutPanel.add(headerSeparator);
        headerSeparator.setBounds(80, 20, 250, 2);

        borderLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        borderLabel.setText(decodeString(""));
        layoutPanel.add(borderLabel);
        borderLabel.setBounds(20, 70, 100, 15);

        layoutHeaderLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        layoutHeaderLabel.setText(decodeString(""));
        layoutPanel.add(layoutHeaderLabel);
        layoutHeaderLabel.setBounds(30, 10, 100, 15);

        vspaceLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        vspaceLabel.setText(decodeString(""));
        layoutPanel.add(vspaceLabel);
        vspaceLabel.setBounds(220, 70, 100, 16);

        // Editable so loadAttributes can show an align value outside the fixed list; the list's
        // default entry is the same decoded value that buildAttributes treats as no alignment.
        alignmentCombo.setEditable(true);
        alignmentCombo.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        alignmentCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""),decodeString(""), } ));
        layoutPanel.add(alignmentCombo);
        alignmentCombo.setBounds(100, 40, 100, 20);

        vspaceField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        vspaceField.addActionListener(new ImageProperties2PlaceholderTwoForwarder(this));

        layoutPanel.add(vspaceField);
        vspaceField.setBounds(330, 70, 20, 21);

        alignLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        alignLabel.setText(decodeString(""));
        layoutPanel.add(alignLabel);
        alignLabel.setBounds(20, 40, 60, 15);

        hspaceLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        hspaceLabel.setText(decodeString(""));
        layoutPanel.add(hspaceLabel);
        hspaceLabel.setBounds(220, 40, 110, 15);

        borderField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        borderField.setText("");
        layoutPanel.add(borderField);
        borderField.setBounds(130, 70, 70, 21);

        hspaceField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        layoutPanel.add(hspaceField);
        hspaceField.setBounds(330, 40, 20, 21);

        sizeCheckBox.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        sizeCheckBox.setText(decodeString(""));
        sizeCheckBox.addActionListener(new ImageProperties2PlaceholderThreeForwarder(this));
        // Change events fire for programmatic setSelected calls as well as clicks, unlike action
        // events, so this listener also sees the changes that loadAttributes makes to the box.
        sizeCheckBox.addChangeListener(new ImageProperties2SizeToggleForwarder(this));

        layoutPanel.add(sizeCheckBox);
        sizeCheckBox.setBounds(30, 150, 120, 24);

        heightField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        // Width, height and the four unit radios below all start disabled and become editable only
        // when the size box is checked.
        heightField.setEnabled(false);
        layoutPanel.add(heightField);
        heightField.setBounds(290, 150, 70, 21);

        widthField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        widthField.setEnabled(false);
        layoutPanel.add(widthField);
        widthField.setBounds(190, 150, 70, 21);

        heightFieldLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        heightFieldLabel.setText(decodeString(""));
        layoutPanel.add(heightFieldLabel);
        heightFieldLabel.setBounds(290, 130, 41, 16);

        widthFieldLabel.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        widthFieldLabel.setText(decodeString(""));
        layoutPanel.add(widthFieldLabel);
        widthFieldLabel.setBounds(190, 130, 130, 15);

        heightPercentRadio.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        heightPercentRadio.setText(decodeString(""));
        // Each ButtonGroup keeps one unit per dimension exclusive; the pixel radios are
        // preselected, so a new dialog defaults to pixels.
        heightUnitGroup.add(heightPercentRadio);
        heightPercentRadio.setEnabled(false);
        heightPercentRadio.addActionListener(new ImageProperties2PlaceholderFourForwarder(this));

        layoutPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(290, 190, 104, 24);

        widthPixelRadio.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        widthPixelRadio.setSelected(true);
        widthPixelRadio.setText(decodeString(""));
        widthUnitGroup.add(widthPixelRadio);
        widthPixelRadio.setEnabled(false);
        layoutPanel.add(widthPixelRadio);
        widthPixelRadio.setBounds(190, 170, 65, 23);

        heightPixelRadio.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        heightPixelRadio.setSelected(true);
        heightPixelRadio.setText(decodeString(""));
        heightUnitGroup.add(heightPixelRadio);
        heightPixelRadio.setEnabled(false);
        layoutPanel.add(heightPixelRadio);
        heightPixelRadio.setBounds(290, 170, 104, 24);

        widthPercentRadio.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        widthPercentRadio.setText(decodeString(""));
        widthUnitGroup.add(widthPercentRadio);
        widthPercentRadio.setEnabled(false);
        layoutPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(190, 190, 90, 24);

        // The layout tab is the second tab, index 1 for selectTab.
        tabbedPane.addTab(decodeString(""), layoutPanel);

        // The tabs and the button row are placed with constraint strings from decodeString; a
        // JDialog content pane uses BorderLayout by default.
        getContentPane().add(tabbedPane, decodeString(""));

        // A right-aligned flow keeps OK and Cancel at their 80x24 preferred size at the right edge
        // of the row.
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        okButton.setText(decodeString(""));
        okButton.setPreferredSize(new Dimension(80, 24));
        okButton.addActionListener(new ImageProperties2OkForwarder(this));
        okButton.addMouseListener(new ButtonMouseListener(this));

        buttonPanel.add(okButton);

        cancelButton.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.setPreferredSize(new Dimension(80, 24));
        cancelButton.addActionListener(new ImageProperties2CancelForwarder(this));

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, decodeString(""));

        // pack sizes the dialog from preferred sizes, but setVisible later forces 400x350 on every
        // call.
        pack();
    }

    /**
     * Moves keyboard focus to OK; the mouse event itself is not used.
     */
    private void focusOkButton(MouseEvent event) {
        okButton.requestFocus();
    }

    /**
     * Mirrors the size check box onto the width and height fields and all four unit radios:
     * checked enables them with white fields, unchecked disables them and restores the dialog
     * background. Events from any other source are ignored.
     */
    private void onSizeToggled(ChangeEvent event) {
        if (event.getSource() == sizeCheckBox) {
            widthField.setEnabled(sizeCheckBox.isSelected());
            heightField.setEnabled(sizeCheckBox.isSelected());
            if (!sizeCheckBox.isSelected()) {
                heightField.setBackground(getBackground());
                widthField.setBackground(getBackground());
            } else {
                heightField.setBackground(Color.white);
                widthField.setBackground(Color.white);
            }
            widthPixelRadio.setEnabled(sizeCheckBox.isSelected());
            widthPercentRadio.setEnabled(sizeCheckBox.isSelected());
            heightPixelRadio.setEnabled(sizeCheckBox.isSelected());
            heightPercentRadio.setEnabled(sizeCheckBox.isSelected());
        }
    }

    /**
     * OK only hides the dialog and clears cancelled; the field values are read later by
     * buildAttributes, not here.
     */
    private void onOk(ActionEvent event) {                                                 

        setVisible(false);
        cancelled = false;
                
    }                                                

    /**
     * Sets cancelled before hiding so buildAttributes returns null; the field contents are left as
     * they are.
     */
    private void onCancel(ActionEvent event) {                                                     
        cancelled = true;                
        setVisible(false);
    }                                                    

    /**
     * Fills hrefField from one of two sources. A link browser, when set, gets the file chooser if
     * there is one, is shown, and its target URL, converted by the editor, replaces the field
     * text; any exception is printed and shown in a message box. Without a link browser the
     * file-chooser path runs; with neither, nothing happens.
     */
    private void browseLink(ActionEvent event) {
        if (linkBrowser!=null) {
            try {
                if (fileChooser!=null) {
                    linkBrowser.setFileChooser(fileChooser);
                }

                 linkBrowser.setVisible(true);
                 String target = linkBrowser.getTargetUrl();
                 // A null target keeps the current link text.
                 if (target!=null) {
                     hrefField.setText(editor.convertLinkUrl(target));
                 }
                 return;
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, ex.toString());
                return;
            }
        }

       // Here fileChooser only gates this path; HTMLEditor.useAwtFileDialog decides whether the
       // native AWT dialog is shown in place of the chooser.
       if (fileChooser!=null) {

            int returnVal=0;
            if(HTMLEditor.useAwtFileDialog) {
                // A throwaway owner frame gives the AWT FileDialog a parent and is disposed once a
                // choice is made; FileDialog is modal, so show() blocks until then.
                Frame owner = new Frame();
                FileDialog fd = new FileDialog(owner, decodeString(""), FileDialog.LOAD);
                fd.show();
                String file = fd.getFile();
                String dir = fd.getDirectory();
                owner.dispose();
                // getFile is null when the user cancels the AWT dialog, leaving the field
                // untouched; otherwise directory and name are joined, e.g. directory "/img/" and
                // file "a.png" give the path "/img/a.png", which is turned into a file URL.
                if(file!=null) {
                    try {
                        // A conversion failure is only printed; the field then keeps its previous
                        // text.
                        hrefField.setText(editor.convertLinkUrl(new File(dir+file).toURL().toString()));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Only this AWT path resets cancelled; the chooser path and the browser path
                    // leave the flag alone.
                    cancelled = false;
                }
                return;
            } else {
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                returnVal = fileChooser.showOpenDialog(this);
            }

            // Only an approved choice updates the field; cancelling or an error return from the
            // chooser leaves it as it was.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                try {
                    hrefField.setText(editor.convertLinkUrl(file.toURL().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }                                               

    /**
     * Same two-path flow as browseLink, but it writes srcField and uses the image browser. When
     * the AWT flag is set, this dialog is hidden while the image browser is up and shown again
     * only if no target comes back.
     */
    private void browseSource(ActionEvent event) {
        if (imageBrowser!=null) {
            try {
                if (fileChooser!=null) {
                    imageBrowser.setFileChooser(fileChooser);
                }
                if (HTMLEditor.useAwtFileDialog) {
                    hide();
                }
                 imageBrowser.setVisible(true);
                 String target = imageBrowser.getTargetUrl();
                 // A returned target ends the method here, right after the field is updated.
                 if (target!=null) {
                     srcField.setText(editor.convertLinkUrl(target));
                     return;
                 }
                 if (HTMLEditor.useAwtFileDialog) {
                     show();
                 }
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, ex.toString());
                return;
            }
        }

       if (fileChooser!=null) {

            int returnVal=0;
            // Same native-dialog branch as in browseLink; only the target field differs.
            if(HTMLEditor.useAwtFileDialog) {
                Frame owner = new Frame();
                FileDialog fd = new FileDialog(owner, decodeString(""), FileDialog.LOAD);
                fd.show();
                String file = fd.getFile();
                String dir = fd.getDirectory();
                owner.dispose();
                if(file!=null) {
                    try {
                        srcField.setText(editor.convertLinkUrl(new File(dir+file).toURL().toString()));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    cancelled = false;
                }
                return;
            } else {
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                returnVal = fileChooser.showOpenDialog(this);
            }

            // The same chooser instance serves both browse actions and is handed to the browser
            // dialogs, so its current directory carries over between them.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                try {
                    srcField.setText(editor.convertLinkUrl(file.toURL().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }                                              

    /**
     * Empty handlers reached through the dispatch methods below; their events change nothing in
     * the dialog.
     */
    private void onHrefAction(ActionEvent event) {                                                 
    }                                                

    private void onVspaceAction(ActionEvent event) {                                                 
    }                                                

    private void onSizeAction(ActionEvent event) {                                                 
    }                                                

    private void onHeightPercentAction(ActionEvent event) {                                                 
    }                                                

    /**
     * Title-bar close is treated as Cancel: the flag is set before hiding, so buildAttributes
     * returns null.
     */
    private void onWindowClosing(WindowEvent event) {
      cancelled = true;
      setVisible(false);
    }

    /**
     * Every call forces the size to 400x350, and showing centres the dialog over its parent: with
     * the parent at x=100 and 800 wide, the left edge becomes 100+400-200 = 300; with the parent
     * at y=50 and 600 high, the top becomes 50+300-175 = 175. getLocationOnScreen needs the parent
     * to be showing on screen.
     */
    public void setVisible(boolean visible) {
        setSize(400,350);

        if (visible) {

                              setLocation((int)(getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2-getBounds().getWidth()/2),
                                      (int)(getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2-getBounds().getHeight()/2));

                        }

        // Size and location are set before super.setVisible, because for a modal dialog that call
        // blocks until the dialog is hidden again.
        super.setVisible(visible);

    }

    /**
     * Copies an image's current attributes into the controls. Each value is used only when present
     * and confirmed by containsAttribute; otherwise the control is cleared, so nothing from an
     * earlier load survives. The editor must be set, for style classes and their renderer; the
     * unit radios are not touched and keep their previous selection.
     */
    public void loadAttributes(AttributeSet attrs) {
        attributes = attrs;

        // Values are cast to String, so a non-String value under one of these keys throws
        // ClassCastException.
        String src = (String) attributes.getAttribute(HTML.Attribute.SRC);
        if (src!=null) {
            if (attributes.containsAttribute(HTML.Attribute.SRC, src)) {
                srcField.setText(src);
            } else srcField.setText("");
        } else srcField.setText("");

        // The link is not a plain attribute: it is a nested attribute set stored under the A tag,
        // and its HREF entry supplies the field text.
        SimpleAttributeSet hrefAtr = (SimpleAttributeSet) attributes.getAttribute(HTML.Tag.A);
        if (hrefAtr != null) {
            if (attributes.containsAttribute(HTML.Tag.A, hrefAtr)) {
                hrefField.setText((String) hrefAtr.getAttribute(HTML.Attribute.HREF));
            } else hrefField.setText("");
        } else hrefField.setText("");

        String alt = (String) attributes.getAttribute(HTML.Attribute.ALT);
        if (alt!=null) {
            if (attributes.containsAttribute(HTML.Attribute.ALT, alt)) {
                altField.setText(alt);
            } else altField.setText("");
        } else altField.setText("");

        String align = (String) attributes.getAttribute(HTML.Attribute.ALIGN);
        if (align!=null) {
            if (attributes.containsAttribute(HTML.Attribute.ALIGN, align)) {
                // Lowercased, so "LEFT" in the document is shown as "left"; because the combo is
                // editable, a value absent from its list is still displayed.
                alignmentCombo.setSelectedItem(align.toLowerCase());
            } else alignmentCombo.setSelectedItem(decodeString(""));
        } else alignmentCombo.setSelectedItem(decodeString(""));

        String border = (String) attributes.getAttribute(HTML.Attribute.BORDER);
        if (border!=null) {
            if (attributes.containsAttribute(HTML.Attribute.BORDER, border)) {
                borderField.setText(border);
            } else borderField.setText("");
        } else borderField.setText("");

        // An empty or missing width clears the field and unchecks the size box; a non-empty width
        // fills the field and checks it.
        String width = (String) attributes.getAttribute(HTML.Attribute.WIDTH);
        if (width!=null) {
            if (width.equals("")) {
                widthField.setText("");
                sizeCheckBox.setSelected(false);
            } else {
                if (attributes.containsAttribute(HTML.Attribute.WIDTH, width)) {
                    widthField.setText(width);
                    sizeCheckBox.setSelected(true);
                } else {
                    widthField.setText("");
                    sizeCheckBox.setSelected(false);
                }
            }
        } else {
            widthField.setText("");
            sizeCheckBox.setSelected(false);
        }

        // Height can check the size box but never unchecks it, so the box ends checked if either
        // dimension has a value: with no width and height "120", the width step unchecks it and
        // this step checks it again.
        String height = (String) attributes.getAttribute(HTML.Attribute.HEIGHT);
        if (height!=null) {
            if (height.equals("")) {
                heightField.setText("");
            } else {
                if (attributes.containsAttribute(HTML.Attribute.HEIGHT, height)) {
                    heightField.setText(height);
                    sizeCheckBox.setSelected(true);
                } else {
                    heightField.setText("");
                }
            }
        } else {
            heightField.setText("");
        }

        String vspace = (String) attributes.getAttribute(HTML.Attribute.VSPACE);
        if (vspace!=null) {
            if (attributes.containsAttribute(HTML.Attribute.VSPACE, vspace)) {
                vspaceField.setText(vspace);
            } else vspaceField.setText("");
        } else vspaceField.setText("");

        String hspace = (String) attributes.getAttribute(HTML.Attribute.HSPACE);
        if (hspace!=null) {
            if (attributes.containsAttribute(HTML.Attribute.HSPACE, hspace)) {
                hspaceField.setText(hspace);
            } else hspaceField.setText("");
        } else hspaceField.setText("");

        // The class list is rebuilt from the editor on every load, dropping names typed into the
        // combo earlier.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClassNames()));

        String styleClass = (String) attributes.getAttribute(HTML.Attribute.CLASS);
        if (styleClass!=null) {
            if (attributes.containsAttribute(HTML.Attribute.CLASS, styleClass)) {
                styleClassComboBox.setSelectedItem(styleClass);
            } else styleClassComboBox.setSelectedIndex(-1);
        } else styleClassComboBox.setSelectedIndex(-1);

        // The renderer also comes from the editor and is reset on each load.
        styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
        
        okButton.requestFocus(); // put focus on Ok button once loading is done

    }

    /**
     * Returns null when cancelled; otherwise a new SimpleAttributeSet copied from the loaded
     * attributes, with each edited attribute added or removed according to its control. Keys this
     * method does not handle pass through unchanged from the copy.
     */
    public AttributeSet buildAttributes() {
        if (cancelled) return null;
        SimpleAttributeSet attrs = new SimpleAttributeSet(attributes);
        // BORDER is written on every call, even as an empty string, unlike the text fields below,
        // which are removed when empty.
        attrs.addAttribute(HTML.Attribute.BORDER, borderField.getText());

        // The chosen alignment is compared, ignoring case, with the same decoded value
        // loadAttributes selects when ALIGN is missing; a match removes ALIGN, anything else is
        // stored as it is.
        if (!((String) alignmentCombo.getSelectedItem()).equalsIgnoreCase(decodeString(""))) {
            attrs.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());
        }  else attrs.removeAttribute(HTML.Attribute.ALIGN);

        // With the size box unchecked, width and height are removed regardless of the field text,
        // so values left in the disabled fields are discarded.
        if (!sizeCheckBox.isSelected()) attrs.removeAttribute(HTML.Attribute.WIDTH);
        else {
            if (widthField.getText().equals("")) attrs.removeAttribute(HTML.Attribute.WIDTH);
            else {
                String width = widthField.getText();
                if (widthPercentRadio.isSelected()) {
                    if (!width.endsWith("")) width+="";
                }

                attrs.addAttribute(HTML.Attribute.WIDTH, width);
            }
        }

        if (!sizeCheckBox.isSelected()) attrs.removeAttribute(HTML.Attribute.HEIGHT);
        else {
            if (heightField.getText().equals("")) attrs.removeAttribute(HTML.Attribute.HEIGHT);
            else {
                String height = heightField.getText();
                if (heightPercentRadio.isSelected()) {
                    if (!height.endsWith("")) height+="";
                }

                attrs.addAttribute(HTML.Attribute.HEIGHT, height);
            }
        }

        // ALT, VSPACE, HSPACE and SRC follow one rule: non-empty text is stored and empty text
        // removes the attribute; whitespace-only text counts as non-empty.
        if (!altField.getText().equals("")) attrs.addAttribute(HTML.Attribute.ALT, altField.getText());
        else attrs.removeAttribute(HTML.Attribute.ALT);
        
        if (!vspaceField.getText().equals("")) attrs.addAttribute(HTML.Attribute.VSPACE, vspaceField.getText());
        else attrs.removeAttribute(HTML.Attribute.VSPACE);
        
        if (!hspaceField.getText().equals("")) attrs.addAttribute(HTML.Attribute.HSPACE, hspaceField.getText());
        else attrs.removeAttribute(HTML.Attribute.HSPACE);
    
        if (!srcField.getText().equals("")) attrs.addAttribute(HTML.Attribute.SRC, srcField.getText());
        else attrs.removeAttribute(HTML.Attribute.SRC);

        // A null or empty href removes the whole A-tag entry, so the image loses its link.
        if (hrefField.getText()==null) {
            attrs.removeAttribute(HTML.Tag.A);
        } else {
            if (hrefField.getText().equals("")) {
                attrs.removeAttribute(HTML.Tag.A);
            } else {
                // The A-tag set already on the loaded attributes is reused and only its HREF is
                // overwritten, so its other link attributes carry over; a new set is made only
                // when the image had no link.
                MutableAttributeSet hrefAtt = (MutableAttributeSet) attributes.getAttribute(HTML.Tag.A);
                if (hrefAtt==null) hrefAtt = new SimpleAttributeSet();
                hrefAtt.addAttribute(HTML.Attribute.HREF, hrefField.getText());
                attrs.addAttribute(HTML.Tag.A, hrefAtt);
            }
        }
        
        // A null selection (index -1 after loading) or an empty typed class removes CLASS; any
        // other item, typed or picked, is stored as the class.
        if (styleClassComboBox.getSelectedItem()==null) {
            attrs.removeAttribute(HTML.Attribute.CLASS);
        } else {
            if (!styleClassComboBox.getSelectedItem().equals("")) {
                attrs.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
            } else attrs.removeAttribute(HTML.Attribute.CLASS);
        }

        return attrs;
    }

    /**
     * Browse buttons are enabled exactly when a chooser is given, whatever browser dialogs are
     * already set, so the last of the three setters called decides their state.
     */
    public void setFileChooser(JFileChooser chooser) {
        if (chooser==null) {
            pictureSrcBrowseButton.setEnabled(false);
            hyperlinkBrowseButton.setEnabled(false);
        } else {
            pictureSrcBrowseButton.setEnabled(true);
            hyperlinkBrowseButton.setEnabled(true);
        }
        fileChooser=chooser;

    }

    /**
     * Enables both browse buttons when a browser is given, otherwise falls back to whether a file
     * chooser is set; both buttons move together even though this browser serves only the source
     * button.
     */
    public void setImageBrowser(BrowserDialog browser) {
        if (browser==null) {
            if (fileChooser==null) {
                pictureSrcBrowseButton.setEnabled(false);
                hyperlinkBrowseButton.setEnabled(false);
            } else {
                pictureSrcBrowseButton.setEnabled(true);
                hyperlinkBrowseButton.setEnabled(true);
            }
        } else {
            pictureSrcBrowseButton.setEnabled(true);
            hyperlinkBrowseButton.setEnabled(true);
        }
        imageBrowser=browser;

    }
    
    /**
     * Same enabling rule as setImageBrowser; each setter looks only at fileChooser and its own
     * argument, not at the other browser.
     */
    public void setLinkBrowser(BrowserDialog browser) {
        if (browser==null) {
            if (fileChooser==null) {
                pictureSrcBrowseButton.setEnabled(false);
                hyperlinkBrowseButton.setEnabled(false);
            } else {
                pictureSrcBrowseButton.setEnabled(true);
                hyperlinkBrowseButton.setEnabled(true);
            }
        } else {
            pictureSrcBrowseButton.setEnabled(true);
            hyperlinkBrowseButton.setEnabled(true);
        }
        linkBrowser=browser;

    }

    // parent editor, used for URL conversion and style classes
    public void setEditor(HTMLEditor c) {
        editor = c;
    }

    /**
     * Indexes follow the addTab order in initComponents, 0 for the source tab and 1 for the layout
     * tab; any other index makes JTabbedPane throw IndexOutOfBoundsException.
     */
    public void selectTab(int tabIndex) {
        tabbedPane.setSelectedIndex(tabIndex);
    }

    // entry points used by the listener classes
    static void dispatchWindowClosing(ImagePropertiesDialog2 dialog, WindowEvent event) {
        dialog.onWindowClosing(event);
    }

    /**
     * The handlers stay private, so these package-level statics are the only way code outside the
     * class reaches them; each forwards its event unchanged.
     */
    static void dispatchHeightPercentAction(ImagePropertiesDialog2 dialog, ActionEvent event) {
        dialog.onHeightPercentAction(event);
    }

    static void dispatchBrowseSource(ImagePropertiesDialog2 dialog, ActionEvent event) {
        dialog.browseSource(event);
    }

    static void dispatchBrowseLink(ImagePropertiesDialog2 dialog, ActionEvent event) {
        dialog.browseLink(event);
    }

    static void dispatchSizeAction(ImagePropertiesDialog2 dialog, ActionEvent event) {
        dialog.onSizeAction(event);
    }

    static void dispatchHrefAction(ImagePropertiesDialog2 dialog, ActionEvent event) {
        dialog.onHrefAction(event);
    }

    static void dispatchSizeToggled(ImagePropertiesDialog2 dialog, ChangeEvent event) {
        dialog.onSizeToggled(event);
    }

    static void dispatchVspaceAction(ImagePropertiesDialog2 dialog, ActionEvent event) {
        dialog.onVspaceAction(event);
    }

    static void dispatchCancel(ImagePropertiesDialog2 dialog, ActionEvent event) {
        dialog.onCancel(event);
    }

    /**
     * Unlike the others it forwards a mouse event, to focusOkButton.
     */
    static void forwardOkButtonFocus(ImagePropertiesDialog2 dialog, MouseEvent event) {
        dialog.focusOkButton(event);
    }

    static void dispatchOk(ImagePropertiesDialog2 dialog, ActionEvent event) {
        dialog.onOk(event);
    }

    /**
     * Components built in initComponents; they hold every edited value between loadAttributes and
     * buildAttributes.
     */
    private javax.swing.JLabel alignLabel;
    private javax.swing.JComboBox alignmentCombo;
    private javax.swing.JLabel altLabel;
    private javax.swing.JTextField altField;
    private javax.swing.JLabel hspaceLabel;
    private javax.swing.JTextField hspaceField;
    private javax.swing.JLabel vspaceLabel;
    private javax.swing.JTextField vspaceField;
    private javax.swing.JPanel sourcePanel;
    private javax.swing.JLabel widthFieldLabel;
    private javax.swing.JSeparator linkSeparator;
    private javax.swing.JTextField srcField;
    private javax.swing.JCheckBox sizeCheckBox;
    private javax.swing.JLabel layoutHeaderLabel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JTextField heightField;
    private javax.swing.JSeparator srcSeparator;
    private javax.swing.JSeparator headerSeparator;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField hrefField;
    private javax.swing.JLabel sizeHeaderLabel;
    private javax.swing.JRadioButton heightPercentRadio;
    private javax.swing.ButtonGroup heightUnitGroup;
    private javax.swing.JLabel borderLabel;
    private javax.swing.JRadioButton heightPixelRadio;
    private javax.swing.JTextField widthField;
    private javax.swing.JRadioButton widthPercentRadio;
    private javax.swing.JButton hyperlinkBrowseButton;
    private javax.swing.JRadioButton widthPixelRadio;
    private javax.swing.ButtonGroup widthUnitGroup;
    private javax.swing.JLabel styleClassLabel;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JPanel layoutPanel;
    private javax.swing.JTextField borderField;
    private javax.swing.JSeparator sizeSeparator;
    private javax.swing.JPanel swatchPanel;
    private javax.swing.JLabel heightFieldLabel;
    private javax.swing.JLabel linkLabel;
    private javax.swing.JLabel srcLabel;
    private javax.swing.JButton pictureSrcBrowseButton;
    private javax.swing.JButton okButton;

    /**
     * Returns an empty string for empty input; otherwise XORs each character with a value picked
     * by its index modulo 5 and builds a new string, so applying it twice gives back the input.
     * The early return matters because the do-while runs its body once before testing, and an
     * empty array would fail at c[0] with ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(String l_s) {
        if (l_s.length() == 0) return "";

        char[] c = l_s.toCharArray(); // unscramble the string
        final int l_cl = c.length;
        int i = 0;
        do {
            int g;
            // Index 0 uses the first constant, 4 the fifth and 5 the first again, so the key
            // repeats every five characters.
            switch (i % 5) {
                case 0:  g = 9; break;
                case 1:  g = 124; break;
                case 2:  g = 99; break;
                case 3:  g = 125; break;
                default: g = 109;
            }
            // XOR of two values below 65536 stays below 65536, so the result always fits back into
            // a char.
            c[i] ^= g;
            i++;
        } while (i < l_cl);

        return new String(c);

    }

}
