package com.fr.report.core.headerfooter;

import com.fr.base.FRContext;
import com.fr.base.core.GraphHelper;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;

/**
 * Line break in a header or footer list: the elements after it start a new line. It paints
 * nothing; a break on an otherwise empty line moves down by one line of the default font.
 */
public class NewLineHFElement extends HFElement {

	public NewLineHFElement() {
	}

	public Dimension2D getSize() {
		// Zero width takes no room on the line; the height is measured from the default font on
		// each call.
		return new Dimension(0, GraphHelper.getFontMetrics(FRContext.getFRContext().getDefaultValues().getFRFont()).getHeight());
	}
}
