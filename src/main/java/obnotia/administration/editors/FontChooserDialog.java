/*
 * Shows a dialog for picking a font family, a size, bold and italic style, and a color, with a
 * label that previews the current choice. Each change handler builds a new font from the preview
 * label's current font plus the one property that changed, so the preview label itself holds the
 * selection. setAttributes loads a text attribute set into the controls before the dialog is
 * shown. After the dialog is hidden, getSelectedFont or getAttributes read the preview back, and
 * both return null unless the OK path cleared the cancelled flag. The static chooseFont and
 * chooseAttributes helpers run that whole sequence and then dispose the dialog.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * JDialog that brings up a Font chooser.
 */
public class FontChooserDialog extends javax.swing.JDialog {

    JPanel contentPanel = new JPanel();
    JCheckBox boldCheckBox = new JCheckBox();
    JCheckBox italicCheckBox = new JCheckBox();
    JLabel previewLabel = new JLabel();
    JLabel familyLabel = new JLabel();
    JLabel sizeLabel = new JLabel();
    JLabel colorLabel = new JLabel();
    JScrollPane familyScroll = new JScrollPane();
    /**
     * Created in the constructor from the font family names installed on the local graphics
     * environment, so fonts installed later are not listed.
     */
    JList familyList;
    JScrollPane sizeScroll = new JScrollPane();
    /**
     * Holds the String entries of sizes, which applySize turns back into numbers with
     * Integer.parseInt.
     */
    JList sizeList;
    JButton OkButton = new JButton();
    JButton CancelButton = new JButton();
    JButton ColorButton = new JButton();
    TitledBorder previewBorder = new TitledBorder(BorderFactory.createEtchedBorder(), "");
    BevelBorder raisedBorder = new BevelBorder(BevelBorder.RAISED);
    BevelBorder swatchBorder = new BevelBorder(BevelBorder.RAISED);
    BevelBorder listBorder = new BevelBorder(BevelBorder.RAISED);
    CompoundBorder compoundBorder = new CompoundBorder();
    EtchedBorder etchedBorder = new EtchedBorder();
    JSeparator separator = new JSeparator();
    JLabel sampleLabel = new JLabel(decodeString(""));
    /**
     * Its background is the current text color, and chooseColor passes it to the color chooser as
     * the starting color.
     */
    JLabel colorSwatch = new JLabel("");
    JLabel colorCaption = new JLabel(decodeString(""));
    /**
     * Starts true, so any way of hiding the dialog other than accept counts as a cancel, including
     * the window's own close button under JDialog's default hide-on-close.
     */
    boolean cancelled = true;
    /**
     * The attribute set passed to setAttributes; getAttributes copies it, so a null here makes
     * getAttributes return null.
     */
    AttributeSet attributes;

    /**
     * Modal is true here, which the static helpers depend on: their setVisible(true) call blocks
     * until the dialog is hidden.
     */
    public FontChooserDialog(Frame frame) {
        this(frame, new Font(decodeString(""), Font.PLAIN, 10), true);
    }

