/*
 * A Swing dialog for choosing the font family, style, size, colour, underline or strike-through,
 * subscript or superscript and a style class for text in an HTML editor. loadAttributes fills the
 * controls from an existing AttributeSet and rebuilds a working attribute set. It raises
 * updatingFromAttributes while it does so, so that the event handlers do not record those changes
 * as user edits. After that, user events reach the private handlers through the static dispatch
 * methods; each handler edits the working set and repaints the preview. Once OK, Cancel or the
 * window close button hides the dialog, getAttributes returns the working set, or null when
 * cancelled. The expected order is setEditorPane and the editor field first, then loadAttributes,
 * then setVisible(true), then getAttributes.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * The dialog is also the cell renderer for its own font list, so the renderer code below expects
 * every cell to be a Font.
 */
public class FontStyleDialog extends JDialog implements ListCellRenderer {

    /**
     * These four flags record whether the user toggled each decoration box since the last
     * loadAttributes. getAttributes writes a decoration back only when its flag is set, so
     * decorations the user never touched are left out of the result.
     */
    boolean underlineChanged = false;
    boolean strikeThroughChanged = false;
    boolean subscriptChanged = false;
    boolean superscriptChanged = false;
    Font[] fonts;
    /**
     * This is true only while loadAttributes is pushing values into the controls. The list
     * handlers return at once, and the checkbox handlers skip their changed flags.
     */
    boolean updatingFromAttributes = false;
    /**
     * This is a re-entrancy guard for the paired checkboxes. It stops one box's handler from
     * unchecking its partner and then cascading back.
     */
    boolean syncingCheckboxes = false;
    JEditorPane editorPane;
    /**
     * When true, getAttributes returns null instead of the working set.
     */
    boolean cancelled = false;
    /**
     * This is the working set edited by every handler. loadAttributes replaces it, and
     * getAttributes returns this same object.
     */
    MutableAttributeSet attributes;
    /**
     * The font list renderer reuses this single label for every cell.
     */
    JLabel rendererLabel = new JLabel();
    Font baseFont;

    /**
     * It supplies the style class names and their renderer, and adjusts the style and size lists
     * after loading. It must be non-null before loadAttributes is called.
     */
    HTMLEditor editor;

