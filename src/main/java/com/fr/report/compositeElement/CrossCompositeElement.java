/*
 * Builds a cross-tab grid in two stages. generateTagElements lays out a small template of corner,
 * row header, column header and data cells with placeholder text. execute feeds the table data,
 * grouping columns, sort orders and summary functions into a CrossTableData and expands it into
 * the full result grid. Each result cell takes its style, and each total cell its label, from the
 * template cell at the matching level. A flag set by each stage decides whether the accessors
 * expose the template lists or the result lists.
 */
package com.fr.report.compositeElement;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.data.TableData;
import com.fr.data.core.CrossTableData;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.DataFunction;
import com.fr.report.CellElement;
import com.fr.report.CompositeReport;
import com.fr.report.core.style.TableStyleUtil;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CrossCompositeElement extends AbstractCompositeElement {
	private TableData tableData;
	/**
	 * Only the length of this array is read when the template is built: one row header level, and
	 * so one template column, per entry.
	 */
	private int[] rowColumnIndexArray;
	private SortOrder[] rowSortOrderArray;
	/**
	 * Only the length of this array is read when the template is built: one column header level,
	 * and so one template row, per entry.
	 */
	private int[] colColumnIndexArray;
	private SortOrder[] colSortOrderArray;
	private int[] summaryColumnIndex;
	private DataFunction[] summaryFunction;
	/**
	 * The total flags default to true. generateTagElements adds template total cells for them, and
	 * execute passes them on to CrossTableData.
	 */
	private boolean isShowColumnSubTotal = true;
	private boolean isShowRowSubTotal = true;
	private boolean isShowColumnGrandTotal = true;
	private boolean isShowRowGrandTotal = true;
	/**
	 * This flag is false after generateTagElements and true after execute. Every list and size
	 * accessor uses it to choose the template set or the result set.
	 */
	private boolean isExecuted = false;

	/**
	 * 表格执行前使用的cell element集合
	 */
	private List oldCornerCellElementList = new ArrayList();
	/**
	 * The template lists use template coordinates. execute finds style and label sources in them
	 * by exact anchor row and column, so each cell must sit where generateTagElements placed it.
	 */
	private List oldRowHeaderCellElementList = new ArrayList();
	private List oldColumnHeaderCellElementList = new ArrayList();
	private List oldDataCellElementList = new ArrayList();
	/**
	 * The template size stays 1 by 1 until generateTagElements or readXML sets it.
	 */
	private int oldColumnCount = 1;
	private int oldRowCount = 1;
	
	/**
	 * 表格执行后使用的cell element集合
	 */
	private List newCornerCellElementList = new ArrayList();
	/**
	 * The result lists use result coordinates, and execute clears and refills them.
	 */
	private List newRowHeaderCellElementList = new ArrayList();
	private List newColumnHeaderCellElementList = new ArrayList();
	private List newDataCellElementList = new ArrayList();
	/**
	 * The result size is set by execute, and also by setAllColumnCount and setAllRowCount.
	 */
	private int newColumnCount = 1;
	private int newRowCount = 1;

	public CrossCompositeElement() {
	}

	public CrossCompositeElement(int column, int row) {
		super(column, row);
	}

	/**
	 * The arrays are stored by reference, so later changes the caller makes to them are seen here.
	 * No template exists until generateTagElements runs.
	 */
	public CrossCompositeElement(int column, int row, TableData baseTableData,
			int[] rowColumnIndexArray, SortOrder[] rowSortOrderArray,
			int[] colColumnIndexArray, SortOrder[] colSortOrderArray,
			int[] summaryColumnIndex, DataFunction[] summaryFunction,
			boolean isShowColumnSubTotal, boolean isShowRowSubTotal,
			boolean isShowColumnGrandTotal, boolean isShowRowGrandTotal) {
		super(column, row);

		this.tableData = baseTableData;
		this.rowColumnIndexArray = rowColumnIndexArray;
		this.rowSortOrderArray = rowSortOrderArray;
		this.colColumnIndexArray = colColumnIndexArray;
		this.colSortOrderArray = colSortOrderArray;
		this.summaryColumnIndex = summaryColumnIndex;
		this.summaryFunction = summaryFunction;
		this.isShowColumnSubTotal = isShowColumnSubTotal;
		this.isShowRowSubTotal = isShowRowSubTotal;
		this.isShowColumnGrandTotal = isShowColumnGrandTotal;
		this.isShowRowGrandTotal = isShowRowGrandTotal;
	}

	public TableData getTableData() {
		return tableData;
	}

	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	public int[] getRowColumnIndexArray() {
		return rowColumnIndexArray;
	}

	public void setRowColumnIndexArray(int[] rowColumnIndexArray) {
		this.rowColumnIndexArray = rowColumnIndexArray;
	}

	public SortOrder[] getRowSortOrderArray() {
		return rowSortOrderArray;
	}

	public void setRowSortOrderArray(SortOrder[] rowSortOrderArray) {
		this.rowSortOrderArray = rowSortOrderArray;
	}

	public int[] getColColumnIndexArray() {
		return colColumnIndexArray;
	}

	public void setColColumnIndexArray(int[] colColumnIndexArray) {
		this.colColumnIndexArray = colColumnIndexArray;
	}

	public SortOrder[] getColSortOrderArray() {
		return colSortOrderArray;
	}

	public void setColSortOrderArray(SortOrder[] colSortOrderArray) {
		this.colSortOrderArray = colSortOrderArray;
	}

	public int[] getSummaryColumnIndex() {
		return summaryColumnIndex;
	}

	public void setSummaryColumnIndex(int[] summaryColumnIndex) {
		this.summaryColumnIndex = summaryColumnIndex;
	}

	public DataFunction[] getSummaryFunction() {
		return summaryFunction;
	}

	public void setSummaryFunction(DataFunction[] summaryFunction) {
		this.summaryFunction = summaryFunction;
	}

	public boolean isShowColumnSubTotal() {
		return isShowColumnSubTotal;
	}

	public void setShowColumnSubTotal(boolean isShowColumnSubTotal) {
		this.isShowColumnSubTotal = isShowColumnSubTotal;
	}

	public boolean isShowRowSubTotal() {
		return isShowRowSubTotal;
	}

	public void setShowRowSubTotal(boolean isShowRowSubTotal) {
		this.isShowRowSubTotal = isShowRowSubTotal;
	}

	public boolean isShowColumnGrandTotal() {
		return isShowColumnGrandTotal;
	}

	public void setShowColumnGrandTotal(boolean isShowColumnGrandTotal) {
		this.isShowColumnGrandTotal = isShowColumnGrandTotal;
	}

	public boolean isShowRowGrandTotal() {
		return isShowRowGrandTotal;
	}

	public void setShowRowGrandTotal(boolean isShowRowGrandTotal) {
		this.isShowRowGrandTotal = isShowRowGrandTotal;
	}
	
	/**
	 * Rebuilds the four template lists from the header array lengths and the total flags, and
	 * switches the accessors back to the template. CellElement arguments are column, row, column
	 * span, row span. With two row levels and one column level, the row headers fill columns 0 and
	 * 1 from row 1 down, and the column headers fill row 0 from column 2 across.
	 */
	public void generateTagElements() {	
		isExecuted = false;
		
		Style tmpStyle = null;
		
		// Both header arrays must be set before this call, because their lengths are read here.
		int rowHeaderCount = getRowColumnIndexArray().length; 
		int columnHeaderCount = getColColumnIndexArray().length; 
		CellElement newCellElement = null;

		// Corner elements		
		oldCornerCellElementList.clear();
		// One corner cell covers the area above the row headers and to the left of the column
		// headers.
		newCellElement = new CellElement(0, 0, 
			rowHeaderCount, columnHeaderCount, "");
		tmpStyle = createStyle();
		tmpStyle.setHorizontalAlignment(0);
		tmpStyle.setVerticalAlignment(0);
		newCellElement.setStyle(tmpStyle);
		oldCornerCellElementList.add(newCellElement);
		
		// Row header column name elements
		oldRowHeaderCellElementList.clear();
		for (int i = 0; i < rowHeaderCount; i++) {
			newCellElement = new CellElement(i, columnHeaderCount,
					1, rowHeaderCount - i, "Row #" + i);
			newCellElement.getCellGUIAttr().setEditable(false);
			tmpStyle = createStyle();
			tmpStyle.setHorizontalAlignment(2);
			tmpStyle.setVerticalAlignment(0);
			newCellElement.setStyle(tmpStyle);
			oldRowHeaderCellElementList.add(newCellElement);
			
			// Row header grand-total cell elements
			if (isShowRowGrandTotal() && i == 0) {
				newCellElement = new CellElement(i, columnHeaderCount + rowHeaderCount,
						rowHeaderCount, 1, "Grand Total");
				tmpStyle = createStyle();
				tmpStyle.setHorizontalAlignment(2);
				tmpStyle.setVerticalAlignment(0);
				newCellElement.setStyle(tmpStyle);
				oldRowHeaderCellElementList.add(newCellElement);
			}
			
			// Row header sub-total cell elements
			if (isShowRowSubTotal() && i > 0) {
				// The level i subtotal sits at row columnHeaderCount + rowHeaderCount - i and
				// spans columns i to rowHeaderCount - 1. With one column level and three row
				// levels, the level 2 total is at row 2, column 2. The level 1 total is at row 3
				// across columns 1 and 2.
				newCellElement = new CellElement(i, columnHeaderCount + rowHeaderCount - i,
						rowHeaderCount - i, 1, "Total");
				tmpStyle = createStyle();
				tmpStyle.setHorizontalAlignment(2);
				tmpStyle.setVerticalAlignment(0);
				newCellElement.setStyle(tmpStyle);
				oldRowHeaderCellElementList.add(newCellElement);				
			}
		}
		
		// Column header column name elements	
		oldColumnHeaderCellElementList.clear();
		for (int i = 0; i < columnHeaderCount; i++) {
			// Column headers mirror the row headers with rows and columns swapped. With one row
			// level and two column levels, Column #0 covers columns 1 and 2 of row 0. The level 1
			// total sits at row 1, column 2. The grand total at column 3 spans rows 0 and 1.
			newCellElement = new CellElement(rowHeaderCount, i,						
									columnHeaderCount - i, 1,  
									"Column #" + i);
			newCellElement.getCellGUIAttr().setEditable(false);
			tmpStyle = createStyle();
			tmpStyle.setHorizontalAlignment(0);
			tmpStyle.setVerticalAlignment(0);
			newCellElement.setStyle(tmpStyle);
			oldColumnHeaderCellElementList.add(newCellElement);

			// Column header grand-total cell elements
			if (isShowColumnGrandTotal() && i == 0) {
				newCellElement = new CellElement(rowHeaderCount + columnHeaderCount, i,  
									1, columnHeaderCount, "Grand Total");
				tmpStyle = createStyle();
				tmpStyle.setHorizontalAlignment(0);
				tmpStyle.setVerticalAlignment(0);
				newCellElement.setStyle(tmpStyle);
				oldColumnHeaderCellElementList.add(newCellElement);				
			}

			// Column header sub-total cell elements
			if (isShowColumnSubTotal() && i > 0) {
				newCellElement = new CellElement(columnHeaderCount + rowHeaderCount - i, i,  
									1, columnHeaderCount - i, "Total");
				tmpStyle = createStyle();
				tmpStyle.setHorizontalAlignment(0);
				tmpStyle.setVerticalAlignment(0);
				newCellElement.setStyle(tmpStyle);
				oldColumnHeaderCellElementList.add(newCellElement);
			}
		}
		
		// Cell data elements		
		int rowHeaderCount2 = rowHeaderCount;
		int columnHeaderCount2 = columnHeaderCount;
		oldColumnCount = rowHeaderCount + columnHeaderCount;
		oldRowCount = rowHeaderCount + columnHeaderCount;
		
		if (isShowColumnGrandTotal()) {
			oldColumnCount++;
			columnHeaderCount2++;
		} 
		if (isShowRowGrandTotal()) {
			oldRowCount++;
			rowHeaderCount2++;
		} 
		
		oldDataCellElementList.clear();
		
		for (int i = 0; i < rowHeaderCount2; i++) {
			for (int j = 0; j < columnHeaderCount2; j++) {		
				// Data cell i, j sits at column rowHeaderCount + j and row columnHeaderCount + i.
				// The label joins i and j as text, so i = 1 and j = 0 give Data #10.
				newCellElement = new CellElement(rowHeaderCount + j, columnHeaderCount + i,  
										"Data #" + i + j);
				newCellElement.getCellGUIAttr().setEditable(false);
				tmpStyle = createStyle();
				newCellElement.setStyle(tmpStyle);
				oldDataCellElementList.add(newCellElement);
			}	
		}		
	}
	
	/**
	 * Returns 0 when data rows i and j hold equal header values at levels 0 to end - 1, and 1 at
	 * the first level that differs. When iscomparerow is false, it compares data columns instead
	 * of rows. With end 0 there is nothing to compare, and it returns 0.
	 */
	private int notSameHeader(int i, int j, int end, boolean iscomparerow, CrossTableData crossTableData){
		if(iscomparerow){
			for(int ii = 0; ii < end; ii ++){
				if(!crossTableData.getRowHeaderValueAt(ii, i).equals(crossTableData.getRowHeaderValueAt(ii, j)))
					return 1;
			}
			return 0;
		}
		for(int ii = 0; ii < end; ii++){
			if(!crossTableData.getColumnHeaderValueAt(ii, i).equals(crossTableData.getColumnHeaderValueAt(ii, j)))
				return 1;
		}		
		return 0;
	}
	
	/**
	 * Finds the first cell whose anchor row and column equal the given ones; a cell that only
	 * covers that spot through a span does not match. Returns null for a null list or no match.
	 * The callers in execute read from the result directly, so the template needs a cell at every
	 * position they ask for.
	 */
	private CellElement getTagCellElement(List cellElementList, int tagRow, int tagColumn) {
		if (cellElementList == null) {
			return null;
		}
		
		int cellElementListSize = cellElementList.size(); 
		CellElement cellElement = null;
		for (int i = 0; i < cellElementListSize; i++) {
			cellElement = (CellElement)cellElementList.get(i);
			if (cellElement.getRow() == tagRow 
					&& cellElement.getColumn() == tagColumn) {
				return cellElement;
			}
		}
		
		return null;
	}

	/**
	 * Needs the template lists filled first, by generateTagElements or readXML, since it reads the
	 * first corner cell and template styles. The header counts come from CrossTableData and serve
	 * as template positions, so they must match the levels the template was built for.
	 */
	public void execute(CompositeReport compositeReport) {
		isExecuted = true;
		
		CrossTableData crossTableData = new CrossTableData(getTableData(),
				getRowColumnIndexArray(), getRowSortOrderArray(),
				getColColumnIndexArray(), getColSortOrderArray(),
				getSummaryColumnIndex(), getSummaryFunction(),
				isShowColumnSubTotal(), isShowRowSubTotal(),
				isShowColumnGrandTotal(), isShowRowGrandTotal());

		int rowHeaderCount = crossTableData.getRowHeaderCount();
		int columnHeaderCount = crossTableData.getColumnHeaderCount();

		// These values are kept parallel to the header cell list being built: each new cell is
		// added to both lists together, so an index from lastIndexOf is the index of that cell.
		// The list is reused for the column headers.
		List newHeaderCellElementList = new ArrayList();

		CellElement newCellElement = null;
		
		// Corner elements
		newCornerCellElementList.clear();
		
		// The template corner keeps its text and style; only its spans change.
		CellElement oldCornerCellElement = (CellElement)oldCornerCellElementList.get(0);
		CellElement newCornerCellElement = new CellElement(0, 0, 
				rowHeaderCount, columnHeaderCount, oldCornerCellElement.getValue());
		newCornerCellElement.setStyle(oldCornerCellElement.getStyle());
		
		newCornerCellElementList.add(newCornerCellElement);
		
		// Row header cell elements; "_..T_" marks a total header value
		int rowDataCount = crossTableData.getRowDataCount();

		newRowHeaderCellElementList.clear();
		newHeaderCellElementList.clear();
		// Data rows are walked top to bottom and levels left to right. A span grows by one per
		// matching row, so merges line up only when equal values under the same parents arrive in
		// consecutive rows.
		for (int i = 0; i < rowDataCount; i++) {
			for (int j = 0; j < rowHeaderCount; j++) {
				Object rowHeaderValue = crossTableData.getRowHeaderValueAt(j, i);

				if (rowHeaderValue != null) {
					// lastIndexOf finds the latest cell with an equal value, which can be at
					// another level or be a total marker.
					int index = newHeaderCellElementList.lastIndexOf(rowHeaderValue);

					if (index != -1) {
						CellElement cellElement = (CellElement)newRowHeaderCellElementList.get(index);

						// Total cells still hold the raw marker here, which lets this check work.
						// Their labels are swapped in only after this loop.
						if (!cellElement.getValue().equals("_..T_")) {
							if (cellElement.getColumn() == j) {
								// Compares the enclosing levels 0 to j - 1 of the cell's first row
								// with those of row i; equal values mean the group continues. For
								// example, with rows (A, x) then (A, y), level 0 finds A and has
								// no enclosing levels, so A's row span becomes 2.
								if(notSameHeader(cellElement.getRow()- columnHeaderCount, i , j, true, crossTableData) == 0){
									int cc = cellElement.getRowSpan() + 1; 
									cellElement.setRowSpan(cc); 
								}else{
									newHeaderCellElementList.add(rowHeaderValue);
									newCellElement = new CellElement(j, i + columnHeaderCount, rowHeaderValue);
									newCellElement.setStyle(getTagCellElement(oldRowHeaderCellElementList,
											columnHeaderCount, j).getStyle());
									newRowHeaderCellElementList.add(newCellElement);
								}
							} else {
								newHeaderCellElementList.add(rowHeaderValue);
								newCellElement = new CellElement(j, i + columnHeaderCount, rowHeaderValue);
								newCellElement.setStyle(getTagCellElement(oldRowHeaderCellElementList,
										columnHeaderCount, j).getStyle());
								newRowHeaderCellElementList.add(newCellElement);
							}
						} else {
							// A run of markers in one row becomes one total cell. In a grand total
							// row with two levels, the level 1 marker finds the level 0 cell in
							// the same row and widens it to two columns.
							if (cellElement.getRow() == i + columnHeaderCount) {
				                int cc = cellElement.getColumnSpan() + 1; 
								cellElement.setColumnSpan(cc);;
							} else {
								// A marker from an earlier row starts a new cell. It takes the
								// style of the template total at column j, row columnHeaderCount +
								// rowHeaderCount - j.
								newHeaderCellElementList.add(rowHeaderValue);
								newCellElement = new CellElement(j, i + columnHeaderCount, rowHeaderValue);
								CellElement oldCellElement = getTagCellElement(oldRowHeaderCellElementList,
										columnHeaderCount + rowHeaderCount - j, j);
																
								newCellElement.setStyle(oldCellElement.getStyle());
								newRowHeaderCellElementList.add(newCellElement);
							}
						}
					} else {
						newHeaderCellElementList.add(rowHeaderValue);
						newCellElement = new CellElement(j, i + columnHeaderCount, rowHeaderValue);
						
						if(ComparatorUtils.equals(rowHeaderValue, "_..T_")){
							CellElement oldCellElement = getTagCellElement(oldRowHeaderCellElementList,
									columnHeaderCount + rowHeaderCount - j, j);
													
							newCellElement.setStyle(oldCellElement.getStyle());
						}else{
							newCellElement.setStyle(getTagCellElement(oldRowHeaderCellElementList,
									columnHeaderCount, j).getStyle());
						}
						newRowHeaderCellElementList.add(newCellElement);						
					}
				}
			}
		}
		
		// Each marker now takes the label of the template total at its level. With two row levels
		// and one column level, a marker in column 1 reads template row 2, column 1. A marker in
		// column 0 reads row 3, the grand total.
		int cellElementListSize = newRowHeaderCellElementList.size();
		CellElement headerCellElement = null;
		for (int i = 0; i < cellElementListSize; i++) {
			headerCellElement = (CellElement)newRowHeaderCellElementList.get(i);
			
			if (ComparatorUtils.equals(headerCellElement.getValue(), "_..T_")) {
				int column = headerCellElement.getColumn();
				headerCellElement.setValue(getTagCellElement(oldRowHeaderCellElementList, 
							rowHeaderCount + columnHeaderCount - column, column).getValue());
			}
		}

		// Column header cell elements
		int columnDataCount = crossTableData.getColumnDataCount();

		newColumnHeaderCellElementList.clear();
		newHeaderCellElementList.clear();
		for (int i = 0; i < columnDataCount; i++) {
			for (int j = 0; j < columnHeaderCount; j++) {
				Object columnHeaderValue = crossTableData.getColumnHeaderValueAt(j, i);

				if (columnHeaderValue != null) {
					int index = newHeaderCellElementList.lastIndexOf(columnHeaderValue);

					if (index != -1) {
						CellElement cellElement = (CellElement)newColumnHeaderCellElementList.get(index);
						
						if (!cellElement.getValue().equals("_..T_")) {
							if (cellElement.getRow() == j) {
								// Compares enclosing levels 0 to j - 1 of the cell's first data
								// column with those of column i.
								if(notSameHeader(cellElement.getColumn() - rowHeaderCount, i, j, false, crossTableData) == 0){
									int cc = cellElement.getColumnSpan() + 1; 
									cellElement.setColumnSpan(cc); 
								}else{
									newHeaderCellElementList.add(columnHeaderValue);
									newCellElement = new CellElement(i + rowHeaderCount, j, columnHeaderValue);
									newCellElement.setStyle(getTagCellElement(oldColumnHeaderCellElementList,
											j, rowHeaderCount).getStyle());
									newColumnHeaderCellElementList.add(newCellElement);									
								}
							} else {
								newHeaderCellElementList.add(columnHeaderValue);
								newCellElement = new CellElement(i + rowHeaderCount, j, columnHeaderValue);
								newCellElement.setStyle(getTagCellElement(oldColumnHeaderCellElementList,
								j, rowHeaderCount).getStyle());
								newColumnHeaderCellElementList.add(newCellElement);
							}
						} else {
							if (cellElement.getColumn() == i + rowHeaderCount) {
				                int cc = cellElement.getRowSpan() + 1; 
								cellElement.setRowSpan(cc);;
							} else {
								newHeaderCellElementList.add(columnHeaderValue);
								newCellElement = new CellElement(i + rowHeaderCount, j, columnHeaderValue);
								newCellElement.setStyle(getTagCellElement(oldColumnHeaderCellElementList,
								j, rowHeaderCount + columnHeaderCount - j).getStyle());
								newColumnHeaderCellElementList.add(newCellElement);
							}
						}
					} else {
						newHeaderCellElementList.add(columnHeaderValue);
						newCellElement = new CellElement(i + rowHeaderCount, j, columnHeaderValue);
						
						// Column totals take their style from the template cell at row j, column
						// rowHeaderCount + columnHeaderCount - j.
						if(ComparatorUtils.equals(columnHeaderValue, "_..T_")){
							newCellElement.setStyle(getTagCellElement(oldColumnHeaderCellElementList,
							j, columnHeaderCount + rowHeaderCount - j).getStyle());	
						}else{
							newCellElement.setStyle(getTagCellElement(oldColumnHeaderCellElementList,
							j, rowHeaderCount).getStyle());
						}					
						newColumnHeaderCellElementList.add(newCellElement);						
					}
				}
			}
		}

		CellElement columnCellElement = null;

		int columnCellElementSize = newColumnHeaderCellElementList.size();
		for (int i = 0; i < columnCellElementSize; i++) {
			columnCellElement = (CellElement)newColumnHeaderCellElementList.get(i);
			
			// The label swap mirrors the row header pass, reading the template total at row r,
			// column rowHeaderCount + columnHeaderCount - r.
			if (ComparatorUtils.equals(columnCellElement.getValue(), "_..T_")) {
				int row = columnCellElement.getRow();
				columnCellElement.setValue(getTagCellElement(oldColumnHeaderCellElementList, 
						row, rowHeaderCount + columnHeaderCount - row).getValue());
			}
		}
		
		// Data cell elements
		newDataCellElementList.clear();
		
		for (int i = 0; i < rowDataCount; i++) {
			for (int j = 0; j < columnDataCount; j++) {
				// The value entries are joined with line breaks, so 10 and 2.5 show as two lines.
				// A null array leaves the cell value null.
				Number[] dataValue = crossTableData.getDataValueAt(i, j);
				String tmpString = null;
								
				if (dataValue != null) {
					StringBuffer buf = new StringBuffer();			
					for (int ii = 0; ii < dataValue.length-1; ii++) {
						buf.append(dataValue[ii].toString());
						buf.append("\n");
					}
					buf.append(dataValue[dataValue.length - 1].toString());
					
					tmpString = buf.toString();
				}
												
				CellElement cellElement = new CellElement(j + rowHeaderCount, i + columnHeaderCount, tmpString);
				
				// The template row index is columnHeaderCount plus the number of total markers in
				// this row's headers, and the column index is found the same way. With two row
				// levels and one column level, a detail row uses template row 1, a subtotal row
				// row 2, and the grand total row row 3.
				int tagDataRow = columnHeaderCount;
				int tagDataColumn = rowHeaderCount;
				for (int ii = rowHeaderCount - 1; ii >= 0; ii--) {
					if (ComparatorUtils.equals(crossTableData.getRowHeaderValueAt(ii, i), "_..T_")) {
						tagDataRow++;
					}	
				}
				
				for (int ii = columnHeaderCount - 1; ii >= 0; ii--) {
					if (ComparatorUtils.equals(crossTableData.getColumnHeaderValueAt(ii, j), "_..T_")) {
						tagDataColumn++;
					}	
				}
				
				cellElement.setStyle(getTagCellElement(oldDataCellElementList, tagDataRow, tagDataColumn).getStyle());
				
				newDataCellElementList.add(cellElement);
			}	
		}
		
		// The template size is left unchanged.
		newColumnCount = rowHeaderCount + columnDataCount;
		newRowCount = columnHeaderCount + rowDataCount;
	}
	
	public int getCellElementCount() {			
		return getConorCellElementList().size()
				+ getHeaderColumnCellElementList().size()
				+ getHeaderRowCellElementList().size() 
				+ getDataCellElementList().size();
	}
		
	/**
	 * Maps one flat index over the corner, column header, row header and data lists, in that
	 * order. With 1 corner cell and 3 column header cells, index 5 is row header cell 1. Negative
	 * or past-the-end indexes give null.
	 */
	public CellElement getCellElement(int index) {
		if (index < 0) {
			return null;
		}
		
		int sumIndex0 = 0;
		int sumIndex1 = getConorCellElementList().size();
		
		if (index < sumIndex1) {
			return (CellElement)getConorCellElementList().get(index - sumIndex0);
		} 

		sumIndex0 = sumIndex1;
		sumIndex1 += getHeaderColumnCellElementList().size();
		
		if (index < sumIndex1) {
			return  (CellElement)getHeaderColumnCellElementList().get(index - sumIndex0);
		} 
		
		sumIndex0 = sumIndex1;
		sumIndex1 += getHeaderRowCellElementList().size();
		
		if (index < sumIndex1) {
			return (CellElement)getHeaderRowCellElementList().get(index - sumIndex0);
		}
		
		sumIndex0 = sumIndex1;
		sumIndex1 += getDataCellElementList().size();
		
		if (index < sumIndex1) {
			return (CellElement)getDataCellElementList().get(index - sumIndex0);
		}
	 
		return null;
	}
	
	public int getColumnCount() {
		if (isExecuted) {
			return newColumnCount;
		} 
		
		return oldColumnCount;
	}
	
	public int getRowCount() {
		if (isExecuted) {
			return newRowCount;
		} 
		
		return oldRowCount;
	}	
	
	public void addCellElement(CellElement cellElement, boolean isOveride) {
		
	}
	
	public boolean removeCellElement(CellElement cellElement) {
		return true;
	}
	
	public void insertColumn(int columnIndex) {
		
	}
	
	public void insertRow(int rowIndex) {
		
	}
	
	public void removeColumn(int columnIndex) {
		
	}
	
	public void removeRow(int rowIndex) {
		
	}	
	
	/**
	 * First corner element ( row: 0, column: 0 ).
	 */	
	private List getConorCellElementList() {
		// These getters return the result lists from execute until the next generateTagElements,
		// and the template lists otherwise.
		if (isExecuted) {
			return newCornerCellElementList;
		} 
		
		return oldCornerCellElementList;
	}
	
	private List getHeaderRowCellElementList() {
		if (isExecuted) {
			return newRowHeaderCellElementList;
		} 

		return oldRowHeaderCellElementList;
	}
	
	private List getHeaderColumnCellElementList() {
		if (isExecuted) {
			return newColumnHeaderCellElementList;
		} 
		
		return oldColumnHeaderCellElementList;
	}

	private List getDataCellElementList() {
		if (isExecuted) {
			return newDataCellElementList;
		} 
		
		return oldDataCellElementList;
	}
	
	/**
	 * Counts template rows used by column headers as the largest anchor row plus one, so two
	 * levels give 2. Returns 0 when the list is empty, and reads the template even after execute.
	 */
	public int getColumnHeaderColumnCount() {
		if (oldColumnHeaderCellElementList.size() > 0) {
			int size = oldColumnHeaderCellElementList.size();
			int headerCount = 0;
			
			for (int i = 0; i < size; i++) {
				CellElement tmpElement = (CellElement)oldColumnHeaderCellElementList.get(i);
				
				if (headerCount < tmpElement.getRow()) {
					headerCount = tmpElement.getRow();
				}
			}
			
			return headerCount + 1;
		}
		
		return 0;
	}
	
	/**
	 * Counts template columns used by row headers as the largest anchor column plus one, and
	 * returns 0 when empty.
	 */
	public int getRowHeaderColumnCount() {
		if (oldRowHeaderCellElementList.size() > 0) {
			int size = oldRowHeaderCellElementList.size();
			int headerCount = 0;
			
			for (int i = 0; i < size; i++) {
				CellElement tmpElement = (CellElement)oldRowHeaderCellElementList.get(i);
				
				if (headerCount < tmpElement.getColumn()) {
					headerCount = tmpElement.getColumn();
				}
			}
			
			return headerCount + 1;
		}
		
		return 0;
	}
	
	/**
	 * Returns the current list itself, so changes made through it change this element.
	 */
	public List getHeaderColumnCellElement() {
		return getHeaderColumnCellElementList();
	}
	
	public List getHeaderRowCellElement() {
		return getHeaderRowCellElementList();
	}		

	/**
	 * read the details of the CrossCompositeElement from the xml document.
	 * @param element	the xml dom node representing the CrossCompositeElement
	 */
	public void readXML(Element element) {
		// A tag replaces its list's contents. A list with no tag keeps what it held.
		super.readXML(element);

		NodeList list = element.getChildNodes();

		for (int i = 0, len = list.getLength(); i < len; i++) {
			Node node = list.item(i);

			if (node instanceof Element) {
				Element tmpElement = (Element)node;
				String tmpNodeName = tmpElement.getNodeName();

				if (tmpNodeName.equals("Location2")) {
					String tmpVal;

					// A missing attribute keeps the current value. Integer.parseInt throws
					// NumberFormatException on text that is not an integer.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElement, "oldColumnCount")) != null) {
						oldColumnCount = Integer.parseInt(tmpVal);
					}
	
					if ((tmpVal = BaseUtils.getAttrValue(tmpElement, "oldRowCount")) != null) {
						oldRowCount = Integer.parseInt(tmpVal);
					}
				} else if (tmpNodeName.equals("OldCornerCellElementList")) {
					readCellElementList(tmpElement, oldCornerCellElementList);				
				} else if (tmpNodeName.equals("OldRowHeaderCellElementList")) {
					readCellElementList(tmpElement, oldRowHeaderCellElementList);
				} else if (tmpNodeName.equals("OldColumnHeaderCellElementList")) {
					readCellElementList(tmpElement, oldColumnHeaderCellElementList);
				} else if (tmpNodeName.equals("OldDataCellElementList")) {
					readCellElementList(tmpElement, oldDataCellElementList);
				} else if (tmpNodeName.equals("CrossTableData")) {
				}
			}
		}
	}

	/**
	 * Clears the target first. Whitespace text nodes between tags are skipped.
	 */
	private void readCellElementList(Element element, List cellElementList) {	
		cellElementList.clear();
		
		NodeList list = element.getChildNodes();
		
		for (int i = 0, len = list.getLength(); i < len; i++) {
			Node node = list.item(i);
			
			if (node instanceof Element) {
				Element tmpElement = (Element)node;
				cellElementList.add(ReportXMLUtils.readCellElement(tmpElement));
			}
		}
	}	
		
	/**
	 * write the CrossCompositeElement as xml.
	 * @param writer		the print writer.
	 */
	public void writeXML(PrintWriter writer) {
		// Writes the template size and the four template lists under the tag names readXML looks
		// for. This method writes no result lists.
		super.writeXML(writer);

		writer.println("<Location2 oldColumnCount=\"" + oldColumnCount + "\"" +
				" oldRowCount=\"" + oldRowCount + "\"" + " />");

		if (oldCornerCellElementList != null) {
			writer.println("<OldCornerCellElementList>");

			for (int i = 0; i < oldCornerCellElementList.size(); i++) {
				ReportXMLUtils.writeCellElement(writer,
						(CellElement)oldCornerCellElementList.get(i));
			}

			writer.println("</OldCornerCellElementList>");
		}

		if (oldRowHeaderCellElementList != null) {
			writer.println("<OldRowHeaderCellElementList>");

			for (int i = 0; i < oldRowHeaderCellElementList.size(); i++) {
				ReportXMLUtils.writeCellElement(writer,
						(CellElement)oldRowHeaderCellElementList.get(i));
			}

			writer.println("</OldRowHeaderCellElementList>");
		}

		if (oldColumnHeaderCellElementList != null) {
			writer.println("<OldColumnHeaderCellElementList>");

			for (int i = 0; i < oldColumnHeaderCellElementList.size(); i++) {
				ReportXMLUtils.writeCellElement(writer,
						(CellElement)oldColumnHeaderCellElementList.get(i));
			}

			writer.println("</OldColumnHeaderCellElementList>");
		}

		if (oldDataCellElementList != null) {
			writer.println("<OldDataCellElementList>");

			for (int i = 0; i < oldDataCellElementList.size(); i++) {
				ReportXMLUtils.writeCellElement(writer,
						(CellElement)oldDataCellElementList.get(i));
			}

			writer.println("</OldDataCellElementList>");
		}
	}

	/**
	 * Return the clone object of Object.
	 * 
	 * @return Object 	the clone object
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// Gives the copy its own lists with each cell cloned. generateTagElements and execute
		// clear and refill lists in place, so separate lists keep one object's calls from changing
		// the other.
		CrossCompositeElement newCrossCompositeElement = (CrossCompositeElement)super.clone();

		List newCellElementList = null;
		int cellElementSize = 0;

		if (oldCornerCellElementList != null) {
			newCellElementList = new ArrayList();
			cellElementSize = oldCornerCellElementList.size();
			
			for (int i = 0; i < cellElementSize; i++) {
				newCellElementList.add(((CellElement)oldCornerCellElementList.get(i)).clone());
			}
			
			newCrossCompositeElement.oldCornerCellElementList = newCellElementList;
		}
				
		if (oldRowHeaderCellElementList != null) {
			newCellElementList = new ArrayList();
			cellElementSize = oldRowHeaderCellElementList.size();
			
			for (int i = 0; i < cellElementSize; i++) {
				newCellElementList.add(((CellElement)oldRowHeaderCellElementList.get(i)).clone());
			}
			
			newCrossCompositeElement.oldRowHeaderCellElementList = newCellElementList;
		}
		
		if (oldColumnHeaderCellElementList != null) {
			newCellElementList = new ArrayList();
			cellElementSize = oldColumnHeaderCellElementList.size();
			
			for (int i = 0; i < cellElementSize; i++) {
				newCellElementList.add(((CellElement)oldColumnHeaderCellElementList.get(i)).clone());
			}
			
			newCrossCompositeElement.oldColumnHeaderCellElementList = newCellElementList;
		}
		
		if (oldDataCellElementList != null) {
			newCellElementList = new ArrayList();
			cellElementSize = oldDataCellElementList.size();
			
			for (int i = 0; i < cellElementSize; i++) {
				newCellElementList.add(((CellElement)oldDataCellElementList.get(i)).clone());
			}
			
			newCrossCompositeElement.oldDataCellElementList = newCellElementList;
		}
		
		// Each result list is copied into a new instance of the same runtime List class, found by
		// name and built with its no-argument constructor.
		if (newCornerCellElementList != null) {
			try {
				newCellElementList = (List)FRCoreContext
										.classForName(newCornerCellElementList.getClass().getName()).newInstance();
			} catch (ClassNotFoundException classNotFoundException) {
				ExpManager.printStackTrace(classNotFoundException);
			} catch (InstantiationException instantiationException) {
				ExpManager.printStackTrace(instantiationException);
			} catch (IllegalAccessException illegalAccessException) {
				ExpManager.printStackTrace(illegalAccessException);
			} 

			cellElementSize = newCornerCellElementList.size();
			
			for (int i = 0; i < cellElementSize; i++) {
				newCellElementList.add(((CellElement)newCornerCellElementList.get(i)).clone());
			}
			
			newCrossCompositeElement.newCornerCellElementList = newCellElementList;
		}
		
		if (newRowHeaderCellElementList != null) {
			try {
				newCellElementList = (List)FRCoreContext
										.classForName(newRowHeaderCellElementList.getClass().getName()).newInstance();
			} catch (ClassNotFoundException classNotFoundException) {
				ExpManager.printStackTrace(classNotFoundException);
			} catch (InstantiationException instantiationException) {
				ExpManager.printStackTrace(instantiationException);
			} catch (IllegalAccessException illegalAccessException) {
				ExpManager.printStackTrace(illegalAccessException);
			} 

			cellElementSize = newRowHeaderCellElementList.size();
			
			for (int i = 0; i < cellElementSize; i++) {
				newCellElementList.add(((CellElement)newRowHeaderCellElementList.get(i)).clone());
			}
			
			newCrossCompositeElement.newRowHeaderCellElementList = newCellElementList;
		}
		
		if (newColumnHeaderCellElementList != null) {
			try {
				newCellElementList = (List)FRCoreContext
										.classForName(newColumnHeaderCellElementList.getClass().getName()).newInstance();
			} catch (ClassNotFoundException classNotFoundException) {
				ExpManager.printStackTrace(classNotFoundException);
			} catch (InstantiationException instantiationException) {
				ExpManager.printStackTrace(instantiationException);
			} catch (IllegalAccessException illegalAccessException) {
				ExpManager.printStackTrace(illegalAccessException);
			} 

			cellElementSize = newColumnHeaderCellElementList.size();
			
			for (int i = 0; i < cellElementSize; i++) {
				newCellElementList.add(((CellElement)newColumnHeaderCellElementList.get(i)).clone());
			}
			
			newCrossCompositeElement.newColumnHeaderCellElementList = newCellElementList;
		}		
		
		if (newDataCellElementList != null) {
			try {
				newCellElementList = (List)FRCoreContext
										.classForName(newDataCellElementList.getClass().getName()).newInstance();
			} catch (ClassNotFoundException classNotFoundException) {
				ExpManager.printStackTrace(classNotFoundException);
			} catch (InstantiationException instantiationException) {
				ExpManager.printStackTrace(instantiationException);
			} catch (IllegalAccessException illegalAccessException) {
				ExpManager.printStackTrace(illegalAccessException);
			} 

			cellElementSize = newDataCellElementList.size();
			
			for (int i = 0; i < cellElementSize; i++) {
				newCellElementList.add(((CellElement)newDataCellElementList.get(i)).clone());
			}
			
			newCrossCompositeElement.newDataCellElementList = newCellElementList;
		}		

		return newCrossCompositeElement;
	}
	
	/**
	 * The value shows only while the result set is selected, and the next execute overwrites it.
	 */
	public void setAllRowCount(int rowCount) {
		newRowCount = rowCount;
	}
		
	public void setAllColumnCount(int columnCount) {
		newColumnCount = columnCount;
	}	
	
	/**
	 * The cell shows only while the result set is selected, and the next execute drops it.
	 */
	public void addDataCellElmenent(CellElement cellElement) {
		newDataCellElementList.add(cellElement);
	}
	
	public List getCornerCellElementList() {
		return getConorCellElementList();
	}
	
	public List getDataElementList() {
		return getDataCellElementList();
	}
	
	/**
	 * Each template cell gets its own bordered Style, so changing one cell's style leaves the
	 * others unchanged.
	 */
	private Style createStyle() {
		Style s=new Style();
		TableStyleUtil.applyBorder(s,1);
		return s;
	}
}
