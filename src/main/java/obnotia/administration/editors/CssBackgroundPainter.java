package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

/**
 *
 * This class is used to paint the background color and background image of a view.
 *
 */
public class CssBackgroundPainter {

    /**
     * View for using the painter
     */
    View v;

    /**
     * Attributes of the element/view to be painted.
     */
    AttributeSet attr;

    /**
     * Style sheet used
     */
    StyleSheet css;

    /**
     * Background color to be painted
     */
    Color color;

    /**
     * Image to be painted (tiled) as the background.
     */
    ImageIcon image;

    /**
     * Tiled image
     */
    BufferedImage tiledImage;

    /**
     * Style attribute value for background-image
     */
    Object imgAttrKey;

    /**
     * Constructor for CssBackgroundPainter.
     * @param attrs  Attributes of the element/view
     * @param css  StyleSheet to be used
     * @param v  The View to be painted
     */
	public CssBackgroundPainter(AttributeSet attrs, StyleSheet css, View v) {
	    this.v = v;
	    this.css = css;
	    this.color = css.getBackground(attrs);
	    this.loadImage(attrs);
		this.attr = attrs;
	}

	/**
	 * Do the background painting
	 * @param g  The Graphics object to paint into
	 * @param x  Top left corner X
	 * @param y  Top left corner Y
	 * @param width  Width of painting
	 * @param height  Height of painting
	 * @param v  The View whose attributes are used to reload the image
	 */
	public void paint(final Graphics g, float x, float y, float width, float height, final View v) {
	    if(this.imgAttrKey != this.getImageAttribute()) {
	        this.tiledImage = null;
	        this.image = null;
	        this.loadImage(v.getAttributes()); // In case updated
	    }
	    try {
		    if(this.color != null) {
		        g.setColor(this.color);
		        g.fillRect((int)x,(int)y,(int)width,(int)height);
		    }

			if(this.image == null)
				return;

			Rectangle clip = g.getClipRect();

			if(clip != null) {
			    if(this.v.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute) != HTML.Tag.BODY) {
				    g.clipRect((int)x,(int)y,(int)width,(int)height);
			    } else if(this.v.getContainer() != null) {
			        // the body is clipped to at least the height of the enclosing scroll pane
			        int maxHeight = ((JScrollPane)this.v.getContainer().getParent().getParent()).getHeight();
			        if(maxHeight > height)
			            height = maxHeight;
			        g.clipRect((int)x,(int)y,(int)width,(int)height);
			    }
			}
			try {
			    String bgRepeat, bgPosition;
			    Object repeatValue = this.attr.getAttribute(CSS.Attribute.BACKGROUND_REPEAT);
			    Object positionValue = this.attr.getAttribute(CSS.Attribute.BACKGROUND_POSITION);
			    bgPosition = positionValue == null ? "" : positionValue.toString();
			    if(bgPosition == null) {
			        bgPosition = "";
			    }
			    bgRepeat = repeatValue == null ? decodeString("") : repeatValue.toString();
			    if(bgRepeat == null) {
			        bgRepeat = decodeString("");
			    }

				int imgWidth = this.image.getIconWidth();
				int imgHeight = this.image.getIconHeight();

				if(imgWidth > 0 && imgHeight > 0) {
				    if(bgRepeat.equals(decodeString(""))) {
				        if(imgWidth < 50 && imgHeight < 50 && tiledImage == null) {
				            // small images are drawn once into a 10x10 tiled image which is used from then on
				            int mult = 10;
				            tiledImage = new BufferedImage(mult*imgWidth ,mult*imgHeight, BufferedImage.TYPE_INT_ARGB);
				            Graphics tileGraphics = tiledImage.getGraphics();
                            for(int tileX=0;tileX<=mult*imgWidth;tileX+=imgWidth) {
                                for(int tileY=0;tileY<=mult*imgHeight;tileY+=imgHeight) {
				                    this.image.paintIcon(null, tileGraphics, tileX, tileY);
                                }
                            }
				            tileGraphics.dispose();
                            imgWidth = mult*imgWidth;
                            imgHeight = mult*imgHeight;
                            this.image.setImage(tiledImage);
                        }
					    for(int tileX = (int)x; tileX < (int)x+width; tileX+=imgWidth) {
						    for(int tileY=(int)y;tileY < (int)y+height; tileY+=imgHeight) {
							    this.image.paintIcon(null, g, tileX, tileY);
						    }
					    }
				    } else if(bgRepeat.equals(decodeString(""))) {
				        int py = (int)y;
				        if(bgPosition.indexOf(decodeString("")) != -1 || bgPosition.equals(decodeString(""))) {
				            py = (int)y + (int)(height - imgHeight);
				        } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				                || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				                || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				                || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				                || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))) {
				            py = (int)y + (int)(height/2.0f - imgHeight/2);
				        }
					    for(int i = (int)x; i < (int)x+width; i+=imgWidth) {
						    this.image.paintIcon(null, g, i, py);
					    }
				    } else if(bgRepeat.equals(decodeString(""))) {
				        int px = (int)x;
				        if(bgPosition.indexOf(decodeString("")) != -1 || bgPosition.equals(decodeString(""))) {
				            px = (int)x + (int)(width - imgWidth);
				        } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				                || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				                || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				                || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				                || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				                || bgPosition.equals(decodeString(""))) {
				            px = (int)x + (int)(width/2.0f - imgWidth/2);
				        }
					    for(int i = (int)y; i < (int)y+height; i+=imgHeight) {
						    this.image.paintIcon(null, g, px, i);
					    }
				    } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				            || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))) {
					    this.image.paintIcon(null, g, (int)x, (int)y);
				    } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				            || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))) {
					    this.image.paintIcon(null, g, (int)x+(int)(width/2 - imgWidth/2), (int)y);
				    } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				            || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))) {
					    this.image.paintIcon(null, g, (int)(x + width - imgWidth), (int)y);
				    } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				            || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))) {
					    this.image.paintIcon(null, g, (int)x, (int)y+(int)(height/2 - imgHeight/2));
				    } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				            || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))) {
					    this.image.paintIcon(null, g, (int) (x+width - imgWidth), (int)y+(int)(height/2 - imgHeight/2));
				    } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				            || bgPosition.equals(decodeString(""))) {
					    this.image.paintIcon(null, g, (int)x+(int)(width/2 - imgWidth/2), (int)y+(int)(height/2 - imgHeight/2));
				    } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				            || bgPosition.equals(decodeString(""))) {
					    this.image.paintIcon(null, g, (int)x+(int)(width/2 - imgWidth/2), (int)y + (int)(height - imgHeight));
				    } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				            || bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))) {
					    this.image.paintIcon(null, g, (int)x, (int)y + (int)(height - imgHeight));
				    } else if(bgPosition.equals(decodeString("")) || bgPosition.equals(decodeString(""))
				            || bgPosition.equals(decodeString(""))) {
					    this.image.paintIcon(null, g, (int)x + (int)(width - imgWidth), (int)y+(int)(height - imgHeight));
				    } else {
					    int px=(int)x,py=(int)y;
                        // explicit horizontal and vertical offsets
					    if(bgPosition != null) {
						    StringTokenizer st = new StringTokenizer(bgPosition.toString());
						    if(st.countTokens() == 2) {
							    String left = st.nextToken(), right = st.nextToken();
							    if (left.indexOf("") != -1) {
								    left = left.substring(0,left.indexOf(""));
								    px = (int)(((width - this.image.getIconWidth()) * (float)Integer.parseInt(left)/100.0f) + x);
							    } else {
								    try {
									    px = (int)(HtmlEditorUtils.toPixels(left) + x);
								    } catch(Throwable th) {
								    }
							    }
							    if (right.indexOf("") != -1) {
								    right = right.substring(0,right.indexOf(""));
								    py = (int)(((height - this.image.getIconHeight()) * (float)Integer.parseInt(right)/100.0f) + y);
							    } else {
								    try {
									    py = (int)(HtmlEditorUtils.toPixels(right) + y);
								    } catch(Throwable th) {
								    }
							    }
						    }
					    }
					    this.image.paintIcon(null, g, px, py);
				    }
				}
				if(clip != null) {
				    g.setClip(clip.x, clip.y, clip.width, clip.height);
				}
				return;
			} catch(Throwable th) {
			    th.printStackTrace();
			}
			if(clip != null) {
			    g.setClip(clip.x, clip.y, clip.width, clip.height);
			}
	    } catch(Throwable th) {
	        th.printStackTrace();
	    }
	}

	/**
	 * This will get the image attribute used in the CSS style
	 * @return The attribute relative to the image used in the paint
	 */
	Object getImageAttribute() {
	    Object img = this.attr.getAttribute(CSS.Attribute.BACKGROUND_IMAGE);
		if(img == null) img = this.attr.getAttribute(HTML.Attribute.BACKGROUND);
		return img;
	}

	/**
	 * This will load the image to be used in the paint taking into account the attributes from
	 * the View e.g. BACKGROUND_IMAGE style.
	 * @param attr Attributes from View
	 * @return The ImageIcon loaded
	 */
	ImageIcon loadImage(AttributeSet attr) {
		Object img = attr.getAttribute(CSS.Attribute.BACKGROUND_IMAGE);
		if(img == null) img = attr.getAttribute(HTML.Attribute.BACKGROUND);
		if(img == null || img.toString()==null || img.toString().equals(decodeString("")))
			return null;
		boolean imgattr = attr.isDefined(CSS.Attribute.BACKGROUND_IMAGE);
		if(!imgattr) imgattr = attr.isDefined(HTML.Attribute.BACKGROUND);
		if(!imgattr)
		    return null;
		this.imgAttrKey = img;
		if(this.image == null) {
			try {
			    URL src = new URL(this.css.getBase(), HtmlEditorUtils.extractBodyText(img.toString()));
				if(src!=null) this.image = new ImageIcon(src);

				if(this.image.getImageLoadStatus() == java.awt.MediaTracker.ERRORED && css instanceof ExtendedStyleSheet) {
				    // the style sheet's import list is only looked up, nothing is added to it
				    Vector importedUrls = ((ExtendedStyleSheet)this.css).importedUrls;
				}
			} catch(Throwable th) {
			    return null;
			}
	    }
		return image;
	}

	/**
	 * Reverses the XOR encoding of the string literals used in this class.
	 */
	private static String decodeString(String encoded) {
	    char[] chars = encoded.toCharArray();
	    for(int i = 0; i < chars.length; i++) {
	        int key;
	        switch(i % 5) {
	            case 0:
	                key = 68;
	                break;
	            case 1:
	                key = 100;
	                break;
	            case 2:
	                key = 10;
	                break;
	            case 3:
	                key = 100;
	                break;
	            default:
	                key = 122;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars);
	}
}
