package com.fr.data.core;

/**
 * 分组表数据: 按顺序逐行给出组头行, 数据行, 组汇总行和总汇总行.
 */
public interface GroupTableData {

	/**
	 * 返回字段个数
	 */
	public int getColumnCount();

	/**
	 * 返回字段名
	 */
	public String getColumnName(int columnIndex);

	/**
	 * 是否还有下一行
	 */
	public boolean hasNextRow();

	/**
	 * 返回下一行, 没有时返回null
	 */
	public GroupTableRow nextRow();
}
