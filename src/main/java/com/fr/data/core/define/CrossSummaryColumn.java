/*
 * Pairs a column name with a summary function for a cross table; equality compares both, and
 * cloning also copies the function.
 */
package com.fr.data.core.define;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.util.function.DataFunction;

import java.io.Serializable;

/**
 * 交叉表的汇总列
 */
public class CrossSummaryColumn implements Cloneable, Serializable {
	/**
	 * Fixed at construction, since no setter exists.
	 */
	private String name;
	private DataFunction function;

	/**
	 * @param name 列名
	 * @param function 汇总函数
	 */
	public CrossSummaryColumn(String name, DataFunction function) {
		this.name = name;
		this.function = function;
	}

	public String getName() {
		return name;
	}

	public DataFunction getFunction() {
		return function;
	}

	public void setFunction(DataFunction function) {
		this.function = function;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof CrossSummaryColumn)) {
			return false;
		}
		CrossSummaryColumn crossSummaryColumn = (CrossSummaryColumn)obj;
		return ComparatorUtils.equals(crossSummaryColumn.getName(), this.getName())
			&& ComparatorUtils.equals(crossSummaryColumn.getFunction(), this.getFunction());
	}

	/**
	 * The function is cloned, so the copy accumulates separately.
	 */
	public Object clone() throws CloneNotSupportedException {
		CrossSummaryColumn newColumn = (CrossSummaryColumn)super.clone();
		// A column read from XML can have no function, so a null function is kept as null rather
		// than cloned.
		if (this.function != null) {
			newColumn.function = (DataFunction)this.function.clone();
		}
		return newColumn;
	}
}
