/*
 * Searches a JTextComponent given through setTargetComponent, either for a substring or for a
 * whole word, moving forward or backward from the caret or selection. The Find button and Enter in
 * the text field both reset caretOffset and call doFind, which picks one of four searches from the
 * wrap check box and the backward radio. Substring searches keep their position in caretOffset
 * between loop steps, while word searches use a local position that starts from the component on
 * each call. The static sharedFlag, which the constructor can toggle when HTMLEditor.stateFlag is
 * set, stops setVisible from showing the dialog and keeps every search loop from running.
 */
package obnotia.administration.b;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

import obnotia.administration.editors.HTMLEditor;

/**
 * Absolutely positioned Swing dialog; the static handle* methods near the end give package code
 * access to the private event handlers, which initComponents wires to its listener objects.
 */
public class FindDialog extends JDialog {

    /**
     * Read by every search without a null check, so it must be set before a search runs with
     * sharedFlag false; otherwise the search ends in its catch block.
     */
    JTextComponent targetComponent;
    /**
     * A value of -1 means the next substring search starts from the component's caret (forward) or
     * selection start (backward); both search handlers reset it before calling doFind.
     */
    int caretOffset = -1;

    private JLabel directionLabel;
    private JLabel optionLabel;
    private JButton findButton;
    private JLabel replaceLabel;
    private JRadioButton backwardRadio;
    private JRadioButton forwardRadio;
    private JButton cancelButton;
    private ButtonGroup directionGroup;
    private JSeparator separator;
    private JLabel findLabel;
    private JCheckBox wrapCheckBox;
    private JTextField findTextField;
    private JCheckBox caseCheckBox;
    /**
     * Static, so one value is shared by every dialog; while it is true, setVisible never shows the
     * dialog and all four search loops exit before their first step.
     */
    public static boolean sharedFlag;

    /**
     * The flag is read before initComponents runs; when HTMLEditor.stateFlag is set, it becomes
     * the negation of that earlier value, so each such construction flips it.
     */
    public FindDialog(Frame parent, boolean modal) {
        super(parent, modal);
        boolean tmp = FindDialog.sharedFlag;
        initComponents();
        if (HTMLEditor.stateFlag)
            FindDialog.sharedFlag = !tmp;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Creates every control and places it with setBounds on a content pane that has no layout
        // manager, so moving a control means editing its bounds here.
        directionGroup = new ButtonGroup();
        findTextField = new JTextField();
        findLabel = new JLabel();
        replaceLabel = new JLabel();
        separator = new JSeparator();
        cancelButton = new JButton();
        findButton = new JButton();
        backwardRadio = new JRadioButton();
        forwardRadio = new JRadioButton();
        optionLabel = new JLabel();
        directionLabel = new JLabel();
        caseCheckBox = new JCheckBox();
        wrapCheckBox = new JCheckBox();

        getContentPane().setLayout(null);

        setTitle(decodeText(""));
        setResizable(false);
        // Closing the window goes through onWindowClosing, which hides and then disposes the
        // dialog.
        addWindowListener(new FindDialogWindowListener(this));

        findTextField.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        // Pressing Enter in the search field runs the same search as the Find button.
        findTextField.addActionListener(new FindDialogFieldListener(this));

        getContentPane().add(findTextField);
        findTextField.setBounds(80, 20, 280, 20);

        findLabel.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        findLabel.setText(decodeText(""));
        getContentPane().add(findLabel);
        findLabel.setBounds(10, 20, 70, 15);

        replaceLabel.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        replaceLabel.setText(decodeText(""));
        getContentPane().add(replaceLabel);
        replaceLabel.setBounds(10, 50, 100, 15);
        getContentPane().add(separator);
        separator.setBounds(110, 60, 250, 2);

        cancelButton.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        cancelButton.setText(decodeText(""));
        cancelButton.addActionListener(new FindDialogCancelListener(this));

        getContentPane().add(cancelButton);
        cancelButton.setBounds(390, 50, 81, 26);

        findButton.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        findButton.setText(decodeText(""));
        findButton.setToolTipText(decodeText(""));
        findButton.addActionListener(new FindDialogFindListener(this));

        getContentPane().add(findButton);
        findButton.setBounds(390, 20, 80, 25);

        backwardRadio.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        backwardRadio.setText(decodeText(""));
        // Both direction radios share this group, so exactly one is selected; forward is selected
        // by default below.
        directionGroup.add(backwardRadio);
        backwardRadio.addActionListener(new FindDialogBackwardActionListener(this));
        backwardRadio.addChangeListener(new FindDialogBackwardChangeListener(this));

        getContentPane().add(backwardRadio);
        backwardRadio.setBounds(170, 90, 80, 23);

        forwardRadio.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        forwardRadio.setSelected(true);
        forwardRadio.setText(decodeText(""));
        directionGroup.add(forwardRadio);
        forwardRadio.addChangeListener(new FindDialogForwardChangeListener(this));

        getContentPane().add(forwardRadio);
        forwardRadio.setBounds(170, 110, 80, 24);

        optionLabel.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        optionLabel.setText(decodeText(""));
        getContentPane().add(optionLabel);
        optionLabel.setBounds(250, 70, 120, 15);

        directionLabel.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        directionLabel.setText(decodeText(""));
        getContentPane().add(directionLabel);
        directionLabel.setBounds(160, 70, 60, 15);

        caseCheckBox.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        caseCheckBox.setText(decodeText(""));
        caseCheckBox.addChangeListener(new FindDialogCaseChangeListener(this));

        getContentPane().add(caseCheckBox);
        caseCheckBox.setBounds(260, 90, 190, 23);

        wrapCheckBox.setFont(new Font(decodeText(""), Font.PLAIN, 11));
        wrapCheckBox.setText(decodeText(""));
        wrapCheckBox.addChangeListener(new FindDialogWrapChangeListener(this));

        getContentPane().add(wrapCheckBox);
        wrapCheckBox.setBounds(260, 110, 220, 23);

        pack();
    }

