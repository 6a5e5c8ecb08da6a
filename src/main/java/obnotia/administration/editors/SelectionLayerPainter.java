/*
 * Highlight layer painter that fills the area of each element in the EditorDocument's selection
 * with the component's selection colour. The bounds come from the viewAllocations map of the
 * TableBorderView found for the element at each selected element's start offset. An element whose
 * view has no recorded allocation is skipped.
 */
package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JEditorPane;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.View;

class SelectionLayerPainter extends LayeredHighlighter.LayerPainter{
    /**
     * All drawing happens in paintLayer, so this method paints nothing.
     */
    public void paint(Graphics graphics, int offs0, int offs1, Shape shape, JTextComponent jTextComponent) {}

    public Shape paintLayer(Graphics g, int offs0, int offs1, Shape shape, JTextComponent jTextComponent, View view) {
        Rectangle rect = null;
        // The casts require a JEditorPane holding an EditorDocument; any other component throws
        // ClassCastException.
        for(int idx = 0; idx < ((EditorDocument)jTextComponent.getDocument()).selection.size(); idx++){
            Element el = (Element)((EditorDocument)jTextComponent.getDocument()).selection.elementAt(idx);
            TableBorderView parentView = (TableBorderView)HtmlEditorUtils.findViewForElement2(((EditorDocument)view.getElement().getDocument()).getElementAt(el.getStartOffset()),
                                                                                          (JEditorPane)jTextComponent);
            View currentView = HtmlEditorUtils.findViewForElement(el, (JEditorPane)jTextComponent);

            if(parentView == null)
                continue;

            rect = (Rectangle)parentView.viewAllocations.get(currentView);

            if(el == null || rect == null)
                continue;
            if(((EditorDocument)jTextComponent.getDocument()).selection.contains(el)){
                g.setColor(jTextComponent.getSelectionColor());
                g.fillRect(rect.x, rect.y, rect.width, rect.height);
            }
        }
        // Returns the rectangle looked up in the final iteration, which may be null, rather than
        // the union of the painted areas.
        return rect;
    }

}
