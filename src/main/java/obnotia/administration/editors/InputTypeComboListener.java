/*
 * Forwards each action event from its source, with the dialog given at construction, to
 * InputElementDialog.forwardTypeSelected.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputTypeComboListener
    implements ActionListener
{
    private final InputElementDialog owner;

    InputTypeComboListener(InputElementDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        InputElementDialog.forwardTypeSelected(owner, e);
    }
}