    /**
     * The renderer is installed after initComponents, because the font list only exists once
     * initComponents has run.
     */
    public FontStyleDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        fontList.setCellRenderer(this);
        previewPane.setContentType(decodeString(""));
        previewPane.setText(decodeString(""));
        setResizable(false);
    }

    private void initComponents() {
        familyLabel = new JLabel();
        styleScrollPane = new JScrollPane();
        styleList = new JList();
        fontScrollPane = new JScrollPane();
        fontList = new JList();
        sizeScrollPane = new JScrollPane();
        sizeList = new JList();
        styleLabel = new JLabel();
        sizeLabel = new JLabel();
        colorLabel = new JLabel();
        colorSwatch = new JLabel();
        selectColorButton = new JButton();
        topSeparator = new JSeparator();
        sampleLabel = new JLabel();
        underlineBox = new JCheckBox();
        strikeThroughBox = new JCheckBox();
        previewLabel = new JLabel();
        bottomSeparator = new JSeparator();
        previewPane = new JTextPane();
        OkButton = new JButton();
        CancelButton = new JButton();
        superscriptBox = new JCheckBox();
        subscriptBox = new JCheckBox();
        styleClassComboBox = new JComboBox();
        styleClassLabel = new JLabel();

        // The null layout means every component is placed by the absolute bounds given below. The
        // window size itself is fixed in setVisible.
        getContentPane().setLayout(null);

          setTitle(decodeString(""));
          addWindowListener(
            new FontStyleDialogCloseListener(this));

        familyLabel.setText(decodeString(""));
        getContentPane().add(familyLabel);
        familyLabel.setBounds(10, 10, 150, 16);

        styleList.setModel(new ItemListModel(this));
        styleList.addListSelectionListener(
          new FontDialogStyleListener(this));

        styleScrollPane.setViewportView(styleList);
        getContentPane().add(styleScrollPane);
        styleScrollPane.setBounds(180, 30, 110, 130);

        fontScrollPane.setEnabled(false);
        // The list starts with every installed font; setFontNames can later replace this model.
        fontList.setModel(new DefaultComboBoxModel(GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()));
        fontList.addListSelectionListener(
          new FontDialogFontListener(this));
        fontScrollPane.setViewportView(fontList);
        getContentPane().add(fontScrollPane);
        fontScrollPane.setBounds(10, 30, 160, 130);

        // The positions in this model must line up with the index-to-size switch in
        // onSizeSelected.
        sizeList.setModel(new ChoiceListModel(this));
        sizeList.addListSelectionListener(
          new FontDialogSizeListener(this));
        sizeScrollPane.setViewportView(sizeList);
        getContentPane().add(sizeScrollPane);
        sizeScrollPane.setBounds(300, 30, 110, 130);

        styleLabel.setText(decodeString(""));
        getContentPane().add(styleLabel);
        styleLabel.setBounds(180, 10, 110, 16);

        sizeLabel.setText(decodeString(""));
        getContentPane().add(sizeLabel);
        sizeLabel.setBounds(300, 10, 100, 16);

        colorLabel.setText(decodeString(""));
        getContentPane().add(colorLabel);
        colorLabel.setBounds(10, 180, 50, 16);

        // The swatch background holds the current colour. The colour chooser opens with it, and
        // black matches the default colour in loadAttributes.
        colorSwatch.setBackground(new Color(0, 0, 0));
        colorSwatch.setOpaque(true);
        getContentPane().add(colorSwatch);
        colorSwatch.setBounds(70, 180, 20, 20);

        selectColorButton.setText(decodeString(""));
        selectColorButton.addActionListener(
          new FontDialogColorListener(this));
        getContentPane().add(selectColorButton);
        selectColorButton.setBounds(100, 180, 90, 26);

        getContentPane().add(topSeparator);
        topSeparator.setBounds(80, 210, 340, 2);

        sampleLabel.setText(decodeString(""));
        getContentPane().add(sampleLabel);
        sampleLabel.setBounds(10, 210, 70, 16);

        underlineBox.setText(decodeString(""));
        underlineBox.addItemListener(
          new FontDialogUnderlineListener(this));
        getContentPane().add(underlineBox);
        underlineBox.setBounds(90, 230, 79, 24);

        strikeThroughBox.setText(decodeString(""));
        strikeThroughBox.addItemListener(
          new FontDialogStrikeThroughListener(this));
        getContentPane().add(strikeThroughBox);
        strikeThroughBox.setBounds(90, 250, 100, 24);

        previewLabel.setText(decodeString(""));
        getContentPane().add(previewLabel);
        previewLabel.setBounds(10, 280, 60, 16);

        getContentPane().add(bottomSeparator);
        bottomSeparator.setBounds(80, 280, 340, 2);

        previewPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        previewPane.setEditable(false);
        previewPane.setText(decodeString(""));
        // updatePreview casts the preview document to HTMLDocument, so the document installed here
        // must stay an HTMLDocument.
        previewPane.setStyledDocument(new HTMLDocument());
        getContentPane().add(previewPane);
        previewPane.setBounds(40, 300, 350, 70);

        OkButton.setText(decodeString(""));
        OkButton.addActionListener(
          new FontDialogOkListener(this));
          OkButton.addMouseListener(new PopupMouseAdapter(this));
          getContentPane().add(OkButton);
        OkButton.setBounds(230, 420, 80, 26);

        CancelButton.setText(decodeString(""));
        CancelButton.addActionListener(
          new FontDialogCancelListener(this));
        getContentPane().add(CancelButton);
        CancelButton.setBounds(317, 420, 80, 26);

        superscriptBox.setText(decodeString(""));
        superscriptBox.addItemListener(
          new FontDialogSuperscriptListener(this));
        getContentPane().add(superscriptBox);
        superscriptBox.setBounds(230, 230, 92, 24);

        subscriptBox.setText(decodeString(""));
        subscriptBox.addItemListener(
          new FontDialogSubscriptListener(this));
        getContentPane().add(subscriptBox);
        subscriptBox.setBounds(230, 250, 80, 24);

        // Because the combo box is editable, a typed class name can become the selected item that
        // getAttributes writes as the class attribute.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        getContentPane().add(styleClassComboBox);
        styleClassComboBox.setBounds(60, 380, 160, 20);

        styleClassLabel.setText(decodeString(""));
        getContentPane().add(styleClassLabel);
        styleClassLabel.setBounds(10, 380, 31, 16);



        pack();
    }

  private void focusOkButton(MouseEvent e) {
    OkButton.requestFocus();
  }

    /**
     * The strike-through box writes its state into the working set, then unchecks underline so the
     * two boxes stay exclusive.
     */
    private void onStrikeThroughChanged(ItemEvent e) {
    if (!updatingFromAttributes)
      strikeThroughChanged = true;
    boolean value = strikeThroughBox.isSelected();
    if (value)
      StyleConstants.setStrikeThrough(attributes, true);
    else
      StyleConstants.setStrikeThrough(attributes, false);
    // setSelected on the partner fires an item event while the guard is up. The nested handler
    // therefore skips this block and lowers the guard itself. Because it is not loading, the
    // nested handler also marks the partner as changed.
    if (!syncingCheckboxes) {
      syncingCheckboxes = true;
      if (underlineBox.isSelected())
        underlineBox.setSelected(false);
      syncingCheckboxes = false;
    }
    else syncingCheckboxes = false;
    updatePreview();
    }

