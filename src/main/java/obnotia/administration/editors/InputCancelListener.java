/*
 * Forwards each action event, with the dialog supplied at construction, to
 * InputElementDialog.forwardCancelClicked; nothing else is stored.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputCancelListener
    implements ActionListener
{
    private final InputElementDialog owner;

    InputCancelListener(InputElementDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        InputElementDialog.forwardCancelClicked(owner, e);
    }
}
