/*
 * Holds a distance, a span and an optional earlier ColumnRow, set through either constructor and
 * changed through setters; no check is made on any value.
 */
package com.fr.report.core;

import com.fr.base.ColumnRow;

import java.io.Serializable;

public class ExpandTmpCESpan implements Cloneable, Serializable {
	/**
	 * Both constructors overwrite these initial values of 0 and 1.
	 */
	private int distance = 0;
	private int span = 1;
	private ColumnRow oldColumnRow;

	public ExpandTmpCESpan(int distance, int span) {
		// The two-argument form leaves oldColumnRow null.
		this(distance, span, null);
	}

	public ExpandTmpCESpan(int distance, int span, ColumnRow oldColumnRow) {
		this.distance = distance;
		this.span = span;
		this.oldColumnRow = oldColumnRow;
	}

	public ColumnRow getOldColumnRow() {
		return this.oldColumnRow;
	}

	public void setOldColumnRow(ColumnRow oldColumnRow) {
		this.oldColumnRow = oldColumnRow;
	}
	
	public int getDistance() {
		return this.distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getSpan() {
		return this.span;
	}

	public void setSpan(int span) {
		this.span = span;
	}

}