    /**
     * Resets the start point so the search begins at the current caret; a forward match selects
     * from its start to its end and leaves the caret at the end, so repeated finds move on through
     * the text.
     */
    private void onFindFieldAction(ActionEvent ae) {
        caretOffset = -1;
        doFind();
    }

    /**
     * Empty; the direction, case and wrap options are read from the controls at the moment a
     * search runs.
     */
    private void onBackwardStateChanged(ChangeEvent ce) {
    }

    private void onForwardStateChanged(ChangeEvent ce) {
    }

    private void onCaseStateChanged(ChangeEvent ce) {
    }

    private void onWrapStateChanged(ChangeEvent ce) {
    }

    private void onBackwardAction(ActionEvent ae) {
    }

    private void onCancelAction(ActionEvent ae) {
        setVisible(false);
    }

    private void onFindButtonAction(ActionEvent ae) {
        caretOffset = -1;
        doFind();
    }

    /**
     * Hides first so the overridden setVisible runs, then disposes to release the window.
     */
    private void onWindowClosing(WindowEvent we) {
        setVisible(false);
        dispose();
    }

    /**
     * Shows or hides only while sharedFlag is false; when showing, it also sizes and centres the
     * dialog. Focus goes to the search field whenever param is true, whatever the flag.
     */
    public void setVisible(boolean param) {
        boolean tmp = FindDialog.sharedFlag;
        if (!tmp && param) {
            // The size is set first because the centring below reads this dialog's width and
            // height from getBounds.
            setSize(500, 175);
            // Centres over the parent: a parent at x=100 and 800 wide with this 500-wide dialog
            // gives x = 100 + 400 - 250 = 250; y is worked out the same way with the heights.
            setLocation(
                    (int) (getParent().getBounds().getX() + getParent().getBounds().getWidth() / 2.0
                            - getBounds().getWidth() / 2.0),
                    (int) (getParent().getBounds().getY() + getParent().getBounds().getHeight() / 2.0
                            - getBounds().getHeight() / 2.0)
            );
        }
        if (!tmp) {
            super.setVisible(param);
        }
        if (param) {
            findTextField.requestFocus();
        }
    }

    public void setTargetComponent(JTextComponent component) {
        targetComponent = component;
    }