    public FontChooserDialog(Frame frame, Font font, boolean modal) {
        super(frame, modal);
        setTitle(decodeString(""));
        // With null layouts every component is placed by its own setBounds call, so a component
        // added or resized must be given explicit bounds.
        getContentPane().setLayout(null);
        // addNotify later grows this by the window insets, so 400 by 300 ends up as the inner area
        // rather than the outer frame.
        setSize(400, 300);
        setVisible(false);
        contentPanel.setLayout(null);
        getContentPane().add(contentPanel);
        contentPanel.setBounds(8, 8, 392, 290);

        boldCheckBox.setText(decodeString(""));
        contentPanel.add(boldCheckBox);
        boldCheckBox.setBounds(280, 52, 82, 21);
        italicCheckBox.setText(decodeString(""));
        contentPanel.add(italicCheckBox);
        italicCheckBox.setFont(new Font(decodeString(""), Font.ITALIC, 11));
        italicCheckBox.setBounds(280, 32, 64, 20);
        contentPanel.add(colorCaption);
        colorCaption.setBounds(280, 72, 100, 17);
        colorCaption.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(colorSwatch);
        colorSwatch.setBounds(280, 95, 15, 15);
        colorSwatch.setOpaque(true);
        contentPanel.add(ColorButton);
        ColorButton.setBounds(305, 92, 75, 20);
        previewLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        previewLabel.setText(decodeString(""));
        previewLabel.setFont(font);
        previewLabel.setBorder(etchedBorder);
        contentPanel.add(previewLabel);
        previewLabel.setOpaque(true);
        previewLabel.setForeground(Color.black);
        previewLabel.setBackground(Color.white);
        previewLabel.setBounds(10, 140, 370, 100);
        familyLabel.setText(decodeString(""));
        contentPanel.add(familyLabel);
        familyLabel.setForeground(Color.black);
        familyLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        familyLabel.setBounds(10, 10, 102, 17);
        sizeLabel.setText(decodeString(""));
        contentPanel.add(sizeLabel);
        sizeLabel.setForeground(Color.black);
        sizeLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        sizeLabel.setBounds(220, 10, 52, 19);
        colorLabel.setText(decodeString(""));
        contentPanel.add(colorLabel);
        colorLabel.setForeground(Color.black);
        colorLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        colorLabel.setBounds(280, 10, 52, 19);
        contentPanel.add(familyScroll);
        familyScroll.setBounds(10, 32, 200, 82);
        familyList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        familyList.setBorder(swatchBorder);
        familyScroll.getViewport().add(familyList);
        familyList.setBounds(0, 0, 95, 79);
        contentPanel.add(sizeScroll);
        sizeScroll.setBounds(220, 32, 51, 82);
        // sizes is static, so it is filled when the class loads, before this constructor runs.
        sizeList = new JList(sizes);
        sizeList.setBorder(raisedBorder);
        sizeScroll.getViewport().add(sizeList);
        sizeList.setBounds(0, 0, 48, 79);
        OkButton.setText(decodeString(""));
        ColorButton.setText(decodeString(""));
        CancelButton.setText(decodeString(""));
        contentPanel.add(OkButton);
        contentPanel.add(CancelButton);
        OkButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        OkButton.setBounds(210, 250, 80, 25);
        ColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        CancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        CancelButton.setBounds(300, 250, 80, 25);
        previewBorder.setTitleFont(new Font(decodeString(""), Font.PLAIN, 11));
        previewBorder.setTitle(decodeString(""));
        previewBorder.setTitleColor(Color.black);

        // One listener instance serves both lists, and each listener object is given this dialog.
        FontListListener listListener = new FontListListener(this);
        this.familyList.addListSelectionListener(listListener);
        this.sizeList.addListSelectionListener(listListener);

        StyleCheckListener checkListener = new StyleCheckListener(this);
        this.boldCheckBox.addItemListener(checkListener);
        this.italicCheckBox.addItemListener(checkListener);

        ButtonListener buttonListener = new ButtonListener(this);
        this.OkButton.addActionListener(buttonListener);
        this.ColorButton.addActionListener(buttonListener);
        this.CancelButton.addActionListener(buttonListener);

        contentPanel.add(separator);
        separator.setBounds(60, 130, 320, 2);
        contentPanel.add(sampleLabel);
        sampleLabel.setBounds(10, 120, 50, 20);
    }

    public FontChooserDialog() {
        this((Frame)null);
    }

