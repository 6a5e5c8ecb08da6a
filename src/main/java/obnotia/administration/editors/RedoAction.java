/*
 * A Swing action that redoes the next edit held by the editor's undo manager. It keeps its own
 * enabled state, and that of the undo action, in step with what the manager can redo. While
 * EditorDocument.flag is nonzero, it only notifies the editor and stays disabled.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoableEdit;

public class RedoAction extends AbstractAction
{

    private final HTMLEditor editor;

    /**
     * Starts disabled until updateEnabled finds something in the undo manager to redo.
     */
    public RedoAction(HTMLEditor editor)
    {
        super(decode(""));
        this.editor = editor;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // The edit is fetched before redo() runs, so its text can still be checked afterwards
            // to decide whether to notify the editor.
            UndoableEdit redo = editor.undoManager.editToBeRedone();
            if (EditorDocument.flag != 0) {editor.notifyEdit(""); } else { editor.undoManager.redo(); if (redo.toString().indexOf(decode("")) != -1) editor.notifyEdit(""); }
        }
        catch(CannotRedoException cantRedoEx) { }
        // Both actions are refreshed after every attempt, even a failed one, because a redo
        // changes what can be undone as well as what can be redone.
        updateEnabled();
        editor.undoAction.updateEnabled();
    }

    protected void updateEnabled()
    {
        if (EditorDocument.flag != 0) { setEnabled(false); } else { if (editor.undoManager.canRedo()) setEnabled(true); else setEnabled(false); }
    }

    /**
     * XORs each character with a key that repeats every five positions. The early return matters
     * because the do-while would otherwise index position 0 of an empty array.
     */
    private static String decode(String text) {
        if (text.length() == 0) return "";
        char cipher[] = text.toCharArray();
        int i = 0;
        do {
            cipher[i] ^= ((i%5 == 0) ? (char)124 : (i%5 == 1) ? (char)106 : (i%5 == 2) ? (char)28 : (i%5 == 3) ? (char)90 : (char)62);
            i++;
        } while (i < cipher.length);
        return new String(cipher);
    }
}
