package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.StyleSheet;

public class StyledInlineView extends InlineView implements ElementStyleable {

    boolean underlined = false;
    boolean lineThrough = false;

    /**
     * Snapshot of the element's attributes from the last rebuild. When it differs from the live
     * set, getAttributes rebuilds viewAttributes.
     */
    AttributeSet cachedAttributes;

    /**
     * Resolved attributes returned by getAttributes; null until the first call.
     */
    AttributeSet viewAttributes;

    /**
     * Colour stored by setForeground; while null, getForeground uses the superclass colour.
     */
    Color foreground = null;

    public StyledInlineView(Element e) {
        super(e);
    }

    public boolean isUnderline() {
        boolean test = false;

        // Checks the element's own attributes first: a value defined there that equals the decoded
        // comparison text returns true at once. Every other case falls through to the resolved
        // view attributes, where a missing value yields false.
        Object textTransformObj = getElement().getAttributes().getAttribute(decodeText(""));
        if(textTransformObj != null){
            if(getElement().getAttributes().isDefined(decodeText(""))){
                textTransformObj = getElement().getAttributes().getAttribute(decodeText(""));
                if(textTransformObj.equals(decodeText("")))
                    return true;
                textTransformObj = getAttributes().getAttribute(decodeText(""));
            }

            else
                textTransformObj = getAttributes().getAttribute(decodeText(""));
        }
        else
            textTransformObj = getAttributes().getAttribute(decodeText(""));

        if(textTransformObj == null)
            return false;

        // The final answer depends only on the view attribute, so a matching view value gives true
        // even when the element holds a different one.
        textTransformObj = getAttributes().getAttribute(decodeText(""));
        if(textTransformObj.equals(decodeText("")))
            test = true;
        else
            test = false;

        return test;
    }

    public boolean isStrikeThrough() {

        boolean test = false;

        // Uses the same two-stage lookup as isUnderline, element attributes then view attributes,
        // with the keys this method decodes.
        Object textTransformObj = getElement().getAttributes().getAttribute(decodeText(""));
        if(textTransformObj != null){
            if(getElement().getAttributes().isDefined(decodeText(""))){
                textTransformObj = getElement().getAttributes().getAttribute(decodeText(""));
                if(textTransformObj.equals(decodeText("")))
                    return true;
                textTransformObj = getAttributes().getAttribute(decodeText(""));
            }

            else
                textTransformObj = getAttributes().getAttribute(decodeText(""));
        }
        else
            textTransformObj = getAttributes().getAttribute(decodeText(""));

        if(textTransformObj == null)
            return false;

        textTransformObj = getAttributes().getAttribute(decodeText(""));
        if(textTransformObj.equals(decodeText(""))){
            return true;
        } else
            test = false;

        return test;
    }

    public int getTextIndent(){
        int indent = 0;

        try{
            // A value defined on the element itself wins. Any exception, such as a non-String
            // value failing the cast, is swallowed, and the view attributes are tried next.
            if(getElement().getAttributes().getAttribute(decodeText("")) != null){
                if(getElement().getAttributes().isDefined(decodeText("")))
                        return (int)HtmlEditorUtils.toPixels((String)getElement().getAttributes().getAttribute(decodeText("")));
            }
        }catch(Throwable ex){}

        try{
            // If the view value is also missing or cannot be converted, the result stays 0.
            indent = (int)HtmlEditorUtils.toPixels((String)getAttributes().getAttribute(decodeText("")));
        }catch(Throwable ex){}

        return indent;
    }

    public int getLetterSpacing(){
        int spacing = 0;

        try{
            // Follows getTextIndent: the element value first, the view attributes second, and 0
            // when neither converts to pixels.
            if(getElement().getAttributes().getAttribute(decodeText("")) != null){
                if(getElement().getAttributes().isDefined(decodeText("")))
                        return (int)HtmlEditorUtils.toPixels((String)getElement().getAttributes().getAttribute(decodeText("")));
            }
        }catch(Throwable ex){}

        try{
            spacing = (int)HtmlEditorUtils.toPixels((String)getAttributes().getAttribute(decodeText("")));
        }catch(Throwable ex){}

        return spacing;
    }

