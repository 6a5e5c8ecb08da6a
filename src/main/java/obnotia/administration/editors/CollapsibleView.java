package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.View;

public class CollapsibleView extends EditorBlockView{
    int collapsedHeight = 50;
    boolean expanded = false;
    static Font labelFont = 
           new Font(decodeString(""), Font.BOLD, 11);
    short padding = 20;
    public int vx = 0;
    public int vy = 0; 
    public int propertyWidth = 0;
    public int propertyHeight= 0;
    
    /**
     * Creates a new view for the given element and axis and applies
     * the collapsed state stored in the element's attributes.
     *
     * @param elem the element to represent.
     * @param axis the axis to tile along.
     */
	public CollapsibleView(Element elem, int axis) {
        super(elem, axis);
        
        int equivFlag = EditorDocument.paintFlag;
        
		if (equivFlag == 0 &&
				((elem.getAttributes().getAttribute(decodeString(""))) == null ||
				!(elem.getAttributes().isDefined(decodeString(""))))) {
             return;  
        }
   
		String attributeValue =
			elem.getAttributes().getAttribute(decodeString("")).toString();

        if (equivFlag == 0 && 
            attributeValue.equals(decodeString(""))) {
	       
	      setCollapsed(true);
          return;
	      
        }
         
        if (attributeValue.equals(decodeString(""))) {
                    
             setCollapsed(false);
        }
    }

    /**
     * Determines the maximum span for this view along an axis.
     * @param axis may be either X_AXIS or Y_AXIS
     * @return     the maximum span along the axis
     */
    public float getMaximumSpan(int axis) {
        
        int equivFlag = EditorDocument.paintFlag;
        
        if (equivFlag == 0 && 
            (expanded )){
	     
            return super.getMaximumSpan(axis);
	    
        }
          
        if (equivFlag != 0 || 
            axis == View.Y_AXIS) {
	       
   	    if (!(expanded )){ 
		   	   
			   return collapsedHeight;
		}  
	    } return super.getMaximumSpan(axis);
    }
    
    /**
     * Determines the preferred span for this view along an axis.
     * @param axis may be either X_AXIS or Y_AXIS
     * @return     the preferred span along the axis
     */
    public float getPreferredSpan(int axis) {
        
        int equivFlag = EditorDocument.paintFlag;
        
        if (equivFlag == 0 && (expanded)){
	        
            return super.getPreferredSpan(axis);
	    
        }
           
        if (equivFlag != 0 || axis == View.Y_AXIS) {
	        
   	    if (!(expanded )){  
		  
			   return collapsedHeight;
		}  
	    } return super.getPreferredSpan(axis);
    }

    /**
     * Determines the minimum span for this view along an axis.
     * @param axis may be either X_AXIS or Y_AXIS
     * @return     the minimum span along the axis
     */
    public float getMinimumSpan(int axis) {
        
        int equivFlag = EditorDocument.paintFlag;
        
        if (equivFlag == 0 && (expanded )){
	       
            return super.getMinimumSpan(axis);
	    
        }
         
        if (equivFlag != 0 || axis == View.Y_AXIS) {
	        
   	    if (!(expanded)){
		  
			   return collapsedHeight;
		}
	    } return super.getMinimumSpan(axis);
    }
    /**
     * Responsible for layout.
     * Is implemented to avoid performing layout on this view's children if the
     * this view represents a collapsed element.
     */
    int layoutCollapsible(int targetSpan,int axis, int[] offsets, int[] spans){
        int equivFlag = EditorDocument.paintFlag;
        
        if (equivFlag == 0 && (expanded)) {
               return super.layoutCollapsible(targetSpan, axis, offsets, spans);
        }

        if (equivFlag != 0) {
               return expanded ? 1 : 0;
        }
           
        if (getViewCount() > 0) {
            if (getView(0) instanceof ContainerView) {
                collapsedHeight = (int)getView(0).getView(0).getPreferredSpan(View.Y_AXIS);
                collapsedHeight += ((ContainerView)getView(0)).getTopSpacing();
            } else {
                collapsedHeight = 30;
            }
        }
        
        collapsedHeight += getTopInset();
        return collapsedHeight;

    }
    
