/*
 * Implementations expose their items through a cursor: setIndex picks the item that the span, size
 * and offset accessors then apply to. Every loop here therefore sets the index before it reads or
 * writes. layout first reads all items, then writes offsets and sizes in order.
 */
package obnotia.administration.editors;

/**
 * Lays a run of items (the rows or the columns of a table) out one after another:
 * each gets its preferred span, and what the target span has more or less goes to the items
 * that may grow or shrink, in proportion to how much they may; items with an assigned span keep it
 * while others can take the difference.
 */
abstract class SpanAllocator {

    abstract int getCount();
    abstract void setIndex(int i);
    abstract void setSize(int size);
    abstract int getSize();
    abstract void setOffset(int offset);
    abstract int getOffset();
    abstract float getMinimumSpan(float axis);
    abstract float getPreferredSpan(float axis);
    abstract float getMaximumSpan(float axis);
    /** Space before the first item and after the last */
    abstract float getPadding();
    /** Space between two items */
    abstract float getSpacing();
    /** 1 when the item's span is assigned */
    abstract int getAssigned();

    /** The span the items want, with padding and spacing */
    float getTotalPreferredSpan() {
        int n = getCount();
        // With n items there are n - 1 gaps, and Math.max keeps an empty run at just the two
        // paddings.
        float total = 2 * getPadding() + Math.max(0, n - 1) * getSpacing();
        for (int i = 0; i < n; i++) {
            setIndex(i);
            total += getPreferredSpan(0);
        }
        return total;
    }

    void layout(int targetSpan) {
        int n = getCount();
        float[] min = new float[n], pref = new float[n], max = new float[n];
        boolean[] assigned = new boolean[n];
        boolean allAssigned = true;
        float difference = targetSpan - getTotalPreferredSpan();
        for (int i = 0; i < n; i++) {
            setIndex(i);
            min[i] = getMinimumSpan(0);
            pref[i] = getPreferredSpan(0);
            max[i] = getMaximumSpan(0);
            assigned[i] = getAssigned() != 0;
            allAssigned &= assigned[i];
        }
        float room = 0;
        float[] weight = new float[n];
        for (int i = 0; i < n; i++) {
            // Assigned items take no share of the difference, except when every item is assigned,
            // since then no other item could absorb it.
            if (!assigned[i] || allAssigned) {
                weight[i] = Math.max(0, difference > 0 ? max[i] - pref[i] : pref[i] - min[i]);
                room += weight[i];
            }
        }
        float offset = getPadding();
        for (int i = 0; i < n; i++) {
            setIndex(i);
            float size = pref[i];
            if (room > 0) {
                // Example with no padding or spacing: prefs 100, 100 and 100, maxes 100, 200 and
                // 150, target 330. The difference is 30, the weights are 0, 100 and 50, and room
                // is 150, so the sizes become 100, 120 and 110. Each result stays clamped between
                // min and max.
                size = Math.max(min[i], Math.min(max[i], size + difference * (weight[i] / room)));
            }
            setOffset((int) offset);
            setSize((int) size);
            // Sizes and offsets are truncated to int, so fractional shares are dropped and the run
            // can end a few pixels short of the target.
            offset += (int) size + getSpacing();
        }
    }
}