/**
 * This follows the same pattern as strike-through, with subscript and superscript as the exclusive
 * pair.
 */
private void onSubscriptChanged(ItemEvent e) {
  if (!updatingFromAttributes)
    subscriptChanged = true;
  boolean value = subscriptBox.isSelected();
  if (value)
    StyleConstants.setSubscript(attributes, true);
  else
    StyleConstants.setSubscript(attributes, false);
  if (!syncingCheckboxes) {
    syncingCheckboxes = true;
    if (superscriptBox.isSelected())
      superscriptBox.setSelected(false);
    syncingCheckboxes = false;
  }
  else syncingCheckboxes = false;
  updatePreview();
}

private void onSuperscriptChanged(ItemEvent e) {
  if (!updatingFromAttributes)
    superscriptChanged = true;
  boolean value = superscriptBox.isSelected();
  if (value)
    StyleConstants.setSuperscript(attributes, true);
  else
    StyleConstants.setSuperscript(attributes, false);
  if (!syncingCheckboxes) {
    syncingCheckboxes = true;
    if (subscriptBox.isSelected())
      subscriptBox.setSelected(false);
    syncingCheckboxes = false;
  }
  else syncingCheckboxes = false;
  updatePreview();
}

/**
 * Cancel only hides the dialog and sets the flag; the working set is kept but getAttributes will
 * return null.
 */
private void cancel(ActionEvent e) {
  cancelled = true;
  setVisible(false);
}

private void accept(ActionEvent e) {
  cancelled = false;
  setVisible(false);
}

/**
 * Underline is paired with strike-through. Checking it unchecks strike-through through the same
 * guarded step.
 */
private void onUnderlineChanged(ItemEvent e) {
  if (!updatingFromAttributes)
    underlineChanged = true;
  boolean value = underlineBox.isSelected();
  if (value)
    StyleConstants.setUnderline(attributes, true);
  else
    StyleConstants.setUnderline(attributes, false);
  if (!syncingCheckboxes) {
    syncingCheckboxes = true;
    if (strikeThroughBox.isSelected())
      strikeThroughBox.setSelected(false);
    syncingCheckboxes = false;
  }
  else syncingCheckboxes = false;
  updatePreview();
}

/**
 * Changes caused by loadAttributes are ignored. Only a user pick changes the size.
 */
private void onSizeSelected(ListSelectionEvent e) {
  if (updatingFromAttributes) {
    return;
  }
  int selectedIndex = sizeList.getSelectedIndex();
  int size = 0;
  // Indices 1 to 7 map to 8, 10, 12, 14, 18, 24 and 36. For example, index 5 gives 18, and index 0
  // or no selection (-1) falls to the default.
  switch (selectedIndex) {
    case 1: {
      size = 8;
      break;
    }
    case 2: {
      size = 10;
      break;
    }
    case 3: {
      size = 12;
      break;
    }
    case 4: {
      size = 14;
      break;
    }
    case 5: {
      size = 18;
      break;
    }
    case 6: {
      size = 24;
      break;
    }
    case 7: {
      size = 36;
      break;
    }
    // Any unmapped index, including -1 for an empty selection, gives 12.
    default: {
      size = 12;
    }
  }
  StyleConstants.setFontSize(attributes, size);
  updatePreview();
}

