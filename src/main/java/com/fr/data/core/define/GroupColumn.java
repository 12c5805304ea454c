package com.fr.data.core.define;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.util.SortOrder;

import java.io.Serializable;

/**
 * 分组列, 带排序方式
 */
public class GroupColumn implements Cloneable, Serializable {
	private String name;
	private SortOrder sortOrder;

	/**
	 * 构造不排序的分组列
	 * @param name 列名
	 */
	public GroupColumn(String name) {
		// The one-argument form always uses SortOrder(0).
		this(name, new SortOrder(0));
	}

	public GroupColumn(String name, SortOrder sortOrder) {
		this.name = name;
		this.sortOrder = sortOrder;
	}

	public String getName() {
		return name;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(SortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof GroupColumn)) {
			return false;
		}
		GroupColumn groupColumn = (GroupColumn)obj;
		// Name and sort order must both match. Because instanceof is used, a subclass instance can
		// equal a plain GroupColumn.
		return ComparatorUtils.equals(groupColumn.getName(), this.getName())
			&& ComparatorUtils.equals(groupColumn.getSortOrder(), this.getSortOrder());
	}

	/**
	 * The name and the sort order cannot be changed in place, so a shallow copy is enough.
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy shares the name and the SortOrder object. setSortOrder on either one replaces
		// only its own reference.
		return super.clone();
	}
}
