package com.fr.data.util;

import com.fr.data.DataConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 条件组: 每个条件作用于一行数据的某一列, 条件之间以且(AND)或者或(OR)连接.
 */
public class ConditionGroup implements Serializable {
	/**
	 * The three lists run in parallel, one index per condition; add() keeps them the same length.
	 */
	private List joinList = new ArrayList();
	private List columnIndexList = new ArrayList();
	private List conditionList = new ArrayList();

	public ConditionGroup() {
	}

	/**
	 * 添加条件
	 * @param join 与前面条件的连接关系, DataConstants.AND 或 DataConstants.OR
	 * @param columnIndex 条件所作用的列
	 * @param condition 条件
	 */
	public void add(int join, int columnIndex, Condition condition) {
		joinList.add(new Integer(join));
		columnIndexList.add(new Integer(columnIndex));
		conditionList.add(condition);
	}

	/**
	 * 判断一行数据是否满足条件组.
	 * Conditions combine strictly left to right with no precedence, and the join of the first
	 * condition taken is not read. A condition whose column is not in the row (index -1 when the
	 * column name was not found) is skipped. An empty group is true.
	 * @param rowValues 一行数据
	 * @return 满足返回true
	 */
	public boolean eval(Object[] rowValues) {
		boolean result = true;
		boolean isFirst = true;
		for (int i = 0; i < conditionList.size(); i++) {
			int columnIndex = ((Integer)columnIndexList.get(i)).intValue();
			// When every condition is skipped, result stays true.
			if (columnIndex < 0 || columnIndex >= rowValues.length) {
				continue;
			}
			boolean cEval = ((Condition)conditionList.get(i)).eval(rowValues[columnIndex]);
			if (isFirst) {
				result = cEval;
				isFirst = false;
			} else if (((Integer)joinList.get(i)).intValue() == DataConstants.AND) {
				result = result && cEval;
			} else {
				result = result || cEval;
			}
		}
		return result;
	}
}
