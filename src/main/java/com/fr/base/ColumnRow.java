package com.fr.base;

import com.fr.base.core.BaseCoreUtils;

import java.io.Serializable;

/**
 * An Object which stores column index and row index of a cell, both zero-based.
 * Two ColumnRows with the same column and row are equal, so a ColumnRow can be a map key.
 */
public class ColumnRow implements Serializable, Cloneable {
	private int column = 0;
	private int row = 0;

	public ColumnRow() {
		this(0, 0);
	}

	public ColumnRow(int column, int row) {
		this.column = column;
		this.row = row;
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

	/**
	 * The cell name, for example "A1" for column 0, row 0.
	 */
	public String getName() {
		// Columns are zero-based here but 1-based in convertIntToABC, so column 26, row 9 gives
		// "AA10".
		return new StringBuffer().append(BaseCoreUtils.convertIntToABC(column + 1)).append(row + 1).toString();
	}

	public boolean equals(Object object) {
		if (!(object instanceof ColumnRow)) {
			return false;
		}

		ColumnRow newColumnRow = (ColumnRow)object;
		return getColumn() == newColumnRow.getColumn() && getRow() == newColumnRow.getRow();
	}

	public int hashCode() {
		// Consistent with equals. Different cells may collide: (1, 0) and (0, 31) both give 31.
		return column * 31 + row;
	}

	public String toString() {
		return new StringBuffer().append("Column: ").append(column).append("  Row: ").append(row).toString();
	}

	public Object clone() throws CloneNotSupportedException {
		// A shallow field copy, which is complete because both fields are ints.
		return super.clone();
	}
}
