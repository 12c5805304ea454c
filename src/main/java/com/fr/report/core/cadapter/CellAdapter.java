package com.fr.report.core.cadapter;

import com.fr.report.CellElement;

/**
 * One cell together with the container that holds it: a report, or a composite block inside a
 * report. The cell's own column and row are relative to the container, which starts at
 * getStartColumn/getStartRow; getColumn/getRow give the cell's place on the sheet.
 */
public interface CellAdapter {

	/**
	 * The cell, or null when there is no cell at the adapted position.
	 */
	public CellElement getCellElement();

	/**
	 * The new cell's column and row are read relative to the same container start.
	 */
	public void setCellElement(CellElement cellElement);

	/**
	 * Sheet column of the cell: the container's start column plus the cell's own column.
	 */
	public int getColumn();

	/**
	 * Sheet row of the cell: the container's start row plus the cell's own row.
	 */
	public int getRow();

	/**
	 * Spans count the cells covered and need no container offset, unlike column and row.
	 */
	public int getColumnSpan();

	public int getRowSpan();

	/**
	 * Sheet column where the container's column 0 lies.
	 */
	public int getStartColumn();

	/**
	 * Sheet row where the container's row 0 lies.
	 */
	public int getStartRow();

	/**
	 * Adds a cell, with coordinates relative to the container, to the container.
	 */
	public void addCellElement(CellElement cellElement);

	/**
	 * Removes the cell from the container; false if it was not there.
	 */
	public boolean removeCellElement(CellElement cellElement);
}
