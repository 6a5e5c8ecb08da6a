package obnotia.administration.editors.mathml;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.EquationDialog;
import obnotia.components.ContentComponent;
import obnotia.math.equationeditor.EquationEditor;
import obnotia.ui.ContentLabel;

/**
 * MathML input component.
 * 
 */
public class MathMLEditor extends MathMLEditorBase implements ActionListener, MouseListener {
    /**
     * Decrypt a protected string
     */
    private static String decrypt2(String s) {
        if (s.length() == 0) return "";
        char[] data = s.toCharArray();
        int length = data.length;
        int i = 0;

        do {
            int mask;

            switch (i % 5) {
            case 0:
                mask = 40;

                break;

            case 1:
                mask = 52;

                break;

            case 2:
                mask = 73;

                break;

            case 3:
                mask = 123;

                break;

            default:
                mask = 113;
            }

            data[i] = (char) (data[i] ^ mask);
            i++;
        } while (i < length);

        return new String(data);
    }

    static Class componentClass;
    static ImageIcon buttonIcon;
    Component mathComponent;

    String mathML;

    HTMLEditor htmlEditor;

    /** The view of the equation that a ButtonRefresher shows on its button */
    EquationEditor dispalyView;

    EquationDialog dialog;

    // Public methods

    /**
     * Sets mathML content and passes it on to the input
     * subcomponent, if there is one.
     */
    public void setContent2(String val) {
        mathML = val;

        if ((mathComponent != null) || MathMLEditorBase.debug) {
            ((ContentComponent) mathComponent).setContent(val);
        }
    }

    /**
     * Returns mathML content from the input subcomponent, or the
     * stored content if there is no subcomponent.
     */
    public String getContent2() {
        if (MathMLEditorBase.debug || (mathComponent == null)) {
            return mathML;
        }

        return (String) ((ContentComponent) mathComponent).getContent();
    }

    /**
     * Returns the text that contains the mathml markup information.
     */
    public String getText() {
        if (MathMLEditorBase.debug || (mathComponent == null)) {
            return mathML;
        }

        return (String) ((ContentComponent) mathComponent).getContent();
    }

    /**
     * ActionListener interface
     */
    public void actionPerformed(ActionEvent actionEvent) {
    }

    /**
     * Returns a reference to the input component.
     */
    public Component getComponent() {
        return component;
    }

    /**
     * Attaches this editor to the given component: a button gets
     * listeners, any other container gets the math component.
     */
    public void setComponentRef(Component comp) {
        if (comp instanceof JButton) {
            JButton addButton = (JButton) comp;
            addButton.addActionListener(this);
            addButton.addMouseListener(this);
            addButton.setText(decrypt2(
                    "")); //$NON-NLS-1$

            component = comp;

            return;
        }

        try {
            ((Container) comp).add(mathComponent,
                decrypt2(
                    "")); //$NON-NLS-1$

            mathComponent.setEnabled(enabled);

            if (enabled) {
                try {
                    if (buttonIcon == null) {
                        // Allocate icon
                        buttonIcon = new ImageIcon(getClass()
                                                       .getResource(
								decrypt2(
								 "")));
                    }

                    // Add button
                    JButton button = new JButton();

                    button.setIcon(buttonIcon);
                    button.setBorder(null);
                    button.setContentAreaFilled(false);
                    button.setFocusPainted(false);
                    button.setToolTipText(decrypt2(
                                ""));
                    ((Container) comp).add(button,
                                decrypt2(
    								""));//$NON-NLS-1$

                    button.addMouseListener(this);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable err) {
            // Fall back to a plain label
            mathComponent = new ContentLabel(decrypt2(
              ""));
            ((ContentComponent) mathComponent).setContent(mathML);
            ((Container) comp).add(mathComponent);
        }

        component = comp;
    }

    /**
     * Attaches this editor to the given component: a button gets
     * listeners, any other container gets a newly created math component.
     */
    public void setComponent(Component comp) {
        if (comp instanceof JButton) {
            JButton addButton = (JButton) comp;
            addButton.addActionListener(this);
            addButton.addMouseListener(this);
            addButton.setText(decrypt2(
                    "")); //$NON-NLS-1$

            component = comp;

            return;
        }

        try {
            if (componentClass == null) {
                componentClass = Class.forName(
                        decrypt2(""));
            }

            mathComponent = (Component) componentClass.newInstance();
            ((ContentComponent) mathComponent).setToolbarVisible(false);
            ((ContentComponent) mathComponent).setMenuBarVisible(false);
            ((ContentComponent) mathComponent).setStatusBarVisible(false);
            ((ContentComponent) mathComponent).setContent(mathML);
            ((Container) comp).add(mathComponent,
                decrypt2("")); //$NON-NLS-1$

            mathComponent.setEnabled(enabled);

            if (enabled) {
                try {
                    if (buttonIcon == null) {
                        // Allocate icon
                        buttonIcon = new ImageIcon(getClass()
                                                       .getResource(
								decrypt2(
								 "")));
                    }

                    // Add button
                    JButton button = new JButton();
                    button.setIcon(buttonIcon);
                    button.setBorder(null);
                    button.setContentAreaFilled(false);
                    button.setFocusPainted(false);
                    button.setToolTipText(decrypt2(
                                ""));
                    ((Container) comp).add(button,
                            decrypt2(
    						""));
                    button.addMouseListener(this);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable th) {
            // Fall back to a plain label
            mathComponent = new ContentLabel(decrypt2(
              ""));
            ((ContentComponent) mathComponent).setContent(mathML);
            ((Container) comp).add(mathComponent);
        }

        component = comp;
    }

    /**
     * Opens the equation dialog and stores the edited markup.
     */
    public void mouseClicked(MouseEvent evt) {
        if (isMathMLElement()) {
            return;
        }

        if (dialog == null) {
            if (SwingUtilities.windowForComponent(getComponent()) instanceof Frame) {
                dialog = new EquationDialog((Frame) SwingUtilities.windowForComponent(
                            getComponent()), true, htmlEditor);
            } else {
                dialog = new EquationDialog((Dialog) SwingUtilities.windowForComponent(
                            getComponent()), true, htmlEditor);
            }
        }

        dialog.setMathMLContent(getContent2());
        dialog.setVisible(true);

        String markup = dialog.getMathMLContent();

		if (markup != null) {
        setContent2(markup);

		HTMLEditor.mathMLContents.put(getElement()
                              .getAttributes().getAttribute(HTML.Attribute.VALUE), markup);
		}
    }

    /**
     * MouseListener interface
     */
    public void mouseEntered(MouseEvent evt) {
    }

    /**
     * MouseListener interface
     */
    public void mouseExited(MouseEvent evt) {
    }

    /**
     * MouseListener interface
     */
    public void mousePressed(MouseEvent evt) {
    }

    /**
     * MouseListener interface
     */
    public void mouseReleased(MouseEvent evt) {
    }

    /**
     * Returns true if the content equals a fixed value or if the
     * base check succeeds.
     */
    public boolean isMathMLElement() {
		boolean stringEqual = getContent2().equals(decrypt2(""));
		if (MathMLEditorBase.debug) {
			return stringEqual;
		}
        if (stringEqual) {
            return true;
        }

        return super.isMathMLElement();
    }

    /**
     * Sets the HTMLEditor for this component.
     */
    public void setEditor(HTMLEditor htmlEditor) {
        this.htmlEditor = htmlEditor;
    }
}
