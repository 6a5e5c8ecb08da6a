package obnotia.administration.editors;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLEditorKit;

class SafeUnboundedView extends EditorBlockView {
	private final HTMLEditorKit.HTMLFactory factory;

	SafeUnboundedView(HTMLEditorKit.HTMLFactory owner, Element elem, int axis) {
		
		super(elem, axis);
		factory = owner;

	}

	protected SizeRequirements calculateMajorAxisRequirements(int axis,
			SizeRequirements r) {
		
		try {
			r = super.calculateMajorAxisRequirements(axis, r);
		} catch (Throwable t) {
			// a failed calculation keeps the passed requirements
		}//eof catch
		
    	if (EditorDocument.paintFlag == 0) {
			if (r != null) {
				r.maximum = Integer.MAX_VALUE;
			} //eof if not null
    	} 

		
		return r;

	}// eof method

}// eof class
