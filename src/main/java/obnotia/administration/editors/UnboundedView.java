/*
 * Block view whose major-axis size keeps the parent's minimum and preferred spans but lifts the
 * maximum to Integer.MAX_VALUE, so it can stretch without limit along that axis.
 */
package obnotia.administration.editors;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;

class UnboundedView extends EditorBlockView {
	private final HtmlViewFactory2 factory;

	UnboundedView(HtmlViewFactory2 owner, Element elem, int axis) {

		super(elem, axis);
		factory = owner;

	}

	protected SizeRequirements calculateMajorAxisRequirements(int axis,
			SizeRequirements r) {

		r = super.calculateMajorAxisRequirements(axis, r);
		r.maximum = Integer.MAX_VALUE;
		return r;

	}// eof method

}// eof class
