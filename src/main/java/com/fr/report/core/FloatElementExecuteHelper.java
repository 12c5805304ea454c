/*
 * Pairs a FloatElement with an end position, given as a column and row plus left and top
 * distances; the start position is not stored but read from the FloatElement on each call to
 * getCol or getRow.
 */
package com.fr.report.core;

import com.fr.report.FloatElement;

public class FloatElementExecuteHelper {
	private FloatElement floatElement;
	private int endColumn;
	private int endRow;
	private double endLeftDistance;
	private double endTopDistance;

	public FloatElementExecuteHelper(FloatElement floatElement, int endColumn,
			int endRow, double endLeftDistance, double endTopDistance) {

		// The constructor goes through the setters, so any logic added to them also applies at
		// construction.
		this.setFloatElement(floatElement);
		this.setEndColumn(endColumn);
		this.setEndRow(endRow);
		this.setEndLeftDistance(endLeftDistance);
		this.setEndTopDistance(endTopDistance);
	}

	public FloatElement getFloatElement() {
		return this.floatElement;
	}

	public void setFloatElement(FloatElement floatElement) {
		this.floatElement = floatElement;
	}

	/**
	 * This reads floatElement with no null check, so a null element makes it throw; a later
	 * setFloatElement changes the result.
	 */
	public int getCol() {
		return this.floatElement.getColumn();
	}

	public int getRow() {
		return this.floatElement.getRow();
	}

	public int getEndColumn() {
		return this.endColumn;
	}

	public void setEndColumn(int endColumn) {
		this.endColumn = endColumn;
	}

	public int getEndRow() {
		return this.endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public double getEndLeftDistance() {
		return this.endLeftDistance;
	}

	public void setEndLeftDistance(double endLeftDistance) {
		this.endLeftDistance = endLeftDistance;
	}

	public double getEndTopDistance() {
		return this.endTopDistance;
	}

	public void setEndTopDistance(double endTopDistance) {
		this.endTopDistance = endTopDistance;
	}

}
