package com.fr.report;

import com.fr.base.Style;

/**
 * The style of a cell element. It is read from the "CellStyle" elements of older templates and is
 * what CellElement.getCellStyle hands out; it holds no more than a Style.
 */
public class CellStyle extends Style {

	/**
	 * Adds no state or behaviour to Style.
	 */
	public CellStyle() {
		super();
	}
}
