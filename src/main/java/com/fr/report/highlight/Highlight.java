package com.fr.report.highlight;

import com.fr.data.util.Condition;

import java.io.Serializable;

/**
 * A conditional highlight of a cell: a list of conditions joined by and (0) or or (1). When eval
 * is true for the cell value, the highlight changes how the cell is shown.
 */
public interface Highlight extends Cloneable, Serializable {

	/**
	 * Returns the number of conditions.
	 */
	public int size();

	/**
	 * Returns how the condition at index joins the ones before it: 0 for and, 1 for or.
	 */
	public int getJoin(int index);

	/**
	 * index runs from 0 to size() - 1.
	 */
	public Condition getCondition(int index);

	/**
	 * Appends the condition at the end, joined by join: 0 for and, 1 for or.
	 */
	public void addJoinCondition(int join, Condition condition);

	/**
	 * Evaluates the conditions on the value, from left to right.
	 */
	public boolean eval(Object value);

	public Object clone() throws CloneNotSupportedException;
}