    public FontChooserDialog(String title) {
        this();
        setTitle(title);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // Centers the dialog on its parent. Example: parent at x 100 and width 800, dialog
            // width 400, gives x = 100 + 400 - 200 = 300; y is worked out the same way from
            // heights.
            setLocation(
                (int)(getParent().getBounds().getX() + getParent().getBounds().getWidth() / 2.0 - getBounds().getWidth() / 2.0),
                (int)(getParent().getBounds().getY() + getParent().getBounds().getHeight() / 2.0 - getBounds().getHeight() / 2.0));
        }
        super.setVisible(visible);
    }

    static public void main(String[] args) {
        (new FontChooserDialog()).setVisible(true);
    }

    public void addNotify() {
        // The size is read before super.addNotify because insets are only known once the native
        // window exists.
        Dimension size = getSize();
        super.addNotify();
        // The guard makes the inset growth happen once. Example: insets of 4, 4, 30 and 4 turn 400
        // by 300 into 408 by 334, and a second addNotify call would otherwise grow it again.
        if(notified)
            return;
        notified = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    boolean notified = false;

    void familyChanged(ListSelectionEvent event) {
        applyFamily(event);
    }

    void applyFamily(ListSelectionEvent listselectionevent) {
        try {
            // Keeps the preview's style and size and swaps only the family. Any exception is
            // swallowed, which leaves the preview as it was.
            previewLabel.setFont(new Font((String)familyList.getSelectedValue(), previewLabel.getFont().getStyle(), previewLabel.getFont().getSize()));
            previewLabel.repaint();
        }

        catch(Exception exception) {}
    }

    void sizeChanged(ListSelectionEvent event) {
        applySize(event);
    }

    void applySize(ListSelectionEvent listselectionevent) {
        try {
            // When the size list has no selection, the null value fails Integer.parseInt, the
            // exception is swallowed, and the preview keeps its size.
            previewLabel.setFont(new Font(previewLabel.getFont().getName(), previewLabel.getFont().getStyle(), Integer.parseInt((String)sizeList.getSelectedValue())));
            previewLabel.repaint();
        }

        catch(Exception exception) {}
    }

    void styleChanged(ItemEvent event) {
        applyStyle(event);
    }

    void applyStyle(ItemEvent itemevent) {
        try {
            // The combined result covers each case: italic only gives ITALIC, bold only gives
            // PLAIN and then BOLD from the OR below, and both give BOLD|ITALIC, which the OR
            // leaves unchanged.
            int style = Font.PLAIN;
            if(italicCheckBox.isSelected()) {
                if(boldCheckBox.isSelected())
                    style = Font.BOLD | Font.ITALIC;
                else
                if(italicCheckBox.isSelected())
                    style = Font.ITALIC;
            }
            if(boldCheckBox.isSelected())
                style |= Font.BOLD;
            previewLabel.setFont(new Font(previewLabel.getFont().getName(), style, previewLabel.getFont().getSize()));
            previewLabel.repaint();
        }
        catch(Exception exception) {}
    }

    void checkChanged(ItemEvent event) {
        applyCheckStyle(event);
    }

    void applyCheckStyle(ItemEvent itemevent) {
        try {
            // Works out the style exactly as applyStyle does and changes only the preview's style,
            // keeping its family and size.
            int style = Font.PLAIN;
            if(italicCheckBox.isSelected()) {
                if(boldCheckBox.isSelected())
                    style = Font.BOLD | Font.ITALIC;
                else
                if(italicCheckBox.isSelected())
                    style = Font.ITALIC;
            }
            if(boldCheckBox.isSelected())
                style |= Font.BOLD;
            previewLabel.setFont(new Font(previewLabel.getFont().getName(), style, previewLabel.getFont().getSize()));
            previewLabel.repaint();
        }
        catch(Exception exception) {}
    }

    void onAccept(ActionEvent event) {
        accept(event);
    }

    void accept(ActionEvent actionevent) {
        try {
            // The flag is cleared before hiding because, for a modal dialog, setVisible(false)
            // releases the blocked caller, which reads the flag right away.
            cancelled = false;
            setVisible(false);
        }

        catch(Exception exception) {}
    }

    void cancel(ActionEvent event) {
        cancelled = true;
        setVisible(false);
    }

    void chooseColor(ActionEvent event) {
        // showDialog returns null when the chooser is dismissed; the early return then keeps both
        // the swatch and the preview color unchanged.
        Color color = JColorChooser.showDialog(this, decodeString(""), colorSwatch.getBackground());
        if(color == null)
            return;
        colorSwatch.setBackground(color);
        previewLabel.setForeground(color);
    }

    public void setAttributes(AttributeSet attrs) {
        attributes = attrs;
        // A null set is only stored; the controls keep their current state, and getAttributes will
        // later return null.
        if(attrs == null)
            return;
        // StyleConstants falls back to its own defaults for keys missing from the set, so the
        // controls are always given some value.
        String fontFamily = StyleConstants.getFontFamily(attrs);
        int fontSize = StyleConstants.getFontSize(attrs);
        Color fontColor = StyleConstants.getForeground(attrs);
        boolean fontBold = StyleConstants.isBold(attrs);
        boolean fontItalic = StyleConstants.isItalic(attrs);
        // Turns the two flags into a Font style: bold alone gives BOLD, italic alone gives ITALIC,
        // both give BOLD|ITALIC, and neither gives PLAIN.
        int style = Font.PLAIN;
        if(fontBold) {
            if(fontItalic)
                style = Font.BOLD | Font.ITALIC;
            else
                style = Font.BOLD;
        } else if(fontItalic)
            style = Font.ITALIC;
        Font newPreviewFont = new Font(fontFamily, style, fontSize);
        previewLabel.setFont(newPreviewFont);
        previewLabel.setForeground(fontColor);
        colorSwatch.setBackground(fontColor);
        // The preview font is set before the lists, so list listeners fired by these selections
        // start from the loaded font. A family that is not in the list leaves the selection as it
        // is.
        familyList.setSelectedValue(fontFamily, true);
        // The size is turned into a String so it can match the String entries; a size not offered
        // in the list selects nothing.
        sizeList.setSelectedValue(String.valueOf(fontSize), true);
        boldCheckBox.setSelected(fontBold);
        italicCheckBox.setSelected(fontItalic);
    }

    public static Font chooseFont(Component component, AttributeSet attrs) {
        // getFrameForComponent always returns some frame to own the dialog, so centering in
        // setVisible has a parent to measure.
        FontChooserDialog dialog = new FontChooserDialog(JOptionPane.getFrameForComponent(component));
        dialog.setAttributes(attrs);
        dialog.setVisible(true);
        // Runs only after the modal dialog has been hidden, so it sees the final cancelled flag
        // and preview font.
        Font font = dialog.getSelectedFont();
        dialog.dispose();
        return font;
    }

    public static AttributeSet chooseAttributes(Component component, AttributeSet attrs) {
        FontChooserDialog dialog = new FontChooserDialog(JOptionPane.getFrameForComponent(component));
        dialog.setAttributes(attrs);
        dialog.setVisible(true);
        // When attrs is null, getAttributes returns null even after OK.
        AttributeSet attrSet = dialog.getAttributes();
        dialog.dispose();
        return attrSet;
    }

    public AttributeSet getAttributes() {
        if(cancelled)
            return null;
        if(attributes == null)
            return null;
        // Copies the original set so that the caller's set is left untouched and its unrelated
        // attributes are kept.
        SimpleAttributeSet attrSet = new SimpleAttributeSet(attributes);
        Font newPreviewFont = previewLabel.getFont();
        Color fontColor = previewLabel.getForeground();
        StyleConstants.setFontFamily(attrSet, newPreviewFont.getFamily());
        StyleConstants.setFontSize(attrSet, newPreviewFont.getSize());
        StyleConstants.setForeground(attrSet, fontColor);
        StyleConstants.setItalic(attrSet, newPreviewFont.isItalic());
        StyleConstants.setBold(attrSet, newPreviewFont.isBold());
        // Besides the standard keys, the chosen Font object itself is stored under an extra key.
        attrSet.addAttribute(decodeString(""), newPreviewFont);
        return attrSet;
    }

    public Font getSelectedFont() {
        if(cancelled)
            return null;
        // The returned font carries the family, size, and bold and italic style shown in the
        // preview; the color is not part of it.
        return previewLabel.getFont();
    }

    /**
     * Each entry is offered in the size list and parsed with Integer.parseInt when it is selected;
     * an entry that does not parse leaves the preview size unchanged.
     */
    private static String [] sizes = {"", "", decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")};

    // XOR-decodes an obfuscated string literal
    private static String decodeString(String string) {
        // The early return is needed because the do-while loop below would otherwise read cs[0] on
        // an empty array.
        if (string.length() == 0) return "";
        char[] cs = string.toCharArray();
        int length = cs.length;
        int i = 0;
        do {
            // Each character is XORed with one of five constants, picked by its index mod 5, so
            // the key repeats every five characters; applying it twice gives back the input.
            cs[i] = (char)(cs[i] ^ (i % 5 != 0? i % 5 != 1?
                    i % 5 != 2? i % 5 != 3? 13 : 46 : 116 : 123 : 52));
            i++;
        }
        while(i < length);
        return new String(cs);
    }

}
