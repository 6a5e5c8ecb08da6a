/*
 * Widens UndoManager's protected editToBeRedone to public; it returns the next edit a redo would
 * apply, or null when there is none.
 */
package obnotia.administration.editors;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/** The editor's undo manager: RedoAction reads the edit that redo would redo */
class EditorUndoManager extends UndoManager
{
    public UndoableEdit editToBeRedone()
    {
        return super.editToBeRedone();
    }
}
