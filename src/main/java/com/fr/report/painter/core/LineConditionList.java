package com.fr.report.painter.core;

import com.fr.data.core.define.LineJoinCondition;

import java.io.Serializable;

/**
 * 线段连接条件接口
 */
public interface LineConditionList extends Serializable, Cloneable {

	/**
	 * 得到线段连接条件的个数
	 * @return 条件的个数
	 */
	public int getLineJoinConditionCount();
	
	/**
	 * 根据条件位置得到条件对象
	 * @param index 条件位置 
	 * @return 条件对象
	 */
	public LineJoinCondition getLineJoinCondition(int index);

	/**
	 * 增加条件
	 * @param joinCondition 条件对象
	 */
	public void addLineJoinCondition(LineJoinCondition joinCondition);

	/**
	 * 清空线段连接条件列表
	 */
	public void clearLineJoinCondition();
}
