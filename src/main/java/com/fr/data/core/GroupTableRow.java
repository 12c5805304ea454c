/*
 * Describes one row of a grouped table: its type, the group column it belongs to, and values,
 * group summaries and grand summaries that are each read and set by column index.
 */
package com.fr.data.core;

/**
 * 分组表数据的一行. 类型: 1 组头行, 2 数据行, 3 组汇总行, 4 总汇总行.
 */
public interface GroupTableRow {

	public int getType();

	public void setType(int type);

	/**
	 * 组列的列号, 数据行与总汇总行为-1
	 */
	public int getGroupColumnIndex();

	public int getColumnCount();

	public Object get(int index);

	public void set(int index, Object value);

	/**
	 * 组内汇总值
	 */
	public Object getSummary(int index);

	public void setSummary(int index, Object value);

	/**
	 * 总汇总值
	 */
	public Object getGrandSummary(int index);

	public void setGrandSummary(int index, Object value);
}
