/*
 * Copies an equation's MathML text and rendered image from the editor's dispalyView onto a button,
 * logging the text first; when MathMLEditorBase.debug is set it also flips the shared
 * HTMLEditor.stateFlag.
 */
package obnotia.administration.editors.mathml;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import obnotia.administration.editors.HTMLEditor;

/**
 * Display math content in button.
 */
class ButtonRefresher implements Runnable {
    // XOR-decodes a string with a five-value key.
    private static String decrypt(String s) {
        // Needed because the do-while body runs at least once and would index past an empty array.
        if (s.length() == 0) return "";
        char[] data = s.toCharArray();
        int length = data.length;
        int i = 0;

        do {
            int mask;

            // The key repeats every five characters: index 7 gives 7 % 5 = 2, so that character is
            // XORed with 95.
            switch (i % 5) {
            case 0:
                mask = 26;

                break;

            case 1:
                mask = 37;

                break;

            case 2:
                mask = 95;

                break;

            case 3:
                mask = 86;

                break;

            default:
                mask = 108;
            }

            data[i] = (char) (data[i] ^ mask);
            i++;
        } while (i < length);

        return new String(data);
    }

    private final JButton tagButton;
    private final MathMLEditor editor;

    ButtonRefresher(MathMLEditor editor, JButton tagButton) {
        this.editor = editor;
        this.tagButton = tagButton;
    }

    public void run() {
        // The flag is read before the button is updated and decides only whether stateFlag is
        // toggled at the end.
        boolean flag = MathMLEditorBase.debug;

        System.out.println(decrypt( //$NON-NLS-1$
                    "") //$NON-NLS-1$
                + editor.dispalyView.getMathMLContent());

        tagButton.setText(editor.dispalyView.getMathMLContent());
        tagButton.setIcon(new ImageIcon(editor.dispalyView.getImage()));
		if (flag) {
        HTMLEditor.stateFlag = !HTMLEditor.stateFlag;}
    }
}
