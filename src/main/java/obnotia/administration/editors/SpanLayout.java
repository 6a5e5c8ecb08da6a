/*
 * Sizes the rows of a BorderedView along its row axis. Sizes and offsets are written into arrays
 * passed to setArrays, at each row's own rowIndex. resetSpans works out the extra height each row
 * needs for cells that span several rows, and getPreferredSpan adds that extra plus twice the cell
 * spacing to the row's own height. Callers select a row with setIndex before using the size,
 * offset and span accessors, which all read that current index.
 */
package obnotia.administration.editors;

import javax.swing.text.View;

class SpanLayout extends SpanAllocator
{
    BorderedView box;
    private int index;
    private int spans[];
    private int sizes[];
    private int offsets[];
    SpanLayout(BorderedView box)
    {
        this.box = box;
    }    
    void resetSpans()
    {
        // Without multi-row cells no extra heights are kept, and while EditorDocument.flag is zero
        // getPreferredSpan then adds nothing.
        if(!box.hasMultiRowCells) {
            spans = null;
            return;
        }
        int count = box.getRowCount();
        spans = new int[count];
        for(int i = 0; i < count; i++)
        {
            ViewRow rv = box.getRow(i);
            if(rv.hasRowSpans) {
                int cc = rv.getViewCount();
                for(int j = 0; j < cc; j++) {
                    View view = rv.getView(j);
                    int rs = box.getRowsOccupied(view);
                    if(rs > 1)
                        distribute((int)view.getPreferredSpan(View.Y_AXIS), rs, i);
                }
            }
        }
    }     
    /**
     * Spreads the part of a cell's preferred height that the spanned rows don't already cover
     * across those rows, keeping any larger earlier requirement. For example, a height of 100 over
     * 3 rows that total 70 leaves m=30, so each row gets 10; with m=31 the first row gets 11 and
     * the other two get 10.
     */
    void distribute(int span, int rowCount, int row)
    {
        // A span that runs past the last row is clipped to the rows that exist, and nothing is
        // added if none remain.
        if (rowCount + row > getCount()) { rowCount = getCount() - row; if (rowCount < 1) return; }
        int reserved = 0;
        for(int j = 0; j < rowCount; j++)
        {
            ViewRow spannedRow = box.getRow(row + j);
            reserved += spannedRow.getPreferredSpan(View.Y_AXIS);
        }
        if (span <= reserved) return;
        int m = span - reserved;
        int each = m / rowCount;
        // The remainder of the integer division goes entirely to the first spanned row.
        int remaining = m - each * rowCount;
        int used = each + remaining;
        box.getRow(row);
        spans[row] = Math.max(spans[row], used);
        for(int l = 1; l < rowCount; l++)
        {
            spans[row + l] = Math.max(spans[row + l], each);
        }
    }    
    void setArrays(int sizes[], int offsets[])
    {
        this.sizes = sizes;
        this.offsets = offsets;
    }    
    void setSize(int size)
    {
        // The slot used is the row's rowIndex rather than the layout index, and a missing row is
        // skipped without writing.
        ViewRow row = box.getRow(index);
        if(row != null)
            sizes[row.rowIndex] = size;
    }    
    int getSize()
    {
        ViewRow row = box.getRow(index);
        if(row != null)
            return sizes[row.rowIndex];
        return 0;
    }    
    void setOffset(int offset)
    {
        ViewRow row = box.getRow(index);
        if(row != null)
            offsets[row.rowIndex] = offset;
    }    
    int getOffset()
    {
        ViewRow row = box.getRow(index);
        if(row != null)
            return offsets[row.rowIndex];
        return 0;
    }    
    int getCount()
    {
        return box.rows.size();
    }    
    void setIndex(int i)
    {
        index = i;
    }    
    float getMinimumSpan(float axis)
    {
        return getPreferredSpan(axis);
    }    
    float getPreferredSpan(float axis)
    {
        ViewRow row = box.getRow(index);
        if(row != null) {
            int extra;
            if (EditorDocument.flag != 0) {
                extra = spans[index];            
            }
            else {
                extra = (spans == null) ? 0 : spans[index];
            }
            // Spacing is counted on both sides of the row. For example, a row preferring 20 with
            // extra 5 and cellSpacing 2 reports 29.
            int base = extra + 2 * box.cellSpacing;
            return row.getPreferredSpan(box.getAxis()) + base;
        } else {
            return 0.0F;
        }
    }    
    float getMaximumSpan(float axis)
    {
        return getPreferredSpan(axis);
    }    
    /**
     * Padding and spacing both come from the box's single cellSpacing value.
     */
    float getPadding()
    {
        return box.cellSpacing;
    }    
    float getSpacing()
    {
        return box.cellSpacing;
    }    
    /**
     * Rows always report zero here, unlike columns in WidthSpanLayout.
     */
    int getAssigned()
    {
        return 0;
    }
}
