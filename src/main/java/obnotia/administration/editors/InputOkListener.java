/*
 * Forwards each action event, with its dialog, to InputElementDialog.forwardOkClicked; the dialog
 * reference never changes after construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputOkListener
    implements ActionListener
{
    private final InputElementDialog owner;

    InputOkListener(InputElementDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        InputElementDialog.forwardOkClicked(owner, e);
    }
}
