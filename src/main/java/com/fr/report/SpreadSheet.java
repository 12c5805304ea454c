package com.fr.report;

/**
 * A plain WorkSheet as shown by the SpreadSheetPane.
 */
public class SpreadSheet extends WorkSheet {

	/**
	 * Adds nothing to WorkSheet; all state comes from the superclass constructor.
	 */
	public SpreadSheet() {
		super();
	}
}
