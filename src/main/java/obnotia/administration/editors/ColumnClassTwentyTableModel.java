/*
 * Backs a CharacterMapDialog table with twenty read-only columns that all report one shared class.
 * The column class array is built per instance from the dialog's static classCache. The first
 * entry that finds it null calls loadClass with a decode result and stores the answer, and the
 * remaining entries reuse it. Editing is refused through a parallel boolean array, so
 * getColumnClass and isCellEditable both answer purely by column index.
 */
package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

class ColumnClassTwentyTableModel extends DefaultTableModel {

    ColumnClassTwentyTableModel(final CharacterMapDialog owner, final Object[][] data, final Object[] columnNames) {
        super(data, columnNames);
        this.owner = owner;
    }

    @Override
    public Class getColumnClass(final int column) {
        // Valid indexes are 0 to 19, matching the twenty array entries, and every one returns the
        // same cached class; a larger or negative index throws ArrayIndexOutOfBoundsException.
        return this.columnClasses[column];
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        // The row is ignored, so editability is decided per column only; with every entry false,
        // no cell in any row can be edited from the table.
        return this.editable[column];
    }

    /**
     * Instance field initializers, including the two arrays, run once super(...) has returned and
     * before this assignment, so the arrays are already in place when the constructor finishes.
     */
    private final CharacterMapDialog owner;
    // every column shares the class cached on the dialog, loaded on first use
    Class[] columnClasses = {
            ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode(""))))
            , ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode(""))))
            , ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode("")))), ((CharacterMapDialog.classCache != null) ? CharacterMapDialog.classCache : (
                    CharacterMapDialog.classCache = CharacterMapDialog.loadClass(decode(""))))
    };
    /**
     * Holds twenty entries, one per column, and must stay the same length as columnClasses, or
     * isCellEditable would throw for columns that getColumnClass accepts. Setting an entry to true
     * would make that column editable in every row.
     */
    boolean[] editable = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};


    // XORs each character with a five-value repeating key
    private static String decode(final String s) {
        // Needed because the do-while reads c[0] before checking the length, so an empty string
        // would otherwise throw.
        if (s.length() == 0) return "";
        final char[] c = s.toCharArray();
        int i = 0;
        do {
            final int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2 and so key 15, and
            // index 9 falls to the default branch with key 18.
            switch (i % 5) {
                case 0: key = 48; break;
                case 1: key = 24; break;
                case 2: key = 15; break;
                case 3: key = 32; break;
                default: key = 18; break;
            }
            // The result is cast back to char; applying the same key again yields the original
            // character.
            c[i] = (char)(c[i] ^ key);
            i++;
        } while (i < c.length);
        return new String(c);
    }
}
