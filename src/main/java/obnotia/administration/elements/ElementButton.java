/*
 * Builds JButtons styled as flat links, with the basic UI, no background, no border and blue text,
 * labelled with an element's name attribute or with a text. buildComponent picks one of the two
 * builders based on static state shared with HTMLEditor. That state is the toggled flag here and
 * HTMLEditor.stateToggle, and each builder may flip one of them.
 */
package obnotia.administration.elements;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

import obnotia.administration.editors.HTMLEditor;

/**
 * Builds flat, link-styled buttons labelled with an element's name or with a text.
 */
public class ElementButton {

    public Element element;
    public String text;

    /**
     * Shared by every instance. Both builders read it on entry, and buildTextButton may invert it,
     * which changes what the next buildComponent call returns.
     */
    public static boolean toggled;

    public void setElement(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    public ElementButton() {
    }

    public ElementButton(String text) {
        this.text = text;
    }

    /**
     * An element button is built only when toggled is false and an element is set. Every other
     * case yields a text button.
     */
    public Component buildComponent() {
        if (!toggled) {
            if (element != null) {
                return buildElementButton();
            }
        }
        return buildTextButton(decodeText(""));
    }

    public Component buildElementButton() {
        boolean b = toggled;
        // getElement() must be non-null and carry a NameAttribute, or this line throws
        // NullPointerException. buildComponent guarantees only the first of these.
        JButton button = new JButton("" + getElement().getAttributes().getAttribute(StyleConstants.NameAttribute).toString() +
                decodeText(""));
        button.setUI(new BasicButtonUI());
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setForeground(Color.blue);
        // When toggled was true on entry, HTMLEditor.stateToggle is inverted once for each button
        // built.
        if (b) {
            HTMLEditor.stateToggle = !HTMLEditor.stateToggle;
        }

        return button;
    }

    Component buildTextButton(String newText) {
        boolean b = toggled;
        JButton button = new JButton("" + newText + decodeText(""));
        button.setUI(new BasicButtonUI());
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setForeground(Color.blue);
        // When HTMLEditor.stateToggle is true, toggled becomes the negation of its entry value.
        // Example: toggled false on entry becomes true, so the next buildComponent returns a text
        // button even when an element is set.
        if (HTMLEditor.stateToggle) {
            toggled = !b;
        }

        return button;
    }

    // XOR-decodes a string literal with a five-character repeating key
    private static String decodeText(String in) {
        char[] ch =in.toCharArray();

        for (int i = 0; i < ch.length; i++) {
            ch[i] = (char)(ch[i] ^ (i % 5 == 0 ? '\\' : (i % 5 == 1 ? '8' : (i % 5 == 2 ? '\021' : (i % 5 == 3 ? '\020' : '7')))));
        }
        return new String(ch);
    }

}
