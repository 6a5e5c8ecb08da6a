package obnotia.administration.editors.mathml;

import java.awt.Component;

import javax.swing.text.Element;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.EditorDocument;

public class MathMLEditorBase {
    // XOR-decodes a string with a five-value key.
    private static String decrypt(String s) {
        if (s.length() == 0) return "";
        char[] data = s.toCharArray();
        int length = data.length;
        int i = 0;

        do {
            int mask;

            switch (i % 5) {
            case 0:
                mask = 20;

                break;

            case 1:
                mask = 115;

                break;

            case 2:
                mask = 123;

                break;

            case 3:
                mask = 3;

                break;

            default:
                mask = 116;
            }

            data[i] = (char) (data[i] ^ mask);
            i++;
        } while (i < length);

        return new String(data);
    }

    boolean enabled = true;
    String content;
    protected Component component;
    Element element;

    public static boolean debug = false;

    // Public methods

    /**
     * Sets whether the input tool is enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the mathML content.
     */
    public void setContent2(String val) {
        content = val;
    }

    /**
     * Returns the stored mathML content.
     */
    public String getContent2() {
        return content;
    }

    /**
     * Returns the text that contains the mathml markup information.
     */
    public String getText() {
        return content;
    }

    /**
     * Sets the input component.
     */
    public void setComponent(Component comp) {
        component = comp;
    }

    /**
     * Sets the input component.
     */
    public void setComponentRef(Component comp) {
        component = comp;
    }

    /**
     * Sets the element associated with the
     * MathML embedded object.
     */
    public void setElement(Element val) {
        element = val;
    }

    /**
     * Returns the element associated with the
     * MathML embedded object.
     */
    public Element getElement() {
        return element;
    }

    /**
     * Returns true if the document finds a match at the start
     * offset of the associated element.
     */
    public boolean isMathMLElement() {
        if (((EditorDocument) element.getDocument()).lookupAt(element.getStartOffset(),
                decrypt("")) != null) { //$NON-NLS-1$
            return true;
        }

        if (HTMLEditor.stateFlag) {
            debug = !debug;
        }

        return false;
    }
}
