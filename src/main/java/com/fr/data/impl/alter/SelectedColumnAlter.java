/*
 * Presents chosen columns of a base table in a chosen order by passing each column index through
 * an index array; row access, parameters and release pass straight to the base table.
 */
package com.fr.data.impl.alter;

import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;

/**
 * 只包含选中列的数据集视图, 列按选中的顺序排列, 不复制数据.
 */
public class SelectedColumnAlter implements TableData {
	private TableData baseTableData;
	/**
	 * Entry i is the base column shown at position i; for example [2, 0] makes column 0 read base
	 * column 2 and column 1 read base column 0, and getColumnCount is 2.
	 */
	private int[] selectedColumnIndexArray;

	/**
	 * @param baseTableData 原数据集
	 * @param selectedColumnIndexArray 第i列对应原数据集的列号
	 */
	public SelectedColumnAlter(TableData baseTableData, int[] selectedColumnIndexArray) {
		this.baseTableData = baseTableData;
		this.selectedColumnIndexArray = selectedColumnIndexArray;
	}

	public TableData getBaseTableData() {
		return baseTableData;
	}

	public int getColumnCount() {
		return selectedColumnIndexArray.length;
	}

	public String getColumnName(int columnIndex) {
		return baseTableData.getColumnName(selectedColumnIndexArray[columnIndex]);
	}

	public Class getColumnClass(int columnIndex) {
		return baseTableData.getColumnClass(selectedColumnIndexArray[columnIndex]);
	}

	/**
	 * Rows are not filtered, so the row count and row checks are the base table's own.
	 */
	public boolean hasRow(int rowIndex) {
		return baseTableData.hasRow(rowIndex);
	}

	public int getRowCount() {
		return baseTableData.getRowCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return baseTableData.getValueAt(rowIndex, selectedColumnIndexArray[columnIndex]);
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

	public Object clone() throws CloneNotSupportedException {
		// The copy shares this index array with the original.
		return new SelectedColumnAlter((TableData)baseTableData.clone(), selectedColumnIndexArray);
	}
}
