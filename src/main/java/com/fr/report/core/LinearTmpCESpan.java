package com.fr.report.core;

import com.fr.report.CellElement;

import java.io.Serializable;

/**
 * Placeholder for a grid slot covered by a merged cell in the linear expansion. It points back to
 * the cell that covers it and keeps its distance to that cell's top-left slot: a 2x2 cell at row 2,
 * column 3 leaves (1,0) at column 4, (0,1) at row 3 and (1,1) at row 3, column 4.
 */
public class LinearTmpCESpan implements Cloneable, Serializable {
	private CellElement cellElement;
	/**
	 * distanceToLeft counts columns and distanceToTop rows: under a cell at row 2, column 3, the
	 * slot at row 3, column 4 has 1 and 1.
	 */
	private int distanceToLeft = 0;
	private int distanceToTop = 0;

	/**
	 * The covering cell is held by reference, so changes to it show through every placeholder.
	 */
	public LinearTmpCESpan(CellElement cellElement, int distanceToLeft, int distanceToTop) {
		this.cellElement = cellElement;
		this.distanceToLeft = distanceToLeft;
		this.distanceToTop = distanceToTop;
	}

	public CellElement getCellElement() {
		return this.cellElement;
	}

	public int getDistanceToLeft() {
		return this.distanceToLeft;
	}

	public void setDistanceToLeft(int distanceToLeft) {
		this.distanceToLeft = distanceToLeft;
	}

	public int getDistanceToTop() {
		return this.distanceToTop;
	}

	public void setDistanceToTop(int distanceToTop) {
		this.distanceToTop = distanceToTop;
	}
}
