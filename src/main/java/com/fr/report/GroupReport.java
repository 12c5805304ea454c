/*
 * Models a banded, grouped report whose cells sit in seven ordered bands: report header, page
 * header, per-group headers, detail, per-group footers, page footer and report footer. Many
 * methods walk these bands in one fixed stacked order to turn a report row number into a band and
 * a position inside it, and they stamp each CellElement's row with that stacked number as they
 * pass. Row and column edits collect every cell into one list, empty the band rows, shift the
 * cells and re-add them, keeping the inherited row-height and column-width lists in step.
 * generateTagElements builds a default layout from the table data, execute and
 * generateReportPageIterator work on a clone, and readXML and writeXML persist the bands.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.XMLObject;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.data.core.BlankTableData;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.bind.BindUtils;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.util.Condition;
import com.fr.data.util.function.DataFunction;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.CellElementRow;
import com.fr.report.core.GroupIterator;
import com.fr.report.core.GroupReportExecuter;
import com.fr.report.core.GroupReportHelper;
import com.fr.report.core.PageReportIterator;
import com.fr.report.core.ParameterHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.style.GroupTableStyle;
import com.fr.report.core.style.GroupTableStyle_Bold;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.parameter.Parameter;

import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stacked row order used throughout: report header rows, page header rows, group header rows for
 * each entry of groupColumnIndexs in array order, detail rows, group footer rows in reverse array
 * order, page footer rows, then report footer rows. Example: 1 title row, 1 page header row,
 * groups [2, 0] with one header row each and 1 detail row give row 0 title, 1 page header, 2
 * header of column 2, 3 header of column 0 and 4 detail, followed by the footer of column 0 and
 * then the footer of column 2.
 */
public class GroupReport extends AbstractReport {

	/**
	 * Source table whose column count and names drive generateTagElements and the name lookups;
	 * getParameters also reads its parameters. It is null after the no-argument constructor until
	 * set or read from XML.
	 */
	private TableData tableData;
	
	/**
	 * Source column indexes that define grouping; array order is nesting order, so the first
	 * entry's header band comes first and its footer band comes last. Null or empty means the
	 * group bands are skipped by the walking methods.
	 */
	private int[] groupColumnIndexs = null;	
	/**
	 * Source column indexes that receive summary formulas in the footer rows built by
	 * generateTagElements; any other column gets an empty cell there.
	 */
	private int[] summaryColumnIndexs = null;
	/**
	 * generateTagElements only checks this for being non-empty: group summary rows are built when
	 * it and the summary indexes both have entries.
	 */
	private DataFunction[] subDataFunctions = null;
	/**
	 * generateTagElements only checks this for being non-empty: the grand summary row is built
	 * when it and the summary indexes both have entries.
	 */
	private DataFunction[] grandDataFunctions = null;	
	
	/**
	 * Report header band, the first rows of the stacked layout; each entry is a CellElementRow.
	 */
	private List reportHeaderRowList_DEC = new ArrayList();
	/**
	 * Page header band, stacked directly after the report header rows.
	 */
	private List pageHeaderRowList_DEC = new ArrayList();
	//Map(Integer, List(CellElementRow))
	private Hashtable groupHeaderRowHash_DEC = new Hashtable();
	/**
	 * Detail band, stacked after all group header rows and before all group footer rows.
	 */
	private List detailRowList_DEC = new ArrayList();
	/**
	 * Group footer rows, keyed like the group header hash above by the source column index taken
	 * from groupColumnIndexs, not by position in that array; footers of the last group in the
	 * array come first in the stacked layout.
	 */
	private Hashtable groupFooterRowHash_DEC = new Hashtable();
	/**
	 * Page footer band, stacked after every group footer row.
	 */
	private List pageFooterRowList_DEC = new ArrayList();
	/**
	 * Report footer band, the last rows of the stacked layout; readXML fills it from either a
	 * Footer or a GrandFooter element.
	 */
	private List reportFooterRowList_DEC = new ArrayList();
	
	/**
	 * Extra settings persisted as a GroupReportAttr child element; readXML creates one if this is
	 * null and writeXML skips it when null.
	 */
	private GroupReportAttr groupReportAttr = new GroupReportAttr();
	
    public GroupReport() {
    	super();
    }
    
    /**
     * Stores the arrays as given, without copying them; the band lists stay empty until
     * generateTagElements or readXML fills them.
     */
    public GroupReport(TableData tableData, int[] groupColumnIndexs, int[] summaryColumnIndexs,
					   DataFunction[] subFunctions, DataFunction[] grandFunctions) {
    	this.tableData = tableData;
    	this.groupColumnIndexs = groupColumnIndexs;
    	this.summaryColumnIndexs = summaryColumnIndexs;
    	subDataFunctions = subFunctions;
    	grandDataFunctions = grandFunctions;
    }

	/** 
	 * 得到报表的记录表 
	 * @return TableData 记录表
	 */
	public TableData getTableData() {
		return tableData;
	}
	
	/** 
	 * 设置报表的记录表 
	 * @param tableData 记录表
	 */
	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	/** 
	 * 得到分组列索引数组 
	 * @return int[] 分组列索引数组
	 */
	public int[] getGroupColumnIndexs() {
		return groupColumnIndexs;
	}

	/** 
	 * 设置分组列索引数组 
	 * @param groupColumnIndexs 分组列索引数组
	 */
	public void setGroupColumnIndexs(int[] groupColumnIndexs) {
		this.groupColumnIndexs = groupColumnIndexs;
	}
	
	/** 
	 * 得到分组列名称数组 
	 * @return String[] 分组列名称数组
	 */
	public String[] getGroupColumnNameArray() {
		// Returns null when no group indexes are set; otherwise the table must be non-null and its
		// getColumnName must accept every stored index, and the names come back in group array
		// order.
		if (getGroupColumnIndexs() == null) {
			return null;
		}
		TableData tableData = getTableData();
		int[] groupColumnIndexArrray = getGroupColumnIndexs(); 
		String[] groupColumnNameArray = new String[groupColumnIndexArrray.length];
		for (int i = 0; i < groupColumnNameArray.length; i++) {
			groupColumnNameArray[i] = tableData.getColumnName(groupColumnIndexArrray[i]);
		}
		return groupColumnNameArray;
	}
	
	/** 
	 * 得到汇总列索引数组 
	 * @return int[] 汇总列索引数组
	 */
	public int[] getSummaryColumnIndexs() {
		return summaryColumnIndexs;
	}

	/** 
	 * 设置汇总列索引数组 
	 * @param summaryColumnIndexs 汇总列索引数组
	 */
	public void setSummaryColumnIndexs(int[] summaryColumnIndexs) {
		this.summaryColumnIndexs = summaryColumnIndexs;
	}
	
	/** 
	 * 得到汇总列名称数组 
	 * @return String[] 汇总列名称数组
	 */
	public String[] getSummaryColumnNameArray() {
		// Same mapping as for group columns: null when no summary indexes are set, otherwise one
		// name per summary index in array order, read from the current table.
		if (getSummaryColumnIndexs() == null) {
			return null;
		}
		TableData tableData = getTableData();
		int[] summaryColumnIndexArrray = getSummaryColumnIndexs(); 
		String[] summaryColumnNameArray = new String[summaryColumnIndexArrray.length];
		for (int i = 0; i < summaryColumnNameArray.length; i++) {
			summaryColumnNameArray[i] = tableData.getColumnName(summaryColumnIndexArrray[i]);
		}
		return summaryColumnNameArray;
	}

	/** 
	 * 得到子总和函数对象数组 (对应getSummaryColumnIndexs())
	 * @return DataFunction[] 函数对象数组  
	 */
	public DataFunction[] getSubDataFunctions() {
		return subDataFunctions;
	}

	/** 
	 * 设置子总和函数对象数组 (对应getSummaryColumnIndexs())
	 * @param subDataFunctions 函数对象数组  
	 */

	public void setSubDataFunctions(DataFunction[] subDataFunctions) {
		this.subDataFunctions = subDataFunctions;
	}
	
	/** 
	 * 得到总汇总函数对象数组 (对应getSummaryColumnIndexs())
	 * @return DataFunction[] 函数对象数组  
	 */

	public DataFunction[] getGrandDataFunctions() {
		return grandDataFunctions;
	}

	/** 
	 * 设置总汇总函数对象数组 (对应getSummaryColumnIndexs())
	 * @param grandDataFunctions 函数对象数组  
	 */

	public void setGrandDataFunctions(DataFunction[] grandDataFunctions) {
		this.grandDataFunctions = grandDataFunctions;
	}
	
