/*
 * Presents only the base table's rows that pass the condition group, mapping filtered row numbers
 * to base row numbers through a lazily built index array. Columns, parameters and release go
 * straight to the base table; only the row count, row checks and value lookup go through the
 * index.
 */
package com.fr.data.impl.alter;

import com.fr.data.TableData;
import com.fr.data.util.ConditionGroup;
import com.fr.report.parameter.Parameter;

/**
 * 只包含满足条件组的行的数据集视图, 不复制数据.
 */
public class ConditionAlter implements TableData {
	private TableData baseTableData;
	private ConditionGroup conditionGroup;

	// 满足条件的行在原数据集中的行号, 第一次取数据时计算
	private transient int[] rowIndexArray = null;

	/**
	 * @param baseTableData 原数据集
	 * @param conditionGroup 条件组, 条件中的列号是原数据集的列号; null时保留所有行
	 */
	public ConditionAlter(TableData baseTableData, ConditionGroup conditionGroup) {
		this.baseTableData = baseTableData;
		this.conditionGroup = conditionGroup;
	}

	public TableData getBaseTableData() {
		return baseTableData;
	}

	/**
	 * Evaluates every base row once, on first need, and caches the result; the field is transient,
	 * so a deserialized instance rebuilds it on first access.
	 */
	private int[] getRowIndexArray() {
		if (rowIndexArray != null) {
			return rowIndexArray;
		}
		int columnCount = baseTableData.getColumnCount();
		int rowCount = baseTableData.getRowCount();
		// Sized for the case where every row matches, then trimmed below.
		int[] matchedRows = new int[rowCount];
		int matchedCount = 0;
		// One buffer, indexed by base column number, is refilled for each row, which is why
		// conditions use base column numbers.
		Object[] rowValues = new Object[columnCount];
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				rowValues[j] = baseTableData.getValueAt(i, j);
			}
			if (conditionGroup == null || conditionGroup.eval(rowValues)) {
				matchedRows[matchedCount++] = i;
			}
		}
		// Example: with five base rows where rows 1 and 3 match, the result is [1, 3], so
		// getRowCount is 2 and getValueAt(1, c) reads base row 3.
		rowIndexArray = new int[matchedCount];
		System.arraycopy(matchedRows, 0, rowIndexArray, 0, matchedCount);
		return rowIndexArray;
	}

	public int getColumnCount() {
		return baseTableData.getColumnCount();
	}

	public String getColumnName(int columnIndex) {
		return baseTableData.getColumnName(columnIndex);
	}

	public Class getColumnClass(int columnIndex) {
		return baseTableData.getColumnClass(columnIndex);
	}

	public boolean hasRow(int rowIndex) {
		// Checked against the filtered count, not by asking the base table.
		return rowIndex >= 0 && rowIndex < getRowIndexArray().length;
	}

	public int getRowCount() {
		return getRowIndexArray().length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// An index outside 0 to getRowCount() - 1 throws ArrayIndexOutOfBoundsException from the
		// index array.
		return baseTableData.getValueAt(getRowIndexArray()[rowIndex], columnIndex);
	}

	public Parameter[] getParameters() {
		return baseTableData.getParameters();
	}

	public void setParameters(Parameter[] parameters) {
		baseTableData.setParameters(parameters);
	}

	public void release() throws Exception {
		baseTableData.release();
	}

	/**
	 * The copy filters a clone of the base table data; the condition group is shared, since
	 * filtering only reads it.
	 */
	public Object clone() throws CloneNotSupportedException {
		// The new instance starts with no cached index array and computes its own from the cloned
		// base.
		return new ConditionAlter((TableData)baseTableData.clone(), conditionGroup);
	}
}