    public short getLeftInset() {
        return (short)(super.getLeftInset() + padding);
    }

    /**
     * Sets the collapsed state ('expanded' holds the opposite) and 
     * stores the matching attribute on the element.
     */ 
    public void setCollapsed(boolean value) {
        int equivFlag = 
            EditorDocument.paintFlag;
        
        expanded = !value;
        
        EditorDocument doc = 
             (EditorDocument)getDocument();
        
        AbstractDocument.AbstractElement e = null;
        
        if (equivFlag == 0) {
           doc.acquireWriteLock();
           
           if (value) {
               e = ((AbstractDocument.AbstractElement)getElement());
               e.addAttribute(decodeString(""), decodeString("")); 
           } else {
               e = ((AbstractDocument.AbstractElement)getElement());
               e.addAttribute(decodeString(""),decodeString("")); 
           }
        } else {
           e = ((AbstractDocument.AbstractElement)getElement());
           e.addAttribute(decodeString(""), decodeString(""));
        }
             
        doc.releaseWriteLock();
    }

    /**
     * Gets the collapsed state, the opposite of the "expanded" property.
     */
    public boolean isCollapsed() {
        return !expanded;
    }
    
    /**
     * @see View#paint
     */
    public void paint(Graphics g, Shape s){
        //RENDERING 
        //SHAPE STANDS FOR THE POSITION OF THE ELEMENT
        int equivFlag = EditorDocument.paintFlag;
        
        Rectangle allocation = 
          equivFlag == 0 && s instanceof Rectangle ? (Rectangle)s : s.getBounds();
        
          vx = allocation.x;
          vy = allocation.y;
          
          propertyWidth = g.getFontMetrics().stringWidth(decodeString(""));
          propertyHeight = g.getFontMetrics().getHeight();
          
          if (equivFlag == 0 && 			
	        !(expanded)) { 
             allocation.height = collapsedHeight;
             Rectangle old = (Rectangle)g.getClip();
		
		g.setClip(allocation);
		
		super.paint(g,allocation);
		
		g.setClip(old);
            
		} else {
	        super.paint(g,allocation);
        }    
        
        g.setFont(labelFont);
        
        
        if (equivFlag == 0) {
            g.setColor(Color.lightGray);
			
			if(!expanded){
	        	g.drawString(decodeString(""), allocation.x , allocation.y + g.getFontMetrics().getHeight());
			} else {
		     g.drawString(decodeString(""), allocation.x , allocation.y + g.getFontMetrics().getHeight());		
		    }
		} else {
	        g.drawString(decodeString(""), allocation.x , allocation.y + g.getFontMetrics().getHeight());
            }
         
        g.drawLine(allocation.x+padding/3, allocation.y 
                   + g.getFontMetrics().getHeight()+2 , allocation.x + padding/3, allocation.y 
                   + allocation.height);
        
        g.drawLine(allocation.x + padding/3, allocation.y 
                   + allocation.height, allocation.x + padding/3 + 5, allocation.y + allocation.height);
    }

    // Each character is XORed with a five-value repeating key.
    private static String decodeString(String encoded) {
            if (encoded.length() == 0) return "";

            char[] ch = encoded.toCharArray();
            int len = ch.length;
            int j = 0;

            do {
                    int key;
                    switch (j % 5) {
                    case 0:
                            key = 120;
                            break;
                    case 1:
                            key = 49;
                            break;
                    case 2:
                            key = 105;
                            break;
                    case 3:
                            key = 42;
                            break;
                    default:
                            key = 57;
                            break;
                    }
                    ch[j] = (char)(ch[j] ^ key);
                    j++;
            } while (j < len);
            return new String(ch);
    }

}
