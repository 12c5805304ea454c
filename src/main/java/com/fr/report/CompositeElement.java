package com.fr.report;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A block of cell elements inside a CompositeReport, such as a cross table. The block sits at
 * (column, row) of the report and spans getColumnCount() columns and getRowCount() rows; its cell
 * elements are placed relative to its top left cell.
 */
public interface CompositeElement extends Cloneable, Serializable {

	/**
	 * The column and row of the block's top left cell in the report.
	 */
	public int getColumn();

	public void setColumn(int column);

	public int getRow();

	public void setRow(int row);

	public int getColumnCount();

	public int getRowCount();

	/**
	 * Indexes for getCellElement(int) run from 0 to getCellElementCount() - 1.
	 */
	public int getCellElementCount();

	public CellElement getCellElement(int index);

	/**
	 * Returns the cell element that covers (column, row) of the block, or null.
	 */
	public CellElement getCellElement(int column, int row);

	public void addCellElement(CellElement cellElement);

	/**
	 * Adds the cell element; with isOverride the cells it overlaps are removed first.
	 */
	public void addCellElement(CellElement cellElement, boolean isOverride);

	public boolean removeCellElement(CellElement cellElement);

	public void removeAllCellElements();

	public void insertColumn(int columnIndex);

	public void insertRow(int rowIndex);

	public void removeColumn(int columnIndex);

	public void removeRow(int rowIndex);

	/**
	 * Calculates the block into the given report.
	 */
	public void execute(CompositeReport compositeReport);

	public void readXML(Element element);

	public void writeXML(PrintWriter writer);

	/**
	 * Redeclared public because Object.clone is protected and could not be called through this
	 * interface.
	 */
	public Object clone() throws CloneNotSupportedException;
}
