/*
 * Builds and styles the Swing component for a form input element in the editor document.
 * createComponent takes one of three paths: a plain JButton for one input type, a transparent
 * panel driven by a MathMLEditor for a particular class and subtype pair, or the default FormView
 * component. Every path ends in applyStyle, which copies stylesheet font, colors and size onto the
 * component. The built component is kept in a field. updateBounds and renderImage read that field,
 * so both rely on createComponent having run first. getMaximumSpan reads the inPanel flag that
 * createComponent sets.
 */
package obnotia.administration.editors;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

import obnotia.administration.editors.mathml.MathMLEditor;
import obnotia.administration.editors.mathml.MathMLEditorBase;

//
// class FormInputView
//
public class FormInputView extends FormView
{
    /**
     * The component most recently returned by createComponent. updateBounds dereferences it
     * without a check.
     */
    Component component;
    /**
     * Becomes true only on the panel path of createComponent. Once set, getMaximumSpan caps the
     * view at its preferred size.
     */
    boolean inPanel = false;

    public FormInputView(Element element)
    {
        super(element);
    }

    /**
     * Any Throwable raised during submission is discarded, so a failed submit never reaches the
     * caller.
     */
    protected void submitData(String data)
    {
        try
        {
            super.submitData(data);
        }
        catch (Throwable th)
        {
        }
    }

    /**
     * Resizes the component's parent container, not the component itself, to the bounding
     * rectangle of the shape. A shape that is not a Rectangle is reduced through getBounds first.
     */
    public void updateBounds(Graphics g, Shape bounds)
    {
        Component parent = component.getParent();
        if (parent != null)
        {
            Rectangle rect = bounds instanceof Rectangle ? (Rectangle)bounds : bounds.getBounds();
            parent.setBounds(rect.x, rect.y, rect.width, rect.height);
        }
    }

    /**
     * Three input types, compared after lowercasing, and any element placed in a panel report
     * their preferred span as their maximum, so the layout never widens them. All other elements
     * keep FormView's maximum.
     */
    public float getMaximumSpan(int axis)
    {
        String type = (String) getElement().getAttributes().getAttribute(HTML.Attribute.TYPE);
        // these components do not stretch beyond their preferred size
        if ((type != null && (type.toLowerCase().equals(decode("")) || type.toLowerCase().equals(decode("")) || type.toLowerCase().equals(decode("")))) || inPanel)
        {
            super.getMaximumSpan(axis);
            return getPreferredSpan(axis);
        }
        else
        {
            return super.getMaximumSpan(axis);
        }
    }

    protected Component createComponent()
    {
        AttributeSet attributes = this.getElement().getAttributes();
        String type = (String) attributes.getAttribute(HTML.Attribute.TYPE);
        Object model = attributes.getAttribute(StyleConstants.ModelAttribute);
        // Button path: the label comes from the VALUE attribute, or is empty when that is absent.
        // A ButtonModel stored on the element is reused, and only in that case is the maximum size
        // pinned to the preferred size. This path returns before the shared styling at the end.
        if (type != null && type.toLowerCase().equals(decode("")))
        {
            String label = (String) attributes.getAttribute(HTML.Attribute.VALUE);
            label = label == null ? "" : label;
            JButton button = new JButton(label);
            if (model != null)
            {
                button.setModel((ButtonModel) model);
                button.setMaximumSize(button.getPreferredSize());
            }
            component = button;
            applyStyle(button);
            return this.component;
        }
        // The FormView component is built in every non-button case. It stays the result unless the
        // panel path below replaces it.
        Component fallbackComponent = super.createComponent();
        Component result = fallbackComponent;
        Element elem = getElement();
        String styleClass = (String) elem.getAttributes().getAttribute(HTML.Attribute.CLASS);
        String value = (String) elem.getAttributes().getAttribute(HTML.Attribute.VALUE);
        String subType = (String) elem.getAttributes().getAttribute(decode(""));
        // Both the class and the custom subtype attribute must match; otherwise the default
        // component is styled and returned unchanged.
        if (styleClass != null && styleClass.equals(decode("")) && subType != null && subType.equals(decode("")))
        {
            inPanel = true;
            MathMLEditorBase parser = null;
            EditorDocument doc = (EditorDocument) elem.getDocument();
            MutableAttributeSet mutableAttrs = (MutableAttributeSet) elem.getAttributes();

            try
            {
                // The panel is transparent, uses a centred flow layout with no gaps, and has
                // alignmentY 0.6 so it sits on the surrounding text line.
                result = new JPanel();
                ((JComponent)result).setAlignmentY(0.6F);
                ((JPanel)result).setOpaque(false);
                ((JPanel)result).setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

                // reuse the editor already stored on the element
                Object stored = mutableAttrs.getAttribute(decode(""));
                // On the first build, a new MathMLEditor is loaded from HTMLEditor.contentCache,
                // using the element's VALUE as the key. On later builds, the editor stored on the
                // element is reused and only pointed at the new panel.
                if (stored == null)
                {
                    parser = new MathMLEditor();
                    parser.setContent2((String) HTMLEditor.contentCache.get((String) mutableAttrs.getAttribute(HTML.Attribute.VALUE)));
                    parser.setElement(elem);
                    // The editor is linked back to its enclosing editor only inside a
                    // GuardedTextPane, and it is disabled when the hosting JEditorPane is not
                    // editable.
                    if (getContainer() instanceof GuardedTextPane)
                        ((MathMLEditor) parser).setEditor(HtmlEditorUtils.findEditor((GuardedTextPane) getContainer()));

                    if (getContainer() != null)
                    {
                        if (getContainer() instanceof JEditorPane)
                        {
                            if (!((JEditorPane)getContainer()).isEditable())
                                parser.setEnabled(false);
                        }
                    }

                    parser.setComponent(result);
                }
                else
                {
                    parser = (MathMLEditor) mutableAttrs.getAttribute(decode(""));
                    parser.setComponentRef(result);
                }
            }
            catch (Throwable ax)
            {
                // On any failure, the default component is restyled as a flat, borderless button
                // with its text centred and placed below the icon. A plain MathMLEditorBase is
                // bound to it in place of the full editor.
                ax.printStackTrace();
                if (fallbackComponent != null)
                {
                    ((JButton)fallbackComponent).setHorizontalTextPosition(SwingConstants.CENTER);
                    ((JButton)fallbackComponent).setVerticalTextPosition(SwingConstants.BOTTOM);
                    ((JButton)fallbackComponent).setMargin(new Insets(0, 0, 0, 0));
                    ((JButton)fallbackComponent).setBorderPainted(false);
                    ((JButton)fallbackComponent).setContentAreaFilled(false);
                    ((JButton)fallbackComponent).setBorder(null);
                    parser = new MathMLEditorBase();
                    parser.setContent2((String) HTMLEditor.contentCache.get((String) mutableAttrs.getAttribute(HTML.Attribute.VALUE)));
                    parser.setElement(elem);
                    result = fallbackComponent;
                    parser.setComponent(result);
                    ((JButton)result).setText(decode(""));
                }
            }

            // The editor is stored on the element's attributes between acquireLock and
            // releaseLock, so the next rebuild takes the reuse branch. Errors are printed and
            // ignored.
            if (parser != null)
            {
                try
                {
                    doc.releaseLock();
                    doc.acquireLock();
                    mutableAttrs.addAttribute(decode(""), parser);
                    doc.releaseLock();
                }
                catch (Throwable mx)
                {
                    mx.printStackTrace();
                }
            }
        }

        // Every path except the button path styles the result and records it in component before
        // returning.
        applyStyle(result);
        this.component = result;
        return result;
    }

