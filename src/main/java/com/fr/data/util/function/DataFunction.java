package com.fr.data.util.function;

import java.io.Serializable;

/**
 * 汇总函数: 依次加入数据, 然后取结果.
 */
public interface DataFunction extends Cloneable, Serializable {

	/**
	 * 重置函数状态
	 */
	public void reset();

	/**
	 * 添加数据到当前的函数序列中
	 * @param data 数据
	 */
	public void addData(Object data);

	/**
	 * 返回统计后的结果值
	 * @return 结果
	 */
	public Object getResult();

	/**
	 * Redeclared public because Object.clone is protected. This lets callers clone through the
	 * interface.
	 */
	public Object clone() throws CloneNotSupportedException;
}
