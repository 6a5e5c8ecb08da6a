package obnotia.administration.editors;

import java.awt.Rectangle;

/**
 * Square area of the given radius centred on a point.
 */
class HandleRectangle extends Rectangle {

    private final CustomTag tag;
    
    public HandleRectangle(CustomTag tag, int x, int y, int r) {
        super(x-r, y-r, r+r, r+r);
        this.tag = tag;
    }
    
}
