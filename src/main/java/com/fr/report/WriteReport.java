/*
 * Holds a report layout as three ordered lists of CellElementRow (header, detail and footer),
 * whose positions taken together give the row numbers of the cells, and expands that layout
 * against a WritableTableData. Lookups by point, lookups by flat index and the cell count all walk
 * the header rows, then the detail rows, then the footer rows, keeping a running row counter. The
 * index and point lookups write that counter back into each visited cell's row. execute builds a
 * new WriteReport that shares the header list, repeats the detail rows once per data row with
 * column cells filled from the table, and shifts the footer rows below them. Parameters are
 * gathered by visiting every cell through the flat index.
 */
package com.fr.report;

import com.fr.data.TableData;
import com.fr.data.WritableTableData;
import com.fr.report.core.CellElementRow;
import com.fr.report.core.ParameterHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.painter.ColumnPainter;
import com.fr.report.painter.ColumnValuePainter;
import com.fr.report.parameter.Parameter;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * 类说明: 表格式书写报表
 */
public class WriteReport extends AbstractReport {

    /**
     * Data source read by execute: its row count sets how many times the detail rows repeat, and
     * its values fill the column cells.
     */
    private WritableTableData writableTableData;

    //报表头
	private java.util.List headerRowList = new ArrayList();
	//报表明细
	private java.util.List detailRowList = new ArrayList();
	//报表尾
	private java.util.List footerRowList = new ArrayList();

    /**
     * Files the cell into the row whose combined position (header rows first, then detail, then
     * footer) equals the cell's row. A row number past the last row, or a negative one, adds
     * nothing. With isOveride set, existing cells whose areas intersect the new cell are first
     * passed to removeCellElement, walking the indexes from the highest down.
     */
    public void addCellElement(CellElement cellElement, boolean isOveride) {
		if(cellElement == null) {
			return;
		}
		if(isOveride) {
			int cellElementCount = getCellElementCount();
			for(int i = cellElementCount - 1; i >= 0; i--) {
				CellElement tmpCellElement = getCellElement(i);
				if(ReportUtils.intersects(cellElement.getColumn(),cellElement.getRow(),cellElement.getColumnSpan(),cellElement.getRowSpan(),tmpCellElement.getColumn(),tmpCellElement.getRow(),tmpCellElement.getColumnSpan(),tmpCellElement.getRowSpan())) {
					removeCellElement(tmpCellElement);
				}
			}
		}

		// Example: with 2 header rows and 3 detail rows, a cell at row 3 passes both header rows
		// (rowIndex reaches 2) and lands in detail row 1.
		int rowIndex = 0;
		int headerCount = headerRowList.size();
		for(int i = 0; i < headerCount; i++) {
			if(rowIndex == cellElement.getRow()) {
				addCellElementToRowList(headerRowList,i,cellElement);
				return;
			}
			else {
				rowIndex++;
			}
		}

		int detailCount = detailRowList.size();
		for(int i = 0; i < detailCount; i++) {
			if(rowIndex == cellElement.getRow()) {
				addCellElementToRowList(detailRowList,i, cellElement);
				return;
			}
			else {
				rowIndex++;
			}
		}

		int footerCount = footerRowList.size();
		for(int i = 0; i < footerCount; i++) {
			if(rowIndex == cellElement.getRow()) {
				addCellElementToRowList(footerRowList,i, cellElement);
				return;
			}
			else {
				rowIndex++;
			}
		}
    }

	/**
	 * Adds to the row at rIdx only when the rows from rIdx to the end of this list cover the
	 * cell's row span. For example, a span of 3 at index 1 of a 3-row list is dropped, since only
	 * 2 rows remain. The span check never counts rows of the next section's list.
	 */
	private void addCellElementToRowList(java.util.List list, int rIdx, CellElement cellElement) {
		// 剩余行数不足以容纳单元格的行跨度时不添加
		if (list.size() - rIdx < cellElement.getRowSpan()) {
			return;
		}
		((CellElementRow)list.get(rIdx)).addCellElement(cellElement);
	}

