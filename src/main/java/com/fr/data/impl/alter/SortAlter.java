package com.fr.data.impl.alter;

import com.fr.data.TableData;
import com.fr.data.util.DefaultComparator;
import com.fr.report.parameter.Parameter;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 按若干列排序后的数据集视图, 不复制数据.
 * Rows are ordered by the first sort column, ties by the second and so on, each ascending or
 * descending as given; rows that tie on every column keep their original order.
 */
public class SortAlter implements TableData {
	private TableData baseTableData;
	private int[] sortColumnIndexArray;
	private boolean[] ascendingArray;

	// 排序后的第i行对应原数据集的行号, 第一次取数据时计算
	private transient int[] rowIndexArray = null;

	/**
	 * @param baseTableData 原数据集
	 * @param sortColumnIndexArray 排序列
	 * @param ascendingArray 与排序列一一对应, true为升序, false为降序
	 */
	public SortAlter(TableData baseTableData, int[] sortColumnIndexArray, boolean[] ascendingArray) {
		this.baseTableData = baseTableData;
		this.sortColumnIndexArray = sortColumnIndexArray;
		this.ascendingArray = ascendingArray;
	}

	public TableData getBaseTableData() {
		return baseTableData;
	}

	private int[] getRowIndexArray() {
		// The order is cached after the first call. Later changes to the base rows or to
		// parameters are not seen.
		if (rowIndexArray != null) {
			return rowIndexArray;
		}
		// Sort keys are read once per row, so the comparator never calls getValueAt while sorting.
		int rowCount = baseTableData.getRowCount();
		final Object[][] keyArray = new Object[rowCount][];
		// Boxed Integers are needed because Arrays.sort with a Comparator only takes objects.
		Integer[] rowIndexes = new Integer[rowCount];
		for (int i = 0; i < rowCount; i++) {
			rowIndexes[i] = new Integer(i);
			keyArray[i] = new Object[sortColumnIndexArray.length];
			for (int j = 0; j < sortColumnIndexArray.length; j++) {
				keyArray[i][j] = baseTableData.getValueAt(i, sortColumnIndexArray[j]);
			}
		}

		final Comparator comparator = new DefaultComparator();
		// Arrays.sort on objects is stable, so equal rows stay in their original order.
		Arrays.sort(rowIndexes, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				Object[] key1 = keyArray[((Integer)obj1).intValue()];
				Object[] key2 = keyArray[((Integer)obj2).intValue()];
				for (int j = 0; j < key1.length; j++) {
					int result = comparator.compare(key1[j], key2[j]);
					if (result != 0) {
						// ascendingArray needs at least as many entries as sortColumnIndexArray.
						// Negating gives descending order, and a tie falls through to the next
						// column.
						return ascendingArray[j] ? result : -result;
					}
				}
				// Equal on every key, so these rows keep their base order.
				return 0;
			}
		});

		rowIndexArray = new int[rowCount];
		for (int i = 0; i < rowCount; i++) {
			rowIndexArray[i] = rowIndexes[i].intValue();
		}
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
		return rowIndex >= 0 && rowIndex < getRowIndexArray().length;
	}

	public int getRowCount() {
		return getRowIndexArray().length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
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
	 * The copy sorts a clone of the base table data and computes its own order.
	 */
	public Object clone() throws CloneNotSupportedException {
		// The sort column and direction arrays are shared with the copy.
		return new SortAlter((TableData)baseTableData.clone(), sortColumnIndexArray, ascendingArray);
	}
}
