/*
 * Base block view whose major-axis layout always passes through layoutCollapsible, so a subclass
 * changes how its children are stacked by overriding that one method.
 */
package obnotia.administration.editors;

import java.awt.Rectangle;

import javax.swing.text.Element;
import javax.swing.text.html.BlockView;

/** The block view that the editor's list, collapsible and body views extend */
class EditorBlockView extends BlockView {
    /** Reused by subclasses while they paint their children */
    Rectangle childRect = new Rectangle();

    EditorBlockView(Element elem, int axis) {
        super(elem, axis);
    }

    /**
     * BlockView's own insets, reachable from the package even where a subclass overrides
     * getLeftInset or getRightInset.
     */
    short getBaseLeftInset() {
        return super.getLeftInset();
    }

    short getBaseRightInset() {
        return super.getRightInset();
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        layoutCollapsible(targetSpan, axis, offsets, spans);
    }

    /** Lays the children out along the major axis; returns the span used */
    int layoutCollapsible(int targetSpan, int axis, int[] offsets, int[] spans) {
        // BlockView's layout fills offsets and spans; the return is the target span exactly as
        // given.
        super.layoutMajorAxis(targetSpan, axis, offsets, spans);
        return targetSpan;
    }
}
