/*
 * Turns a banded group report into a flat worksheet. The report's table data is wrapped in a
 * grouped view that yields group-header, detail, group-footer and other typed rows, with subtotals
 * and grand totals. execute first clones each band's template rows and records their heights, then
 * writes the report and page headers and rewrites simple column formulas into column-index
 * markers. It then walks the grouped rows, publishing each row's values to one shared Calculator
 * and stamping out the matching band, and finally appends the page and report footers. Placed
 * cells pass through highlight and value-map handling and then a vertical-merge queue, and an
 * optional last pass grows row heights to fit content.
 */
package com.fr.report.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.TableData;
import com.fr.data.core.GroupTableData;
import com.fr.data.core.GroupTableDataImpl;
import com.fr.data.core.GroupTableRow;
import com.fr.data.factory.MapFactory;
import com.fr.data.util.function.DataFunction;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.painter.BindColumnPainter;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 这里先简单地实现分组报表的绑定.
 */

public class GroupReportExecuter {

	/**
	 * 执行构造Report.
	 * @param groupReport 分组报表
	 * @return WorkSheet   工作簿
	 */
	public Report execute(GroupReport groupReport) {

		// The sheet is the only output; the Calculator built on it below evaluates every formula
		// cell that is not replaced by a marker or a bound-column result.
		WorkSheet workSheet = new WorkSheet();
		int[] tmpGroupColumnIndexs = groupReport.getGroupColumnIndexs();
		int[] tmpSummaryColumnIndexs = groupReport.getSummaryColumnIndexs();
		DataFunction[] tmpSubFunctions = groupReport.getSubDataFunctions();
		DataFunction[] tmpGrandFunctions = groupReport.getGrandDataFunctions();
		// Counts detail rows across the whole run, not per group, so numbering keeps rising
		// through every group.
		int detailSerialNumber = 0; //　明细数据的序号

		TableData tmpTableData = groupReport.getTableData();
		// The grouped view is read once, forward only, by the hasNextRow loop below; the same
		// group column indexes also key the group header and footer bands.
		GroupTableData groupTableData = new GroupTableDataImpl(tmpTableData, tmpGroupColumnIndexs, tmpSummaryColumnIndexs,
				tmpSubFunctions, tmpGrandFunctions);

		//　列名列表
		List columnNameList = new ArrayList();
		// Position matters: index k here matches groupTableRow.get(k) and the col stored in
		// GroupFormulColumnIndex, so this list must keep the view's column order.
		int columnCount = groupTableData.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			columnNameList.add(groupTableData.getColumnName(i));
		}
		
		ReportSettings reportSettings = groupReport.getReportSettings();
		if (reportSettings != null) {
			try {
				// The sheet gets a clone of the settings; if cloning fails the sheet keeps its own
				// settings and the error is only logged.
				workSheet.setReportSettings((ReportSettings) reportSettings
						.clone());
			} catch (CloneNotSupportedException e) {
				ExpManager.printStackTrace(e);
			}
		}

		Calculator calculator = new Calculator(workSheet);

		Parameter[] thisFormulaParameters = groupReport.getFormulaParameters();

		if (thisFormulaParameters != null) {
			Parameter[] newFormulaParameters = new Parameter[thisFormulaParameters.length];
			for (int i = 0; i < thisFormulaParameters.length; i++) {
				try {
					newFormulaParameters[i] = (Parameter) thisFormulaParameters[i].clone();
					// Parameters are published as "$" plus name; data columns use the same prefix,
					// so a column with a parameter's name replaces that value from the first data
					// row on.
					calculator.set("$" + newFormulaParameters[i].getName(), newFormulaParameters[i].getValue());
				} catch (Exception e) {
					ExpManager.printStackTrace(e);
				}
			}
			workSheet.setFormulaParameters(newFormulaParameters);
		}

		//　把GroupReport的列宽赋给WorkSheet
		workSheet.columnWidthList_DEC = ReportHelper.getColumnWidthList(groupReport);

