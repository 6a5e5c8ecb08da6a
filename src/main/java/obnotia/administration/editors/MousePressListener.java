/*
 * Forwards each mouse press, together with the dialog passed at construction, to
 * ImagePropertiesDialog.forwardFocusOkButton.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressListener extends MouseAdapter {

	MousePressListener(ImagePropertiesDialog imagepropertiesdialog) {
		editor = imagepropertiesdialog;
	}

	public void mousePressed(MouseEvent e) {
		ImagePropertiesDialog.forwardFocusOkButton(editor, e);
	}

	private final ImagePropertiesDialog editor;
}
