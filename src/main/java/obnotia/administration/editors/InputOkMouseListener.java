/*
 * Reacts only to mouse presses, not clicks or releases, passing each one with its dialog to
 * InputElementDialog.forwardOkMouseEvent.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class InputOkMouseListener
    extends MouseAdapter
{
    private final InputElementDialog owner;

    InputOkMouseListener(InputElementDialog dialog)
    {
        owner = dialog;
    }

    public void mousePressed(MouseEvent e)
    {
        InputElementDialog.forwardOkMouseEvent(owner, e);
    }
}
