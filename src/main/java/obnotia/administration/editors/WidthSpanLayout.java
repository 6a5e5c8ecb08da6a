/*
 * Sizes the columns of a BorderedView, taking minimum, preferred and maximum widths from
 * box.columnRequirements. setup stores the caller's size and offset arrays and runs computeSpans.
 * computeSpans scans each cell's CSS width, marks columns with an explicit width in assigned, and
 * turns percentage widths into pixels of the available span in adjusted. As in SpanLayout,
 * setIndex selects the column the accessors read. While EditorDocument.flag is nonzero, adjusted
 * widths are ignored.
 */
package obnotia.administration.editors;

import javax.swing.text.View;
import javax.swing.text.html.CSS;

class WidthSpanLayout extends SpanAllocator
{
    BorderedView box;
    private int index;
    private int[] adjusted;
    private int[] assigned;
    private int[] sizes;
    private int[] offsets;
    public WidthSpanLayout(BorderedView box) {
        this.box = box;
    }    
    /**
     * Dropping adjusted makes the span getters fall back to the plain column requirements until
     * setup runs again. assigned keeps its last contents.
     */
    void resetSpans()
    {
        adjusted = null;
    }    
    /**
     * Walks every row and cell, tracking the logical column each cell starts in. spanUsed
     * accumulates across all rows, so percentage widths claimed earlier in the table shrink what
     * later ones can take. Any exception is printed and leaves the arrays as filled so far.
     */
    private void computeSpans( int span )
    {
        try {
            assigned = new int[box.columnRequirements.length];
            for (int i = 0; i < box.columnRequirements.length; i++)
                assigned[i] = 0;
            if (box.hasPercentWidths)
                adjusted = new int[box.columnRequirements.length];
            else
                adjusted = new int[box.columnRequirements.length];
            int rowCount = box.getRowCount();
            int spanUsed = 0;
            for (int row = 0; row < rowCount; row++)
            {
                ViewRow rv = box.getRow(row);
                int col = 0;
                int count = rv.getViewCount();
                for (int j = 0; j < count; j++)
                {
                    View view = rv.getView(j);
                    // skip columns already taken by cells from earlier rows
                    while (rv.isFilled(col))
                        col++;
                    box.getRowsOccupied(view);
                    int cols = box.getColumnsOccupied(view);
                    Object width = view.getAttributes().getAttribute(CSS.Attribute.WIDTH);
                    if (width != null)
                    {
                        boolean percent = width.toString().endsWith("%");
                        // A non-percentage width is converted to pixels and truncated. It only
                        // counts toward spanUsed and marks its columns as assigned; no adjusted
                        // width is stored for it.
                        float abs = HtmlEditorUtils.toPixels(width.toString());
                        int colSpan = (int)abs;
                        if (percent) {
                            // The percentage is split among the row's cells and then across the
                            // columns the cell covers. For example, "50%" in a row of 2 cells with
                            // span 600 and one column gives 0.25, so colSpan = (int)(0.25*600+0.5)
                            // = 150.
                            abs = Float.parseFloat(width.toString().substring(0, width.toString().indexOf("%"))) / 100F;
                            if (count > 1) abs /= count;
                            colSpan = (int)(abs * span / cols + 0.5F);
                        }
                        for (int k = 0; k < cols; k++)
                        {
                            if (percent) {
                                if (adjusted != null) {
                                    adjusted[col + k] = Math.max(adjusted[col + k], colSpan);
                                    // A fraction of 1 or more, or a width that would push the
                                    // running total past span, takes only what is left. For
                                    // example, with spanUsed 500 and span 600, a column asking for
                                    // 150 gets 100.
                                    if (abs >= 1.0F || adjusted[col + k] + spanUsed > span) adjusted[col + k] = span - spanUsed;
                                    spanUsed += adjusted[col + k];
                                }
                                else {
                                    spanUsed += colSpan;
                                }
                            } else {
                                spanUsed += colSpan;
                            }
                            assigned[col + k] = 1;
                        }
                    }
                    // Moves col past every column this cell covers, so the next cell starts just
                    // after it.
                    col += cols - 1;
                    col++;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    public void setup(int sizes[], int offsets[], int span)
    {
        this.sizes = sizes;
        this.offsets = offsets;
        computeSpans(span);
    }    
    int getCount()
    {
        return box.columnRequirements.length;
    }    
    void setIndex(int i)
    {
        index = i;
    }    
    /**
     * Unlike SpanLayout, sizes and offsets are indexed directly by the column index.
     */
    void setSize(int size)
    {
        sizes[index] = size;
    }    
    int getSize()
    {
        return sizes[index];
    }    
    void setOffset(int offset)
    {
        offsets[index] = offset;
    }    
    int getOffset()
    {
        return offsets[index];
    }    
    /**
     * An adjusted width can raise the minimum but never lower it. Zero in adjusted means the
     * column had no percentage width.
     */
    float getMinimumSpan(float axis)
    {
        if (EditorDocument.flag == 0) {
            if (adjusted != null)
            {
                if (adjusted[index] != 0)
                    return Math.max(adjusted[index], box.columnRequirements[index].minimum);
                return box.columnRequirements[index].minimum;
            }
        }
        return box.columnRequirements[index].minimum;
    }    
    float getPreferredSpan(float axis)
    {
        if (EditorDocument.flag == 0) {
            if (adjusted != null)
            {
                if (adjusted[index] != 0)
                    return Math.max(adjusted[index], box.columnRequirements[index].preferred);
                return box.columnRequirements[index].preferred;
            }
        }
        return box.columnRequirements[index].preferred;
    }    
    /**
     * When a percentage width applies, the maximum becomes the larger of the adjusted and
     * preferred widths rather than the column's own maximum.
     */
    float getMaximumSpan(float axis)
    {
        if (EditorDocument.flag == 0) {
            if (adjusted != null)
            {
                if (adjusted[index] != 0)
                    return Math.max(adjusted[index], box.columnRequirements[index].preferred);
                return box.columnRequirements[index].maximum;
            }
        }
        return box.columnRequirements[index].maximum;
    }    
    float getPadding()
    {
        return box.cellSpacing;
    }    
    float getSpacing()
    {
        return box.cellSpacing;
    }    
    /**
     * Returns 1 for a column that some cell gave an explicit CSS width, otherwise 0. It needs
     * setup first, since assigned is null until computeSpans runs.
     */
    int getAssigned()
    {
        return assigned[index];
    }
}
