/*
 * Value object naming a cell by sheet index, column and row. It is compared, hashed, printed and
 * cloned by those three ints alone. The no-argument constructor gives sheet -1, column 0, row 0.
 */
package com.fr.base;

import java.io.Serializable;

/**
 * An Object which stores sheet index, column index and row index.
 *
 */

public class SheetColumnRow implements Serializable, Cloneable {
	private int sheetIndex=-1;//cell所处的页码,如果是单sheet,sheetIndex则为-1
	private int column = 0;//列
	private int row    = 0;//行
	
	public SheetColumnRow() {
		this(-1,0,0);
	}
	
	public SheetColumnRow(int sheetIndex, int column, int row) {
		this.sheetIndex = sheetIndex;
		this.column = column;
		this.row = row;
	}
	
	public int getSheetIndex() {
		return sheetIndex;
	}
	
	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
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
	 * The same cell on two different sheets compares unequal.
	 */
	public boolean equals(Object object) {
		if (object == null || !(object instanceof SheetColumnRow))
			return false;

		SheetColumnRow newColumnRow = (SheetColumnRow)object;
		return getSheetIndex() == newColumnRow.getSheetIndex() && getColumn() == newColumnRow.getColumn() && getRow() == newColumnRow.getRow();
	}
	
	public int hashCode() {
		// Combines the three ints with multiplier 31, in the order equals compares them. For
		// example, sheet -1, column 2, row 3 gives 31 * (31 * -1 + 2) + 3 = -896.
		return 31 * (31 * getSheetIndex() + getColumn()) + getRow();
	}
	
	public String toString(){
		return new StringBuffer().append("SheetIndex: ").append(sheetIndex).append("  Column: ")
				.append(column).append("  Row: ").append(row).toString();
	}

	/**
	 * A shallow copy is complete here because every field is a primitive int.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
