package com.fr.cell;

import java.io.Serializable;

/**
 * 单元格选择区域。
 * <p>
 * The range column, row, columnSpan, rowSpan is the selected block; the edit range is the cell
 * that receives typing and editing inside it, with its own span so a merged cell is edited as a
 * whole. A new selection is the single cell at column 0, row 0.
 */
public class CellSelection implements Cloneable, Serializable {

	/**
	 * The block covers columns column to column + columnSpan - 1 and rows row to row + rowSpan -
	 * 1. Nothing here checks that spans are positive.
	 */
	private int column = 0;
	private int row = 0;
	private int columnSpan = 1;
	private int rowSpan = 1;

	/**
	 * The edit range is set on its own; nothing here requires it to lie inside the block.
	 */
	private int editColumn = 0;
	private int editRow = 0;
	private int editColumnSpan = 1;
	private int editRowSpan = 1;

	public CellSelection() {
		this(0, 0);
	}

	/**
	 * The single cell at column, row, which is also the edit cell.
	 */
	public CellSelection(int column, int row) {
		this(column, row, 1, 1, column, row, 1, 1);
	}

	public CellSelection(int column, int row, int columnSpan, int rowSpan,
			int editColumn, int editRow, int editColumnSpan, int editRowSpan) {
		setRange(column, row, columnSpan, rowSpan);
		setEditRange(editColumn, editRow, editColumnSpan, editRowSpan);
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getEditColumn() {
		return editColumn;
	}

	public void setEditColumn(int editColumn) {
		this.editColumn = editColumn;
	}

	public int getEditRow() {
		return editRow;
	}

	public void setEditRow(int editRow) {
		this.editRow = editRow;
	}

	public int getEditColumnSpan() {
		return editColumnSpan;
	}

	public void setEditColumnSpan(int editColumnSpan) {
		this.editColumnSpan = editColumnSpan;
	}

	public int getEditRowSpan() {
		return editRowSpan;
	}

	public void setEditRowSpan(int editRowSpan) {
		this.editRowSpan = editRowSpan;
	}

	public void setRange(int column, int row, int columnSpan, int rowSpan) {
		this.column = column;
		this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
	}

	public void setEditRange(int editColumn, int editRow, int editColumnSpan, int editRowSpan) {
		this.editColumn = editColumn;
		this.editRow = editRow;
		this.editColumnSpan = editColumnSpan;
		this.editRowSpan = editRowSpan;
	}

	/**
	 * Whether the cell at column, row lies inside the selected block.
	 */
	public boolean contains(int column, int row) {
		// Half-open in both directions: with column 2 and columnSpan 3, columns 2, 3 and 4 are
		// inside; a span of 0 contains nothing.
		return column >= this.column && column < this.column + this.columnSpan
				&& row >= this.row && row < this.row + this.rowSpan;
	}

	/**
	 * Two selections are equal when both the block and the edit range match.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof CellSelection)) {
			return false;
		}
		CellSelection cs = (CellSelection) obj;
		return column == cs.column && row == cs.row
				&& columnSpan == cs.columnSpan && rowSpan == cs.rowSpan
				&& editColumn == cs.editColumn && editRow == cs.editRow
				&& editColumnSpan == cs.editColumnSpan && editRowSpan == cs.editRowSpan;
	}

	public int hashCode() {
		// Uses only the block, so selections that differ just in the edit range share a hash; this
		// still agrees with equals.
		return ((column * 31 + row) * 31 + columnSpan) * 31 + rowSpan;
	}

	public Object clone() throws CloneNotSupportedException {
		// All fields are ints, so the shallow copy of Object.clone is a full copy.
		return super.clone();
	}

	public String toString() {
		return new StringBuffer().append("CellSelection[").append(column).append(", ").append(row)
				.append(", ").append(columnSpan).append(", ").append(rowSpan).append("; edit ")
				.append(editColumn).append(", ").append(editRow).append(", ")
				.append(editColumnSpan).append(", ").append(editRowSpan).append("]").toString();
	}
}
