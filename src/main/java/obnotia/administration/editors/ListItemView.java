/*
 * Renders one list item as a vertically tiled block with a marker in its left inset. paint first
 * calls setPropertiesFromAttributes, which fetches the style sheet's list painter into
 * listPainter; paintVisibleChildren and paintChild then use that painter, so they rely on that
 * order. paintVisibleChildren draws the box background, then each child that meets the clip
 * through paintChild, which draws the marker before the child's content. computeMarkerY places the
 * marker vertically from the layout of the item's first child, and both insets add the table
 * border widths that TableBorderView reports.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class ListItemView extends EditorBlockView{
	/**
	 * Null until setPropertiesFromAttributes runs; replaced from the current attributes on every
	 * paint.
	 */
	private StyleSheet.ListPainter listPainter;

	public ListItemView(Element elem) {
		super(elem, View.Y_AXIS);
	}

	public short getLeftInset() {
	    // The left border width from TableBorderView is added to the base inset, so children start
	    // to the right of both.
	    return (short)(getBaseLeftInset() + TableBorderView.getLeftBorderWidth(getAttributes(), getElement()));
	}

	public short getRightInset() {
	    return (short)(getBaseRightInset() + TableBorderView.getRightBorderWidth(getAttributes(), getElement()));
	}

	/**
	 * Both axes centre at 0.5; any other axis value throws, with the axis appended to the message.
	 */
	public float getAlignment(int axis) {
    	switch (axis) {
	    case View.X_AXIS:
	        return 0.5f;
	    case View.Y_AXIS:
	        return 0.5f;
	    default:
	        throw new IllegalArgumentException(decodeString("") + axis);
	    }
	}

    public void paint(Graphics g, Shape a) {
    	// Refreshing here lets attribute changes show on the next repaint and assigns listPainter
    	// before any marker is drawn.
    	setPropertiesFromAttributes();
        super.paint(g, a);
	}

    /**
     * Renders the <code>Block</code> using the given
     * rendering surface and area on that surface.
     *
     * @param g   the rendering surface to use
     * @param allocation   the allocated region to render into
     * @see View#paint
     */
	public void paintVisibleChildren(Graphics g, Shape allocation) {
	  	int paintVisibilityCheckResult = EditorDocument.paintFlag;
	        StyleSheet ss = getStyleSheet();
	        Rectangle alloc;
	        // The box background and border are painted first across the whole allocation, so
	        // children and markers draw on top of them.
	        ss.getBoxPainter(ss.getViewAttributes(this)).paint(g,
	                                  ((Rectangle) allocation).x, ((Rectangle) allocation).y, ((Rectangle) allocation).width,
	                                  ((Rectangle) allocation).height, this);
        if (paintVisibilityCheckResult == 0) {
            if (allocation instanceof Rectangle) {
                alloc = (Rectangle) allocation;
            } else {
                alloc = allocation.getBounds();
            }
        } else {
	        alloc = allocation.getBounds();
        }
	        
	 	int n = getViewCount();
	    // Each child is placed at the inside origin plus its layout offset, e.g. alloc.x 10, left
	    // inset 25 and offset 0 give childRect.x 35.
	    int x = alloc.x + getLeftInset();
	    int y = alloc.y + getTopInset();
	    Rectangle clip = g.getClipBounds();
        for (int i = 0; i < n; i++) {
            childRect.x = x + getOffset(X_AXIS, i);
            childRect.y = y + getOffset(Y_AXIS, i);
            childRect.width = getSpan(X_AXIS, i);
            childRect.height = getSpan(Y_AXIS, i);
            if (paintVisibilityCheckResult != 0) {
                break;
            }
            // Only children whose rectangle meets the clip are painted.
            if (childRect.intersects(clip)) {
                paintChild(g, childRect, i);
            }
        }

        Rectangle tempRect;
        if (paintVisibilityCheckResult == 0) {
            // the markers lie in the left inset; a clip reaching past it was already painted with the children
            if (clip.x + clip.width >= alloc.x + getLeftInset()) {
                return;
            }
            // tempRect is the same object as alloc, so the setBounds call below overwrites that
            // rectangle on each pass.
            tempRect = alloc;
        } else {
            tempRect = clip;
        }

        // Each pass resets tempRect to the area inside the insets, and childAllocation then
        // narrows it to that child.
        Rectangle insideAlloc = getInsideAllocation(allocation);
        int clipEndY = clip.y + clip.height;
        for (int counter = 0; counter < n; counter++) {
            int next;
            int limit;
            tempRect.setBounds(insideAlloc);
            childAllocation(counter, tempRect);

            if (paintVisibilityCheckResult == 0) {
                // Children are tiled top to bottom, so once one starts at or below the clip's
                // bottom no later child can be visible.
                if (tempRect.y >= clipEndY) {
                    break;
                }
                next = tempRect.y + tempRect.height;
                limit = clip.y;
            } else {
                next = tempRect.y;
                limit = clipEndY;
            }
            // In the zero-flag path a marker is painted when the child's bottom reaches the clip's
            // top, e.g. with the clip spanning y 100 to 200, a child at y 50 and height 60 ends at
            // 110 and is painted, while one ending at 60 is skipped.
            if (next >= limit) {
                listPainter.paint
                    (g, tempRect.x, tempRect.y, tempRect.width, tempRect.height, this, counter);
            }
            if (paintVisibilityCheckResult != 0) {
                break;
            }
        }
	}	

	// Paints the list marker of the item, then the item itself.
	protected void paintChild(Graphics g, Rectangle r, int n) {
        int paintSupportFlag = EditorDocument.paintFlag;
          
          Object type = getElement().getAttributes().getAttribute(HTML.Attribute.TYPE); 
          if (paintSupportFlag == 0) {
              // With no TYPE attribute, or one matching the constant, the element's tag name
              // decides whether the bullet branch applies.
              if (type == null ||
                  getElement().getAttributes().getAttribute(HTML.Attribute.TYPE).equals(decodeString(""))) {
                  type = getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
                  
                  if (type == HTML.Tag.UL) {
                      Graphics2D g2d = (Graphics2D)g;
                      // Antialiasing is on only for the marker and is set back to the default
                      // before the content is painted.
                      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,  RenderingHints.VALUE_ANTIALIAS_ON);
                      int y = computeMarkerY(n, r);
                      
                      // A matching DIR value draws the marker at the right edge, r.x plus r.width,
                      // instead of the left.
                      if (getElement().getAttributes().getAttribute(HTML.Attribute.DIR) != null && 
                          getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decodeString(""))) {
                          listPainter.paint(g, r.x + r.width, y, r.width, r.height, this, n);
                      } else {
                          listPainter.paint(g, r.x, y, r.width, r.height, this, n);
                      }                
                      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,  RenderingHints.VALUE_ANTIALIAS_DEFAULT);
                      
                      super.paintChild(g, r, n);
                      // Returning here keeps the shared marker code below from painting a second
                      // marker for this item.
                      return;  
                  }
              }
              // From here on, type holds the DIR attribute, so the test below checks for a
              // direction rather than a list type.
              type = getElement().getAttributes().getAttribute(HTML.Attribute.DIR);
          }
           
          if (type != null) {
              boolean dirMatches = getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decodeString(""));
              if (paintSupportFlag != 0) {
                  listPainter.paint(g, r.x, dirMatches ? 1 : 0, r.width, r.height, this, n);
              } else if (dirMatches) {
                  listPainter.paint(g, r.x + r.width, computeMarkerY(n, r), r.width, r.height, this, n);
              } else {
                  listPainter.paint(g, r.x, computeMarkerY(n, r), r.width, r.height, this, n);
              }
          } else {  
              // Without a direction, the marker sits at the left edge of the child rectangle.
              listPainter.paint(g, r.x, computeMarkerY(n, r), r.width, r.height, this, n);
          }

          super.paintChild(g, r, n);
	}
	
	// Gets the y coordinate of the marker: the top of a paragraph plus its top spacing,
	// or the first line of the item centred against the marker font's ascent.
	int computeMarkerY(int n, Rectangle r){
        int isEquivDetected = EditorDocument.paintFlag;
          
		int correctedMarkPoint;
		int paragraphElementsTopInset;
		
		// r.y is the result when the item has no container child, or when that child has no views.
		correctedMarkPoint = r.y;
		View listElement = getView(n);
		
		int defFontHeight = 0;
		
		Font defFont = new Font(decodeString(""),Font.PLAIN,12);
		
		if(defFont != null){
          FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(defFont);
          // Only the ascent of this font is used, to centre the marker against the first line.
          defFontHeight = fm.getAscent();
		}//eof if font != null

		if (isEquivDetected != 0) {
			return listElement.getViewCount();
		}
	
		if(listElement.getViewCount() > 0) {	
			if (listElement.getView(0) instanceof ContainerView) {
				paragraphElementsTopInset = ((ContainerView)listElement.getView(0)).getTopSpacing();		
				View paragraphLine = listElement.getView(0);
				// lineAlloc is the first child's share of r, and elementAlloc is that child's
				// first view within lineAlloc.
				Rectangle lineAlloc =  (Rectangle) listElement.getChildAllocation(0, r);
								
				if(paragraphLine.getViewCount() > 0){
					paragraphLine.getView(0);
					Rectangle elementAlloc = (Rectangle) paragraphLine.getChildAllocation(0, lineAlloc);

					Object en = paragraphLine.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
					if(en == HTML.Tag.P || en == HTML.Tag.IMPLIED){		
						// Paragraph items align the marker with the item's top plus the
						// paragraph's top spacing, e.g. r.y 40 and spacing 6 give 46.
						correctedMarkPoint = r.y + paragraphElementsTopInset;
					} else {
					    if (elementAlloc.height > defFontHeight) {
							// Taller content is centred against the ascent: y 100, height 30 and
							// ascent 12 give 100 + 15 - 6 = 109, capped at the bottom edge of r.
							correctedMarkPoint = Math.min (
							elementAlloc.y + elementAlloc.height/2 - defFontHeight/2, r.y+r.height);
						} else {
							// Content no taller than the ascent puts the marker at the content's
							// top.
							correctedMarkPoint = elementAlloc.y;
						} //eof else
					}//eof else
				
				} //eof if paragraph view has children
			}//eof if child container
		}// eof if has children

		return correctedMarkPoint;
	}//eof method
	
	
	protected void setPropertiesFromAttributes() {
        super.setPropertiesFromAttributes();
        listPainter = getStyleSheet().getListPainter(getAttributes());
    }

    // Each character is XORed with a five-value repeating key.
    private static String decodeString(String encoded) {
            if (encoded.length() == 0) return "";

            char[] ch = encoded.toCharArray();
            int len = ch.length;
            int j = 0;

            // A do-while is possible because an empty input has already returned; otherwise ch[0]
            // would be out of range.
            do {
                    int key;
                    switch (j % 5) {
                    case 0:
                            key = 90;
                            break;
                    case 1:
                            key = 68;
                            break;
                    case 2:
                            key = 17;
                            break;
                    case 3:
                            key = 31;
                            break;
                    default:
                            key = 12;
                            break;
                    }
                    ch[j] = (char)(ch[j] ^ key);
                    j++;
            } while (j < len);
            return new String(ch);
    }
}