    public AttributeSet getAttributes() {
        StyleSheet styleSheet = getStyleSheet();
        // The first call takes a snapshot of the element's attributes so that later calls can
        // detect changes.
        if(cachedAttributes == null)
            cachedAttributes = getElement().getAttributes().copyAttributes();
        // Rebuild the view attributes only when the element's attributes have changed
        if(viewAttributes == null || (cachedAttributes != null &&
                 !cachedAttributes.equals(getElement().getAttributes())))
        {
            viewAttributes = styleSheet.getViewAttributes(this);
            // A failure while merging is ignored, and viewAttributes keeps whatever it held at
            // that point.
            try {
                if (StyleConstants.isBold(viewAttributes)) {
                    Object rule = styleSheet.getRule(HTML.Tag.B, getElement());
                    if(rule != null)
                        viewAttributes = new MergedAttributeSet(new AttributeSet[]{(AttributeSet)rule, viewAttributes});
                }
                if (StyleConstants.isItalic(viewAttributes)) {
                    Object rule = styleSheet.getRule(HTML.Tag.I, getElement());
                    if(rule != null)
                        viewAttributes = new MergedAttributeSet(new AttributeSet[]{(AttributeSet)rule, viewAttributes});
                }
                if (StyleConstants.isUnderline(viewAttributes)) {
                    Object rule = styleSheet.getRule(HTML.Tag.U, getElement());
                    if(rule != null)
                        viewAttributes = new MergedAttributeSet(new AttributeSet[]{(AttributeSet)rule, viewAttributes});
                }
            }
            catch (Throwable ex) {
            }
            // Retaking the snapshot after the rebuild lets later calls reuse viewAttributes until
            // the element's attributes change again.
            cachedAttributes =  getElement().getAttributes().copyAttributes();
        }
        return viewAttributes;
    }



    public float getSpecifiedHeight() {
        float specHeight = 0;
        // A result of -1 from any step means unresolved; the method returns -1 when no source
        // yields a height.
        specHeight = HtmlEditorUtils.resolveHeight(getStyleSheet(), this);
        if (specHeight != -1)
            return specHeight;

        String heightStr;
        if(HtmlEditorUtils.findStyleValue(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT) != null){
            heightStr = HtmlEditorUtils.findStyleValue(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT).toString();
            // A CSS height that toPixels cannot convert falls back to the element attribute below.
            specHeight = HtmlEditorUtils.toPixels(heightStr);
            if(specHeight != -1)
                return specHeight;
            specHeight = -1;
            heightStr = (String)getElement().getAttributes().getAttribute(decodeText(""));
        }

        else
            heightStr =  (String)getElement().getAttributes().getAttribute(decodeText(""));

        // The fallback value must be defined on the element itself, not inherited.
        boolean ok = heightStr != null && getElement().getAttributes().isDefined(decodeText(""));
        if (!ok)
            return specHeight;

        float multiplier = HtmlEditorUtils.parseLength(heightStr);
        if (multiplier == -1)
            return specHeight;
        Font font = getStyleSheet().getFont(getAttributes());
        // The parsed number multiplies the font size and the product is truncated. For example, a
        // 12pt font and 1.5 give a height of 18.
        specHeight = (int) (font.getSize() * multiplier);
        return specHeight;
    }

    public float getSpecifiedWidth() {
        float specWidth = -1;
        specWidth = HtmlEditorUtils.resolveWidth(getStyleSheet(), this);
        if (specWidth != -1)
            return specWidth;

        // The element attribute takes precedence, and the view attribute is read only when the
        // element has none. The value must be defined locally in one of the two sets.
        String widthStr = (String)getElement().getAttributes().getAttribute(decodeText(""));
        AttributeSet attr = getAttributes();
        if (widthStr == null)
            widthStr = (String) attr.getAttribute(decodeText(""));
        boolean ok = widthStr != null;
        ok = ok && (getElement().getAttributes().isDefined(decodeText("")) || attr.isDefined(decodeText("")));
        if (!ok)
            return specWidth;

        float multiplier = HtmlEditorUtils.parseLength(widthStr);
        if (multiplier == -1)
            return specWidth;
        Font font = getStyleSheet().getFont(attr);
        // Scaled the same way as the height: font size 10 and 2.0 give a width of 20.
        specWidth = (int) (font.getSize() * multiplier);
        return specWidth;
    }

    public float getPreferredSpan(int axis) {
        float specSpan = 0;
        float span = 0;
        // A specified width or height is returned as it is, without padding. Otherwise that axis's
        // padding is added to the superclass span; for example, 40 plus left 3 and right 2 gives
        // 45.
        if(axis == View.X_AXIS){
            specSpan = getSpecifiedWidth();
            if(specSpan != -1)
                return specSpan;
            else
                span = super.getPreferredSpan(axis);
        }
        else if(axis == View.Y_AXIS)
        {
            specSpan = getSpecifiedHeight();
            if(specSpan != -1)
                return specSpan;
            else
                span  = super.getPreferredSpan(axis);

        }
        else
            span = super.getPreferredSpan(axis);

        if(axis == View.Y_AXIS)
            span += getPaddingTop() + getPaddingBottom();
        if(axis == View.X_AXIS)
            span += getPaddingLeft() + getPaddingRight();

        // A zero span is replaced by the glyph painter's measured text width or glyph height, when
        // a painter exists.
        if (getGlyphPainter() != null && span == 0f) {

            if (axis == X_AXIS) {
                return getGlyphPainter().getSpan(this, getStartOffset(), getEndOffset(),
                                                 getTabExpander(), 0f);
            } else {
                return getGlyphPainter().getHeight(this);
            }
        }
        return span;
    }