    /**
     * Merges the element's class rule, then its id rule, then the tag rule resolved for the
     * element into one set; a later rule overwrites a key already set by an earlier one. The font
     * is always applied. Foreground and background are applied only when the stylesheet resolves
     * them to non-null. Any exception leaves the component partly or wholly unstyled.
     */
    void applyStyle(Component c)
    {
        try
        {
            Element e = getElement();
            StyleSheet sheet = ((EditorDocument)e.getDocument()).getStyleSheet();

            SimpleAttributeSet attr = new SimpleAttributeSet();

            if (e.getAttributes().getAttribute(HTML.Attribute.CLASS) != null)
            {
                // The raw class value is used directly as the selector string for the lookup.
                Style classRule = sheet.getRule("" + ((e.getAttributes().getAttribute(HTML.Attribute.CLASS)).toString()));

                if (classRule != null)
                    attr.addAttributes(classRule);
            }

            if (e.getAttributes().getAttribute(HTML.Attribute.ID) != null)
            {
                Style idRule = sheet.getRule("" + ((e.getAttributes().getAttribute(HTML.Attribute.ID)).toString()));
                if (idRule != null)
                    attr.addAttributes(idRule);
            }

            Style rule = sheet.getRule((HTML.Tag) e.getAttributes().getAttribute(StyleConstants.NameAttribute), e);

            if (rule != null)
                attr.addAttributes(rule);

            // With no matching rules the set stays empty, so the font and colors are not touched.
            if (!attr.isEmpty())
            {
                c.setFont(((EditorDocument) e.getDocument()).getStyleSheet().getFont(attr));

                if (((EditorDocument) e.getDocument()).getStyleSheet().getForeground(attr) != null)
                    c.setForeground(((EditorDocument) e.getDocument()).getStyleSheet().getForeground(attr));

                if (((EditorDocument) e.getDocument()).getStyleSheet().getBackground(attr) != null)
                    c.setBackground(((EditorDocument) e.getDocument()).getStyleSheet().getBackground(attr));
            }

            float width = HtmlEditorUtils.resolveWidth(sheet, attr);
            float height = HtmlEditorUtils.resolveHeight(sheet, attr);

            // Each dimension is overridden only when positive and keeps the other one. For
            // example, a resolved width of 120 and a height of 0 give a preferred size of 120 by
            // the current preferred height.
            if (width > 0)
                ((JComponent)c).setPreferredSize(new Dimension((int) width, c.getPreferredSize().height));

            if (height > 0)
                ((JComponent)c).setPreferredSize(new Dimension(c.getPreferredSize().width, (int) height));
        }
        catch (Throwable t2)
        {
        }
    }

    /**
     * Returns false when the element has no TYPE attribute. Otherwise it compares the type
     * case-insensitively.
     */
    public boolean isTypeMatch()
    {
        return getElement().getAttributes().getAttribute(HTML.Attribute.TYPE) == null ? false : getElement().getAttributes().getAttribute(HTML.Attribute.TYPE).toString().equalsIgnoreCase(decode(""));
    }

    /**
     * Returns null before any component has been built. Otherwise it paints the component and its
     * children into an offscreen image at the component's current size.
     */
    public Image renderImage()
    {
        if (component == null)
            return null;
        int width = component.getSize().width;
        int height = component.getSize().height;
        Image componentImage = component.createImage(width, height);
        Graphics g = componentImage.getGraphics();
        component.paintAll(g);
        return componentImage;
    }

    /**
     * XORs each character with one of five keys chosen by index modulo 5, so the keys repeat every
     * five characters. XOR undoes itself, so applying it twice restores the input.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