	/**
	 * 得到当前TableData报表数据集合的所有CellElement数目，它不是一个静态存在的量，伴随着数据表格的变化
	 * 不断变化。
	 * @return int 报表中存放的CellElement个数
	 */
	public int getCellElementCount() {
		// Sums the cell counts of every band row in stacked order; the total bounds the flat
		// indexes that getCellElement(int) and removeCellElement(int) accept, from 0 to the total
		// minus one.
		int cellElementCount = 0;
		int reportHeaderCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < reportHeaderCount; i++) {
			CellElementRow tmpRow = (CellElementRow)reportHeaderRowList_DEC.get(i);
			cellElementCount += tmpRow.count();
		}
		
		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			CellElementRow tmpRow = (CellElementRow)pageHeaderRowList_DEC.get(i);
			cellElementCount += tmpRow.count();
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				// Group headers are counted in array order and footers below in reverse, matching
				// the stacked layout, though for a total the order does not change the sum.
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					CellElementRow tmpRow = GroupReportHelper.getGroupHeaderCERow(this, tmpGroupColumnIndexArray[i], j);
					cellElementCount += tmpRow.count();
				}
			}
		}
			
		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			CellElementRow tmpRow = (CellElementRow)detailRowList_DEC.get(i);
			cellElementCount += tmpRow.count();
		}
				
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					CellElementRow tmpRow = GroupReportHelper.getGroupFooterCERow(this, tmpGroupColumnIndexArray[i], j);
					cellElementCount += tmpRow.count();
				}
			}
		}

		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			CellElementRow tmpRow = (CellElementRow)pageFooterRowList_DEC.get(i);
			cellElementCount += tmpRow.count();
		}

		int grandFooterCount = getReportFooterRowCount(); 
		for (int i = 0; i < grandFooterCount; i++) {
			CellElementRow tmpRow = (CellElementRow)reportFooterRowList_DEC.get(i);
			cellElementCount += tmpRow.count();
		} 
		return cellElementCount;
	}
	
	/**
	 * 依据index获得CellElement 
	 * @param index 序号
	 * @return CellElement 指定index的CellElement
	 */
	public CellElement getCellElement(int index) {
		// Walks the bands in stacked order, with cellElementCount holding the number of cells in
		// earlier rows and rowIndex the current stacked row. Example: a report header row with 5
		// cells and a page header row with 3; index 6 fails 5 > 6 in the first row, leaving local
		// index 1 in the page header row, and that element is returned with row 1.
		int cellElementCount = 0;
		int rowIndex = 0;
		
		int reportHeaderCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < reportHeaderCount; i++) {
			CellElementRow tmpRow = (CellElementRow)reportHeaderRowList_DEC.get(i);
			// The target lies in this row when the local offset index - cellElementCount is below
			// the row's cell count.
			if (tmpRow.count() > index - cellElementCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
				// The element's row is overwritten with the stacked row here, so getRow on the
				// returned element gives its position in the whole report, whatever row it held
				// before.
				tmpCellElement.setRow(rowIndex);
				return tmpCellElement;
			}
			rowIndex++;
			cellElementCount += tmpRow.count();
		}

		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			CellElementRow tmpRow = (CellElementRow)pageHeaderRowList_DEC.get(i);
			if (tmpRow.count() > index - cellElementCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
				tmpCellElement.setRow(rowIndex);
				return tmpCellElement;
			}
			cellElementCount += tmpRow.count();			
			rowIndex++;
		}
		
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			// Group header rows are read through GroupReportHelper by source column index and row
			// position, in group array order.
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					CellElementRow tmpRow = GroupReportHelper.getGroupHeaderCERow(this, tmpGroupColumnIndexArray[i], j);
					if (tmpRow.count() > index - cellElementCount) {
						CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
						tmpCellElement.setRow(rowIndex);
						return tmpCellElement;
					}
					cellElementCount += tmpRow.count();
					rowIndex++;
				}
			}
		}
			
		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			CellElementRow tmpRow = (CellElementRow)detailRowList_DEC.get(i);
			if (tmpRow.count() > index - cellElementCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
				tmpCellElement.setRow(rowIndex);
				return tmpCellElement;
			}
			cellElementCount += tmpRow.count();
			rowIndex++;
		}
				
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			// Footers are walked from the last group in the array to the first, so the innermost
			// group's footer sits directly under the detail rows.
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					CellElementRow tmpRow = GroupReportHelper.getGroupFooterCERow(this, tmpGroupColumnIndexArray[i], j);
					if (tmpRow.count() > index - cellElementCount) {
						CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
						tmpCellElement.setRow(rowIndex);
						return tmpCellElement;
					}
					cellElementCount += tmpRow.count();
					rowIndex++;
				}
			}
		}
	
		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			CellElementRow tmpRow = (CellElementRow)pageFooterRowList_DEC.get(i);
			if (tmpRow.count() > index - cellElementCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
				tmpCellElement.setRow(rowIndex);
				return tmpCellElement;
			}
			cellElementCount += tmpRow.count();
			rowIndex++;
		}
		
		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			CellElementRow tmpRow = (CellElementRow)reportFooterRowList_DEC.get(i);
			if (tmpRow.count() > index - cellElementCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
				tmpCellElement.setRow(rowIndex);
				return tmpCellElement;
			}
			cellElementCount += tmpRow.count();
			rowIndex++;
		}
		
		// Reached when index is at or past the total cell count.
		return null;
	}
	
	/**
	 * 依据点列坐标获得CellElement,
	 * 逐个判断点是不是在CellElement所占的区域中
	 * 
	 * @param column 列
	 * @param row 行 
	 * @return CellElement 指定点列坐标的CellElement
	 */
	public CellElement getCellElement(int column, int row) {
		// Hit-tests each cell's span rectangle, after stamping its stacked row, and returns the
		// first that contains the point, scanning bands in stacked order. Example: a cell at
		// column 2, row 1 spanning 2 columns and 2 rows covers column 3, row 2, so that point
		// returns it even when that row holds no cell of its own. Returns null when no rectangle
		// contains the point.
		int rowIndex = 0;

		int advanceHeaderCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < advanceHeaderCount; i++) {
			CellElementRow tmpRow = (CellElementRow)reportHeaderRowList_DEC.get(i);
			for (int k = 0; k < tmpRow.count(); k++) {
				CellElement tmpCellElement = tmpRow.getCellElement(k); 
				tmpCellElement.setRow(rowIndex);
				// Rectangle takes x, y, width and height, so column and column span give the
				// horizontal extent and row and row span the vertical one; contains excludes the
				// right and bottom edges.
				Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(), 
																  tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
				if (tmpCellElementRectangle.contains(column, row)) {
					return tmpCellElement;
				}
			}
			rowIndex++;
		}

		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			CellElementRow tmpRow = (CellElementRow)pageHeaderRowList_DEC.get(i);
			for (int k = 0; k < tmpRow.count(); k++) {
				CellElement tmpCellElement = tmpRow.getCellElement(k); 
				tmpCellElement.setRow(rowIndex);
				Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(), 
																  tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
				if (tmpCellElementRectangle.contains(column, row)) {
					return tmpCellElement;
				}
			}
			rowIndex++;
		}
		
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					CellElementRow tmpRow = GroupReportHelper.getGroupHeaderCERow(this, tmpGroupColumnIndexArray[i], j);
					for (int k = 0; k < tmpRow.count(); k++) {
						CellElement tmpCellElement = tmpRow.getCellElement(k); 
						tmpCellElement.setRow(rowIndex);
						Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(), 
																		  tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
						if (tmpCellElementRectangle.contains(column, row)) {
							return tmpCellElement;
						}
					}
					rowIndex++;
				}
			}
		}
			
		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			CellElementRow tmpRow = (CellElementRow)detailRowList_DEC.get(i);
			for (int k = 0; k < tmpRow.count(); k++) {
				CellElement tmpCellElement = tmpRow.getCellElement(k); 
				tmpCellElement.setRow(rowIndex);
				Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(), 
																  tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
				if (tmpCellElementRectangle.contains(column, row)) {
					return tmpCellElement;
				}
			}
			rowIndex++;
		}
				
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					CellElementRow tmpRow = GroupReportHelper.getGroupFooterCERow(this, tmpGroupColumnIndexArray[i], j);
					for (int k = 0; k < tmpRow.count(); k++) {
						CellElement tmpCellElement = tmpRow.getCellElement(k); 
						tmpCellElement.setRow(rowIndex);
						Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(), 
																		  tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
						if (tmpCellElementRectangle.contains(column, row)) {
							return tmpCellElement;
						}
					}
					rowIndex++;
				}
			}
		}
	
		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			CellElementRow tmpRow = (CellElementRow)pageFooterRowList_DEC.get(i);
			for (int k = 0; k < tmpRow.count(); k++) {
				CellElement tmpCellElement = tmpRow.getCellElement(k); 
				tmpCellElement.setRow(rowIndex);
				Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(), 
																  tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
				if (tmpCellElementRectangle.contains(column, row)) {
					return tmpCellElement;
				}
			}
			rowIndex++;
		}
		
		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			CellElementRow tmpRow = (CellElementRow)reportFooterRowList_DEC.get(i);
			for (int k = 0; k < tmpRow.count(); k++) {
				CellElement tmpCellElement = tmpRow.getCellElement(k); 
				tmpCellElement.setRow(rowIndex);
				Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(), 
																  tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
				if (tmpCellElementRectangle.contains(column, row)) {
					return tmpCellElement;
				}
			}
			rowIndex++;
		}
		return null;
	}
    
	/**
	 * 在当前行之前插入一行
	 * @param rowIndex 要在哪一行之前插入
	 */
    public void addRowBefore(int rowIndex) {
		addGroupRowBeforeAfter(rowIndex, true);
    }
	
	
    /**
     * The steps run in a fixed order: cells are collected with their old stacked rows and the last
     * column is measured while the bands still hold them; inner_addRowBeforeAfter inserts a styled
     * row into the band holding rowIndex; removeAllCE empties every row, the new one included, so
     * re-adding cannot duplicate cells; cells are shifted; empty cells fill the new row; and
     * everything is re-added by stacked row.
     */
    private void addGroupRowBeforeAfter(int rowIndex, boolean isBefore) {
		List cellElementList = collectAllCellElementToOneList();
		// Measured before removeAllCE, because after clearing there are no cells and getLastColumn
		// would give -1. It is the last column index, so the fill loop below runs up to it
		// inclusively.
		int columnCount = getLastColumn();
		
		// Gives the style of the band that received the new row, or null when rowIndex is past
		// every band and nothing was inserted.
		Style style = inner_addRowBeforeAfter(rowIndex,isBefore);		
		removeAllCE();
		//已被跨行元素覆盖的列,这些列不再新加入CellElement.
		ArrayList list = new ArrayList();		
		for (int i = 0; i < cellElementList.size(); i++) {
			CellElement cellElement = (CellElement)cellElementList.get(i);
			int row = cellElement.getRow();
			int rowSpan = cellElement.getRowSpan();
			
			//在之前插入,
			if(isBefore)
			{
				//要处理跨行的CellElement 
				if (row < rowIndex && row + rowSpan > rowIndex) {
					// Example, insert before row 2: a cell at row 1 spanning rows 1 to 3 has 1 < 2
					// and 1 + 3 > 2, so it grows to span 4, and its columns are recorded so no new
					// cell is placed under it.
					cellElement.setRowSpan(cellElement.getRowSpan() + 1);
					for (int ii = 0; ii < cellElement.getColumnSpan(); ii++) {
						list.add(new Integer(cellElement.getColumn() + ii));
					}
				}				
				// Cells at or below the insertion point move down one row; a cell starting exactly
				// at rowIndex is moved, not stretched.
				if (row >= rowIndex) {
					cellElement.setRow(cellElement.getRow() + 1);
				}
			}
			//在当前行后插入
			else{
				//这里一样要处理跨行的表格元素
				if (row > rowIndex) {
					// When inserting after rowIndex the new row is rowIndex + 1, so only cells
					// strictly below rowIndex move down.
					cellElement.setRow(cellElement.getRow() + 1);
				}
				// 要处理跨行的CellElement 
				if ((row < rowIndex && row + rowSpan > rowIndex + 1) || row == rowIndex && row + rowSpan > rowIndex + 1) {
					// A cell grows when it starts at or above rowIndex and reaches past rowIndex +
					// 1. Example, insert after row 1: a cell at row 1 spanning 2 rows has 1 + 2 >
					// 2 and grows to span 3, while a one-row cell at row 1 has 1 + 1 = 2 and is
					// left alone.
					cellElement.setRowSpan(cellElement.getRowSpan() + 1);
					for (int ii = 0; ii < cellElement.getColumnSpan(); ii++) {
						list.add(new Integer(cellElement.getColumn() + ii));
					}
				}	
			}
		}

		// Adds one empty cell per column from 0 to columnCount that no stretched cell covers, at
		// the new row, each with its own clone of the band style. A failed clone skips that cell,
		// leaving the column empty in the new row.
		for (int i = 0; i <= columnCount; i++) {
			Integer tmp = new Integer(i);
			if (!list.contains(tmp)) {
				CellElement tmpCellElement = new CellElement();
				if(isBefore)
					tmpCellElement.setRow(rowIndex);
				else
					tmpCellElement.setRow(rowIndex+1);
				tmpCellElement.setColumn(i);
				if (style != null) {
					try {
						tmpCellElement.setStyle((Style)style.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
				}
				cellElementList.add(tmpCellElement);
			}
		}

		for (int i = 0; i < cellElementList.size(); i++) {
			addCellElement((CellElement)cellElementList.get(i));
		}
		// A row-height entry is inserted at the new row's stacked index so later heights stay
		// aligned with their rows.
		if(isBefore)
			rowHeightList_DEC.insert(rowIndex);
		else
			rowHeightList_DEC.insert(rowIndex+1);
    }
    
    /**
     * Finds the band holding stacked row rowIndex by adding band sizes to sumCount in stacked
     * order until the sum exceeds rowIndex; the local position is bandSize + rowIndex - sumCount,
     * and the new row goes there when inserting before, or one past it when inserting after.
     * Example: 1 report header row and 2 page header rows with rowIndex 2: the sum reaches 1 then
     * 3, so the page header band is chosen at position 2 + 2 - 3 = 1.
     */
    private Style inner_addRowBeforeAfter(int rowIndex,boolean isBefore)
    {
    	GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style = null;

		int sumCount = 0;
		// One more than the last column index, so the new row has a cell for every column in use;
		// a report without cells gives 0 cells.
		int columnCount = getLastColumn() + 1;
		int titleCount = reportHeaderRowList_DEC.size(); 
		sumCount += titleCount;
		if (sumCount > rowIndex) {			
			if(isBefore)
				reportHeaderRowList_DEC.add(titleCount + rowIndex - sumCount, 
						createCERowWithStyle(columnCount, groupTableStyle.getTitleStyle()));
			else
				reportHeaderRowList_DEC.add(titleCount + rowIndex - sumCount + 1, 
						createCERowWithStyle(columnCount, groupTableStyle.getTitleStyle()));
			
			style = groupTableStyle.getTitleStyle();
			
			return style;
		}
		
		int headerCount = pageHeaderRowList_DEC.size(); 
		sumCount += headerCount;
		if (sumCount > rowIndex) {
			if(isBefore){
				pageHeaderRowList_DEC.add(headerCount + rowIndex - sumCount, 
						createCERowWithStyle(columnCount, groupTableStyle.getHeaderStyle()));
			}
			else{
				pageHeaderRowList_DEC.add(headerCount + rowIndex - sumCount + 1, 
						createCERowWithStyle(columnCount, groupTableStyle.getHeaderStyle()));
			}
			style = groupTableStyle.getHeaderStyle();			
			return style;
		}
		
		int[] tmpGroupColumnIndexs = getGroupColumnIndexs();
		if (tmpGroupColumnIndexs != null && tmpGroupColumnIndexs.length > 0) {
			// Each group's header list is tested on its own, so the row goes into the specific
			// group whose header rows contain rowIndex.
			for (int i = 0; i < tmpGroupColumnIndexs.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexs[i]);
				sumCount += tmpGroupHeaderCount;
				if (sumCount > rowIndex) {
					if(isBefore){
						GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, tmpGroupColumnIndexs[i]).add(
								tmpGroupHeaderCount + rowIndex - sumCount, 
								createCERowWithStyle(columnCount, groupTableStyle.getGroupHeaderStyle()));
					}
					else{
						GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, tmpGroupColumnIndexs[i]).add(
								tmpGroupHeaderCount + rowIndex - sumCount + 1, 
								createCERowWithStyle(columnCount, groupTableStyle.getGroupHeaderStyle()));
					}
					style = groupTableStyle.getGroupHeaderStyle();		
					return style;
				}
			}
		}
			
		int detailCount = detailRowList_DEC.size(); 
		sumCount += detailCount;
		if (sumCount > rowIndex) {
			if(isBefore){
				detailRowList_DEC.add(detailCount + rowIndex - sumCount, 
						createCERowWithStyle(columnCount, groupTableStyle.getDetailStyle()));
			}
			else{
				detailRowList_DEC.add(detailCount + rowIndex - sumCount + 1, 
						createCERowWithStyle(columnCount, groupTableStyle.getDetailStyle()));
			}
			style = groupTableStyle.getDetailStyle();			
			return style;
		}
				
		if (tmpGroupColumnIndexs != null && tmpGroupColumnIndexs.length > 0) {
			// Group footers are tested in reverse array order, matching the stacked layout.
			for (int i = tmpGroupColumnIndexs.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexs[i]);
				sumCount += tmpGroupFooterCount;
				if (sumCount > rowIndex) {
					if(isBefore){
						GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, tmpGroupColumnIndexs[i]).add(
								tmpGroupFooterCount + rowIndex - sumCount, 
								createCERowWithStyle(columnCount, groupTableStyle.getGroupFooterStyle()));
					}
					else{
						GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, tmpGroupColumnIndexs[i]).add(
								tmpGroupFooterCount + rowIndex - sumCount + 1, 
								createCERowWithStyle(columnCount, groupTableStyle.getGroupFooterStyle()));
					}
					style = groupTableStyle.getGroupFooterStyle();
					return style;
				}
			}
		}
	
		int footerCount = getPageFooterRowCount(); 
		sumCount += footerCount;
		if (sumCount > rowIndex) {
			if(isBefore){
				pageFooterRowList_DEC.add(footerCount + rowIndex - sumCount, 
						createCERowWithStyle(columnCount, groupTableStyle.getFooterStyle()));
			}
			else{
				pageFooterRowList_DEC.add(footerCount + rowIndex - sumCount + 1, 
						createCERowWithStyle(columnCount, groupTableStyle.getFooterStyle()));
			}
			style = groupTableStyle.getFooterStyle();
			return style;
		}
		
		// Report footer rows reuse the footer style of the page footer band.
		int grandFooterCount = getReportFooterRowCount(); 
		sumCount += grandFooterCount;
		if (sumCount > rowIndex) {
			if(isBefore){
				reportFooterRowList_DEC.add(grandFooterCount + rowIndex - sumCount, 
						createCERowWithStyle(columnCount, groupTableStyle.getFooterStyle()));
			}
			else{
				reportFooterRowList_DEC.add(grandFooterCount + rowIndex - sumCount + 1, 
						createCERowWithStyle(columnCount, groupTableStyle.getFooterStyle()));
			}
			style = groupTableStyle.getFooterStyle();
			return style;
		}
		
		// Still null here: rowIndex is at or beyond the total number of band rows and no band was
		// changed.
		return style;
    	
    }
    
	/**
	 * Builds a row of columnWidth empty-text cells at columns 0 to columnWidth - 1 with row 0, a
	 * value the walking methods replace with the stacked row when they read it. Each cell gets its
	 * own clone of the style; a failed clone is logged and that cell keeps its default style, and
	 * a null style leaves all cells unstyled.
	 */
	private CellElementRow createCERowWithStyle(int columnWidth, Style style) {
		CellElementRow row = new CellElementRow();
		for (int i = 0; i < columnWidth; i++) {
			CellElement cellElement = new CellElement(i, 0, "");
			row.addCellElement(cellElement);
			if (style != null) {
				try {
					cellElement.setStyle((Style)style.clone());
				} catch (CloneNotSupportedException cloneNotSupportedException) {
					ExpManager.printStackTrace(cloneNotSupportedException);
				}
			}
		}
		return row;
	}
    
	/**
	 * 在当前行之后插入一行
	 * @param rowIndex 要在哪一行之后插入
	 */
    public void addRowAfter(int rowIndex) {
		addGroupRowBeforeAfter(rowIndex, false);
    }
    
	/**
	 * 在当前列之前插入一列
	 * @param columnIndex 要在哪一列之前插入
	 */
    public void addColumnBefore(int columnIndex) {
		addGroupColBeforeAfter(columnIndex, true);
    }

    /**
     * Column counterpart of the row insertion: cells are collected with stacked rows and the last
     * row is measured before removeAllCE clears the rows, and no band changes, since a column
     * exists only as cell positions and a width entry. Cells right of the insertion point shift by
     * one, cells crossing it widen, and each row not covered by a widened cell gets a new empty
     * cell styled by getStyleFromRow.
     */
    private void addGroupColBeforeAfter(int columnIndex, boolean isBefore) {
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		List list = collectAllCellElementToOneList();
		int lastRow = getLastRow();
		removeAllCE();
		ArrayList tmpList = new ArrayList();
		tmpList.clear();
		for (int i = 0; i < list.size(); i++) {
			CellElement cellElement = (CellElement)list.get(i);
			int col = cellElement.getColumn();
			int colSpan = cellElement.getColumnSpan();
			
			//在之前加入
			if(isBefore)
			{
				//右部表格元素
				if (col >= columnIndex) {
					// Insert before: cells starting at or to the right of columnIndex move one
					// column right.
					cellElement.setColumn(cellElement.getColumn() + 1);
				}
				//处理正在要插入的列存在的跨列表格元素
				if (col < columnIndex && col + colSpan - 1 >= columnIndex) {
					// Example, insert before column 3: a cell at column 1 spanning 3 covers
					// columns 1 to 3, has 1 < 3 and 1 + 3 - 1 = 3 >= 3, so it widens to span 4 and
					// its rows get no new cell.
					cellElement.setColumnSpan(cellElement.getColumnSpan() + 1);
					for (int ii = 0; ii < cellElement.getRowSpan(); ii++) {
						tmpList.add(new Integer(cellElement.getRow() + ii));
					}
				}
			
			}
			//在之后加入
			else
			{
				//右侧表格元素
				if (col > columnIndex) {
					cellElement.setColumn(cellElement.getColumn() + 1);
				}
				//处理正要插入的列存在的跨表格元素
				if (col <= columnIndex && col + colSpan - 1 > columnIndex) {
					// Example, insert after column 3: a cell at column 2 spanning 3 covers columns
					// 2 to 4, has 2 <= 3 and 4 > 3, so it widens; a cell ending exactly at column
					// 3 does not.
					cellElement.setColumnSpan(cellElement.getColumnSpan() + 1);
					for (int ii = 0; ii < cellElement.getRowSpan(); ii++) {
						tmpList.add(new Integer(cellElement.getRow() + ii));
					}
				}
			}
		}

		// One new cell per stacked row from 0 to lastRow, placed at columnIndex or columnIndex +
		// 1, the constructor's column being overwritten just below. A failed style clone skips the
		// cell for that row.
		for (int i = 0; i <= lastRow; i++) {
			Integer tmp = new Integer(i);
			if (!tmpList.contains(tmp)) {
				CellElement cellElement = new CellElement(columnIndex, i, "");
				if(isBefore)
					cellElement.setColumn(columnIndex);
				else
					cellElement.setColumn(columnIndex+1);
				
				if (getStyleFromRow(groupTableStyle, i) != null) {
					try {
						cellElement.setStyle((Style)getStyleFromRow(groupTableStyle, i).clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
				}
				list.add(cellElement);
			}
		}

		for (int i = 0; i < list.size(); i++) {
			addCellElement((CellElement)list.get(i));
		}
		// The width entry is inserted at the same column the new cells occupy, so later widths
		// stay with their columns.
		if(isBefore)
			columnWidthList_DEC.insert(columnIndex);
		else
			columnWidthList_DEC.insert(columnIndex+1);
			
    }
    
	

	/**
	 * Picks a default style for stacked row rowIndex from running band totals; the first total
	 * that exceeds rowIndex decides. The sum starts with the page header count, then adds all
	 * group headers, the detail rows and all group footers, and anything beyond gets the footer
	 * style. Example: 2 page header rows, 1 group header row and 3 detail rows give header style
	 * for rows 0 to 1, group header for 2, detail for 3 to 5.
	 */
	private Style getStyleFromRow(GroupTableStyle groupTableStyle, int rowIndex) {
		int sum = 0;
		sum += getPageHeaderRowCount();
		if (rowIndex < sum) {
			return groupTableStyle.getHeaderStyle();
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				sum += getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
			}
		}
		if (rowIndex < sum) {
			return groupTableStyle.getGroupHeaderStyle();
		}

		sum += detailRowList_DEC.size();
		if (rowIndex < sum) {
			return groupTableStyle.getDetailStyle();
		}

		if (tmpGroupColumnIndexArray != null) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				sum += getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
			}
		}
		if (rowIndex < sum) {
			return groupTableStyle.getGroupFooterStyle();
		}
		return groupTableStyle.getFooterStyle();
	}    
    
	/**
	 * 在当前列之后插入一列
	 * @param columnIndex 要在哪一列之后插入
	 */
    public void addColumnAfter(int columnIndex) {
		addGroupColBeforeAfter(columnIndex, false);
    }
    
    /**
     * Empties every band row but keeps the rows, so band sizes and the stacked layout survive for
     * the re-add step of the edit methods; removeAllCellElements, by contrast, drops the rows
     * themselves.
     */
    private void removeAllCE() {

		int advanceHeaderCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < advanceHeaderCount; i++) {
			((CellElementRow)reportHeaderRowList_DEC.get(i)).clear();
		}
		
		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			((CellElementRow)pageHeaderRowList_DEC.get(i)).clear();
		}
		
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					GroupReportHelper.getGroupHeaderCERow(this, tmpGroupColumnIndexArray[i], j).clear();
				}
			}
		}
			
		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			((CellElementRow)detailRowList_DEC.get(i)).clear();
		}
				
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					GroupReportHelper.getGroupFooterCERow(this, tmpGroupColumnIndexArray[i], j).clear();
				}
			}
		}
	
		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			((CellElementRow)pageFooterRowList_DEC.get(i)).clear();
		}
		
		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			((CellElementRow)reportFooterRowList_DEC.get(i)).clear();
		}
    }
    
    /**
     * Stamps each element with the stacked row before adding it, so the list carries report
     * positions that the edit methods can shift.
     */
    private void addCellElementFromRowToList(List cellElementList, CellElementRow cellElementRow, int row) {
		for (int j = 0; j < cellElementRow.count(); j++) {
			CellElement tmpCellElement = cellElementRow.getCellElement(j);
			tmpCellElement.setRow(row);
			cellElementList.add(tmpCellElement);
		}
    }
    
    /**
     * Flattens all bands into one list in stacked order, each element's row set to its stacked
     * row. The edit methods take this snapshot before removeAllCE and re-add from it afterwards.
     */
    private List collectAllCellElementToOneList() {
    	List cellElementList = new ArrayList();
		int rowIndex = 0;
		
		int titleRowCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < titleRowCount; i++) {
			CellElementRow tmpCellElementRow = (CellElementRow)reportHeaderRowList_DEC.get(i);
			addCellElementFromRowToList(cellElementList, tmpCellElementRow, rowIndex);
			rowIndex++;
		}
		
		int headerRowCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerRowCount; i++) {
			CellElementRow tmpCellElementRow = (CellElementRow)pageHeaderRowList_DEC.get(i);
			addCellElementFromRowToList(cellElementList, tmpCellElementRow, rowIndex);
			rowIndex++;
		}
		
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderRowCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderRowCount; j++) {
					CellElementRow tmpCellElementRow = GroupReportHelper.getGroupHeaderCERow(this, tmpGroupColumnIndexArray[i], j);
					addCellElementFromRowToList(cellElementList, tmpCellElementRow, rowIndex);
					rowIndex++;
				}
			}
		}
			
		int detailRowCount = detailRowList_DEC.size();
		for (int i = 0; i < detailRowCount; i++) {
			CellElementRow tmpCellElementRow = (CellElementRow)detailRowList_DEC.get(i);
			addCellElementFromRowToList(cellElementList, tmpCellElementRow, rowIndex);
			rowIndex++;
		}
				
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterRowCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterRowCount; j++) {
					CellElementRow tmpCellElementRow = GroupReportHelper.getGroupFooterCERow(this, tmpGroupColumnIndexArray[i], j);
					addCellElementFromRowToList(cellElementList, tmpCellElementRow, rowIndex);
					rowIndex++;
				}
			}
		}
	
		int footerRowCount = getPageFooterRowCount();
		for (int i = 0; i < footerRowCount; i++) {
			CellElementRow tmpCERow = (CellElementRow)pageFooterRowList_DEC.get(i);
			addCellElementFromRowToList(cellElementList, tmpCERow, rowIndex);
			rowIndex++;
		}
		
		int grandFooterRowCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterRowCount; i++) {
			CellElementRow tmpCERow = (CellElementRow)reportFooterRowList_DEC.get(i);
			addCellElementFromRowToList(cellElementList, tmpCERow, rowIndex);
			rowIndex++;
		}
		return cellElementList;
    }
    
    /**
     * Removes the band row whose stacked index equals rowIndex and returns true, or returns false
     * when rowIndex is past the last row. Only the band list changes here; removeRow handles the
     * cells and the row-height entry.
     */
    private boolean innerRemoveRow_Group(int rowIndex) {
		int sumCount = 0;

		int titleCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < titleCount; i++) {
			if (sumCount == rowIndex) {
				removeReportHeaderRow(i);
				return true;
			}
			sumCount++;			
		}
		
		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			if (sumCount == rowIndex) {
				removePageHeaderRow(i);
				return true;
			}
			sumCount++;			
		}
		
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					if (sumCount == rowIndex) {
						removeGroupHeaderRow(tmpGroupColumnIndexArray[i], j);
						return true;
					}
					sumCount++;
				}
			}
		}
			
		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			if (sumCount == rowIndex) {
				removeDetailRow(i);
				return true;
			}
			sumCount++;			
		}
				
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					if (sumCount == rowIndex) {
						removeGroupFooterRow(tmpGroupColumnIndexArray[i], j);
						return true;
					}
					sumCount++;
				}
			}
		}
	
		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			if (sumCount == rowIndex) {
				removePageFooterRow(i);
				return true;
			}
			sumCount++;			
		}
		
		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			if (sumCount == rowIndex) {
				removeReportFooterRow(i);
				return true;
			}
			sumCount++;			
		}
		return false;
    }
    
	/**
	 * 依据name获得CellElement 
	 * @param name 名称
	 * @return CellElement 指定name的CellElement
	 */		
	public CellElement getCellElement(String name) {
		return null;
	}
	
	/**
	 * 获得制定点列坐标的Cell的值
	 * @param column 列
	 * @param row 行 
	 * @return Object Cell的值
	 */	
	public Object getCellValue(int column, int row) {
		return null;
	}
	
	/**
	 * 设定制定点列坐标的Cell的值
	 * @param column 列
	 * @param row 行 
	 * @param newValue Cell新的值
	 */
	public void setCellValue(int column, int row, Object newValue) {

	}	
	
	/**
	 * 删除制定点列坐标的Cell
	 * @param column 列
	 * @param row 行 
	 * @return 指定点列坐标的CellElement
	 */
	public CellElement removeCellElement(int column, int row) {
		return null;
	}
	
	/**
	 * 删除报表中所有CellElement
	 */
	public void removeAllCellElements() {
		// Drops every band row and empties both group hashes, leaving zero rows;
		// generateTagElements calls this before rebuilding. The inherited row heights are not
		// touched here.
		reportHeaderRowList_DEC.clear();
		pageHeaderRowList_DEC.clear();
		groupHeaderRowHash_DEC.clear();
		detailRowList_DEC.clear();
		groupFooterRowHash_DEC.clear();
		pageFooterRowList_DEC.clear();
		reportFooterRowList_DEC.clear();		
	}
    
	/**
	 * 删除一行
	 * @param rowIndex 要删除的行
	 */
    public void removeRow(int rowIndex) {
		// Snapshot the cells, clear the rows, adjust the snapshot, drop the band row, then re-add
		// with isOveride false so re-added cells are placed without removing others they overlap.
		List cellElementList = collectAllCellElementToOneList();
		removeAllCE();
		// Walking from the end lets cellElementList.remove drop an element without shifting the
		// entries still to be visited.
		for (int i = cellElementList.size() - 1; i >= 0; i--) {
			CellElement cellElement = (CellElement)cellElementList.get(i);
			int cellElementRow = cellElement.getRow();
			int cellElementRowCount = cellElement.getRowSpan();
			// Cells covering rowIndex lose one row of span, and a one-row cell starting there is
			// removed. Example, deleting row 4: a cell at row 3 spanning rows 3 to 5 stays at row
			// 3 with span 2, and a cell at row 4 spanning 2 keeps row 4, which now holds what used
			// to be row 5.
			if (rowIndex >= cellElementRow && rowIndex < cellElementRow + cellElementRowCount) {
				if (rowIndex == cellElementRow) {
					if (cellElementRowCount == 1) {
						cellElementList.remove(cellElement);
					}
					else {
						cellElement.setRowSpan(cellElementRowCount - 1);
					}
				}
				else {
					cellElement.setRowSpan(cellElementRowCount - 1);
				}
			}
			else if (rowIndex < cellElementRow) {
				// Cells entirely below the removed row move up one row.
				cellElement.setRow(cellElementRow - 1);
			}
		}
		
		// Must come before the re-add, so that the adjusted stacked rows map onto the band layout
		// that has already lost this row.
		innerRemoveRow_Group(rowIndex);

		for (int i = 0; i < cellElementList.size(); i++) {
			addCellElement((CellElement)cellElementList.get(i), false);
		}         
		
		// Keeps row heights aligned with their rows, then notifies listeners with the removed row
		// as both first and last index.
		rowHeightList_DEC.remove(rowIndex);
		fireRowRemoved(this, rowIndex, rowIndex);
    }
	
	/**
	 * 删除一列
	 * @param columnIndex 要删除的列
	 */
    public void removeColumn(int columnIndex)    {
		// Same snapshot, adjust and re-add pattern as removeRow, for columns; no band row is
		// removed since a column is only cell positions. Example, removing column 2: a cell at
		// column 1 spanning 3 keeps column 1 with span 2, a one-column cell at column 2 is
		// dropped, and a cell at column 5 moves to 4.
		List cellElementList = collectAllCellElementToOneList();
		removeAllCE();
		for (int i = cellElementList.size() - 1; i >= 0; i--) {
			CellElement cellElement = (CellElement)cellElementList.get(i);
			int cellElementColumn = cellElement.getColumn();
			int cellElementColumnCount = cellElement.getColumnSpan();
			if (columnIndex >= cellElementColumn && columnIndex < cellElementColumn + cellElementColumnCount) {
				if (columnIndex == cellElementColumn) {
					if (cellElementColumnCount == 1) {
						cellElementList.remove(cellElement);
					}
					else {
						cellElement.setColumnSpan(cellElementColumnCount - 1);
					}
				}
				else {
					cellElement.setColumnSpan(cellElementColumnCount - 1);
				}
			}
			else if (columnIndex < cellElementColumn) {
				cellElement.setColumn(cellElementColumn - 1);
			}
		}
        
		for (int i = 0; i < cellElementList.size(); i++) {
			addCellElement((CellElement)cellElementList.get(i), false);
		}         
		
		columnWidthList_DEC.remove(columnIndex);
		fireColumnRemoved(this, columnIndex, columnIndex);
    }
    
    /**
     * 得到分组报表属性
     * @return GroupReportAttr 分组报表属性集合 
     */
    public GroupReportAttr getGroupReportAttr() {
    	return groupReportAttr;
    }
    
    /**
     * 设置分组报表属性
     * @param groupReportAttr 分组报表属性集合   
     */
    public void setGroupReportAttr(GroupReportAttr groupReportAttr) {
    	this.groupReportAttr = groupReportAttr;
    }
    
    /**
     * 得到报表中所有的参数
     * @return Parameter[] 参数数组
     * @throws Exception
     */
    public Parameter[] getParameters() throws Exception {
		// Collects parameters, without removing duplicates, from report formulas, from each cell
		// and float element and from the report's TableData, returning null rather than an empty
		// array when none are found. The cache parameterTableDataMap is cleared first and rebuilt:
		// for each data source named by a DSColumn, one cloned TableData is stored under that
		// name, and generateReportPageIterator later hands this map to GroupIterator.
		parameterTableDataMap.clear();
		List allParameterList = new ArrayList();
		
		ParameterHelper.addReportFormulaParameterToList(allParameterList, this);
		
		int cellElementCount = getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement tmpCellElement = getCellElement(i);
			Object value = tmpCellElement.getValue();
			if (value instanceof DSColumn) {
				DSColumn dsColumn = (DSColumn) value;
						
				int lineJoinConditionCount = dsColumn.getLineJoinConditionCount();  
				for (int j = 0; j < lineJoinConditionCount; j++) {
					LineJoinCondition lineJoinCondition = dsColumn.getLineJoinCondition(j);
					// Only Default-type join conditions are looked at, and only a condition value
					// that is itself a Parameter is added.
					if (lineJoinCondition.getType() == LineJoinCondition.Default) {
						Condition condition = lineJoinCondition.getCondition();
						Object conValue = condition.getValue();
						if (conValue instanceof Parameter) {
							allParameterList.add(conValue);
						}
					}
				}			
				String datasourceName = dsColumn.getDSName();
				// A source is cloned once; later DSColumns naming the same source reuse the cached
				// entry.
				Object tmpTableDataObj = parameterTableDataMap.get(datasourceName); 
				if (tmpTableDataObj == null) {
					
					//clone报表数据
					FRContext frContext = FRContext.getFRContext();
					SharedDatasourceManager sharedDatasourceManager = frContext.getSharedDatasourceManager();
					try {
						// A TableData found by name through getTableData(datasourceName) is cloned
						// as a whole; otherwise the shared datasource manager supplies a clone
						// limited to the columns the cells use from that source.
						TableData tableData = getTableData(datasourceName);
						if (tableData != null) {
							tableData = (TableData)tableData.clone();
						}else
						{
							List selectedColumnList = getAndAddSelectedColumn(dsColumn.getDSName());  
							tableData = DataUtils.getClonedTableData(sharedDatasourceManager, dsColumn.getDSName(), selectedColumnList);
						}
						parameterTableDataMap.put(datasourceName, tableData); 
					}
					catch (Exception exp) {
						// The failure is printed and the source stays uncached, so the next
						// DSColumn naming it tries the clone again.
						exp.printStackTrace();
					}	
				}			
			}
			else {
				ParameterHelper.addValueParameterToList(allParameterList, tmpCellElement.getValue());
			}
		}
		
		// Float elements follow the same rules, except that their source is always cloned through
		// DataUtils with the selected columns.
		int floatElementCount = getFloatElementCount();
		for (int i = 0; i < floatElementCount; i++) {
			FloatElement tmpFloatElement = getFloatElement(i);
			Object value = tmpFloatElement.getValue();
			if (value instanceof DSColumn) {
				DSColumn dsColumn = (DSColumn) value;
						
				int lineJoinConditionCount = dsColumn.getLineJoinConditionCount();  
				for (int j = 0; j < lineJoinConditionCount; j++) {
					LineJoinCondition lineJoinCondition = dsColumn.getLineJoinCondition(j);
					if (lineJoinCondition.getType() == LineJoinCondition.Default) {
						Condition condition = lineJoinCondition.getCondition();
						Object conValue = condition.getValue();
						if (conValue instanceof Parameter) {
							allParameterList.add(conValue);
						}
					}
				}	
				String datasourceName = dsColumn.getDSName();
				Object tmpTableDataObj = parameterTableDataMap.get(datasourceName); 
				if (tmpTableDataObj == null) {
					
					//clone报表数据
					FRContext frContext = FRContext.getFRContext();
					SharedDatasourceManager sharedDatasourceManager = frContext.getSharedDatasourceManager();
					try {
						List selectedColumnList = getAndAddSelectedColumn(dsColumn.getDSName());
						
						TableData tmpTableData = DataUtils.getClonedTableData(sharedDatasourceManager, dsColumn.getDSName(), selectedColumnList);			
						parameterTableDataMap.put(datasourceName, tmpTableData); 
					}
					catch (Exception exp) {
						exp.printStackTrace();
					}	
				}		
			}
			else {
				ParameterHelper.addValueParameterToList(allParameterList, tmpFloatElement.getValue());
			}
		}
		
		// The report's own TableData contributes its parameters last; a null table or a null
		// parameter array adds none.
		TableData tableData = getTableData();
		Parameter[] parameters = tableData == null ? null : tableData.getParameters();
		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				allParameterList.add(parameters[i]);
			}
		}
		
		if (allParameterList.size() > 0) {
			Parameter[] allParameters = new Parameter[allParameterList.size()];
			allParameterList.toArray(allParameters);
			return allParameters;
		}
		return null;
    }
    
    /**
     * Appends columnName unless an entry already compares equal through ComparatorUtils.compare,
     * keeping first-seen order. Example: [A, B] plus B stays [A, B]; plus C becomes [A, B, C].
     */
    private void addSelectedColumnList(List selectedColumnList, String columnName){
    	int flag = 0;
    	for(int i=0; i<selectedColumnList.size(); i++){
    	    if(ComparatorUtils.compare(selectedColumnList.get(i), columnName) == 0){
    			flag = 1;
    			break;
    		}
    	}
    	
    	if(flag == 0){
    		selectedColumnList.add(columnName);
    	}
    }
    
    
    /**
     * Collects, once each, the column names of cell DSColumns whose source compares equal to
     * TableName, in flat cell order; float elements are not scanned.
     */
    private List getAndAddSelectedColumn(String TableName){
    	List selectedColumnList = new ArrayList();
    	for(int i=0; i<getCellElementCount(); i++){
    		CellElement celltmp = getCellElement(i);
    		Object celltmpObject = celltmp.getValue();
    		if(celltmpObject instanceof DSColumn){
				DSColumn dsColumn = (DSColumn)celltmpObject;
				
				if(ComparatorUtils.compare(dsColumn.getDSName(), TableName) == 0){
				    addSelectedColumnList(selectedColumnList, dsColumn.getColumnName());
				}
    		}
    	}
    	
    	return selectedColumnList;
    }
    
    
    /**
     * 执行,计算展开得到新表格
     * @return Report 计算后的表格对象
     */
    public Report execute() {
    	// Runs the executer on a clone so the template's bands stay as they are; if cloning fails,
    	// null is returned.
    	GroupReport newGroupReport = null;
		try {
			newGroupReport = (GroupReport)clone();
		} 
		catch (CloneNotSupportedException cloneNotSupportedException) {
			return newGroupReport; 
		}
    	GroupReportExecuter groupReportExecuter = new GroupReportExecuter();
    	return groupReportExecuter.execute(newGroupReport);
    }
	
	//~ generateTagElements begin
	
	/**
	 * 静态生成元素填充入表格中去
	 */
	public void generateTagElements() {
		// Rebuilds every band from the table data: a title row, a column-name header row, one
		// header row per group column, a detail row and, when summary indexes and functions are
		// set, group summary rows and a grand summary row. Value cells hold formulas made of "$"
		// plus the column name, group footers "$$" plus the name and the grand footer "$$$" plus
		// the name. The table must be non-null. With group columns, rows put the group columns
		// first in group array order and the others after them in source order.
		removeAllCellElements();
		TableData tmpTableData = getTableData();
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs(); 
		int[] tmpSummaryColumnIndexArray = getSummaryColumnIndexs();
		DataFunction[] tmpSubFunctionArray = getSubDataFunctions();
		DataFunction[] tmpGrandFunctionArray = getGrandDataFunctions();
		
		int columnCount = tmpTableData.getColumnCount();
		List columnNameList = new ArrayList();
		// Each source name is checked against the names already chosen, so a repeated name is
		// replaced by the helper's distinct form before any formula uses it.
		for (int i = 0; i < columnCount; i++) {
			 //防止列名称重复.   
			String newColumnName = BindUtils.getOnlyColumnName(columnNameList, tmpTableData.getColumnName(i));
			columnNameList.add(newColumnName);
		}
		
		// Empty lists exist for every group column up front, so groups that get no summary rows
		// still have a footer entry to walk.
		if (tmpGroupColumnIndexArray != null) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				groupHeaderRowHash_DEC.put(new Integer(tmpGroupColumnIndexArray[i]), new ArrayList());
				groupFooterRowHash_DEC.put(new Integer(tmpGroupColumnIndexArray[i]), new ArrayList());
			}
		}
		
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		// Row 0 is the title row built next; its inherited height is set to 24.0.
		setRowHeight(0, 24.0);
		
		//第一种样式.   
		Style titleStyle = groupTableStyle.getTitleStyle();
		CellElementRow titleTableRow = new CellElementRow();
		reportHeaderRowList_DEC.add(titleTableRow);
		
		// The title cell sits near the middle: for an odd count it spans 3 columns from
		// (columnCount - 1) / 2 - 1, for an even count 2 columns from columnCount / 2 - 1, and
		// blank title-styled cells fill the rest. Example: 7 columns give blanks at 0 to 1, the
		// title over 2 to 4 and blanks at 5 to 6; 6 columns give blanks at 0 to 1, the title over
		// 2 to 3 and blanks at 4 to 5.
		if(columnCount >= 4){
			if(columnCount % 2 != 0){
			    //columnCount为奇数.   
				int i = 0;
				for (; i < ((columnCount - 1) / 2 - 1); i++) {
					CellElement cellElement = new CellElement(i, 0, 1, 1, "");
					try {
						cellElement.setStyle((Style)titleStyle.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
					titleTableRow.addCellElement(cellElement);
				}
				{
					//标题所在的Cell要处理.   
			    	CellElement cellElement = new CellElement(i, 0, 3, 1, "Title");
				    Style tmpStyle = null;
					try {
						tmpStyle = (Style)titleStyle.clone();
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						ExpManager.printStackTrace(cloneNotSupportedException);
					}
					tmpStyle.setHorizontalAlignment(0);
					tmpStyle.setVerticalAlignment(0);
					cellElement.setStyle(tmpStyle);
				    titleTableRow.addCellElement(cellElement);
				    
				    // Skips the three columns the title spans, so the next blank starts after it.
				    i += 3;
				}
				for (; i < columnCount; i++) {
					CellElement cellElement = new CellElement(i, 0, 1, 1, "");
					try {
						cellElement.setStyle((Style)titleStyle.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
					titleTableRow.addCellElement(cellElement);
				}
			}else{
			    //columnCount为偶数.   
				int i = 0;
				for (; i < (columnCount / 2 - 1); i++) {
					CellElement cellElement = new CellElement(i, 0, 1, 1, "");
					try {
						cellElement.setStyle((Style)titleStyle.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
					titleTableRow.addCellElement(cellElement);
				}
				{
				    //标题所在的Cell要处理.   
					CellElement cellElement = new CellElement(i, 0, 2, 1, "Title");				
					Style tmpStyle = null;
					try {
						tmpStyle = (Style)titleStyle.clone();
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						ExpManager.printStackTrace(cloneNotSupportedException);
					}
					tmpStyle.setHorizontalAlignment(0);
					tmpStyle.setVerticalAlignment(0);
					cellElement.setStyle(tmpStyle);
					titleTableRow.addCellElement(cellElement);
					
				    i += 2;
				}
				for (; i < columnCount; i++) {
					CellElement cellElement = new CellElement(i, 0, 1, 1, "");
					try {
						cellElement.setStyle((Style)titleStyle.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						ExpManager.printStackTrace(cloneNotSupportedException);
					}
					titleTableRow.addCellElement(cellElement);
				}
			}
		}else{
			//columnCount小于4, 标题占满所有列.   
			CellElement cellElement = new CellElement(0, 0, columnCount, 1, "Title");				
			Style tmpStyle = null;
			try {
				tmpStyle = (Style)titleStyle.clone();
			} catch (CloneNotSupportedException cloneNotSupportedException) {
				ExpManager.printStackTrace(cloneNotSupportedException);
			}
			tmpStyle.setHorizontalAlignment(0);
			tmpStyle.setVerticalAlignment(0);
			cellElement.setStyle(tmpStyle);
			titleTableRow.addCellElement(cellElement);
		}
		
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			//第二种样式.   
			Style headerStyle = groupTableStyle.getHeaderStyle();
			CellElementRow headerTableRow = new CellElementRow();
			pageHeaderRowList_DEC.add(headerTableRow);
			
			int cIdx = tmpGroupColumnIndexArray.length; //非组成列索引.  
			
			
			// Header cells are reordered: a group column goes to its position in the group array,
			// every other column to the next slot after the group columns. Example: columns A, B,
			// C, D grouped by [2] put C at 0, A at 1, B at 2 and D at 3.
			for (int i = 0; i < columnCount; i++) {
				int newColumnIdx = checkColumnIndexInGroupColumnIndexArray(tmpGroupColumnIndexArray, i);
				CellElement newCellElement = null;
				if (newColumnIdx == -1) {
				    newCellElement = new CellElement(cIdx++, 0, columnNameList.get(i));
				}
				else {
					newCellElement = new CellElement(newColumnIdx, 0, columnNameList.get(i));
				}
				if (newCellElement != null) {
					if (headerStyle != null) {
						try {
							newCellElement.setStyle((Style)headerStyle.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							continue;
						}
					}
					headerTableRow.addCellElement(newCellElement);
				}
			}
			
			
			
			//第三种样式.   
			Style groupHeaderStyle = groupTableStyle.getGroupHeaderStyle();
			// One header row per group: the group column's value formula sits at column i, its
			// position in the group array, and every other column from 0 to columnCount - 1 gets a
			// blank group-header cell. The put replaces the empty list created earlier for that
			// key.
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				List groupTableRowList = new ArrayList();
				CellElementRow groupTableRow = new CellElementRow();
				CellElement newCellElement = new CellElement(i, 0, new Formula("$" + columnNameList.get(tmpGroupColumnIndexArray[i])));
				if (groupHeaderStyle != null) {
					try {
						newCellElement.setStyle((Style)groupHeaderStyle.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
				}
				groupTableRow.addCellElement(newCellElement);
				for (int j = 0; j < i; j++) {
					newCellElement = new CellElement(j, 0, "");
					if (groupHeaderStyle != null) {
						try {
							newCellElement.setStyle((Style)groupHeaderStyle.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							continue;
						}
					}
					groupTableRow.addCellElement(newCellElement);
				}
				for (int j = i + 1; j < columnCount; j++) {
					newCellElement = new CellElement(j, 0, "");
					if (groupHeaderStyle != null) {
						try {
							newCellElement.setStyle((Style)groupHeaderStyle.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							continue;
						}
					}
					groupTableRow.addCellElement(newCellElement);
				}
				groupTableRowList.add(groupTableRow);
				
				groupHeaderRowHash_DEC.put(new Integer(tmpGroupColumnIndexArray[i]), groupTableRowList);
			}

			
			//第四种样式.   
			Style detailStyle = groupTableStyle.getDetailStyle();
			CellElementRow detailTableRow = new CellElementRow();
			detailRowList_DEC.add(detailTableRow);
			
			cIdx = tmpGroupColumnIndexArray.length; //非组成列索引.   
			// Detail cells use the same reordering as the header row, so each value formula sits
			// under its column name.
			for (int i = 0; i < columnCount; i++) {
				int newColumnIdx = checkColumnIndexInGroupColumnIndexArray(tmpGroupColumnIndexArray, i);
				CellElement newCellElement = null;
				if (newColumnIdx == -1) {
					newCellElement = new CellElement(cIdx++, 0, new Formula("$" + columnNameList.get(i)));	
				}
				else {
					newCellElement = new CellElement(newColumnIdx, 0, new Formula("$" + columnNameList.get(i)));
				}
				if (newCellElement != null) {
					if (detailStyle != null) {
						try {
							newCellElement.setStyle((Style)detailStyle.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							continue;
						}
					}
					detailTableRow.addCellElement(newCellElement);
				}
			}
			
			// Group summary rows are built only when summary indexes and sub functions both have
			// entries; otherwise the group footer lists stay empty.
			if (tmpSummaryColumnIndexArray != null && tmpSummaryColumnIndexArray.length > 0 
				&& tmpSubFunctionArray != null && tmpSubFunctionArray.length > 0) {
				//第五种样式.   
				Style groupFooterStyle = groupTableStyle.getGroupFooterStyle();
				// Built from the last group in the array back to the first, one row per group,
				// stored under that group's source column index.
				for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
					List summaryTableRowList = new ArrayList();
					CellElementRow summaryTableRow = new CellElementRow();
					summaryTableRowList.add(summaryTableRow);
					
					cIdx = tmpGroupColumnIndexArray.length; //非组成列索引.   
					for (int j = 0; j < columnCount; j++) {
						int newColumnIdx = checkColumnIndexInGroupColumnIndexArray(tmpGroupColumnIndexArray, j);
						// The position helper is reused on the summary array; only whether the
						// result is -1 matters here.
						int newSumColumnIdx = checkColumnIndexInGroupColumnIndexArray(tmpSummaryColumnIndexArray, j);
						CellElement newCellElement = null;
						// Summary columns get a "$$" formula and the rest a blank cell, at the
						// same reordered position as in the header row.
						if (newSumColumnIdx != -1) {
							if (newColumnIdx != -1) {
								newCellElement = new CellElement(newColumnIdx, 0, new Formula("$$" + columnNameList.get(j)));
							}
							else {
								newCellElement = new CellElement(cIdx, 0, new Formula("$$" + columnNameList.get(j)));
							}								
						}
						else {
							if (newColumnIdx != -1) {
								newCellElement = new CellElement(newColumnIdx, 0, "");
							}
							else {
								newCellElement = new CellElement(cIdx, 0, "");
							}							
						}
						if (groupFooterStyle != null) {
							try {
								newCellElement.setStyle((Style)groupFooterStyle.clone());
							} catch (CloneNotSupportedException cloneNotSupportedException) {
								continue;
							}
						}
						summaryTableRow.addCellElement(newCellElement);
						
						// cIdx advances only after a non-group column, which keeps it in step with
						// the header and detail layout.
						if (newColumnIdx== -1) {
							cIdx++;
						}
					}	
				
					groupFooterRowHash_DEC.put(new Integer(tmpGroupColumnIndexArray[i]), summaryTableRowList);
				}
			}
			
			// The grand summary row is built only when summary indexes and grand functions both
			// have entries, as a single row with "$$$" formulas in the reordered positions.
			if (tmpSummaryColumnIndexArray != null && tmpSummaryColumnIndexArray.length > 0 
				&& tmpGrandFunctionArray != null && tmpGrandFunctionArray.length > 0) {
				//第六种样式.   
				Style footerStyle = groupTableStyle.getFooterStyle();
				CellElementRow summaryTableRow = new CellElementRow();
				reportFooterRowList_DEC.add(summaryTableRow);
				
				cIdx = tmpGroupColumnIndexArray.length; //非组成列索引.   
				for (int j = 0; j < columnCount; j++) {
					int newColumnIdx = checkColumnIndexInGroupColumnIndexArray(tmpGroupColumnIndexArray, j);
					int newSumColumnIdx = checkColumnIndexInGroupColumnIndexArray(tmpSummaryColumnIndexArray, j);
					CellElement newCellElement = null;
					if (newSumColumnIdx != -1) {
						if (newColumnIdx != -1) {
							newCellElement = new CellElement(newColumnIdx, 0, new Formula("$$$" + columnNameList.get(j)));
						}
						else {
							newCellElement = new CellElement(cIdx , 0, new Formula("$$$" + columnNameList.get(j)));
						}								
					}
					else {
						if (newColumnIdx != -1) {
							newCellElement = new CellElement(newColumnIdx, 0, "");
						}
						else {
							newCellElement = new CellElement(cIdx , 0, "");
						}					
					}
					if (footerStyle != null) {
						try {
							newCellElement.setStyle((Style)footerStyle.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							continue;
						}
					}
					summaryTableRow.addCellElement(newCellElement);
					
					if (newColumnIdx == -1) {
						cIdx++;
					}
				}	
			}
		}
		else {
			//第二种样式.   
			Style headerStyle = groupTableStyle.getHeaderStyle();
			// Without group columns, header, detail and grand summary cells keep source column
			// order and no group bands are built.
			CellElementRow headerTableRow = new CellElementRow();
			pageHeaderRowList_DEC.add(headerTableRow);
			for (int i = 0; i < columnCount; i++) {
				CellElement newCellElement = new CellElement(i, 0, columnNameList.get(i));
				if (headerStyle != null) {
					try {
						newCellElement.setStyle((Style)headerStyle.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
				}
				headerTableRow.addCellElement(newCellElement);
			}
						
			//第三种样式.   
			Style detailStyle = groupTableStyle.getDetailStyle();
			CellElementRow detailTableRow = new CellElementRow();
			detailRowList_DEC.add(detailTableRow);	
			for (int i = 0; i < columnCount; i++) {				
				CellElement newCellElement = new CellElement(i, 0, new Formula("$" + columnNameList.get(i)));	
				if (detailStyle != null) {
					try {
						newCellElement.setStyle((Style)detailStyle.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
				}
				detailTableRow.addCellElement(newCellElement);
			}

			if (tmpSummaryColumnIndexArray != null && tmpSummaryColumnIndexArray.length > 0 
				&& tmpGrandFunctionArray != null && tmpGrandFunctionArray.length > 0) {
				//第四样式.   
				Style footerStyle = groupTableStyle.getFooterStyle();
				CellElementRow summaryTableRow = new CellElementRow();
				reportFooterRowList_DEC.add(summaryTableRow);
				
				// A column listed in the summary array gets the "$$$" formula, any other a blank
				// cell, both at its source column.
				for (int i = 0; i < columnCount; i++) {
					int newSumColumnIdx = checkColumnIndexInGroupColumnIndexArray(tmpSummaryColumnIndexArray, i);
					if (newSumColumnIdx != -1) {
						CellElement newCellElement = new CellElement(i, 0, new Formula("$$$" + columnNameList.get(i)));
						if (footerStyle != null) {
							newCellElement.setStyle(footerStyle);
						}
						summaryTableRow.addCellElement(newCellElement);
					}
					else {
						CellElement newCellElement = new CellElement(i, 0, "");
						if (footerStyle != null) {
							newCellElement.setStyle(footerStyle);
						}
						summaryTableRow.addCellElement(newCellElement);
					}
				}
			}
		}	
	}
	//~ generateTagElements end
	
	/**
	 * 增加一个CellElement 
	 * @param cellElement CellElement
	 * @param isOveride 是否移去相应位置已存在的CellElement
	 */
	public void addCellElement(CellElement cellElement, boolean isOveride) {
		// The element's row is read as a stacked row and the cell goes into the band row at that
		// position; a row past the last band row, or a span too tall for its band, leaves the cell
		// unadded. A null element is ignored.
		if (cellElement == null) {
			return;
		}
		
		if (isOveride) {
			// With isOveride, every existing cell whose span rectangle intersects the new one is
			// removed first, walking flat indexes from the end because each removal shifts the
			// later indexes down.
			for (int i = getCellElementCount() - 1; i >= 0; i--) {
				CellElement tmpCellElement = getCellElement(i);
				if (ReportUtils.intersects(cellElement.getColumn(), cellElement.getRow(), cellElement.getColumnSpan(), cellElement.getRowSpan(), 
					tmpCellElement.getColumn(), tmpCellElement.getRow(), tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {
					removeCellElement(tmpCellElement);
				} 
			}	
		}
		
		// Counts stacked rows across the bands in the same order as the other walking methods
		// until it reaches the element's row.
		int rowIndex = 0;
		
		for (int i = 0; i < reportHeaderRowList_DEC.size(); i++) {
			if (rowIndex == cellElement.getRow()) {
				addCellElementToRowList(reportHeaderRowList_DEC, i, cellElement);
				return;
			}
			rowIndex++;
		}
			
		for (int i = 0; i < pageHeaderRowList_DEC.size(); i++) {
			if (rowIndex == cellElement.getRow()) {
				addCellElementToRowList(pageHeaderRowList_DEC, i, cellElement);
				return;
			}
			rowIndex++;
		}
				
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				List tmpTableRowList = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpTableRowList.size(); j++) {
					if (rowIndex == cellElement.getRow()) {
						addCellElementToRowList(tmpTableRowList, j, cellElement);
						return;
					}
					rowIndex++;
				}
			}
		}
			
		for (int i = 0; i < detailRowList_DEC.size(); i++) {
			if (rowIndex == cellElement.getRow()) {
				addCellElementToRowList(detailRowList_DEC, i, cellElement);
				return;
			}
			rowIndex++;
		}
		
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				List tmpTableRowList = GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpTableRowList.size(); j++) {
					if (rowIndex == cellElement.getRow()) {
						addCellElementToRowList(tmpTableRowList, j, cellElement);
						return;
					}
					rowIndex++;
				}
			}
		}
		
		for (int i = 0; i < pageFooterRowList_DEC.size(); i++) {
			if (rowIndex == cellElement.getRow()) {
				addCellElementToRowList(pageFooterRowList_DEC, i, cellElement);
				return;
			}
			rowIndex++;
		}
		
		for (int i = 0; i < reportFooterRowList_DEC.size(); i++) {
			if (rowIndex == cellElement.getRow()) {
				addCellElementToRowList(reportFooterRowList_DEC, i, cellElement);
				return;
			}
			rowIndex++;
		}
	}
	
	/**
	 * Refuses a cell whose row span runs past the end of its band list. Example: a band of 3 rows,
	 * target position 2 and span 2 give 3 - 2 = 1 < 2, so the cell is dropped without notice.
	 */
	private void addCellElementToRowList(List list, int rIdx, CellElement cellElement) {
		if (list.size() - rIdx < cellElement.getRowSpan()) {
			return;
		}
		((CellElementRow)list.get(rIdx)).addCellElement(cellElement);
	}
	
	/**
	 * 从报表中删除指定的CellElement
	 * @param cellElement CellElement
	 * @return boolean 删除成功?
	 */
	public boolean removeCellElement(CellElement cellElement) {
		// Offers the element to every band row and returns true if any row removed it; it does not
		// stop at the first match.
		boolean isRemovedSuccess = false;
		
		int titleCount = reportHeaderRowList_DEC.size(); 
		for (int i = 0; i < titleCount; i++) {
			if (((CellElementRow)reportHeaderRowList_DEC.get(i)).removeCellElement(cellElement)) {
				isRemovedSuccess = true;
			}
		}	
		
		int headerCount = pageHeaderRowList_DEC.size(); 
		for (int i = 0; i < headerCount; i++) {
			if (((CellElementRow)pageHeaderRowList_DEC.get(i)).removeCellElement(cellElement)) {
				isRemovedSuccess = true;
			}
		}
		
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					if (GroupReportHelper.getGroupHeaderCERow(this, tmpGroupColumnIndexArray[i], j).removeCellElement(cellElement)){
						isRemovedSuccess = true;
					}
				}
			}
		}
			
		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			if (((CellElementRow)detailRowList_DEC.get(i)).removeCellElement(cellElement)) {
				isRemovedSuccess = true;
			}
		}
				
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					if (GroupReportHelper.getGroupFooterCERow(this, tmpGroupColumnIndexArray[i], j).removeCellElement(cellElement)) {
						isRemovedSuccess = true;
					}
				}
			}
		}

		int footerCount = getPageFooterRowCount(); 
		for (int i = 0; i < footerCount; i++) {
			if (((CellElementRow)pageFooterRowList_DEC.get(i)).removeCellElement(cellElement)) {
				isRemovedSuccess = true;
			}
		}
		
		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			if (((CellElementRow)reportFooterRowList_DEC.get(i)).removeCellElement(cellElement)) {
				isRemovedSuccess = true;
			}
		}
		return isRemovedSuccess;
	}
		
	/**
	 * 依据indexRemove CellElement 
	 * @param index 序号
	 * @return CellElement 指定index的CellElement
	 */
	public CellElement removeCellElement(int index) {
		// Same flat-index walk as getCellElement(int); the element's row is set to its stacked row
		// before the band row removes it, so the returned element reports where it was. Returns
		// null when index is past the last cell.
		int cellElementCount = 0;
		int rowIndex = 0;
		
		int advanceHeaderCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < advanceHeaderCount; i++) {
			CellElementRow tmpRow = (CellElementRow)reportHeaderRowList_DEC.get(i);			
			if ((index - cellElementCount) < tmpRow.count()) {
				CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
				tmpCellElement.setRow(rowIndex);
				return tmpRow.removeCellElement(index - cellElementCount);
			}
			rowIndex++;
			cellElementCount += tmpRow.count();
		}

		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			CellElementRow tmpRow = (CellElementRow)pageHeaderRowList_DEC.get(i);
			if (tmpRow.count() > index - cellElementCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
				tmpCellElement.setRow(rowIndex);
				return tmpRow.removeCellElement(index - cellElementCount);
			}
			cellElementCount += tmpRow.count();			
			rowIndex++;
		}
		
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					CellElementRow tmpRow = GroupReportHelper.getGroupHeaderCERow(this, tmpGroupColumnIndexArray[i], j);
					if (tmpRow.count() > index - cellElementCount) {
						CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
						tmpCellElement.setRow(rowIndex);
						return tmpRow.removeCellElement(index - cellElementCount);
					}
					cellElementCount += tmpRow.count();
					rowIndex++;
				}
			}
		}
			
		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			CellElementRow tmpRow = (CellElementRow)detailRowList_DEC.get(i);
			if (tmpRow.count() > index - cellElementCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
				tmpCellElement.setRow(rowIndex);
				return tmpRow.removeCellElement(index - cellElementCount);
			}
			cellElementCount += tmpRow.count();
			rowIndex++;
		}
				
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					CellElementRow tmpRow = GroupReportHelper.getGroupFooterCERow(this, tmpGroupColumnIndexArray[i], j);
					if (tmpRow.count() > index - cellElementCount) {
						CellElement tmpCellElement = tmpRow.getCellElement(index - cellElementCount); 
						tmpCellElement.setRow(rowIndex);
						return tmpRow.removeCellElement(index - cellElementCount);
					}
					cellElementCount += tmpRow.count();
					rowIndex++;
				}
			}
		}
	
		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			CellElementRow tmpCERow = (CellElementRow)pageFooterRowList_DEC.get(i);
			if (tmpCERow.count() > index - cellElementCount) {
				CellElement tmpCellElement = tmpCERow.getCellElement(index - cellElementCount); 
				tmpCellElement.setRow(rowIndex);
				return tmpCERow.removeCellElement(index - cellElementCount);
			}
			cellElementCount += tmpCERow.count();
			rowIndex++;
		}
		
		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			CellElementRow tmpCERow = (CellElementRow)reportFooterRowList_DEC.get(i);
			if (tmpCERow.count() > index - cellElementCount) {
				CellElement tmpCellElement = tmpCERow.getCellElement(index - cellElementCount); 
				tmpCellElement.setRow(rowIndex);
				return tmpCERow.removeCellElement(index - cellElementCount);
			}
			cellElementCount += tmpCERow.count();
			rowIndex++;
		}
		return null;
	}
	
	/**
	 * Gives the position of columnIndex in the array, or -1 if absent; with duplicates the first
	 * match wins. Example: array [3, 1] and column 1 give 1. It is used for the summary array as
	 * well as the group array.
	 */
	private int checkColumnIndexInGroupColumnIndexArray(int[] checkGroupColumnIndexArray, int columnIndex) {
		for (int i = 0; i < checkGroupColumnIndexArray.length; i++) {
			if (checkGroupColumnIndexArray[i] == columnIndex) {
				return i;
			}
		}
		  
		return -1;
	} 
	
	/**
	 * 在指定的位置插入列
	 * @param columnIndex 指定列的位置
	 */
	public void insertColumn(int columnIndex) {
		// Delegates to addColumnBefore, so the new column takes columnIndex and existing columns
		// from there shift right.
		addColumnBefore(columnIndex);
	}
	
	/**
	 * 在指定的位置插入行
	 * @param rowIndex 指定行的位置
	 */
	public void insertRow(int rowIndex) {
		addRowBefore(rowIndex);
	}
	
	//~ 报表头：Begin
	
	/** 
	 * 增加报表头行
	 */
	public void addReportHeaderRow() {
		// Appends a title-styled row as wide as the columns in use and inserts a row-height entry
		// at its stacked index, the last report header row. Example: with 2 report header rows
		// after the add, the entry goes in at 1.
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style = groupTableStyle.getTitleStyle();
		int lastColumn = getLastColumn();
		
		CellElementRow cellElementRow = createCERowWithStyle(lastColumn + 1, style);
		reportHeaderRowList_DEC.add(cellElementRow);
		int rowIndex = reportHeaderRowList_DEC.size();
		rowHeightList_DEC.insert(rowIndex - 1);
	}
	
	/** 
	 * 删除指定位置的报表头行
	 * @param index 指定位置
	 */	
	public void removeReportHeaderRow(int index) {
		// Only the band list changes; removeRow, which reaches this through innerRemoveRow_Group,
		// updates row heights itself.
		reportHeaderRowList_DEC.remove(index);
	}
	
	/**
	 * 删除所有的报表头行
	 */
	public void clearReportHeaderRow() {
		reportHeaderRowList_DEC.clear();
	}
	
	/**
	 * 得到的报表头行的记录数目
	 * @return int 报表头行的记录数目
	 */
	public int getReportHeaderRowCount() {
		return reportHeaderRowList_DEC.size();
	}
	
	//~ 报表头：End
	
	//~ 页面头：Begin
	
	/** 
	 * 增加页面头行
	 */
	public void addPageHeaderRow() {
		// The header style is cloned once here and again per cell by createCERowWithStyle; a
		// failed clone leaves the new row unstyled. The height entry goes at report header count
		// plus page header count minus one, the new row's stacked index.
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style = null;
		try{
			style = (Style)groupTableStyle.getHeaderStyle().clone();   
		}catch(CloneNotSupportedException cloneNotSupportedException){
			ExpManager.printStackTrace(cloneNotSupportedException);
		}
		int columnCount = getLastColumn() + 1;
		
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);
		pageHeaderRowList_DEC.add(cellElementRow);
		int rowIndex = reportHeaderRowList_DEC.size() + pageHeaderRowList_DEC.size();
		rowHeightList_DEC.insert(rowIndex - 1);
	}
	
	/** 
	 * 删除指定位置的页面头行
	 * @param index 指定位置
	 */	
	public void removePageHeaderRow(int index) {
		pageHeaderRowList_DEC.remove(index);
	}
	
	/**
	 * 删除所有的页面头行
	 */
	public void clearPageHeaderRow() {
		pageHeaderRowList_DEC.clear();
	}
	
	/**
	 * 得到的页面头行的记录数目
	 * @return int 页面头行的记录数目
	 */
	public int getPageHeaderRowCount() {
		return pageHeaderRowList_DEC.size();
	}
	
	//~ 页面头：End
	
	//~ 组头：Begin
	
	/** 
	 * 增加组头行
	 * @param groupColumnIndex 要加行的组列
	 */
	public void addGroupHeaderRow(int groupColumnIndex) {
		// Appends to the header list stored under groupColumnIndex and inserts a height entry at
		// the report and page header counts plus the header lists under keys 0 through
		// groupColumnIndex, minus one. A failed style clone returns before anything changes.
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		
		Style style = null;
		try {
			style = (Style)groupTableStyle.getGroupHeaderStyle().clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			return;
		}
		int columnCount = getLastColumn() + 1;
		
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);
		GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, groupColumnIndex).add(cellElementRow);
		int rowIndex = reportHeaderRowList_DEC.size() + pageHeaderRowList_DEC.size();
		// Keys are visited as 0, 1, up to groupColumnIndex, not in group array order.
		for (int i = 0; i <= groupColumnIndex; i++) {
			List list = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, i);
			rowIndex += list.size();
		}
		rowHeightList_DEC.insert(rowIndex - 1);
	}
	
	/** 
	 * 删除指定位置的组头行
	 * @param groupColumnIndex 指定的组列
	 * @param index 指定位置
	 */
	public void removeGroupHeaderRow(int groupColumnIndex, int index) {
		GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, groupColumnIndex).remove(index);
	}
	
	
	/**
	 * 删除所有的组头行
	 * @param groupColumnIndex 指定的组列
	 */
	public void clearGroupHeaderRow(int groupColumnIndex) {
		GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, groupColumnIndex).clear();
	}
	
	/**
	 * 得到的组头行的记录数目
	 * @param groupColumnIndex 指定的组列
	 */
	public int getGroupHeaderRowCount(int groupColumnIndex) {
		return GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, groupColumnIndex).size();
	}
	
	//~ 组头：End
	
	//~ 明细行：Begin
	
	/** 
	 * 增加明细行
	 */
	public void addDetailRow() {
		// The height index counts report and page header rows, the header lists under keys 0 to
		// hash size minus one and all detail rows including the new one, minus one. Example: 1
		// title row, 1 page header row, key 0 with 1 header row and 2 detail rows after the add
		// give 1 + 1 + 1 + 2 - 1 = 4.
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style = null;
		try{
			style = (Style)groupTableStyle.getDetailStyle().clone();   
		}catch(CloneNotSupportedException cloneNotSupportedException){
			return;
		}
		
		int columnCount = getLastColumn() + 1;
		
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);
		detailRowList_DEC.add(cellElementRow);
		int rowIndex = reportHeaderRowList_DEC.size() + pageHeaderRowList_DEC.size();
		for (int i = 0; i < groupHeaderRowHash_DEC.size(); i++) {
			List list = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, i);
			rowIndex += list.size();
		}
		rowIndex += detailRowList_DEC.size();
		rowHeightList_DEC.insert(rowIndex - 1);
	}
	
	/** 
	 * 删除指定位置的明细行
	 * @param index 指定位置
	 */		
	public void removeDetailRow(int index) {
		detailRowList_DEC.remove(index);
	}
	
	/**
	 * 删除所有的明细行
	 */
	public void clearDetailRow() {
		detailRowList_DEC.clear();
	}
	
	/**
	 * 增得到的明细行的记录数目
	 * @return int 明细行的记录数目
	 */
	public int getDetailRowCount() {
		return detailRowList_DEC.size();
	}
	
	//~ 明细行：End
	
	//~ 组脚：Begin
	
	/** 
	 * 增加组脚行
	 * @param groupColumnIndex 指定的组列
	 */
	public void addGroupFooterRow(int groupColumnIndex) {
		// A failed style clone returns before anything changes; otherwise the row is appended to
		// the footer list stored under groupColumnIndex before the height index is computed.
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		
		Style style = null;
		try{
			style = (Style)groupTableStyle.getGroupFooterStyle().clone();   
		}catch(CloneNotSupportedException cloneNotSupportedException){
			return;
		}
		
		int columnCount = getLastColumn() + 1;
		
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);
		GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, groupColumnIndex).add(cellElementRow);
		int rowIndex = reportHeaderRowList_DEC.size() + pageHeaderRowList_DEC.size();
		for (int i = 0; i < groupHeaderRowHash_DEC.size(); i++) {
			List list = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, i);
			rowIndex += list.size();
		}
		rowIndex += detailRowList_DEC.size();
		// Footer lists are added for keys from hash size minus one down to groupColumnIndex, so
		// the total ends with this key's footer rows, the new one included.
		for (int i = groupFooterRowHash_DEC.size() - 1; i >= groupColumnIndex; i--) {
			List list = GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, i);
			rowIndex += list.size();
		}
		rowHeightList_DEC.insert(rowIndex - 1);
	}
	
	/** 
	 * 删除指定位置的组脚行
	 * @param groupColumnIndex 指定的组列
	 * @param index 指定位置
	 */
	public void removeGroupFooterRow(int groupColumnIndex, int index) {
		GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, groupColumnIndex).remove(index);
	}
	
	
	/**
	 * 删除所有的组脚行
	 * @param groupColumnIndex 指定的组列
	 */
	public void clearGroupFooterRow(int groupColumnIndex) {
		GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, groupColumnIndex).clear();
	}
	
	/**
	 * 得到的组脚行的记录数目
	 * @param groupColumnIndex 指定的组列
	 */
	public int getGroupFooterRowCount(int groupColumnIndex) {
		return GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, groupColumnIndex).size();
	}
	
	//~ 组脚：End
	
	//~ 页面脚：Begin
	
	/** 
	 * 增加页面脚行
	 */
	public void addPageFooterRow() {
		// The height index counts every header, detail and group footer list before it plus the
		// page footer rows including the new one, minus one, so the entry lands at the new last
		// page footer row.
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style = null;
		try{
			style = (Style)groupTableStyle.getFooterStyle().clone();   
		}catch(CloneNotSupportedException cloneNotSupportedException){
			return;
		}
		
		int columnCount = getLastColumn() + 1;
		
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);
		pageFooterRowList_DEC.add(cellElementRow);
		int rowIndex = reportHeaderRowList_DEC.size() + pageHeaderRowList_DEC.size();
		for (int i = 0; i < groupHeaderRowHash_DEC.size(); i++) {
			List list = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, i);
			rowIndex += list.size();
		}
		rowIndex += detailRowList_DEC.size();
		for (int i = groupFooterRowHash_DEC.size() - 1; i >= 0; i--) {
			List list = GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, i);
			rowIndex += list.size();
		}
		rowIndex += pageFooterRowList_DEC.size();
		rowHeightList_DEC.insert(rowIndex - 1);
	}
	
	/** 
	 * 删除指定位置的页面脚行
	 * @param index 指定位置
	 */	
	public void removePageFooterRow(int index) {
		pageFooterRowList_DEC.remove(index);
	}
	
	/**
	 * 删除所有的页面脚行
	 */
	public void clearPageFooterRow() {
		pageFooterRowList_DEC.clear();
	}
	
	/**
	 * 得到的页面脚行的记录数目
	 * @return int 页面脚行的记录数目
	 */
	public int getPageFooterRowCount() {
		return pageFooterRowList_DEC.size();
	}
	
	//~ 页面脚：End
	
	//~ 报表脚：Begin
	
	/** 
	 * 增加报表脚行
	 */
	public void addReportFooterRow() {
		// The height entry goes at the end of the counted layout, the new last report footer row.
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style = null;
		try{
			style = (Style)groupTableStyle.getFooterStyle().clone();   
		}catch(CloneNotSupportedException cloneNotSupportedException){
			return;
		}
		
		int columnCount = getLastColumn() + 1;
		
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);
		reportFooterRowList_DEC.add(cellElementRow);
		int rowIndex = reportHeaderRowList_DEC.size() + pageHeaderRowList_DEC.size();
		for (int i = 0; i < groupHeaderRowHash_DEC.size(); i++) {
			List list = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, i);
			rowIndex += list.size();
		}
		rowIndex += detailRowList_DEC.size();
		for (int i = groupFooterRowHash_DEC.size() - 1; i >= 0; i--) {
			List list = GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, i);
			rowIndex += list.size();
		}
		rowIndex += pageFooterRowList_DEC.size();
		rowIndex += reportFooterRowList_DEC.size();
		rowHeightList_DEC.insert(rowIndex - 1);
	}
	
	/** 
	 * 删除指定位置的报表脚行
	 * @param index 指定位置
	 */	
	public void removeReportFooterRow(int index) {
		reportFooterRowList_DEC.remove(index);
	}
	
	/**
	 * 删除所有的报表脚行
	 */
	public void clearReportFooterRow() {
		reportFooterRowList_DEC.clear();
	}
	
	/**
	 * 得到的报表脚行的记录数目
	 * @return int 报表脚行的记录数目
	 */
	public int getReportFooterRowCount() {
		return reportFooterRowList_DEC.size();
	}
	
	//~ 报表脚：End

    public Object clone() throws CloneNotSupportedException {
		// Deep-copies each band into new lists of cloned CellElementRows, so edits to the clone's
		// bands leave this report's rows as they are. Group hashes are rebuilt only for keys in
		// groupColumnIndexs.
		GroupReport newReport = (GroupReport)super.clone();
			
		List newRowList = new ArrayList();
		int tmpCERowCount = getReportHeaderRowCount();
		for (int i = 0; i < tmpCERowCount; i++) {
			newRowList.add(((CellElementRow)reportHeaderRowList_DEC.get(i)).clone());
		}
		newReport.reportHeaderRowList_DEC = newRowList;

		newRowList = new ArrayList();
		tmpCERowCount = getPageHeaderRowCount();
		for (int i = 0; i < tmpCERowCount; i++) {
			newRowList.add(((CellElementRow)pageHeaderRowList_DEC.get(i)).clone());
		}
		newReport.pageHeaderRowList_DEC = newRowList;

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		// With no group columns the two hashes are not replaced here and stay as super.clone left
		// them.
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			Hashtable groupHeaderHash = new Hashtable();
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				newRowList = new ArrayList();
				tmpCERowCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpCERowCount; j++) {
					newRowList.add(GroupReportHelper.getGroupHeaderCERow(this, tmpGroupColumnIndexArray[i], j).clone());
				}
				groupHeaderHash.put(new Integer(tmpGroupColumnIndexArray[i]), newRowList);
			}
			newReport.groupHeaderRowHash_DEC = groupHeaderHash;

			Hashtable groupFooterHash = new Hashtable();
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				newRowList = new ArrayList();
				tmpCERowCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpCERowCount; j++) {
					newRowList.add(GroupReportHelper.getGroupFooterCERow(this, tmpGroupColumnIndexArray[i], j).clone());
				}
				groupFooterHash.put(new Integer(tmpGroupColumnIndexArray[i]), newRowList);
			}
			newReport.groupFooterRowHash_DEC = groupFooterHash;
		}

		newRowList = new ArrayList();
		tmpCERowCount = getDetailRowCount();
		for (int i = 0; i < tmpCERowCount; i++) {
			newRowList.add(((CellElementRow)detailRowList_DEC.get(i)).clone());
		}
		newReport.detailRowList_DEC = newRowList;
		
		newRowList = new ArrayList();
		tmpCERowCount = getPageFooterRowCount();
		for (int i = 0; i < tmpCERowCount; i++) {
			newRowList.add(((CellElementRow)pageFooterRowList_DEC.get(i)).clone());
		}
		newReport.pageFooterRowList_DEC = newRowList;

		newRowList = new ArrayList();
		tmpCERowCount = getReportFooterRowCount();
		for (int i = 0; i < tmpCERowCount; i++) {
			newRowList.add(((CellElementRow)reportFooterRowList_DEC.get(i)).clone());
		}
		newReport.reportFooterRowList_DEC = newRowList;
		
		return newReport;
    }
    
    /**
     * 得到表格的最后一列（由０起始）
     * @return int 表格的最后一列
     */
	public int getLastColumn() {
		// The largest column plus column span over all cells, minus one, so it is the last
		// occupied column index. Example: cells at column 0 span 2 and column 3 span 1 give max(2,
		// 4) - 1 = 3; with no cells it returns -1.
		int cellLastColumn = 0;  
		int cellElementCount = getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement tmpCellElement = getCellElement(i);
			cellLastColumn = Math.max(cellLastColumn, tmpCellElement.getColumn() + tmpCellElement.getColumnSpan());
		}
			
		return cellLastColumn - 1;
	}
	
	/**
	 * 得到表格的最后一行（由０起始）
	 * @return int 表格的最后一行
	 */
	public int getLastRow() {
		// The larger of the counted band rows and one past the inherited last row, minus one; the
		// count covers page header, group header, detail, group footer and page footer rows.
		// Example: 5 counted rows and an inherited last row of 2 give max(5, 3) - 1 = 4.
		int cellLastRow = super.getLastRow() + 1;
		int rowCount = 0;
		
		rowCount += pageHeaderRowList_DEC.size();
		
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				rowCount += getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
			}
		}
		
		rowCount += detailRowList_DEC.size();
				
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				rowCount += getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
			}
		}
	
		rowCount += getPageFooterRowCount();

		return Math.max(rowCount, cellLastRow) - 1;
	}
	
    /**
     * Pages a clone so iteration leaves the template as it is, falling back to this report if
     * cloning fails; parameterTableDataMap, filled by getParameters, supplies cached source tables
     * to GroupIterator.
     */
    public Iterator generateReportPageIterator() {
    	GroupReport newGroupReport = null;
		try {
			newGroupReport = (GroupReport)clone();
		} 
		catch (CloneNotSupportedException cloneNotSupportedException) {
			newGroupReport = this;
		}
		return new PageReportIterator(new GroupIterator(newGroupReport, parameterTableDataMap), newGroupReport);
    }

    //~ XMLParser Begin
    
	/**
	 * 读取XML
	 * @param element 报表对应的XML元素
	 */
	public void readXML(Element element) {
		// Reads child elements by tag and appends rows to the bands without clearing them first,
		// so it expects a fresh report. Title, Header, Detail, RFooter and Footer or GrandFooter
		// map to report header, page header, detail, page footer and report footer, while
		// GroupHeader and GroupFooter store their rows under the columnIndex attribute.
		super.readXML(element);
    	NodeList nodeList = element.getChildNodes();

    	for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
			    Element tmpElement = (Element)node;
			    String tmpNodeName = tmpElement.getNodeName();
                String tmpVal;
			    if (tmpNodeName.equals("TableData")) {
			        // A TableData element without a class attribute is ignored. The name
			        // BlankXMLTableData maps to BlankTableData and any other value is loaded by
			        // class name with a no-argument constructor; a failure is logged, leaving
			        // tableData as it was, and whatever tableData then holds reads the element if
			        // it is an XMLObject.
			        if ( (tmpVal = BaseUtils.getAttrValue(tmpElement, "class")) != null) {
			            if (tmpVal.equals("BlankXMLTableData")) {
			                this.tableData = new BlankTableData();
	                    }
			            else {
			                try {
			                    this.tableData = (TableData)Class.forName(tmpVal).newInstance();
			                }
			                catch(Exception exp) {
			                    ExpManager.printStackTrace(exp);
			                }
			            }

			            if (tableData != null && tableData instanceof XMLObject)
			                ((XMLObject)tableData).readXML(tmpElement);
			        }
			    }
			    else if (tmpNodeName.equals("Title")) {
					NodeList rowNodeList = tmpElement.getChildNodes();     
					for (int j = 0; j < rowNodeList.getLength(); j++) {
						Node tableRowNode = rowNodeList.item(j);
						if (tableRowNode instanceof Element) {
							Element tmpTableRowElem = (Element)tableRowNode;
							String tableRowName = tmpTableRowElem.getNodeName();
							if (tableRowName.equals("CellElementRow")) {
								reportHeaderRowList_DEC.add(readCellElementRow(tmpTableRowElem));
							}
						}
					}
			    }
			    else if (tmpNodeName.equals("Header")) {
					NodeList tableRowNodeList = tmpElement.getChildNodes();     
					for (int j = 0; j < tableRowNodeList.getLength(); j++) {
						Node tableRowNode = tableRowNodeList.item(j);
						if (tableRowNode instanceof Element) {
							Element tmpTableRowElem = (Element)tableRowNode;
							String tableRowName = tmpTableRowElem.getNodeName();
							if (tableRowName.equals("CellElementRow")) {
								pageHeaderRowList_DEC.add(readCellElementRow(tmpTableRowElem));
							}
						}
					}
			    }
			    else if (tmpNodeName.equals("GroupHeader")) {
			    	// Without a columnIndex attribute the value stays -1 and the element is
			    	// skipped; a non-numeric value makes Integer.parseInt throw
			    	// NumberFormatException. A repeated columnIndex replaces the earlier list.
			    	int columnIndex = -1;
			        if ( (tmpVal = BaseUtils.getAttrValue(tmpElement, "columnIndex")) != null) {
			            columnIndex = Integer.parseInt(tmpVal);
	                }
			        if (columnIndex != -1) {
			        	List tableRowList = new ArrayList();
			        	NodeList tableRowNodeList = tmpElement.getChildNodes();     
						for (int j = 0; j < tableRowNodeList.getLength(); j++) {
							Node tableRowNode = tableRowNodeList.item(j);
							if (tableRowNode instanceof Element) {
								Element tmpTableRowElem = (Element)tableRowNode;
								String tableRowName = tmpTableRowElem.getNodeName();
								if (tableRowName.equals("CellElementRow")) {
									tableRowList.add(readCellElementRow(tmpTableRowElem));
								}
							}
						}
						groupHeaderRowHash_DEC.put(new Integer(columnIndex), tableRowList);
			        }					
			    }
			    else if (tmpNodeName.equals("Detail")) {
					NodeList tableRowNodeList = tmpElement.getChildNodes();     
					for (int j = 0; j < tableRowNodeList.getLength(); j++) {
						Node rowNode = tableRowNodeList.item(j);
						if (rowNode instanceof Element) {
							Element tmpRowElem = (Element)rowNode;
							String rowName = tmpRowElem.getNodeName();
							if (rowName.equals("CellElementRow")) {
								detailRowList_DEC.add(readCellElementRow(tmpRowElem));
							}
						}
					}
			    }
			    else if (tmpNodeName.equals("GroupFooter")) {
			    	int columnIndex = -1;
			        if ( (tmpVal = BaseUtils.getAttrValue(tmpElement, "columnIndex")) != null) {
			            columnIndex = Integer.parseInt(tmpVal);
	                }			 
			        if (columnIndex != -1) {
			        	List rowList = new ArrayList();
			        	NodeList rowNodeList = tmpElement.getChildNodes();     
						for (int j = 0; j < rowNodeList.getLength(); j++) {
							Node rowNode = rowNodeList.item(j);
							if (rowNode instanceof Element) {
								Element tmpRowElem = (Element)rowNode;
								String rowName = tmpRowElem.getNodeName();
								if (rowName.equals("CellElementRow")) {
									rowList.add(readCellElementRow(tmpRowElem));
								}
							}
						}
			        	groupFooterRowHash_DEC.put(new Integer(columnIndex), rowList);
			        }
			    }
			    else if (tmpNodeName.equals("RFooter")) {
					// RFooter loads the page footer band, the same tag writeXML uses for it.
					NodeList rowNodeList = tmpElement.getChildNodes();     
					for (int j = 0; j < rowNodeList.getLength(); j++) {
						Node rowNode = rowNodeList.item(j);
						if (rowNode instanceof Element) {
							Element tmpRowElem = (Element)rowNode;
							String rowName = tmpRowElem.getNodeName();
							if (rowName.equals("CellElementRow")) {
								CellElementRow cellElementRow = readCellElementRow(tmpRowElem);
								pageFooterRowList_DEC.add(cellElementRow);
							}
						}
					}
			    }
			    else if (tmpNodeName.equals("Footer") || tmpNodeName.equals("GrandFooter")) {
					// Both Footer and GrandFooter load into the report footer band; writeXML
					// writes GrandFooter.
					NodeList rowNodeList = tmpElement.getChildNodes();     
					for (int j = 0; j < rowNodeList.getLength(); j++) {
						Node rowNode = rowNodeList.item(j);
						if (rowNode instanceof Element) {
							Element tmpRowElem = (Element)rowNode;
							String rowName = tmpRowElem.getNodeName();
							if (rowName.equals("CellElementRow")) {
								CellElementRow cellElementRow = readCellElementRow(tmpRowElem);
								reportFooterRowList_DEC.add(cellElementRow);
							}
						}
					}
			    }
			    else if (tmpNodeName.equals("GroupReportAttr")) {
			    	// An attribute object is created only when none exists, and then reads the
			    	// element's content.
			    	if (groupReportAttr == null) {
			    		groupReportAttr = new GroupReportAttr();
			    	}
			    	groupReportAttr.readXML(tmpElement);
			    }
			}
    	}
	}
	
    /**
     * Every child element is parsed as a cell by ReportXMLUtils whatever its tag name; non-element
     * nodes such as whitespace text are skipped.
     */
    private CellElementRow readCellElementRow(Element element) {
    	CellElementRow row = new CellElementRow();
    	
    	NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
			    Element tmpElem = (Element)node;
				//CellElement
			    row.addCellElement(ReportXMLUtils.readCellElement(tmpElem));
			}
		}
		return row;
    }
    
	/**
	 * 输出XML
	 * @param writer 输出流
	 */
	public void writeXML(PrintWriter writer) {
		// Writes inherited content first, then the table data and the bands in stacked order;
		// empty plain bands are left out, while each group column gets a GroupHeader and a
		// GroupFooter element even when it has no rows.
		super.writeXML(writer);
		if (tableData != null) {
			DataXMLUtils.writeXMLTableData(writer, tableData);
		}
		
		int titleCount = getReportHeaderRowCount();
		if (titleCount > 0) {
			writer.println("<Title>");
			for (int i = 0; i < titleCount; i++) {
				writeCellElementRow(writer, (CellElementRow)reportHeaderRowList_DEC.get(i));
			}
			writer.println("</Title>");
		}
		
		int pageHeaderCount = getPageHeaderRowCount();
		if (pageHeaderCount > 0) {
			writer.println("<Header>");
			for (int i = 0; i < pageHeaderCount; i++) {
				writeCellElementRow(writer, (CellElementRow)pageHeaderRowList_DEC.get(i));
			}
			writer.println("</Header>");
		}
		
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				writer.println("<GroupHeader columnIndex=\"" + tmpGroupColumnIndexArray[i] + "\">");
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					writeCellElementRow(writer, GroupReportHelper.getGroupHeaderCERow(this, tmpGroupColumnIndexArray[i], j));
				}
				writer.println("</GroupHeader>");
			}
		}
			
		int detailCount = getDetailRowCount();
		if (detailCount > 0) {
			writer.println("<Detail>");
			for (int i = 0; i < detailCount; i++) {
				writeCellElementRow(writer, (CellElementRow)detailRowList_DEC.get(i));
			}
			writer.println("</Detail>");
		}
				
		if (tmpGroupColumnIndexArray != null && tmpGroupColumnIndexArray.length > 0) {
			// Footers are written in group array order, not the reversed stacked order; readXML
			// keys them by columnIndex, so the order does not affect loading.
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				writer.println("<GroupFooter columnIndex=\"" + tmpGroupColumnIndexArray[i] + "\">");
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					writeCellElementRow(writer, GroupReportHelper.getGroupFooterCERow(this, tmpGroupColumnIndexArray[i], j));
				}
				writer.println("</GroupFooter>");
			}
		}
	
		int footerCount = getPageFooterRowCount();
		if (footerCount > 0) {
			writer.println("<RFooter>");
			for (int i = 0; i < footerCount; i++) {
				writeCellElementRow(writer, (CellElementRow)pageFooterRowList_DEC.get(i));
			}
			writer.println("</RFooter>");
		}
		
		int grandFooterCount = getReportFooterRowCount();
		if (grandFooterCount > 0) {
			writer.println("<GrandFooter>");
			for (int i = 0; i < grandFooterCount; i++) {
				writeCellElementRow(writer, (CellElementRow)reportFooterRowList_DEC.get(i));
			}
			writer.println("</GrandFooter>");
		}
		if (groupReportAttr != null) {
			groupReportAttr.writeXML(writer);
		}
	}
	
	/**
	 * Wraps the row's cells in a CellElementRow element, the tag readXML looks for inside each
	 * band.
	 */
	private void writeCellElementRow(PrintWriter writer, CellElementRow cellElementRow) {
		writer.println("<CellElementRow>");
		int size = cellElementRow.count();
		for (int i = 0; i < size; i++) {
			ReportXMLUtils.writeCellElement(writer, cellElementRow.getCellElement(i));
		}
		writer.println("</CellElementRow>");
	}
	//~ XMLParser End
	
}
