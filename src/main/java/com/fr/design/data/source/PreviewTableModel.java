package com.fr.design.data.source;

import com.fr.base.core.ExpManager;
import com.fr.data.TableData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The first rows of a table data, read at once, so the table data can be released while the
 * preview is shown. Each row is an Object array.
 */
public class PreviewTableModel extends AbstractTableModel {
	private String[] columnNames;
	private List rowList = new ArrayList();

	/**
	 * @param tableData the data previewed.
	 * @param maxRowCount the most rows read; 0 or less reads all.
	 */
	public PreviewTableModel(TableData tableData, int maxRowCount) {
		// The column count is read once, and every row array has that length. For example, with
		// maxRowCount 100 at most rows 0 to 99 are read.
		int columnCount = tableData.getColumnCount();
		columnNames = new String[columnCount];
		for (int i = 0; i < columnCount; i++) {
			columnNames[i] = tableData.getColumnName(i);
		}
		try {
			// hasRow reads only as far as needed, unlike getRowCount.
			for (int row = 0; (maxRowCount <= 0 || row < maxRowCount) && tableData.hasRow(row); row++) {
				Object[] rowValues = new Object[columnCount];
				for (int column = 0; column < columnCount; column++) {
					rowValues[column] = tableData.getValueAt(row, column);
				}
				rowList.add(rowValues);
			}
		} catch (Exception exp) {
			// The rows read before the failure are shown.
			ExpManager.printStackTrace(exp);
		}
	}

	public int getRowCount() {
		return rowList.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		// Each row is an Object array copied at construction, so the table data is not read again.
		return ((Object[]) rowList.get(row))[column];
	}
}
