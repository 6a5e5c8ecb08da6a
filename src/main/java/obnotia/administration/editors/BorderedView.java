/*
 * Lays out an HTML table as a vertical box whose row views fill the width and whose other children
 * get no space. Every measuring pass first calls updateGrid, which rebuilds the row list, the
 * column of each cell and each column's minimum and preferred width; the width requirement sums
 * those with the spacing, and the height comes from rowLayout. Layout then fills the shared column
 * and row arrays through columnLayout and rowLayout and tells every row its layout changed, so the
 * cells follow those arrays.
 */
package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

import javax.swing.SizeRequirements;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

/**
 * The table view: its rows are laid out with SpanLayout and its columns with WidthSpanLayout.
 * It paints every child; the border overlay (TableBorderView) is its last child, takes no space
 * and paints over the whole table.
 */
class BorderedView extends BoxView implements ViewFactory {
    /**
     * ViewRow children only, in child order; a row's position here is its rowIndex, which
     * layoutMajorAxis uses to pick its size and offset.
     */
    final Vector rows = new Vector();
    int cellSpacing;
    SizeRequirements[] columnRequirements = new SizeRequirements[0];
    boolean hasMultiRowCells;
    boolean hasPercentWidths;
    int[] columnSpans = new int[0], columnOffsets = new int[0], rowSizes = new int[0], rowOffsets = new int[0];
    final SpanLayout rowLayout = new SpanLayout(this);
    final WidthSpanLayout columnLayout = new WidthSpanLayout(this);

    BorderedView(Element elem) {
        super(elem, Y_AXIS);
        try {
            // A missing attribute concatenates to the text "null", which fails to parse, so the
            // spacing falls back to 2; cellspacing=" 5 " gives 5 after trim.
            cellSpacing = Integer.parseInt(("" + elem.getAttributes().getAttribute(HTML.Attribute.CELLSPACING)).trim());
        } catch (NumberFormatException e) {
            cellSpacing = 2;
        }
    }

    /** The overlay's highlighting is TableBorderView's own */
    BorderedView(Element elem, boolean highlightEnabled) {
        this(elem);
    }

    public ViewFactory getViewFactory() {
        return this;
    }

    /** Rows and cells are the table's own views; anything else comes from the document's factory */
    public View create(Element elem) {
        Object kind = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
        if (kind == HTML.Tag.TR) {
            return new ViewRow(elem);
        }
        if (kind == HTML.Tag.TD || kind == HTML.Tag.TH) {
            return new BlockView(elem, Y_AXIS);
        }
        // Other elements take their views from the parent's factory, so the table must already
        // have a parent when they are created.
        return getParent().getViewFactory().create(elem);
    }

    int getRowCount() {
        return rows.size();
    }

    ViewRow getRow(int index) {
        return index >= 0 && index < rows.size() ? (ViewRow) rows.elementAt(index) : null;
    }

    int getRowsOccupied(View cell) {
        return occupied(cell, HTML.Attribute.ROWSPAN);
    }

    int getColumnsOccupied(View cell) {
        return occupied(cell, HTML.Attribute.COLSPAN);
    }