    public float getMinimumSpan(int axis) {
        // Unlike the preferred and maximum spans, this ignores specified sizes and padding; only
        // the zero-span glyph fallback applies.
        float span = super.getMinimumSpan(axis);
        if (getGlyphPainter() != null && span == 0f) {
            if (axis == X_AXIS) {
                return getGlyphPainter().getSpan(this, getStartOffset(), getEndOffset(),
                                                 getTabExpander(), 0f);
            } else {
                return getGlyphPainter().getHeight(this);
            }
        }
        return span;
    }


    public float getMaximumSpan(int axis) {
        // Resolves in the same way as getPreferredSpan, applied to the superclass maximum, so a
        // specified size also sets the maximum.
        float specSpan = 0;
        float span = 0;
        if(axis == View.X_AXIS){
            specSpan = getSpecifiedWidth();
            if(specSpan != -1)
                return specSpan;
            else
                span = super.getMaximumSpan(axis);
        }
        else if(axis == View.Y_AXIS)
        {
            specSpan = getSpecifiedHeight();
            if(specSpan != -1)
                return specSpan;
            else
                span  = super.getMaximumSpan(axis);

        }
        else
            span = super.getMaximumSpan(axis);

        if(axis == View.Y_AXIS)
            span += getPaddingTop() + getPaddingBottom();
        if(axis == View.X_AXIS)
            span += getPaddingLeft() + getPaddingRight();

        if (getGlyphPainter() != null && span == 0f) {

            if (axis == X_AXIS) {
                return getGlyphPainter().getSpan(this, getStartOffset(), getEndOffset(),
                                                 getTabExpander(), 0f);
            } else {
                return getGlyphPainter().getHeight(this);
            }
        }
        return span;
    }

    public int getPaddingTop(){
        int height = 0;
        // Padding counts only when the view attribute set reports it as defined. Values are
        // truncated to whole pixels and default to 0.
        if(getAttributes().getAttribute(CSS.Attribute.PADDING_TOP) != null
           && getAttributes().isDefined(CSS.Attribute.PADDING_TOP))
            height = (int)HtmlEditorUtils.toPixels(getAttributes().getAttribute(CSS.Attribute.PADDING_TOP).toString());
        return height;
    }

    public int getPaddingBottom(){
        int height = 0;
        if(getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM) != null
           && getAttributes().isDefined(CSS.Attribute.PADDING_BOTTOM))
            height = (int)HtmlEditorUtils.toPixels(getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM).toString());
        return height;
    }

    public int getPaddingRight(){
        int width = 0;
        if(getAttributes().getAttribute(CSS.Attribute.PADDING_RIGHT) != null
           && getAttributes().isDefined(CSS.Attribute.PADDING_RIGHT))
            width = (int)HtmlEditorUtils.toPixels(getAttributes().getAttribute(CSS.Attribute.PADDING_RIGHT).toString());
        return width;
    }

    public int getPaddingLeft(){
        int width = 0;
        if(getAttributes().getAttribute(CSS.Attribute.PADDING_LEFT) != null
           && getAttributes().isDefined(CSS.Attribute.PADDING_LEFT))
            width = (int)HtmlEditorUtils.toPixels(getAttributes().getAttribute(CSS.Attribute.PADDING_LEFT).toString());
        return width;
    }

    public void paint(Graphics g, Shape allocation){
        super.paint(g, allocation);
        // The extra line is drawn after the text has been painted, so it lies on top. A missing
        // decoration attribute leaves the plain text.
        if(getAttributes() == null)
            return;

        if(getAttributes().getAttribute(CSS.Attribute.TEXT_DECORATION) == null)
            return;

        // When the decoration matches the decoded text, ignoring case, a line in the foreground
        // colour is drawn along the top edge of the allocation. The allocation must be a
        // Rectangle.
        if (getAttributes().getAttribute(CSS.Attribute.TEXT_DECORATION).toString().equalsIgnoreCase(decodeText(""))) {

            Rectangle rect = (Rectangle)allocation;
            g.setColor(StyleConstants.getForeground(getAttributes()));
            g.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
        }

    }

    public void setForeground(Color c) {
        foreground = c;

    }

    public Color getForeground() {
       // An explicit colour from setForeground overrides the superclass colour.
       return foreground != null ? foreground : super.getForeground();
    }

    private static String decodeText(String text){
        char[] chars = text.toCharArray();

        // XOR each character with a repeating five-value key
        for(int i = 0; i < chars.length; i++){
            // The key position is i % 5, so the sixth character reuses the first key. Applying the
            // method twice restores the input, because XOR undoes itself.
            switch(i % 5){
                case 0:
                    chars[i] ^= 0x3f;
                    break;
                case 1:
                    chars[i] ^= 0x30;
                    break;
                case 2:
                    chars[i] ^= 0x5e;
                    break;
                case 3:
                    chars[i] ^= 0x2a;
                    break;
                default:
                    chars[i] ^= 0x36;
            }
        }

        return new String(chars);
    }

}