/**
 * Each style string sets bold and italic together, so picking one style always clears what the
 * previous style set.
 */
private void onStyleSelected(ListSelectionEvent e) {
  if (updatingFromAttributes)
    return;
  String cell = (String) styleList.getSelectedValue();
  if (cell == null)
    return;
  if (cell.equals(decodeString(""))) {
    StyleConstants.setBold(attributes, true);
    StyleConstants.setItalic(attributes, false);
    updatePreview();
    return;
  }
  if (cell.equals(decodeString(""))) {
    StyleConstants.setItalic(attributes, true);
    StyleConstants.setBold(attributes, false);
    updatePreview();
    return;
  }
  // The third string sets both flags; any other string clears both.
  if (cell.equals(decodeString(""))) {
    StyleConstants.setItalic(attributes, true);
    StyleConstants.setBold(attributes, true);
  }
  else {
    StyleConstants.setBold(attributes, false);
    StyleConstants.setItalic(attributes, false);
  }
  updatePreview();
}

/**
 * A null selection, which happens briefly while the list is being reset, is ignored so the family
 * is not cleared.
 */
private void onFontSelected(ListSelectionEvent e) {
  if (updatingFromAttributes)
    return;
  Font cell = (Font) fontList.getSelectedValue();
  if (cell == null)
    return;
  // Only the family is stored, so the size and style of the listed Font do not matter here.
  String family = cell.getFamily();
  StyleConstants.setFontFamily(attributes, family);
  updatePreview();
}

/**
 * The chooser is modal. When the editor's static option is on, this dialog is hidden while the
 * chooser is open and shown again afterwards, whatever the result.
 */
private void onColorButtonPressed(ActionEvent e) {
  // Optionally hide this dialog while the color chooser is open.
  if (HTMLEditor.hideDialogForColorChooser)
    this.hide();
  Color newColor = JColorChooser.showDialog(this, decodeString(""), colorSwatch.getBackground());
  // A null result means the chooser was cancelled, so the colour, swatch and preview stay as they
  // were.
  if (newColor != null) {
    StyleConstants.setForeground(attributes, newColor);
    colorSwatch.setBackground(newColor);
    updatePreview();
  }
  if (HTMLEditor.hideDialogForColorChooser)
    this.show();
}

/**
 * Closing the window counts as a cancel.
 */
