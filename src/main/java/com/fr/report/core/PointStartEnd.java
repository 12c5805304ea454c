package com.fr.report.core;

/**
 * A span of positions from start to end, both included, e.g. the rows or columns a cell covers.
 */
public class PointStartEnd {
	private int start;
	private int end;

	public PointStartEnd(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * True when the two spans share at least one position: [1,3] and [3,5] intersect, [1,3] and
	 * [4,5] do not.
	 */
	public boolean intersects(PointStartEnd pointStartEnd) {
		// Both ends are inclusive, so spans that only touch at one position still intersect.
		return this.start <= pointStartEnd.end && pointStartEnd.start <= this.end;
	}
}
