package com.fr.cell;

import com.fr.report.SpreadSheet;

/**
 * WorkSheet pane that shows a SpreadSheet; a null grid is passed to JWorkSheet unchanged.
 */
public class SpreadSheetPane extends JWorkSheet {

	/**
	 * Instantiates a new spread sheet pane.
	 */
	public SpreadSheetPane() {
		this(new SpreadSheet());
	}

	/**
	 * Instantiates a new spread sheet pane.
	 *
	 * @param spreadSheet
	 *            the spread sheet
	 */
	public SpreadSheetPane(SpreadSheet spreadSheet)  {
		this(spreadSheet, null);
	}

	/**
	 * Instantiates a new spread sheet pane.
	 *
	 * @param spreadSheet
	 *            the spread sheet
	 * @param grid
	 *            the grid
	 */
	public SpreadSheetPane(SpreadSheet spreadSheet, Grid grid) {
		super(spreadSheet, grid);
	}
}
