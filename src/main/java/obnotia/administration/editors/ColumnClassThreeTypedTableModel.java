/*
 * Gives an OptionEditorDialog table a three-column model whose getColumnClass reads a per-instance
 * array, filled when the instance is created from the dialog's static stringClass and booleanClass
 * caches. A cache that is still null is loaded through classForName with a decode result and
 * stored back, so later instances reuse it.
 */
package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

class ColumnClassThreeTypedTableModel extends DefaultTableModel {

    ColumnClassThreeTypedTableModel(final OptionEditorDialog owner, final Object[][] data, final Object[] columnNames) {
        super(data, columnNames);
        this.owner = owner;
    }

    @Override
    public Class getColumnClass(final int column) {
        // Columns 0 and 2 return the stringClass cache and column 1 the booleanClass cache, and
        // any index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return this.columnClasses[column];
    }

    private final OptionEditorDialog owner;
    // column classes are cached on the dialog, loaded on first use
    Class[] columnClasses = {
            ((OptionEditorDialog.stringClass != null) ? OptionEditorDialog.stringClass : (
                    OptionEditorDialog.stringClass = OptionEditorDialog.classForName(decode("")))), ((OptionEditorDialog.booleanClass != null) ? OptionEditorDialog.booleanClass : (
                    OptionEditorDialog.booleanClass = OptionEditorDialog.classForName(decode("")))), ((OptionEditorDialog.stringClass != null) ? OptionEditorDialog.stringClass : (
            OptionEditorDialog.stringClass = OptionEditorDialog.classForName(decode(""))))
    };


    // XORs each character with a five-value repeating key
    private static String decode(final String s) {
        if (s.length() == 0) return "";
        final char[] c = s.toCharArray();
        int i = 0;
        do {
            final int key;
            // The key cycles by position, for example index 6 gives 6 % 5 = 1 and so key 44, and
            // index 10 wraps back to key 108.
            switch (i % 5) {
                case 0: key = 108; break;
                case 1: key = 44; break;
                case 2: key = 127; break;
                case 3: key = 53; break;
                default: key = 2; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        } while (i < c.length);
        return new String(c);
    }
}
