package com.fr.data.util;

import java.io.Serializable;

/**
 * 排序方式: 0 不排序, 1 升序, 2 降序.
 */
public class SortOrder implements Serializable {
	/**
	 * The code is not checked; any int is stored.
	 */
	private int order;

	/**
	 * 构造排序方式
	 * @param order 0 不排序, 1 升序, 2 降序
	 */
	public SortOrder(int order) {
		this.order = order;
	}

	/**
	 * 返回排序方式
	 * @return 0 不排序, 1 升序, 2 降序
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Two sort orders are equal when their order codes match, so a combo box can select the item
	 * that matches a column's sort order.
	 */
	public boolean equals(Object obj) {
		return obj instanceof SortOrder && ((SortOrder)obj).getOrder() == this.getOrder();
	}

	public int hashCode() {
		// The code itself, consistent with equals.
		return order;
	}
}
