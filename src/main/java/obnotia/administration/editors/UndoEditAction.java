/*
 * Starts disabled and is enabled through updateEnabled whenever the editor's undo manager can
 * undo.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

/** Undoes the last edit; the counterpart of RedoAction */
public class UndoEditAction extends AbstractAction
{

    private final HTMLEditor editor;

    public UndoEditAction(HTMLEditor editor)
    {
        this.editor = editor;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            editor.undoManager.undo();
        }
        catch(CannotUndoException cantUndoEx) { }
        updateEnabled();
        // An undo makes a redo possible, so the redo action's state is refreshed here too.
        editor.redoAction.updateEnabled();
    }

    protected void updateEnabled()
    {
        setEnabled(editor.undoManager.canUndo());
    }
}