private void onWindowClosing(WindowEvent e) {
  cancelled = true;
  setVisible(false);
}

  public Component getListCellRendererComponent(JList cellList, Object cell,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
    // The cell shows the font's name, which can differ from the family stored on selection.
    String value = ((Font) cell).getName();
    rendererLabel.setText(value);
    rendererLabel.setOpaque(true);
    if (isSelected) {
      rendererLabel.setBackground(SystemColor.textHighlight);
      rendererLabel.setForeground(Color.white);
    }
    else {
      rendererLabel.setBackground(cellList.getBackground());
      rendererLabel.setForeground(Color.black);
    }
    return rendererLabel;
  }

  /**
   * Each name becomes a plain Font of size 1. Any exception, such as a null array, is swallowed
   * and leaves the previous list in place.
   */
  public void setFontNames(String[] names) {
    try {
      fonts = new Font[names.length];
      for (int i = 0; i < fonts.length; i++) {
        // Font.equals compares the name, style and size. Building plain size-1 fonts here
        // therefore lets loadAttributes select the matching entry with its own plain size-1 Font.
        fonts[i] = new Font(names[i], Font.PLAIN, 1);
      }
      fontList.setModel(new DefaultComboBoxModel(fonts));
    }
    catch (Exception e) {}
  }

  /**
   * Used for setting the properties of the dialog to match the text area
   * cursor selection.
   */
  public void loadAttributes(AttributeSet attrs) {
    // The flag is raised before any control is touched, so the selection events fired below do not
    // edit the old working set or mark the boxes as changed.
    updatingFromAttributes = true;
    underlineChanged = false;
    strikeThroughChanged = false;
    subscriptChanged = false;
    superscriptChanged = false;
    try {
      Enumeration en = attrs.getAttributeNames();
      int size = -1;
      String family = null;
      boolean bold = false;
      boolean italic = false;
      boolean underline = false;
      boolean strike = false;
      boolean superScript = false;
      boolean subScript = false;
      Color fg = Color.black;
      // The size list is reset before the new set exists. The size handler returns early because
      // loading is in progress.
      sizeList.setSelectedIndex(0);
      // A fresh set is created for each load. The checkbox handlers fired by setSelected below
      // write into it.
      attributes = new SimpleAttributeSet();
      while (en.hasMoreElements()) {
        Object nextElement = en.nextElement();
        Object value = attrs.getAttribute(nextElement);
        String attributeName = nextElement.toString();
        // Every value is compared as text, so a size stored as a number and one stored as a string
        // are parsed the same way.
        String attributeValue = value.toString();
        if (attributeName.equals(decodeString(""))) {
          try {
            // A value that does not parse leaves size at -1, which skips the size selection later.
            size = Integer.parseInt(attributeValue);
          }
          catch (Exception e) {}
        }
        if (attributeName.equals(decodeString(""))) {
          family = attributeValue;
        }
        if (attributeName.equals(decodeString(""))) {
          if (attributeValue.equals(decodeString(""))) {
            bold = true;
          }
        }
        if (attributeName.equals(decodeString(""))) {
          if (attributeValue.equals(decodeString(""))) {
            italic = true;
          }
        }
        if (attributeName.equals(decodeString("")))
          fg = parseColor(attributeValue);
        // A single attribute name carries both strike-through and underline, so only one of the
        // two can be found per name.
        if (attributeName.equals(decodeString(""))) {
          if (attributeValue.equals(decodeString(""))) {
            strike = true;
            strikeThroughBox.setSelected(true);
          }
          else if (attributeValue.equals(decodeString(""))) {
            underline = true;
            underlineBox.setSelected(true);
          }
        }
        if (attributeName.equals(decodeString(""))) {
          if (attributeValue.equals(decodeString(""))) {
            subScript = true;
            subscriptBox.setSelected(true);
          }
          else if (attributeValue.equals(decodeString(""))){
            superScript = true;
            superscriptBox.setSelected(true);
          }
        }
      }
      // With no family found, family stays null. The list selection then finds no match unless an
      // equal Font exists.
      Font f = new Font(family, Font.PLAIN, 1);
      colorSwatch.setBackground(fg);
      fontList.setSelectedValue(f, true);
      // The parsed value goes through clampSizeIndex, so anything above 7 selects index 7.
      if (size != -1) {
        sizeList.setSelectedIndex(clampSizeIndex(size));
      }
      // Bold with italic is checked first. Otherwise a text that is both would match the bold-only
      // case.
      if (bold & italic) {
        styleList.setSelectedValue(decodeString(""), true);
      }
      else if (bold) {
        styleList.setSelectedValue(decodeString(""), true);
      }
      else if (italic) {
        styleList.setSelectedValue(decodeString(""), true);
      }
      else {
        styleList.setSelectedValue(decodeString(""), true);
      }
      // Boxes whose value was not seen are unchecked here, after the loop. This clears any state
      // left over from a previous load.
      if (!subScript)
        subscriptBox.setSelected(false);
      if (!superScript)
        superscriptBox.setSelected(false);
      if (!strike)
        strikeThroughBox.setSelected(false);
      if (!underline)
        underlineBox.setSelected(false);
      updatePreview();

      // The style class list is rebuilt on each load. The class is read from the nested FONT tag
      // attribute set, if there is one.
      styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClassNames()));
      AttributeSet fontAttrs = (AttributeSet) attrs.getAttribute(HTML.Tag.FONT);
      if (fontAttrs == null) {
        styleClassComboBox.setSelectedIndex(-1);
      }
      else {
        String styleClassName = (String) fontAttrs.getAttribute(HTML.Attribute.CLASS);
        // When there is no class, or it is not confirmed in the FONT set, the index is set to -1,
        // which clears the combo box.
        if ((styleClassName != null) && (fontAttrs.containsAttribute(HTML.Attribute.CLASS, styleClassName))) {
          styleClassComboBox.setSelectedItem(styleClassName);
        } else {
          styleClassComboBox.setSelectedIndex(-1);
        }
      }
      styleClassComboBox.setRenderer(editor.getStyleClassRenderer());

      // OK gets the focus so that Enter accepts right away.
      OkButton.requestFocus();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // This line runs after any caught exception as well, so the handlers are never left muted.
    updatingFromAttributes = false;
    editor.adjustComponent(styleList);
    editor.adjustComponent(sizeList);
  }

  /**
   * The working set is merged into the whole preview text without replacing its other attributes.
   */
  public void updatePreview() {
    HTMLDocument sd = (HTMLDocument) previewPane.getDocument();
    sd.setCharacterAttributes(0, sd.getLength(), attributes, false);
  }

    /**
     * For example, 12 becomes 7, 3 stays 3 and -5 becomes -1.
     */
    public int clampSizeIndex(int i) {
      if (i < 0)
        i = -1;
      if (i > 7)
        i = 7;
      return i;
    }

    /**
     * The four decorations are removed first. Each is then added back only if its box changed
     * since loading, so an untouched decoration is left unset in the result.
     */
    public AttributeSet getAttributes() {
    if (!cancelled) {
      attributes.removeAttribute(StyleConstants.Underline);
      attributes.removeAttribute(StyleConstants.StrikeThrough);
      attributes.removeAttribute(StyleConstants.Superscript);
      attributes.removeAttribute(StyleConstants.Subscript);
      boolean underline = underlineBox.isSelected();
      boolean strikeThrough = strikeThroughBox.isSelected();
      boolean subScript = subscriptBox.isSelected();
      boolean superScript = superscriptBox.isSelected();
      // Underline wins over strike-through and subscript wins over superscript. For example, if
      // underline is checked and changed, Underline=true is written and strike-through is not
      // written at all.
      if (underline) {
        if (underlineChanged)
          StyleConstants.setUnderline(attributes, underline);
      }
      else if (strikeThrough) {
        if (strikeThroughChanged)
          StyleConstants.setStrikeThrough(attributes, strikeThrough);
      }
      else {
        if (underlineChanged)
          StyleConstants.setUnderline(attributes, underline);
        if (strikeThroughChanged)
          StyleConstants.setStrikeThrough(attributes, strikeThrough);
      }
      if (subScript) {
        if (subscriptChanged)
          StyleConstants.setSubscript(attributes, subScript);
      }
      else if (superScript) {
        if (superscriptChanged)
          StyleConstants.setSuperscript(attributes, superScript);
      }
      else {
        if (subscriptChanged)
          StyleConstants.setSubscript(attributes, subScript);
        if (superscriptChanged)
          StyleConstants.setSuperscript(attributes, superScript);
      }
      // A selected class is added and an empty selection removes it, so the class attribute always
      // reflects the combo box.
      if (styleClassComboBox.getSelectedItem() != null) {
        attributes.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
      } else {
        attributes.removeAttribute(HTML.Attribute.CLASS);
      }
      return attributes;
    }
    else return null;
  }

  /**
   * The colour text is resolved by the editor pane's HTML style sheet. It needs setEditorPane
   * first, and the pane must hold an HTMLDocument.
   */
  public Color parseColor(String color) {
    StyleSheet ss = ((HTMLDocument) editorPane.getDocument()).getStyleSheet();
    return ss.stringToColor(color);
  }

  public void setEditorPane(JEditorPane editorPane) {
    this.editorPane = editorPane;
  }

  /**
   * On show, the size is fixed at 430 by 490 and the dialog is centred on its parent, which must
   * be showing on screen for getLocationOnScreen.
   */
  public void setVisible(boolean state) {
    if (state) {
      setSize(430, 490);
      Dimension d = getBounds().getSize();
      Dimension pd = getParent().getBounds().getSize();
      // For example, a parent at x=100 with width 1000 gives 100 + 500 - 215 = 385.
      setLocation((int) (getParent().getLocationOnScreen().x + (pd.getWidth() / 2) - (d.getWidth() / 2)), (int) (getParent().getLocationOnScreen().y + (pd.getHeight() / 2) - (d.getHeight() / 2)));
    }
      super.setVisible(state);
  }

  /**
   * This opens the dialog under a new frame that is never shown, without loading any attributes.
   */
  public static void main(String[] args) {
    FontStyleDialog fsd = new FontStyleDialog(new JFrame(), true);
    fsd.show();
  }

	private javax.swing.JSeparator bottomSeparator;
	private javax.swing.JCheckBox strikeThroughBox;
	private javax.swing.JLabel sampleLabel;
	private javax.swing.JLabel styleLabel;
	private javax.swing.JCheckBox subscriptBox;
	private javax.swing.JList sizeList;
	private javax.swing.JLabel styleClassLabel;
	private javax.swing.JButton CancelButton;
	private javax.swing.JCheckBox superscriptBox;
	private javax.swing.JScrollPane sizeScrollPane;
	private javax.swing.JLabel sizeLabel;
	private javax.swing.JList styleList;
	private javax.swing.JTextPane previewPane;
	private javax.swing.JButton selectColorButton;
	private javax.swing.JScrollPane styleScrollPane;
	private javax.swing.JSeparator topSeparator;
	private javax.swing.JLabel colorLabel;
	private javax.swing.JLabel familyLabel;
	private javax.swing.JCheckBox underlineBox;
	private javax.swing.JLabel colorSwatch;
	private javax.swing.JButton OkButton;
	private javax.swing.JList fontList;
	private javax.swing.JLabel previewLabel;
	private javax.swing.JComboBox styleClassComboBox;
	private javax.swing.JScrollPane fontScrollPane;

  /**
   * These static bridges give code that holds a dialog reference a way to reach the private
   * handlers; each one only forwards its event.
   */
  static void dispatchWindowClosing(FontStyleDialog adaptee, WindowEvent e) {
    adaptee.onWindowClosing(e);
  }

  static void dispatchStyleSelected(FontStyleDialog adaptee, ListSelectionEvent e) {
    adaptee.onStyleSelected(e);
  }

  static void dispatchFontSelected(FontStyleDialog adaptee, ListSelectionEvent e) {
    adaptee.onFontSelected(e);
  }

  static void dispatchSizeSelected(FontStyleDialog adaptee, ListSelectionEvent e) {
    adaptee.onSizeSelected(e);
  }

  static void dispatchColorButton(FontStyleDialog adaptee, ActionEvent e) {
    adaptee.onColorButtonPressed(e);
  }

  static void dispatchUnderlineChanged(FontStyleDialog adaptee, ItemEvent e) {
    adaptee.onUnderlineChanged(e);
  }

  static void dispatchStrikeThroughChanged(FontStyleDialog adaptee, ItemEvent e) {
    adaptee.onStrikeThroughChanged(e);
  }

  static void dispatchAccept(FontStyleDialog adaptee, ActionEvent e) {
    adaptee.accept(e);
  }

  static void dispatchFocusOk(FontStyleDialog adaptee, MouseEvent e) {
    adaptee.focusOkButton(e);
  }

  static void dispatchCancel(FontStyleDialog adaptee, ActionEvent e) {
    adaptee.cancel(e);
  }

  static void dispatchSuperscriptChanged(FontStyleDialog adaptee, ItemEvent e) {
    adaptee.onSuperscriptChanged(e);
  }

  static void dispatchSubscriptChanged(FontStyleDialog adaptee, ItemEvent e) {
    adaptee.onSubscriptChanged(e);
  }

  /**
   * Empty input is returned as is. Otherwise each character of a copy is XORed with one of five
   * constants chosen by position mod 5; for example, position 7 uses 96.
   */
  private static String decodeString(String code) {
    if (code.length() == 0) return "";
    char[] codeChars = code.toCharArray();
    int len = codeChars.length;
    int pos = 0;
    // A do-while loop is safe here because empty input has already returned.
    do {
      switch (pos % 5) {

        case 0:
          codeChars[pos] ^= 113;
          break;

        case 1:
          codeChars[pos] ^= 27;
          break;

        case 2:
          codeChars[pos] ^= 96;
          break;

        case 3:
          codeChars[pos] ^= 115;
          break;

        default:
          codeChars[pos] ^= 120;
          break;
      }
      pos++;
    } while (pos < len);
    return new String(codeChars);
  }

}