    /**
     * Returns a new filled report, or prints the stack trace and returns null when any step
     * throws, for example when no table data is set.
     */
    public Report execute() {
        try {
            // 报表当前总行数
            int formRowCount = 0;
            // 复制模板单元格
            WriteReport writeReport = new WriteReport();
            WritableTableData td = null;
            // The new report receives the same table data object and, on the next line, the same
            // header list object, so its header rows are shared with this template rather than
            // copied.
            writeReport.setWritableTableData(this.writableTableData);

            // 表头
            writeReport.setHeaderRowList(this.headerRowList);
            // formRowCount counts the rows emitted so far, and the footer shift below depends on
            // it.
            formRowCount += writeReport.getHeaderRowList().size();

            int detailRowCount = this.detailRowList.size();
            td = writeReport.getWritableTableData();

            int tableRowCount = td.getRowCount();

            CellElementRow cellElementRow;
            CellElementRow tmpcellElementRow;
            CellElement cellElement;
            java.util.List formDetailRowList = new java.util.ArrayList();
            // Each data row repeats every detail template row in order, so the result holds
            // tableRowCount × detailRowCount detail rows. An empty table yields no detail rows at
            // all.
            for (int rowIndex = 0; rowIndex < tableRowCount; rowIndex++){
                for (int rowInList = 0; rowInList < detailRowCount; rowInList++) {
                    cellElementRow = (CellElementRow) this.detailRowList.get(rowInList);
                    tmpcellElementRow = new CellElementRow();
                    for (int j = 0; j < cellElementRow.count(); j++) {
                        cellElement = (CellElement)cellElementRow.getCellElement(j).clone();
                        int rowBefore = cellElement.getRow();
                        // Shifts the row down by whole detail blocks. With two detail template
                        // rows at rows 2 and 3, the copy of row 3 made for data row 1 goes to 3 +
                        // 1×2 = 5.
                        cellElement.setRow(rowBefore + rowIndex * detailRowCount);
                        // A column cell becomes a value cell holding the table value at this data
                        // row, taken from the column with the same name. getColumnIndex yields -1
                        // when no column name matches.
                        if (cellElement.getValue() instanceof ColumnPainter) {
                            ColumnPainter tmpColumnPainter = (ColumnPainter)cellElement.getValue();
                            td = writeReport.getWritableTableData();
                            String columnName = tmpColumnPainter.getColumnName();
                            int columnIndex = getColumnIndex(td, columnName);
                            Object value = td.getValueAt(rowIndex, columnIndex);
                            ColumnValuePainter columnValuePainter = new ColumnValuePainter();
                            columnValuePainter.setColumnName(columnName);
                            columnValuePainter.setValue(value);
                            cellElement.setValue(columnValuePainter);
                        }
                        tmpcellElementRow.addCellElement(cellElement);
                    }
                    formDetailRowList.add(tmpcellElementRow);
                    formRowCount++;
                }
            }
            writeReport.setDetailRowList(formDetailRowList);

            // 报表页尾
            int footerRowCount = footerRowList.size();
            java.util.List formFooterRowList = new java.util.ArrayList();
            for (int rowInList = 0; rowInList < footerRowCount; rowInList++) {
                cellElementRow = (CellElementRow)footerRowList.get(rowInList);
                tmpcellElementRow = new CellElementRow();
                for(int j = 0; j < cellElementRow.count(); j++){
                    cellElement = (CellElement)(cellElementRow.getCellElement(j).clone());
                    // With 2 header rows, 1 detail row and 3 data rows, formRowCount is 5 here. A
                    // footer template at row 3 therefore moves to 3 + 5 - 2 - 1 = 5, directly
                    // after detail rows 2 to 4.
                    int rowBefore = cellElement.getRow();
                    // Footer rows move from after the template detail rows to after the header
                    // rows plus all expanded detail rows counted so far.
                    cellElement.setRow(rowBefore + formRowCount - headerRowList.size() - detailRowCount);
                    tmpcellElementRow.addCellElement(cellElement);
                }
                formFooterRowList.add(tmpcellElementRow);
            }
            writeReport.setFooterRowList(formFooterRowList);
            formRowCount += footerRowCount;
            return writeReport;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Linear search that returns the first column whose name equals columnName, or -1 when no
     * column matches.
     */
    private int getColumnIndex(TableData tableData, String columnName){
        int columnCount = tableData.getColumnCount();
        for(int i = 0; i < columnCount; i++){
            if(tableData.getColumnName(i).equals(columnName)){
                return i;
            }
        }
        return -1;
    }

    public Iterator generateReportPageIterator() {
        return null;
    }

    /**
     * Returns the first cell whose rectangle (column, row and both spans) contains the point,
     * checking rows in header, detail, footer order. Before each test it overwrites the cell's
     * stored row with the position of the row that holds it.
     */
    public CellElement getCellElement(int column, int row) {
        int rowIndex = 0;
        CellElement tmpCellElement;
        CellElementRow tmpRow;
        Rectangle tmpCellElementRectangle;
        int headerCount = headerRowList.size();
        for(int i = 0; i < headerCount; i++) {
            tmpRow = (CellElementRow)headerRowList.get(i);
            for(int k = 0; k < tmpRow.count(); k++) {
                tmpCellElement = tmpRow.getCellElement(k);
                tmpCellElement.setRow(rowIndex);
                tmpCellElementRectangle = new Rectangle(tmpCellElement.getColumn(),tmpCellElement.getRow(),tmpCellElement.getColumnSpan(),tmpCellElement.getRowSpan());
                 // Rectangle.contains uses half-open bounds: a cell at column 1 with column span 2
                 // covers columns 1 and 2 only, and a span of 0 covers nothing.
                 if(tmpCellElementRectangle.contains(column,row)) {
                     return tmpCellElement;
                 }
            }
            rowIndex++;
        }

        int detailCount = detailRowList.size();
        for(int i = 0; i < detailCount; i++) {
            tmpRow = (CellElementRow)detailRowList.get(i);
            for(int k = 0; k < tmpRow.count(); k++) {
                tmpCellElement = tmpRow.getCellElement(k);
                tmpCellElement.setRow(rowIndex);
                tmpCellElementRectangle = new Rectangle(tmpCellElement.getColumn(),tmpCellElement.getRow(),tmpCellElement.getColumnSpan(),tmpCellElement.getRowSpan());
                 if(tmpCellElementRectangle.contains(column,row)) {
                     return tmpCellElement;
                 }
            }
            rowIndex++;
        }

        int footerCount = footerRowList.size();
        for(int i = 0; i < footerCount; i++) {
            tmpRow = (CellElementRow)footerRowList.get(i);
            for(int k = 0; k < tmpRow.count(); k++) {
                tmpCellElement = tmpRow.getCellElement(k);
                tmpCellElement.setRow(rowIndex);
                tmpCellElementRectangle = new Rectangle(tmpCellElement.getColumn(),tmpCellElement.getRow(),tmpCellElement.getColumnSpan(),tmpCellElement.getRowSpan());
                 if(tmpCellElementRectangle.contains(column,row)) {
                     return tmpCellElement;
                 }
            }
            rowIndex++;
        }

        return null;
    }

    /**
     * Maps a flat index onto the rows by subtracting each row's cell count until the remainder
     * fits inside a row, and returns null past the last cell. Example: with header rows of 2 and 3
     * cells, index 3 skips the first row (remainder 3 is not below 2) and returns the second cell
     * of the next row, whose row is then set to 1.
     */
    public CellElement getCellElement(int index) {
        int cellElementCount = 0;
        int rowIndex = 0;
        CellElement tmpCellElement;
        CellElementRow tmpRow;
        int currentCount;
        int headerCount = headerRowList.size();
        for(int i = 0; i < headerCount; i++) {
            tmpRow = (CellElementRow)headerRowList.get(i);
            currentCount = index - cellElementCount;
            if(tmpRow.count() > currentCount) {
                tmpCellElement = tmpRow.getCellElement(currentCount);
                tmpCellElement.setRow(rowIndex);
                return tmpCellElement;
            }
            cellElementCount += tmpRow.count();
            rowIndex++;
        }

        int detailCount = detailRowList.size();
        for(int i = 0; i < detailCount; i++) {
            tmpRow = (CellElementRow)detailRowList.get(i);
            currentCount = index - cellElementCount;
            if(tmpRow.count() > currentCount) {
                tmpCellElement = tmpRow.getCellElement(currentCount);
                tmpCellElement.setRow(rowIndex);
                return tmpCellElement;
            }
            cellElementCount += tmpRow.count();
            rowIndex++;
        }

        int footerCount = footerRowList.size();
        for(int i = 0; i < footerCount; i++) {
            tmpRow = (CellElementRow)footerRowList.get(i);
            currentCount = index -cellElementCount;
            if(tmpRow.count() > currentCount) {
                tmpCellElement = tmpRow.getCellElement(currentCount);
                tmpCellElement.setRow(rowIndex);
                return tmpCellElement;
            }
            cellElementCount += tmpRow.count();
            rowIndex++;
        }
        return null;
    }

    public CellElement getCellElement(String name) {
        return null;
    }

    /**
     * Sums the cell counts of every row in all three lists, so getCellElement(int) accepts indexes
     * from 0 up to one below this total.
     */
    public int getCellElementCount() {
        int cellElementCount = 0;
        CellElementRow tmpRow;
        int headerCount = headerRowList.size();
        for(int i = 0; i < headerCount; i++) {
            tmpRow = (CellElementRow)headerRowList.get(i);
            cellElementCount += tmpRow.count();
        }

        int detailCount = detailRowList.size();
        for(int i = 0; i < detailCount; i++) {
            tmpRow = (CellElementRow)detailRowList.get(i);
            cellElementCount += tmpRow.count();
        }

        int footerCount = footerRowList.size();
        for(int i = 0; i < footerCount; i++) {
            tmpRow = (CellElementRow)footerRowList.get(i);
            cellElementCount += tmpRow.count();
        }
        return cellElementCount;
    }

    /**
     * Returns null both when no cell covers the point and when the covering cell's value is null.
     */
    public Object getCellValue(int column, int row) {
        CellElement tmpCellElement = getCellElement(column, row);
        if(tmpCellElement != null) {
            return tmpCellElement.getValue();
        }
        return null;
    }

    /**
     * Collects the report formula parameters first, then those found in each cell value, visited
     * by flat index. Returns null rather than an empty array when nothing is found.
     */
    public Parameter[] getParameters() throws Exception {
        java.util.List parameterList = new ArrayList();
        ParameterHelper.addReportFormulaParameterToList(parameterList, this);
        int cellElementCount = getCellElementCount();
        CellElement tmpCellElement;
        for(int i = 0; i < cellElementCount; i++) {
            tmpCellElement = getCellElement(i);
            ParameterHelper.addValueParameterToList(parameterList, tmpCellElement.getValue());
        }
        if(parameterList.size() > 0) {
            Parameter[] allParameters = new Parameter[parameterList.size()];
            parameterList.toArray(allParameters);
            return allParameters;
        }
        return null;
    }

    /**
     * Clears the lists in place, so any report sharing these list objects also loses their rows,
     * including the header list shared with a report built by execute.
     */
    public void removeAllCellElements() {
        headerRowList.clear();
        detailRowList.clear();
        footerRowList.clear();
    }

    public boolean removeCellElement(CellElement cellElement) {
        return false;
    }

    public CellElement removeCellElement(int column, int row) {
        return null;
    }

    public CellElement removeCellElement(int index) {
        return null;
    }

    /**
     * Does nothing when no cell covers the point; it never creates a new cell.
     */
    public void setCellValue(int column, int row, Object newValue) {
        CellElement tmpCellElement = getCellElement(column, row);
        if(tmpCellElement != null) {
            tmpCellElement.setValue(newValue);
        }
    }

    public WritableTableData getWritableTableData() {
        return writableTableData;
    }

    public void setWritableTableData(WritableTableData writableTableData) {
        this.writableTableData = writableTableData;
    }

    public java.util.List getDetailRowList() {
        return detailRowList;
    }

    public void setDetailRowList(java.util.List detailRowList) {
        this.detailRowList = detailRowList;
    }

    public java.util.List getFooterRowList() {
        return footerRowList;
    }

    public void setFooterRowList(java.util.List footerRowList) {
        this.footerRowList = footerRowList;
    }

    public java.util.List getHeaderRowList() {
        return headerRowList;
    }

    /**
     * Each setter stores the given list object itself, so later changes made through either
     * reference affect this report.
     */
    public void setHeaderRowList(java.util.List headerRowList) {
        this.headerRowList = headerRowList;
    }

}