    static int occupied(View cell, HTML.Attribute span) {
        try {
            // Example: rowspan="3" gives 3, while a missing attribute, non-numeric text, zero or a
            // negative number all give 1, so every cell occupies at least one row and column.
            return Math.max(1, Integer.parseInt(("" + cell.getElement().getAttributes().getAttribute(span)).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Finds the rows, the column of every cell and what each column needs */
    void updateGrid() {
        // Rows are collected and their per-row marks cleared before any cell is placed, because
        // placing a cell marks columns in later rows.
        rows.removeAllElements();
        for (int i = 0; i < getViewCount(); i++) {
            if (getView(i) instanceof ViewRow) {
                ViewRow row = (ViewRow) getView(i);
                row.rowIndex = rows.size();
                row.hasRowSpans = false;
                row.filled.clear();
                rows.addElement(row);
            }
        }
        hasMultiRowCells = false;
        hasPercentWidths = false;
        int columns = 0;
        for (int r = 0; r < rows.size(); r++) {
            ViewRow row = getRow(r);
            row.cellColumns = new int[row.getViewCount()];
            int column = 0;
            for (int c = 0; c < row.getViewCount(); c++) {
                View cell = row.getView(c);
                // Skips columns taken by a cell spanning down from an earlier row; rows are walked
                // top to bottom, so those marks are already set.
                while (row.isFilled(column)) {
                    column++;
                }
                row.cellColumns[c] = column;
                int rowSpan = getRowsOccupied(cell);
                int colSpan = getColumnsOccupied(cell);
                if (rowSpan > 1) {
                    row.hasRowSpans = hasMultiRowCells = true;
                }
                // A rowspan reaching past the last row is clipped to the rows that exist.
                for (int k = r + 1; k < Math.min(r + rowSpan, rows.size()); k++) {
                    getRow(k).filled.set(column, column + colSpan);
                }
                Object width = cell.getAttributes().getAttribute(CSS.Attribute.WIDTH);
                hasPercentWidths |= width != null && width.toString().endsWith("%");
                column += colSpan;
                // Example: row 0 holds A with rowspan 2 and then B, row 1 holds C; A takes column
                // 0 and marks it in row 1, B takes column 1, C skips column 0 and lands on 1, and
                // columns ends at 2.
                columns = Math.max(columns, column);
            }
        }
        columnRequirements = new SizeRequirements[columns];
        for (int i = 0; i < columns; i++) {
            columnRequirements[i] = new SizeRequirements(0, 0, Integer.MAX_VALUE, 0);
        }
        for (int r = 0; r < rows.size(); r++) {
            ViewRow row = getRow(r);
            for (int c = 0; c < row.getViewCount(); c++) {
                View cell = row.getView(c);
                int first = row.cellColumns[c];
                int last = Math.min(first + getColumnsOccupied(cell), columns);
                // The spacing between spanned columns is subtracted and the rest split with
                // integer division: a two-column cell preferring 100 with spacing 2 asks 49 of
                // each column, and 49 + 2 + 49 = 100.
                int minimum = (int) cell.getMinimumSpan(X_AXIS) - (last - first - 1) * cellSpacing;
                int preferred = (int) cell.getPreferredSpan(X_AXIS) - (last - first - 1) * cellSpacing;
                for (int k = first; k < last; k++) {
                    columnRequirements[k].minimum = Math.max(columnRequirements[k].minimum, minimum / (last - first));
                    columnRequirements[k].preferred = Math.max(columnRequirements[k].preferred, preferred / (last - first));
                }
            }
        }
        // Reallocated only when the column count changes; otherwise the values from the previous
        // layout stay in the arrays.
        if (columnSpans.length != columns) {
            columnSpans = new int[columns];
            columnOffsets = new int[columns];
        }
    }

    protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
        updateGrid();
        // One spacing before each column plus one after the last: two columns preferring 49 each
        // with spacing 2 give 3 * 2 + 98 = 104.
        int minimum = cellSpacing * (columnRequirements.length + 1);
        int preferred = minimum;
        for (int i = 0; i < columnRequirements.length; i++) {
            minimum += columnRequirements[i].minimum;
            preferred += columnRequirements[i].preferred;
        }
        return new SizeRequirements(minimum, preferred, preferred, 0);
    }

    protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) {
        updateGrid();
        rowLayout.resetSpans();
        // Minimum, preferred and maximum height are all this total, so the table's height does not
        // stretch.
        int span = (int) rowLayout.getTotalPreferredSpan();
        return new SizeRequirements(span, span, span, 0);
    }

    protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        columnLayout.setup(columnSpans, columnOffsets, targetSpan);
        columnLayout.layout(targetSpan);
        for (int i = 0; i < getViewCount(); i++) {
            offsets[i] = 0;
            // Every row spans the full width at offset 0 and places its cells itself; non-row
            // children get zero width.
            spans[i] = getView(i) instanceof ViewRow ? targetSpan : 0;
        }
        for (int i = 0; i < rows.size(); i++) {
            // Rows are told only after columnLayout has run, so their cells are laid out again
            // against the new columns.
            getRow(i).layoutChanged(X_AXIS);
        }
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        rowSizes = new int[rows.size()];
        rowOffsets = new int[rows.size()];
        rowLayout.resetSpans();
        rowLayout.setArrays(rowSizes, rowOffsets);
        rowLayout.layout(targetSpan);
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).layoutChanged(Y_AXIS);
        }
        for (int i = 0; i < getViewCount(); i++) {
            View child = getView(i);
            boolean row = child instanceof ViewRow;
            // Sizes and offsets are looked up by rowIndex, not child index, since non-row children
            // count among the child indices.
            offsets[i] = row ? rowOffsets[((ViewRow) child).rowIndex] : 0;
            spans[i] = row ? rowSizes[((ViewRow) child).rowIndex] : 0;
        }
    }

    public void paint(Graphics g, Shape allocation) {
        Rectangle alloc = allocation.getBounds();
        for (int i = 0; i < getViewCount(); i++) {
            View child = getView(i);
            if (child instanceof TableBorderView) {
                // The overlay is given the whole table's rectangle rather than its own zero-sized
                // allocation from layout.
                child.paint(g, alloc);
            } else {
                paintChild(g, getChildAllocation(i, alloc).getBounds(), i);
            }
        }
    }
}