    /**
     * Chooses the search: with the wrap box checked it searches whole words, otherwise substrings,
     * in the direction of the selected radio. Focus moves to the target first so its selection is
     * shown.
     */
    public void doFind() {
        boolean tmp = FindDialog.sharedFlag;
        if (!tmp) {
            if (targetComponent != null) {
                targetComponent.grabFocus();
            }
        }
        // With the flag set, the searches called here read the flag again and skip their loops, so
        // nothing is selected.
        if (tmp) {
            if (wrapCheckBox.isSelected()) {
                searchBackward();
            }
            searchForward();
            return;
        }
        if (wrapCheckBox.isSelected()) {
            if (backwardRadio.isSelected()) {
                searchWordBackward();
                return;
            }
            searchWordForward();
            return;
        }
        if (backwardRadio.isSelected()) {
            searchBackward();
            return;
        }
        searchForward();
    }

    /**
     * Scans the paragraph that holds caretOffset from that offset onward, stepping one character
     * at a time when nothing is found, so the scan crosses into later paragraphs. It stops at the
     * first match, selecting it and leaving caretOffset at the match end.
     */
    public void searchForward() {
        int index = -1;
        boolean tmp = FindDialog.sharedFlag;

        try {
            while (index == -1 && !tmp) {
                // The first step takes the caret position and skips the end-of-document check,
                // which applies only from the second step on.
                if (caretOffset == -1) {
                    caretOffset = targetComponent.getCaretPosition();
                } else if (caretOffset >= targetComponent.getDocument().getEndPosition().getOffset()) {
                    JOptionPane.showMessageDialog(null, decodeText(""),
                            decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // Only the current paragraph's text is fetched, so a match cannot span a paragraph
                // boundary.
                Element element = Utilities.getParagraphElement(targetComponent, caretOffset);
                int startOffset = element.getStartOffset();
                int endOffset = element.getEndOffset();

                String text = targetComponent.getText(startOffset, endOffset - startOffset);
                if (caseCheckBox.isSelected()) {
                    // The start index is relative to the paragraph: with the paragraph at 40 and
                    // caretOffset 47, indexOf starts at 7.
                    index = text.indexOf(findTextField.getText(), caretOffset - startOffset);
                } else {
                    index = text.toLowerCase().indexOf(findTextField.getText().toLowerCase(), caretOffset - startOffset);
                }

                // Moving one character forward rescans the same paragraph from a later index until
                // caretOffset passes its end and the next paragraph is chosen.
                if (index == -1) {
                    caretOffset++;
                    continue;
                }

                targetComponent.select(startOffset + index, startOffset + index + findTextField.getText().length());
                // Leaves caretOffset just past the match; the loop then ends because index is no
                // longer -1.
                caretOffset = startOffset + index + findTextField.getText().length();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Searches backward through the text from the paragraph start up to and including caretOffset,
     * taking the last occurrence. A miss steps caretOffset back one character until an earlier
     * paragraph is reached or the document start is hit.
     */
    public void searchBackward() {
        int index = -1;
        boolean tmp = FindDialog.sharedFlag;

        try {
            while (index == -1 && !tmp) {
                if (caretOffset == -1) {
                    // Starting from the selection start keeps the current match out of the window
                    // for search texts longer than one character. A one-character match at that
                    // offset would fit in the window, hence the extra step back.
                    caretOffset = targetComponent.getSelectionStart();

                    if (findTextField.getText().length() == 1) {
                        caretOffset--;
                    }
                } else if (caretOffset
                        <= targetComponent.getDocument().getStartPosition().getOffset()) {
                    JOptionPane.showMessageDialog(null, decodeText(""),
                            decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                Element element = Utilities.getParagraphElement(targetComponent, caretOffset);
                int startOffset = element.getStartOffset();
                element.getEndOffset();

                // Stops with a message when the window from the paragraph start to caretOffset
                // would be empty or negative.
                if (caretOffset - startOffset + 1
                        <= targetComponent.getDocument().getStartPosition().getOffset()) {
                    JOptionPane.showMessageDialog(null, decodeText(""),
                            decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // The window ends at caretOffset inclusive: with the paragraph at 0, caretOffset
                // 12 and search text "ab", 13 characters are searched; a last hit at 5 selects 5
                // to 7.
                String text = targetComponent.getText(startOffset, caretOffset - startOffset + 1);
                if (caseCheckBox.isSelected()) {
                    index = text.lastIndexOf(findTextField.getText());
                } else {
                    index = text.toLowerCase().lastIndexOf(findTextField.getText().toLowerCase());
                }

                if (index != -1) {
                    targetComponent.select(startOffset + index, startOffset + index + findTextField.getText().length());
                    // Sets caretOffset to the match start minus the text length (5 - 2 = 3 in the
                    // example above); continue then ends the loop because index is set.
                    caretOffset = startOffset + index - findTextField.getText().length();
                    continue;
                }

                // Stepping back one character leaves the window inside the same paragraph until
                // caretOffset falls into the previous one.
                caretOffset--;
                if (caretOffset <= targetComponent.getDocument().getStartPosition().getOffset()) {
                    JOptionPane.showMessageDialog(null, decodeText(""),
                            decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Walks the text word by word from the caret, fetching each word through
     * Utilities.getWordStart and getWordEnd. It compares the whole word with the search text and
     * selects the first one that matches. Setting index to 1 ends the loop; reaching the document
     * end shows a message and returns.
     */
    public void searchWordForward() {
        int index = -1;
        int position = -1;
        boolean tmp = FindDialog.sharedFlag;

        try {
            while (index == -1 && !tmp) {
                if (position == -1) {
                    position = targetComponent.getCaretPosition();
                }

                if (position >= targetComponent.getDocument().getEndPosition().getOffset()) {
                    JOptionPane.showMessageDialog(null, decodeText(""),
                            decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                int startOffset = Utilities.getWordStart(targetComponent, position);
                int endOffset = Utilities.getWordEnd(targetComponent, position);
                String text = targetComponent.getText(startOffset, endOffset - startOffset);

                if (text == null)
                    return;
                // At the last segment, a blank word means no further words remain.
                if (endOffset == targetComponent.getDocument().getLength()) {
                    if (text.trim().equals("")) {
                        JOptionPane.showMessageDialog(null, decodeText(""),
                                decodeText(""),
                                JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }

                if (startOffset == targetComponent.getDocument().getLength()) {
                    JOptionPane.showMessageDialog(null, decodeText(""),
                            decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                if (targetComponent.getDocument().getLength() < targetComponent.getCaretPosition()) {
                    continue;
                }

                // skip whitespace between words
                if (text.trim().equals("")) {
                    // A blank segment is skipped by its length so the next step fetches the word
                    // that follows it.
                    position += text.length();
                    if (position >= targetComponent.getDocument().getEndPosition().getOffset()) {
                        JOptionPane.showMessageDialog(null, decodeText(""),
                                decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    continue;
                }

                if (caseCheckBox.isSelected()) {
                    // The whole word must equal the search text, so "cat" does not match inside
                    // "category".
                    if (text.equals(findTextField.getText())) {
                        targetComponent.select(Math.min(startOffset, endOffset), Math.max(startOffset, endOffset));
                        position += text.length();
                        index = 1;
                        // A match on a word that ends at the end position still selects it before
                        // the message appears.
                        if (position >= targetComponent.getDocument().getEndPosition().getOffset()) {
                            JOptionPane.showMessageDialog(null, decodeText(""),
                                    decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }
                    } else {
                        position += text.length();
                        if (position >= targetComponent.getDocument().getEndPosition().getOffset()) {
                            JOptionPane.showMessageDialog(null, decodeText(""),
                                    decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }
                    }
                    continue;
                }

                // Case-insensitive branch; it mirrors the case-sensitive one but compares with
                // equalsIgnoreCase.
                if (text.equalsIgnoreCase(findTextField.getText())) {
                    targetComponent.select(Math.min(startOffset, endOffset), Math.max(startOffset, endOffset));
                    position += text.length();
                    index = 1;
                    if (position >= targetComponent.getDocument().getEndPosition().getOffset()) {
                        JOptionPane.showMessageDialog(null, decodeText(""),
                                decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                } else {
                    position += text.length();
                    if (position >= targetComponent.getDocument().getEndPosition().getOffset()) {
                        JOptionPane.showMessageDialog(null, decodeText(""),
                                decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Mirrors searchWordForward, walking backward one word at a time from just before the
     * selection and selecting the first whole word equal to the search text.
     */
    public void searchWordBackward() {
        int index = -1;
        int position = -1;
        boolean tmp = FindDialog.sharedFlag;

        try {
            while (index == -1 && !tmp) {
                if (position == -1) {
                    // Starting one character before the selection keeps the currently selected
                    // word from being found again.
                    position = targetComponent.getSelectionStart() - 1;
                }

                if (position <= targetComponent.getDocument().getStartPosition().getOffset()) {
                    JOptionPane.showMessageDialog(null, decodeText(""),
                            decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                int startOffset = Utilities.getWordStart(targetComponent, position);
                int endOffset = Utilities.getWordEnd(targetComponent, position);
                String text = targetComponent.getText(startOffset, endOffset - startOffset);

                if (text == null)
                    return;
                if (targetComponent.getDocument().getLength() < targetComponent.getCaretPosition()) {
                    continue;
                }

                // skip whitespace between words
                if (text.trim().equals("")) {
                    // A blank segment is skipped by its length; unlike the non-matching word
                    // branches below, this step checks for the document start only on the next
                    // pass.
                    position -= text.length();
                    continue;
                }

                if (caseCheckBox.isSelected()) {
                    if (text.equals(findTextField.getText())) {
                        targetComponent.select(Math.min(startOffset, endOffset), Math.max(startOffset, endOffset));
                        position = position - text.length() - 1;
                        index = 1;
                    } else {
                        // Moves past the word's start by one more character so the next step lands
                        // in the segment before it: a word at 20 to 25 fetched at position 24
                        // gives 24 - 5 - 1 = 18.
                        position = position - text.length() - 1;
                        if (position <= targetComponent.getDocument().getStartPosition().getOffset()) {
                            JOptionPane.showMessageDialog(null, decodeText(""),
                                    decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }
                    }
                    continue;
                }

                if (text.equalsIgnoreCase(findTextField.getText())) {
                    targetComponent.select(Math.min(startOffset, endOffset), Math.max(startOffset, endOffset));
                    position = position - text.length() - 1;
                    index = 1;
                } else {
                    position = position - text.length() - 1;
                    if (position <= targetComponent.getDocument().getStartPosition().getOffset()) {
                        JOptionPane.showMessageDialog(null, decodeText(""),
                                decodeText(""), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the dialog as a modal window with a new empty frame as its parent.
     */
    public static void main(String args[]) {
        new FindDialog(new JFrame(), true).show();
    }

    /**
     * Package-private static forwarders; code outside the class can reach the private handlers
     * only through these.
     */
    static void handleWindowClosing(FindDialog dialog, WindowEvent event) {
        dialog.onWindowClosing(event);
    }

    static void handleFindFieldAction(FindDialog dialog, ActionEvent event) {
        dialog.onFindFieldAction(event);
    }

    static void handleCancelAction(FindDialog dialog, ActionEvent event) {
        dialog.onCancelAction(event);
    }

    static void handleFindButtonAction(FindDialog dialog, ActionEvent event) {
        dialog.onFindButtonAction(event);
    }

    static void handleBackwardAction(FindDialog dialog, ActionEvent event) {
        dialog.onBackwardAction(event);
    }

    static void handleForwardStateChanged(FindDialog dialog, ChangeEvent event) {
        dialog.onForwardStateChanged(event);
    }

    static void handleBackwardStateChanged(FindDialog dialog, ChangeEvent event) {
        dialog.onBackwardStateChanged(event);
    }

    static void handleWrapStateChanged(FindDialog dialog, ChangeEvent event) {
        dialog.onWrapStateChanged(event);
    }

    static void handleCaseStateChanged(FindDialog dialog, ChangeEvent event) {
        dialog.onCaseStateChanged(event);
    }

    // XORs every character with a repeating five-value key
    private static String decodeText(String text) {
        // The early return is needed because the do-while below would otherwise index chars[0] in
        // an empty array.
        if (text.length() == 0) return "";
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            // The key position is i modulo 5, so it repeats every five characters, and decoding
            // the result again gives back the input.
            chars[i] ^= (char) ((i % 5) == 0 ? 5 : ((i % 5) == 1 ? 68 : ((i % 5) == 2 ? 62 : ((i % 5) == 3 ? 125 : 78))));
            i++;
        } while (i < length);
        return new String(chars);
    }
}
