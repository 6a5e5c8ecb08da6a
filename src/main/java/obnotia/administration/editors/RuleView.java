/*
 * Draws a two-tone horizontal rule that stretches across the line and forces a line break there.
 * Its height is the SIZE attribute plus a margin on each side. The one-character element maps to a
 * zero-width caret at either edge.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

/** A horizontal rule across the width; its element is one character */
class RuleView extends View {
    static final int MARGIN = 3;

    RuleView(Element elem) {
        super(elem);
    }

    int getSize() {
        try {
            // A missing SIZE makes the concatenation "null", which fails to parse and yields the
            // default 2. Zero or negative sizes are raised to 1.
            return Math.max(1, Integer.parseInt(("" + getElement().getAttributes().getAttribute(HTML.Attribute.SIZE)).trim()));
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    public float getPreferredSpan(int axis) {
        // The height is the rule plus MARGIN above and below, so SIZE 2 gives 2 + 6 = 8.
        return axis == X_AXIS ? 1 : getSize() + 2 * MARGIN;
    }

    public float getMaximumSpan(int axis) {
        return axis == X_AXIS ? Integer.MAX_VALUE : getPreferredSpan(axis);
    }

    public int getBreakWeight(int axis, float pos, float len) {
        return axis == X_AXIS ? ForcedBreakWeight : BadBreakWeight;
    }

    public void paint(Graphics g, Shape allocation) {
        Rectangle r = allocation.getBounds();
        // Centres the rule vertically: with a height of 8 and a size of 2, y sits 3 pixels below
        // the top.
        int y = r.y + (r.height - getSize()) / 2;
        g.setColor(Color.gray);
        g.drawLine(r.x, y, r.x + r.width - 1, y);
        g.setColor(Color.white);
        // With size 1 both lines fall on the same row, so the white line covers the gray one.
        g.drawLine(r.x, y + getSize() - 1, r.x + r.width - 1, y + getSize() - 1);
    }

    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        if (pos < getStartOffset() || pos > getEndOffset()) {
            throw new BadLocationException("Not in this rule", pos);
        }
        Rectangle r = a.getBounds();
        if (pos == getEndOffset()) {
            r.x += r.width;
        }
        r.width = 0;
        return r;
    }

    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        Rectangle r = a.getBounds();
        bias[0] = Position.Bias.Forward;
        // A click on the left half maps before the character, and a click on the right half maps
        // after it.
        return x < r.x + r.width / 2 ? getStartOffset() : getEndOffset();
    }
}