		//　报表头
		List tmpReportHeaderRowList = new ArrayList();
		//　页头
		List tmpPageHeaderRowList = new ArrayList();
		//　组头,以组列索引为主键
		Hashtable tmpGroupHeaderRowHash = new Hashtable();
		//　明细
		List tmpDetailRowList = new ArrayList();
		//　组尾
		Hashtable tmpGroupFooterRowHash = new Hashtable();
		//　页尾
		List tmpPageFooterRowList = new ArrayList();
		//　报表尾
		List tmpReportFooterRowList = new ArrayList();
		//　建立一个从CellElementRow到其height的map
		Hashtable cellElementRowHeightHash = new Hashtable();

		// This counter indexes the group report's template row heights; every band loop below
		// reads the next height through it, so the order of these loops fixes which height each
		// template row gets.
		int rowIndex = 0;
		for (int i = 0; i < groupReport.getReportHeaderRowCount(); i++) {
			try {
				// Works on a clone of the template row, and its height is stored keyed by that
				// clone so later passes can look it up from the row alone.
				CellElementRow tmpTableRow = (CellElementRow) GroupReportHelper.getReportHeaderCERow(groupReport, i).clone();
				tmpReportHeaderRowList.add(tmpTableRow);
				cellElementRowHeightHash.put(tmpTableRow, new Double(ReportHelper.getRowHeightList(groupReport).get(rowIndex)));
				rowIndex++;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < groupReport.getPageHeaderRowCount(); i++) {
			try {
				CellElementRow tmpTableRow = (CellElementRow) GroupReportHelper.getPageHeaderCERow(groupReport, i).clone();
				tmpPageHeaderRowList.add(tmpTableRow);
				cellElementRowHeightHash.put(tmpTableRow, new Double(ReportHelper.getRowHeightList(groupReport).get(rowIndex)));
				rowIndex++;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

		}

		if (tmpGroupColumnIndexs != null) {
			int groupLength = tmpGroupColumnIndexs.length;
			for (int i = 0; i < groupLength; i++) {
				List groupDERowList = new ArrayList();
				// Each group column gets its own list of header rows, keyed by the column index,
				// which getGroupHashtableCERow later uses with a row position.
				tmpGroupHeaderRowHash.put(new Integer(tmpGroupColumnIndexs[i]), groupDERowList);
				int tmpSize = groupReport.getGroupHeaderRowCount(tmpGroupColumnIndexs[i]);
				for (int ii = 0; ii < tmpSize; ii++) {
					try {
						CellElementRow cellElementRow = (CellElementRow) GroupReportHelper.getGroupHeaderCERow(groupReport,
								tmpGroupColumnIndexs[i], ii).clone();
						groupDERowList.add(cellElementRow);
						cellElementRowHeightHash.put(cellElementRow, new Double(ReportHelper.getRowHeightList(groupReport).get(
								rowIndex)));
						rowIndex++;
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		for (int i = 0; i < groupReport.getDetailRowCount(); i++) {
			try {
				CellElementRow tmpTableRow = (CellElementRow) GroupReportHelper.getDetailCERow(groupReport, i).clone();
				tmpDetailRowList.add(tmpTableRow);
				cellElementRowHeightHash.put(tmpTableRow, new Double(ReportHelper.getRowHeightList(groupReport).get(rowIndex)));
				rowIndex++;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		if (tmpGroupColumnIndexs != null) {
			int groupLength = tmpGroupColumnIndexs.length;
			// 注意：组尾的遍历顺序与组头正相反：从大组索引到小组索引
			for (int i = groupLength - 1; i >= 0; i--) {
				// Heights are consumed in this reversed order too, so footer rows of the group
				// column listed last take the first footer heights.
				List groupDERowList = new ArrayList();
				tmpGroupFooterRowHash.put(new Integer(tmpGroupColumnIndexs[i]), groupDERowList);
				int tmpSize = groupReport.getGroupFooterRowCount(tmpGroupColumnIndexs[i]);
				for (int ii = 0; ii < tmpSize; ii++) {
					try {
						CellElementRow cellElementRow = (CellElementRow) GroupReportHelper.getGroupFooterCERow(groupReport,
								tmpGroupColumnIndexs[i], ii).clone();
						groupDERowList.add(cellElementRow);
						cellElementRowHeightHash.put(cellElementRow, new Double(ReportHelper.getRowHeightList(groupReport).get(
								rowIndex)));
						rowIndex++;
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		for (int i = 0; i < groupReport.getPageFooterRowCount(); i++) {
			try {
				CellElementRow tmpTableRow = (CellElementRow) GroupReportHelper.getPageFooterCERow(groupReport, i).clone();
				tmpPageFooterRowList.add(tmpTableRow);
				cellElementRowHeightHash.put(tmpTableRow, new Double(ReportHelper.getRowHeightList(groupReport).get(rowIndex)));
				rowIndex++;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < groupReport.getReportFooterRowCount(); i++) {
			try {
				CellElementRow tmpCellElementRow = (CellElementRow) GroupReportHelper.getReportFooterCERow(groupReport, i)
						.clone();
				tmpReportFooterRowList.add(tmpCellElementRow);
				cellElementRowHeightHash.put(tmpCellElementRow, new Double(ReportHelper.getRowHeightList(groupReport).get(
						rowIndex)));
				rowIndex++;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

		}
			
		//先做准备工作，公式计算等等
		rowIndex = 0;
		// From here rowIndex counts output sheet rows. Report header cells are placed straight
		// from the cloned rows, since this band is written once, and they are evaluated before any
		// data row, so only parameters are visible to the calculator.
		for (int i = 0; i < groupReport.getReportHeaderRowCount(); i++) {
			CellElementRow cellElementRow = GroupReportHelper.getListCERow(tmpReportHeaderRowList, i);
			for (int j = 0; j < cellElementRow.count(); j++) {
				CellElement tmpCellElement = cellElementRow.getCellElement(j);
				ReportHelper.applyCellElementForPaint(calculator, tmpCellElement);
				tmpCellElement.setRow(rowIndex); // 需要让单元格认得出真实的行号
				workSheet.addCellElement(tmpCellElement, false);

			}
			// 加上行高
			workSheet.setRowHeight(rowIndex, ((Double) cellElementRowHeightHash.get(cellElementRow)).intValue());
			rowIndex++;
		}

		// The page header is written once, directly after the report header; unlike the report
		// header, each cell is cloned again before placing.
		for (int i = 0; i < groupReport.getPageHeaderRowCount(); i++) {

			CellElementRow cellElementRow = GroupReportHelper.getListCERow(tmpPageHeaderRowList, i);
			for (int j = 0; j < cellElementRow.count(); j++) {
				CellElement tmpCellElement;

				try {
					tmpCellElement = (CellElement) cellElementRow.getCellElement(j).clone();
				} catch (CloneNotSupportedException e) {
					continue;
				}

				ReportHelper.applyCellElementForPaint(calculator, tmpCellElement);
				tmpCellElement.setRow(rowIndex); // 需要让单元格认得出真实的行号
				workSheet.addCellElement(tmpCellElement, false);
			}
			// 加上行高
			workSheet.setRowHeight(rowIndex, ((Double) cellElementRowHeightHash.get(cellElementRow)).intValue());

			rowIndex++;
		}

		// Rewrite pass: header and detail cells whose formula only names a column with "$" become
		// GroupFormulColumnIndex markers, which later read the row value directly instead of
		// evaluating through the calculator.
		if (tmpGroupColumnIndexs != null) {
			int groupLength = tmpGroupColumnIndexs.length;
			for (int i = groupLength - 1; i >= 0; i--) {
				int tmpSize = groupReport.getGroupHeaderRowCount(tmpGroupColumnIndexs[i]);
				for (int ii = 0; ii < tmpSize; ii++) {
					CellElementRow tmpCellElementRow = GroupReportHelper.getGroupHashtableCERow(tmpGroupHeaderRowHash,
							tmpGroupColumnIndexs[i], ii);
					setSimpleFormulaCellElementRow(columnNameList, tmpCellElementRow, "$");
				}
			}
		}
		for (int i = 0; i < groupReport.getDetailRowCount(); i++) {
			CellElementRow tmpCellElementRow = GroupReportHelper.getListCERow(tmpDetailRowList, i);
			setSimpleFormulaCellElementRow(columnNameList, tmpCellElementRow, "$");
		}
		if (tmpGroupColumnIndexs != null) {
			int groupLength = tmpGroupColumnIndexs.length;
			for (int i = groupLength - 1; i >= 0; i--) {
				int tmpSize = groupReport.getGroupFooterRowCount(tmpGroupColumnIndexs[i]);
				for (int ii = 0; ii < tmpSize; ii++) {
					CellElementRow tmpCellElementRow = GroupReportHelper.getGroupHashtableCERow(tmpGroupFooterRowHash,
							tmpGroupColumnIndexs[i], ii);
					// Footers match the "$$" prefix, the same prefix used for subtotal variables;
					// their markers are later resolved with getSummary rather than get.
					setSimpleFormulaCellElementRow(columnNameList, tmpCellElementRow, "$$");
				}
			}
		}

		// 逐行遍历分组数据
		Map parameterValueMap = new Hashtable();
		// Merge queue holding, per column position, the latest cell that may still grow downward;
		// it persists across bands until explicitly cleared.
		List lastCellElementList = new ArrayList();
		// Each grouped row's values and summaries are set before its band is written, so the
		// band's formulas see that row.
		while (groupTableData.hasNextRow()) {
			GroupTableRow groupTableRow = groupTableData.nextRow();

			//　先把值存放到这里
			for (int k = 0; k < groupTableData.getColumnCount(); k++) {
				try {
					Object obj = groupTableRow.get(k);
					if (obj != null) {
						// A Hashtable cannot hold null values, so null is stored here as an empty
						// string, while the calculator receives the raw null.
						parameterValueMap.put(columnNameList.get(k), obj);
					} else {
						parameterValueMap.put(columnNameList.get(k), "");
					}
					//将每行中的数据放进Calculator.
					calculator.set("$" + columnNameList.get(k), obj);
				} catch (Exception e) {
					ExpManager.printStackTrace(e);
				}
			}

			if (tmpSummaryColumnIndexs != null && tmpSummaryColumnIndexs.length > 0) {
				for (int k = 0; k < tmpSummaryColumnIndexs.length; k++) {
					try {
						// For each summary column, "$$" plus name holds the subtotal and "$$$"
						// plus name the grand total; both are set on every row type, not only on
						// footers.
						calculator.set("$$" + columnNameList.get(tmpSummaryColumnIndexs[k]), groupTableRow
								.getSummary(tmpSummaryColumnIndexs[k]));

						calculator.set("$$$" + columnNameList.get(tmpSummaryColumnIndexs[k]), groupTableRow
								.getGrandSummary(tmpSummaryColumnIndexs[k]));
					} catch (Exception e) {
						ExpManager.printStackTrace(e);
					}
				}
			}

			if (groupTableRow.getType() == 1) {
				// 组头
				int groupColumnIndex = groupTableRow.getGroupColumnIndex();
				int groupHeaderRowCount = groupReport.getGroupHeaderRowCount(groupColumnIndex);
				if (groupHeaderRowCount > 0) {
					// Clearing here keeps cells below a group header from merging with cells above
					// it; a group with no header rows leaves the queue as it was.
					lastCellElementList.clear();
				}
				for (int i = 0; i < groupHeaderRowCount; i++) {
					CellElementRow cellElementRow = GroupReportHelper.getGroupHashtableCERow(tmpGroupHeaderRowHash,
							groupColumnIndex, i);

					Double rowHeightDouble = (Double) cellElementRowHeightHash.get(cellElementRow);
					if (rowHeightDouble != null) { // 还原行高
						// Restores the template height for this header row at the current output
						// position.
						workSheet.setRowHeight(rowIndex, rowHeightDouble);
					}

					for (int j = 0; j < cellElementRow.count(); j++) {
						CellElement tmpCellElement;

						try {
							tmpCellElement = (CellElement) cellElementRow.getCellElement(j).clone();
						} catch (CloneNotSupportedException e) {
							continue;
						}

						Object cellObject = tmpCellElement.getValue();
						if (cellObject instanceof GroupFormulColumnIndex) {
							GroupFormulColumnIndex groupFormulColumnIndex = (GroupFormulColumnIndex) cellObject;
							// A marker is replaced by the raw value of its column in the current
							// grouped row.
							tmpCellElement.setValue(groupTableRow.get(groupFormulColumnIndex.getColumnIndex()));
						} else if (cellObject instanceof BindColumnPainter) {
							BindColumnPainter bindColumnPainter = (BindColumnPainter) cellObject;
							// A bound column computes its own value from the calculator and the
							// source table data, and the result replaces the cell value.
							Object returnValue = bindColumnPainter.getResult(calculator, tmpTableData, groupReport);
							tmpCellElement.setValue(returnValue);
						} else {
							ReportHelper.applyCellElementForPaint(calculator, tmpCellElement);
						}

						tmpCellElement.setRow(rowIndex); // 需要让单元格认得出真实的行号
						applyHighlightGroupAndMapfactory(tmpCellElement);
						// Highlight and mapping run first, so merging compares final values; the
						// merge step decides whether the cell is added or folded into the cell
						// above.
						addCellElementForVerticalMerge(workSheet, lastCellElementList, tmpCellElement);
					}
					
					rowIndex++;
				}
			} else if (groupTableRow.getType() == 2) {
				// 明细
				detailSerialNumber++;
				//　明细记录
				try {
					// Set before the detail band is written; for example, the third detail row
					// sees $$detail_number as 3.
					calculator.set("$$detail_number", new Integer(detailSerialNumber));
				} catch (Exception exp) {
					ExpManager.printStackTrace(exp);
				}
				int detailRowCount = groupReport.getDetailRowCount();
				for (int i = 0; i < detailRowCount; i++) {
					CellElementRow cellElementRow = GroupReportHelper.getListCERow(tmpDetailRowList, i);
					// Each detail template row reuses its recorded height for every data row it is
					// stamped for.
					workSheet.setRowHeight(rowIndex, ((Double) cellElementRowHeightHash.get(cellElementRow)));
					for (int j = 0; j < cellElementRow.count(); j++) {
						CellElement tmpCellElement;

						try {
							tmpCellElement = (CellElement) cellElementRow.getCellElement(j).clone();
						} catch (CloneNotSupportedException e) {
							continue;
						}

						if (tmpCellElement.getValue() instanceof GroupFormulColumnIndex) {
							GroupFormulColumnIndex groupFormulColumnIndex = (GroupFormulColumnIndex) tmpCellElement
									.getValue();
							tmpCellElement.setValue(groupTableRow.get(groupFormulColumnIndex.getColumnIndex()));
						} else if (tmpCellElement.getValue() instanceof BindColumnPainter) {
							BindColumnPainter bindColumnPainter = (BindColumnPainter) tmpCellElement.getValue();
							Object returnValue = bindColumnPainter.getResult(calculator, tmpTableData, groupReport);
							tmpCellElement.setValue(returnValue);
						} else {
							ReportHelper.applyCellElementForPaint(calculator, tmpCellElement);
						}

						tmpCellElement.setRow(rowIndex); // 需要让单元格认得出真实的行号
						applyHighlightGroupAndMapfactory(tmpCellElement);
						addCellElementForVerticalMerge(workSheet, lastCellElementList, tmpCellElement);
					}
					rowIndex++;
				}
			} else if (groupTableRow.getType() == 3) {
				// 组尾
				int groupColumnIndex = groupTableRow.getGroupColumnIndex();
				int groupFooterRowCount = groupReport.getGroupFooterRowCount(groupColumnIndex);
				for (int i = 0; i < groupFooterRowCount; i++) {
					CellElementRow cellElementRow = GroupReportHelper.getGroupHashtableCERow(tmpGroupFooterRowHash,
							groupColumnIndex, i);
					workSheet.setRowHeight(rowIndex, ((Double) cellElementRowHeightHash.get(cellElementRow)));
					for (int j = 0; j < cellElementRow.count(); j++) {
						CellElement tmpCellElement;

						try {
							tmpCellElement = (CellElement) cellElementRow.getCellElement(j).clone();
						} catch (CloneNotSupportedException e) {
							continue;
						}

						if (tmpCellElement.getValue() instanceof GroupFormulColumnIndex) {
							GroupFormulColumnIndex groupFormulColumnIndex = (GroupFormulColumnIndex) tmpCellElement
									.getValue();
							// In footers a marker reads the row's summary for that column instead
							// of its raw value.
							tmpCellElement.setValue(groupTableRow.getSummary(groupFormulColumnIndex.getColumnIndex()));
						} else if (tmpCellElement.getValue() instanceof BindColumnPainter) {
							BindColumnPainter bindColumnPainter = (BindColumnPainter) tmpCellElement.getValue();
							Object returnValue = bindColumnPainter.getResult(calculator, tmpTableData, groupReport);
							tmpCellElement.setValue(returnValue);
						} else {
							ReportHelper.applyCellElementForPaint(calculator, tmpCellElement);
						}
						tmpCellElement.setRow(rowIndex); // 需要让单元格认得出真实的行号
						applyHighlightGroupAndMapfactory(tmpCellElement);
						addCellElementForVerticalMerge(workSheet, lastCellElementList, tmpCellElement);
					}
					rowIndex++;
				}
			} else if (groupTableRow.getType() == 4) {
				// 清空合并比较队列.
				lastCellElementList.clear();
			}
		}
		// 页尾

		int pageFooterRowCount = groupReport.getPageFooterRowCount();
		// The page footer is written once after all data. The calculator still holds the last
		// row's values and summaries, and the merge queue is not cleared, so a footer cell can
		// merge with an equal cell directly above it.
		for (int i = 0; i < pageFooterRowCount; i++) {
			CellElementRow cellElementRow = GroupReportHelper.getListCERow(tmpPageFooterRowList, i);
			workSheet.setRowHeight(rowIndex, ((Double) cellElementRowHeightHash.get(cellElementRow)));
			for (int j = 0; j < cellElementRow.count(); j++) {
				CellElement tmpCellElement;

				try {
					tmpCellElement = (CellElement) cellElementRow.getCellElement(j).clone();
				} catch (CloneNotSupportedException e) {
					continue;
				}

				if (tmpCellElement.getValue() instanceof BindColumnPainter) {
					BindColumnPainter bindColumnPainter = (BindColumnPainter) tmpCellElement.getValue();
					Object returnValue = bindColumnPainter.getResult(calculator, tmpTableData, groupReport);
					tmpCellElement.setValue(returnValue);
				} else {
					ReportHelper.applyCellElementForPaint(calculator, tmpCellElement);
				}

				tmpCellElement.setRow(rowIndex); // 需要让单元格认得出真实的行号
				applyHighlightGroupAndMapfactory(tmpCellElement);
				addCellElementForVerticalMerge(workSheet, lastCellElementList, tmpCellElement);
			}

			rowIndex++;
		}
		// 报表尾
		int reportFooterRowCount = groupReport.getReportFooterRowCount();
		// The report footer follows the same path as the page footer, also without marker
		// handling, since the rewrite pass never touched these bands.
		for (int i = 0; i < reportFooterRowCount; i++) {
			CellElementRow cellElementRow = GroupReportHelper.getListCERow(tmpReportFooterRowList, i);
			workSheet.setRowHeight(rowIndex, ((Double) cellElementRowHeightHash.get(cellElementRow)));
			for (int j = 0; j < cellElementRow.count(); j++) {
				CellElement tmpCellElement;
				try {
					tmpCellElement = (CellElement) cellElementRow.getCellElement(j).clone();

				} catch (CloneNotSupportedException e) {
					continue;
				}
				if (tmpCellElement.getValue() instanceof BindColumnPainter) {
					BindColumnPainter bindColumnPainter = (BindColumnPainter) tmpCellElement.getValue();
					Object returnValue = bindColumnPainter.getResult(calculator, tmpTableData, groupReport);
					tmpCellElement.setValue(returnValue);
				} else {
					ReportHelper.applyCellElementForPaint(calculator, tmpCellElement);
				}

				tmpCellElement.setRow(rowIndex); // 需要让单元格认得出真实的行号
				applyHighlightGroupAndMapfactory(tmpCellElement);
				addCellElementForVerticalMerge(workSheet, lastCellElementList, tmpCellElement);
			}
			rowIndex++;
		}
		// 只看Settings中是否缩行高以适应内容
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(workSheet);
		// The flag is read from the group report's own settings, not from the clone on the sheet.
		// A null settings object here skips the shrink step.
		if (reportSettings != null && reportSettings.isShrinkRowHeightToFitContent()) {
			// Despite the setting's name, this pass only raises heights: each row keeps the larger
			// of its current height and what its cells need.
			int size = workSheet.getCellElementCount();
			for (int i = 0; i < size; i++) {
				CellElement cellElement = workSheet.getCellElement(i);
				// The width handed to the measurer is the range value of the column width list
				// from the cell's column to its column plus span.
				double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(
						cellElement,
						ReportHelper.getColumnWidthList(workSheet).getRangeValue(cellElement.getColumn(), cellElement
								.getColumn()
								+ cellElement.getColumnSpan()));
				if (cellElement.getRowSpan() == 1) {
					workSheet.setRowHeight(cellElement.getRow(), Math.max(preferredHeight, workSheet
							.getRowHeight(cellElement.getRow())));
				} else {
					// Only the last spanned row grows. For example, a cell at row 3 with span 2
					// that prefers 50, where the height list gives 30 for the range 3 to 4 and row
					// 4 is 15, sets row 4 to max(50 - 30, 15) = 20.
					int lastRowIndex = cellElement.getRow() + cellElement.getRowSpan() - 1;
					workSheet.setRowHeight(lastRowIndex, Math.max(preferredHeight
							- rowHeightList.getRangeValue(cellElement.getRow(), lastRowIndex), workSheet
							.getRowHeight(lastRowIndex)));
				}
			}
		}
		try {
			// Released after every grouped row is consumed; a failure is only logged and the sheet
			// is still returned.
			tmpTableData.release();
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return workSheet;
	}

	/**
	 * Applies the first matching default highlight, which may replace the value and restyle the
	 * cell, then maps the resulting value through the cell's map factory.
	 */
	private void applyHighlightGroupAndMapfactory(CellElement cellElement) {
		HighlightGroup highlightGroup = cellElement.getHighlightGroup();
		if (highlightGroup != null) {
			for (int ii = 0; ii < highlightGroup.size(); ii++) {
				Highlight highlight = highlightGroup.getHighlight(ii);
				// eval runs before the type check, so a matching highlight that is not a
				// DefaultHighlight is passed over and the search continues.
				if (highlight.eval(cellElement.getValue()) && highlight instanceof DefaultHighlight) {
					if (((DefaultHighlight) highlight).isValueChanged()) {
						cellElement.setValue(((DefaultHighlight) highlight).getValue());
					}
					ReportUtils.applyDefaultHightlightToStyle(cellElement.getStyle(), (DefaultHighlight) highlight);
					break;
				}
			}
		}
		MapFactory mapFactory = cellElement.getMapFactory();
		if (mapFactory != null) {
			try {

				Map map = mapFactory.createMap();
				// The key is the value's string form, so a null value is looked up as "null";
				// without a hit the value stays as it is. A new map is created on every call.
				Object object = map.get("" + cellElement.getValue());
				if (object != null) {
					cellElement.setValue(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces formula cells that only reference a column by prefix with a column marker; for
	 * example, with prefix "$" and a column Amount at position 2, content whose text after its
	 * first character trims to "$Amount" becomes GroupFormulColumnIndex(2).
	 */
	private void setSimpleFormulaCellElementRow(List columnNameList, CellElementRow tmpTableRow, String dollarPR) {

		for (int ii = 0; ii < tmpTableRow.count(); ii++) {
			CellElement cellElement = tmpTableRow.getCellElement(ii);
			Object value = cellElement.getValue();
			if (value != null) {
				if (value instanceof Formula) {
					String formulaContent = ((Formula) value).getContent();
					// The first character is dropped before comparing, so content of one character
					// or less is left alone.
					if (formulaContent.length() > 1) {
						for (int col = 0; col < columnNameList.size(); col++) {
							String columnName = (String) columnNameList.get(col);
							// Only the first column whose prefixed name matches wins; the loop
							// stops there.
							if (ComparatorUtils.equals(dollarPR + columnName, formulaContent.substring(1).trim())) {
								//　搞定
								cellElement.setValue(new GroupFormulColumnIndex( col));
								break;
							}
						}
					}
				}
			}
		}
	}
	
    /**
     * Places a cell, or folds it into the queued cell above when vertical merging is on and the
     * values are equal; cells without the merge flag bypass the queue and are always added.
     */
    private void addCellElementForVerticalMerge (Report report, List lastCellElementList, CellElement tmpCellElement) {
        if (tmpCellElement.getCellGroupAttr().isMergeSameCellsVertically()) {
        	//邻格值相同就合并方式.
            boolean isMergedCell = false;
            // Scanning backward keeps remove(lc) from shifting entries not yet visited.
            for (int lc = lastCellElementList.size() - 1; lc >= 0; lc--) {
                CellElement lastTmpCellElement = (CellElement) lastCellElementList.get(lc);
                // Only a queued cell in the same column with the same column span can be a merge
                // partner.
                if (lastTmpCellElement.getColumn() == tmpCellElement.getColumn() && 
                		lastTmpCellElement.getColumnSpan() == tmpCellElement.getColumnSpan()) {
                    if (ComparatorUtils.equals(lastTmpCellElement.getValue(), tmpCellElement.getValue())) {
	                	//等于就合并呀.
	                	isMergedCell = true;
						// The queued cell grows by the new cell's span and the new cell is not
						// added; for example, values A, A, B in one column give one cell A
						// spanning 2 rows, then B.
						lastTmpCellElement.setRowSpan(lastTmpCellElement.getRowSpan() + tmpCellElement.getRowSpan());
						return;
                    }
                    //不等于就移除比较队列中的Cell.
                	lastCellElementList.remove(lc);
                }
            }
            // 如果没有列合并的cell,则缓存(比较值相同不相同),以后也方便比较
            if (!isMergedCell) {
            	// The cell becomes the column's new merge candidate, replacing any removed one.
            	lastCellElementList.add(tmpCellElement);
            }
        }
        // Every cell is added to the report, except one that was folded into the span above.
        report.addCellElement(tmpCellElement, false);
    }

}
