/*
 * Stands in for an element with a view that takes no space: layout sees a zero span, painting
 * draws nothing, and every position maps to a zero-width rectangle and back to the element's
 * start.
 */
package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

/** A view of no size that paints nothing and cannot fail: for hidden elements, and where no other view can be made */
class HiddenView extends View {

    HiddenView(Element elem) {
        super(elem);
    }

    public float getPreferredSpan(int axis) {
        return 0;
    }

    public void paint(Graphics g, Shape allocation) {
    }

    public Shape modelToView(int pos, Shape a, Position.Bias b) {
        // Keeps the allocation's position and height, so the caret is drawn at its left edge.
        Rectangle r = a.getBounds();
        r.width = 0;
        return r;
    }

    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        bias[0] = Position.Bias.Forward;
        return getStartOffset();
    }
}
