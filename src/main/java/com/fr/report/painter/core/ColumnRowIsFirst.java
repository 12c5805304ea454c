package com.fr.report.painter.core;

import com.fr.base.ColumnRow;

import java.io.Serializable;

/**
 * A start or end of an ExpandSerial taken from the cell at (column, row). isFirst tells whether
 * only the first value of that cell is used. toString gives "column,row,isFirst", the form
 * ExpandSerial writes to and reads from the template.
 */
public class ColumnRowIsFirst implements Serializable {
	private int column;
	private int row;
	private boolean first;

	public ColumnRowIsFirst(int column, int row, boolean first) {
		this.column = column;
		this.row = row;
		this.first = first;
	}

	public ColumnRowIsFirst(ColumnRow columnRow, boolean first) {
		this(columnRow.getColumn(), columnRow.getRow(), first);
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public boolean isFirst() {
		return first;
	}

	/**
	 * For example "3,5,true". ExpandSerial parses this form back, so changing it breaks templates
	 * already written.
	 */
	public String toString() {
		return column + "," + row + "," + first;
	}
}
