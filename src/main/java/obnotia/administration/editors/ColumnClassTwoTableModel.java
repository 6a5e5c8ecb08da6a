/*
 * Supplies AttributeDialog with a two-column table model whose getColumnClass returns the same
 * class for both columns, taken from the dialog's static cachedClass. The first instance that
 * finds the cache null fills it through classForName with a decode result, and the second column's
 * entry then reuses it.
 */
package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

class ColumnClassTwoTableModel extends DefaultTableModel {

    ColumnClassTwoTableModel(final AttributeDialog owner, final Object[][] data, final Object[] columnNames) {
        super(data, columnNames);
        this.owner = owner;
    }

    @Override
    public Class getColumnClass(final int column) {
        // Only columns 0 and 1 exist in the array, so any other index throws
        // ArrayIndexOutOfBoundsException.
        return this.columnClasses[column];
    }

    private final AttributeDialog owner;
    // both columns share the class cached on the dialog, loaded on first use
    Class[] columnClasses = {
            ((AttributeDialog.cachedClass != null) ? AttributeDialog.cachedClass : (
                    AttributeDialog.cachedClass = AttributeDialog.classForName(decode("")))), ((AttributeDialog.cachedClass != null) ? AttributeDialog.cachedClass : (
            AttributeDialog.cachedClass = AttributeDialog.classForName(decode(""))))
    };


    // XORs each character with a five-value repeating key
    private static String decode(final String s) {
        // The do-while touches c[0] before testing length, so empty input must return early.
        if (s.length() == 0) return "";
        final char[] c = s.toCharArray();
        int i = 0;
        do {
            final int key;
            // For example, index 5 gives 5 % 5 = 0 and so key 70, the same key as index 0.
            switch (i % 5) {
                case 0: key = 70; break;
                case 1: key = 117; break;
                case 2: key = 79; break;
                case 3: key = 122; break;
                default: key = 61; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        } while (i < c.length);
        return new String(c);
    }
}
