/*
 * Lays a table row's cells out against the grid that the parent BorderedView has already computed.
 * Along the row, each cell starts at its column's offset and widens over the columns it occupies.
 * Across the row, it stretches over any rows it spans.
 */
package obnotia.administration.editors;

import java.util.BitSet;

import javax.swing.text.BoxView;
import javax.swing.text.Element;

/** A table row: its cells sit in the columns the table gives them */
class ViewRow extends BoxView {
    /** Position among the table's rows */
    int rowIndex;
    /** Whether a cell of the row spans several rows */
    boolean hasRowSpans;
    /** Columns taken, by this row's cells or by cells of rows above that span into it */
    final BitSet filled = new BitSet();
    /** The column of each cell */
    int[] cellColumns = new int[0];

    ViewRow(Element elem) {
        super(elem, X_AXIS);
    }

    boolean isFilled(int column) {
        return filled.get(column);
    }

    BorderedView getTable() {
        // The parent must be a BorderedView, or the cast fails.
        return (BorderedView) getParent();
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        BorderedView table = getTable();
        for (int i = 0; i < getViewCount(); i++) {
            // Cells without a recorded column use their index. Columns past the grid are clamped
            // to the last one, and an empty grid gives -1, which collapses the cell.
            int column = Math.min(i < cellColumns.length ? cellColumns[i] : i, table.columnOffsets.length - 1);
            if (column < 0) {
                offsets[i] = spans[i] = 0;
                continue;
            }
            int last = Math.min(column + table.getColumnsOccupied(getView(i)), table.columnOffsets.length) - 1;
            offsets[i] = table.columnOffsets[column];
            // Example: column offsets 0, 50 and 100, each column 45 wide, and a cell at column 1
            // occupying two columns. Then last is 2, the offset is 50 and the span is 100 + 45 -
            // 50 = 95, gap included.
            spans[i] = table.columnOffsets[last] + table.columnSpans[last] - offsets[i];
        }
    }

    protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        BorderedView table = getTable();
        for (int i = 0; i < getViewCount(); i++) {
            offsets[i] = 0;
            spans[i] = targetSpan;
            int last = Math.min(rowIndex + table.getRowsOccupied(getView(i)), table.rowOffsets.length) - 1;
            if (last > rowIndex) {
                // The same sum down the rows: the span runs from this row's top to the bottom of
                // the last row the cell occupies.
                spans[i] = table.rowOffsets[last] + table.rowSizes[last] - table.rowOffsets[rowIndex];
            }
        }
    }

    public float getMaximumSpan(int axis) {
        return axis == X_AXIS ? Integer.MAX_VALUE : super.getMaximumSpan(axis);
    }
}
