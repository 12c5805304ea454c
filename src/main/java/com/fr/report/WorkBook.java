/*
 * Holds an ordered set of sheets, each a Report paired by position with a sheet name in two
 * parallel lists, and itself implements Report so callers can treat the whole book as one report.
 * Most Report methods (cells, rows, columns, listeners, float elements, headers, table data,
 * settings) are forwarded to the sheet at selectedIndex through getCurrentReport. Which sheet they
 * touch therefore depends on the last setSelectedIndex call. Book-wide operations, namely
 * checkValueVerifiers, getParameters, execute, generateReportPageIterator, print, XML reading and
 * writing and clone, walk every sheet in list order. Pages from several sheets are joined by the
 * inner MultiIterator, which drains each sheet's page iterator in turn.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.XMLObject;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.data.TableData;
import com.fr.report.core.ParameterHelper;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.ScriptUtil;
import com.fr.report.event.CellElementListener;
import com.fr.report.event.ColumnListener;
import com.fr.report.event.ColumnWidthListener;
import com.fr.report.event.RowHeightListener;
import com.fr.report.event.RowListener;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.ValueVerifierGroup;

import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WorkBook implements Report {
    
    /**
     * Only stored and returned by its accessors; none of this class's own methods read it, and
     * clone copies the reference as is.
     */
    private WorkBook workBook;
    /**
     * Sheet names kept index-aligned with reportList; every add, set-with-name and remove below
     * changes both lists at the same index so that a name and its report stay paired.
     */
    private List sheetNameList = new ArrayList();
    /**
     * Sheets in display order, stored untyped and cast to Report on the way out.
     */
    private List reportList = new ArrayList();
	/**
	 * Written and read as the autoRecalculate attribute of the WorkBookAttributes element.
	 */
	private boolean autoRecalculate = true;
    private boolean containPreparedFunction = false;    
    /**
     * Arbitrary object carried with the book; writeXML saves it only when it is an XMLObject.
     */
    private Object temporaryObject = null;    
    /**
     * 指向当前选择的工作表索引.
     *
     */
    private int selectedIndex = 0;
    
    public WorkBook() {
    }
    
    public WorkBook getWorkBook() {
        return workBook;
    }
    
    public void setWorkBook(WorkBook workBook) {
        this.workBook = workBook;
    }
    
    /**
     * Table data lives on each sheet, so these forward to the selected sheet; with no valid
     * selection they act on a new throwaway WorkSheet and additions are not kept.
     */
    public Iterator getTableDataNameIterator() {
    	return this.getCurrentReport().getTableDataNameIterator();
    }
    
    public TableData getTableData(String name) {
    	return this.getCurrentReport().getTableData(name);
    }
    
    public void addTableData(String name, TableData tableData) {
    	this.getCurrentReport().addTableData(name, tableData);
    }
    
    public void removeTableData(String name) {
        this.getCurrentReport().removeTableData(name);
    }
    
    public void clearAllTableData() {
        this.getCurrentReport().clearAllTableData();
    }    

    /**
     * 新增一个报表，使用默认的表名称.
     *
     * @param report 报表对象
     */

    public void addReport(Report report) {
        // The default name counts from 1: with two sheets already present, the new one is named
        // "Sheet3". Names are not checked for duplicates.
        this.addReport("Sheet" + (getReportCount() + 1), report);
    }

    /**
     * 新增一个报表.
     *
	 * @param name 表名称
     * @param report 报表对象
     */

    public void addReport(String name, Report report) {
        // Appends to both lists; this overload does not set the report's workbook back-reference,
        // which is why readXML sets it itself after calling here.
        sheetNameList.add(name);
        reportList.add(report);
    }
    
    public void addWorkSheet(WorkSheet workSheet) {
        addReport(workSheet);
    }
    
    public void addWorkSheet(String name, WorkSheet workSheet) {
        addReport(name, workSheet);
    }

    /**
     * 在某个序号前插入一个Report，使用序号作为名称.
     * @param index 插入序号，从0开始
     * @param report 带插入的报表
     */

    public void addReport(int index, Report report) {
        // The name comes from the insert position, so inserting at index 0 yields "Sheet1" even if
        // a sheet with that name already exists.
        addReport(index, "Sheet" + (index + 1), report);
    }

    /**
     * 在某个序号前插入一个Report.
     * @param index 插入序号，从0开始
     * @param name 要插入的报表名称
     * @param report 带插入的报表
     */

    public void addReport(int index, String name, Report report) {
        // Later entries shift up by one; index must be in 0..size or List.add throws
        // IndexOutOfBoundsException. selectedIndex is not adjusted, so afterwards it may name a
        // different sheet.
        sheetNameList.add(index, name);
        reportList.add(index, report);
        report.setWorkBook(this);
    }

    /**
     * 得到某个表名.
     *
     * @param index 需要获得的序号，从0开始
     * @return 指定的名称
     */

    public String getSheetName(int index) {
        String sheetName = (String)sheetNameList.get(index);
        // A null or empty stored name falls back to "Sheet" plus the zero-based index, so an
        // unnamed sheet at index 2 is reported as "Sheet2". readXML stores "" when a Report
        // element has neither title nor name.
        if (sheetName == null || sheetName.length() <= 0) {
            sheetName = "Sheet" + index;
        }
        return sheetName;
    }
	
    /**
     * 设置某个表名.
     *
     * @param index 需要设置的序号，从0开始
     * @param sheetName 设置的新表名
     */

    public void setSheetName(int index, String sheetName) {
        // Only the name list changes; the index must already exist.
        sheetNameList.set(index, sheetName);
    }

    /**
     * 得到指定序号的Report.
     * 如果未做严格份范围检查，可能抛出IndexOutOfBoundsException
     *
     * @param index 序号，从0开始
     * @return 指定的Report对象
     */

    public Report getReport(int index) {
        return (Report)reportList.get(index);
    }

    /**
     * 设置某个序号上的Report.
     * @param index 要设置的序号
     * @param report 需要设置的报表数据
     */

    public void setReport(int index, Report report) {
        // Replaces only the report: the name stays and the workbook back-reference is not set,
        // unlike the three-argument overload.
        reportList.set(index, report);
    }
    
    public WorkSheet getWorkSheet(int index) {
        // Throws ClassCastException if the sheet at that index is some other Report
        // implementation.
        return (WorkSheet)this.getReport(index);
    }
    
    public void setWorkSheet(int index, WorkSheet workSheet) {
        this.setReport(index, workSheet);
    }


    /**
     * 设置某个序号上的报表数据.
     * @param index 需要设置的序号
     * @param name 设置的新表名
     * @param report 需要设置的报表数据
     */

    public void setReport(int index, String name, Report report) {
        sheetNameList.set(index, name);
        reportList.set(index, report);
        report.setWorkBook(this);
    }

    /** 确定beTested是不是在当前的book中. */

    public int indexOfReport(Report beTested) {
        // Compares by identity, not equals, so an equal clone of a sheet is not found and gives
        // -1.
        for (int i = 0, len = reportList.size(); i < len; i++) {
            if (beTested == reportList.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /** 删除某个名称的Sheet. */

    public void removeReport(String name) {
        // Looks up the stored name with equals and removes the first match; an absent name does
        // nothing. Stored names may be "" while getSheetName shows "SheetN", and such a sheet is
        // not found by its shown name.
        int indexOfReport = sheetNameList.indexOf(name);
        if (indexOfReport != -1) {
            removeReport(indexOfReport);
        }
    }

    /** 删除所有的报表. */

    public void removeReports() {
        // selectedIndex is left unchanged; with both lists empty, forwarding methods fall back to
        // a new WorkSheet and getSelectedReport returns null.
        sheetNameList.clear();
        reportList.clear();
    }

    /**
     * 删除某个序号上的Report.
     * @param index 要删除的序号
     */

    public void removeReport(int index) {
        reportList.remove(index);
        sheetNameList.remove(index);
        // Clamps the selection to the last sheet: with 3 sheets and selectedIndex 2, removing
        // index 0 leaves size 2, so selectedIndex becomes 1. Removing every sheet leaves 0. A
        // removal that keeps the selection in range does not shift it.
        if (selectedIndex >= reportList.size()) {
            selectedIndex = Math.max(0, reportList.size() - 1);
        }
    }

    /**
     * 得到总的报表数.
     * 
     * @return
     *            获得总的报表数.
     */

    public int getReportCount() {
        return reportList.size();
    }
    
    public int getWorkSheetCount() {
        return this.getReportCount();
    }

    /**
     * 对整张报表做重计算.
     * 
     */

    public void recalculate() {
        try {
            // Everything thrown, Errors included, is caught and printed, so callers never see a
            // failed recalculation.
            ReportHelper.recalculate(this, false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /** 自动计算，在对表中的格子有修改时，是否自动重新计算. */
    public boolean isAutoRecalculate() {
        return autoRecalculate;
    }
	
	    /** 自动计算，在对表中的格子有修改时，是否自动重新计算. */
	public void setAutoRecalcaculate(boolean recalc) {
		// Forwards to setAutoRecalculate; readXML accepts both attribute spellings, while writeXML
		// writes only "autoRecalculate".
		this.setAutoRecalculate(recalc);
	}

    /**
     * 自动计算，在对表中的格子有修改时，是否自动重新计算.
     *
     * @param recalc 是否需要自动计算.
     */

    public void setAutoRecalculate(boolean recalc) {
		this.autoRecalculate = recalc;
	}

    /**
     * 给表中所有的数据验证赋值.
     *
     * @return 返回校验不成功的数据验证数组
     */

    public ValueVerifier[] checkValueVerifiers() {
        // Only failures are collected. Each verifier gets its overall result, its left and right
        // results and the sheet/column/row references of each side stored on itself; results that
        // are TRUE or not Boolean count as passing.
        List result = new ArrayList();

        // One Calculator is shared by all sheets: the book is set once and the current report is
        // switched per sheet, so expressions resolve against the sheet that owns the verifier.
        Calculator c = new Calculator();
        c.setCurrentWorkBook(this);

        for (int i = 0; i < reportList.size(); i++) {
            Report report = getReport(i);
            ValueVerifierGroup dvg = report.getValueVerifierGroup();
            // Sheets with no group, or an empty one, are skipped without switching the calculator.
            if (dvg == null || dvg.getValueVerifierCount() == 0) {
                continue;
            }
            
            c.setCurrentReport(report);

            int dcount = dvg.getValueVerifierCount();
            for (int k = 0; k < dcount; k++) {
                ValueVerifier dv = dvg.getValueVerifier(k);
                try {
                    // Evaluation runs in this order, so if a later step throws, the earlier
                    // setters have already updated the verifier.
                    dv.setResult(c.eval(ReportUtils.getNewExpression(dv)));
                    dv.setLeftResult(c.eval(dv.getLeftExpression()));
                    dv.setLeftSheetColumnRows(ScriptUtil.analyzeSheetColumnRows(dv.getLeftExpression(), report, this));
                    dv.setRightResult(c.eval(dv.getRightExpression()));
                    dv.setRightSheetColumnRows(ScriptUtil.analyzeSheetColumnRows(dv.getRightExpression(), report, this));
                    if (Boolean.FALSE.equals(dv.getResult())) {
                        result.add(dv);
                    }
                } catch (Exception exp) {
                    // On failure a clone is reported, with " Parse Error: " and the exception
                    // message appended to its message, so the original keeps its own message; if
                    // cloning is unsupported the verifier is left out of the result.
                    exp.printStackTrace();
                    try {
                        ValueVerifier tempVV = (ValueVerifier)dv.clone();
                        tempVV.setMessage(tempVV.getMessage() + "  Parse Error: " + exp.getMessage());
                        result.add(tempVV);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returns an empty array, never null, when every check passes or there are no verifiers.
        ValueVerifier[] dvs = new ValueVerifier[result.size()];
        result.toArray(dvs);
        return dvs;
    }
    
    /** 模版中是否包含预先定义的函数. */
    public boolean isContainPreparedFunction() {
        return containPreparedFunction;
    }

    /** 设置模版中是否包含预先定义的函数. */
    public void setContainPreparedFunction(boolean containPreparedFunction) {
        this.containPreparedFunction = containPreparedFunction;
    }
    
    /** 为临时对象提供借口以便使临时对象被保存到模版里面. */
    public Object getTemporaryObject() {
        return temporaryObject;
    }

    /** 设置临时对象. */
    public void setTemporaryObject(Object temporaryObject) {
        this.temporaryObject = temporaryObject;
    }

    /**
     * 得到当前选择的工作表索引，从0开始计数.
     *
     * @return 返回当前激活的工作表索引号
     */

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * 设置当前选择的工作表.
     *
     * @param selectedIndex 要选择的工作表
     */

    public void setSelectedIndex(int selectedIndex) {
        // Out-of-range values are ignored and the selection is kept; on an empty book every value
        // is rejected.
        if (selectedIndex < 0 || selectedIndex >= getReportCount()) {
            return; // 超出一定范围了
        }

        this.selectedIndex = selectedIndex;
    }
    
    /**
     * 得到当前选择的工作表.
     *
     * @return 返回当前激活的工作表
     */

    public Report getSelectedReport() {
        // Returns null for an invalid selection, whereas the private getCurrentReport substitutes
        // a new sheet.
        if (selectedIndex < 0 || selectedIndex >= reportList.size()) {
            return null;
        }

        return (Report)reportList.get(selectedIndex);
    }
    
    /**
     * Target of every forwarding method. When the selection names no existing sheet, in practice
     * an empty book, each call returns a new WorkSheet, so getters see that sheet's defaults and
     * setters have no lasting effect.
     */
    private Report getCurrentReport() {
        if (selectedIndex < 0 || selectedIndex >= reportList.size()) {
            return new WorkSheet();
        }
        return (Report)reportList.get(selectedIndex);
    }

    /**
     * 获得当前打开文件的报表设置.
     * 
     * @return
     *            获得当前打开文件的报表设置.
     */

    public ReportSettings getReportSettings() {
        return this.getCurrentReport().getReportSettings();
    }

    /**
     * 获得当前窗体的ReportGUIAttr.
     * 
     * @return
     *            获得当前窗体的ReportGUIAttr.
     */

    public ReportGUIAttr getReportGUIAttr() {
        return this.getCurrentReport().getReportGUIAttr();
    }

    /**
     * 获得当前窗体的ReportWebAttr.
     * 
     * @return
     *            获得当前窗体的ReportWebAttr.
     */

    public ReportWebAttr getReportWebAttr() {
        return this.getCurrentReport().getReportWebAttr();
    }
    
    /**
     * 获得当前窗体的ReportExportAttr.
     * 
     * @return
     *            获得当前窗体的ReportExportAttr.
     */

    public ReportExportAttr getReportExportAttr() {
        return this.getCurrentReport().getReportExportAttr();
    }
    
    /**
     * 利用幅值过程来返回数据校验Group.
     *
     * @return 返回数据校验集合
     */

    public ValueVerifierGroup getValueVerifierGroup() {
        return this.getCurrentReport().getValueVerifierGroup();
    }

    /**
     * 设置数据校验组.
     *
     * @param valueVerifierGroup 需要设置的数据验证组.
     */

    public void setValueVerifierGroup(ValueVerifierGroup valueVerifierGroup) {
        this.getCurrentReport().setValueVerifierGroup(valueVerifierGroup);
    }
    
    /** 校验当前选择的报表中的校验是否通过，返回所有不通过的.*/
    public ValueVerifier[] checkFailedValueVerifiers() {
        return this.getCurrentReport().checkFailedValueVerifiers();
    }
    
    /**
     * 打印基本时使用.
     * 
     * @return
     *            返回表头.
     */

    public ReportHF getHeader() {
        // Uses page type 0; the int overloads reach the other page types.
        return this.getCurrentReport().getHeader(0);
    }

    /**
     * 打印基本时使用.
     * 
     * @return
     *            返回表尾.
     */

    public ReportHF getFooter() {
        return this.getCurrentReport().getFooter(0);
    }
    
    public ReportHF getHeader(int reportPageType) {
        return this.getCurrentReport().getHeader(reportPageType);
    }
    
    /**
     * 打印基本时使用.
     * 
     * @return
     *            返回表尾.
     */

    public ReportHF getFooter(int reportPageType) {
        return this.getCurrentReport().getFooter(reportPageType);
    }

    /**
     * 打印基本时使用，设置表头.
     * 
     * @param reportPageType
     *            页面类型
     * @param hf 表头表尾对象
     */

    public void setHeader(int reportPageType, ReportHF hf) {
        this.getCurrentReport().setHeader(reportPageType, hf);
    }

    /**
     * 打印基本时使用，设置表尾.
     * 
     * @param reportPageType
     *            页面类型
     * @param hf 表头表尾对象
     */

    public void setFooter(int reportPageType, ReportHF hf) {
        this.getCurrentReport().setFooter(reportPageType, hf);
    }

    public int getCellElementSize() {
        // Alias of getCellElementCount.
        return this.getCellElementCount();
    }

    public int getCellElementCount() {
        return this.getCurrentReport().getCellElementCount();
    }

    public CellElement getCellElementAt(int index) {
        // Same lookup as getCellElement(int).
        return this.getCurrentReport().getCellElement(index);
    }

    public CellElement getCellElement(int index) {
        return this.getCurrentReport().getCellElement(index);
    }

	/**
	 * 获得某个点上CellElement,如果该Cell不存在,那么返回null
	 * @param c index of column
	 * @param r index of row
	 * @return the cell at (c,r)
	 */

    public CellElement getCellElement(int c, int r) {
        return this.getCurrentReport().getCellElement(c, r);
    }

    public void addCellElement(CellElement cellElement) {
        this.getCurrentReport().addCellElement(cellElement);
    }

    public void addCellElement(CellElement cellElement, boolean replace) {
        this.getCurrentReport().addCellElement(cellElement, replace);
    }

	/**
	 * 获得名称为elementCaseName的CellElement,如果不存在则返回null
	 * @param elementCaseName 名称
	 * @return elementCaseName对应的CellElement
	 */

    public CellElement getCellElement(String elementCaseName) {
        return this.getCurrentReport().getCellElement(elementCaseName);
    }

	/**
	 * 得到某个单元格的值，
	 * 相当于getCellElement(c, r).getValue().
	 *
	 *
	 * @param c 列，从0开始
	 * @param r 行，从0开始
	 * @return 单元格的值
	 */

    public Object getCellValue(int c, int r) {
        return this.getCurrentReport().getCellValue(c, r);
    }

    public void setCellValue(int c, int r, Object value) {
        this.getCurrentReport().setCellValue(c, r, value);
    }

    public boolean removeCellElement(CellElement cellElement) {
        return this.getCurrentReport().removeCellElement(cellElement);
    }

    public CellElement removeCellElement(int index) {
        return this.getCurrentReport().removeCellElement(index);
    }

    public CellElement removeCellElement(int c, int r) {
        return this.getCurrentReport().removeCellElement(c, r);
    }

    public void removeAllCellElements() {
        this.getCurrentReport().removeAllCellElements();
    }

    public void addCellElementListener(CellElementListener cellElementListener) {
        this.getCurrentReport().addCellElementListener(cellElementListener);
    }

    public void removeCellElementListener(
            CellElementListener cellElementListener) {
        this.getCurrentReport().removeCellElementListener(cellElementListener);
    }

    public CellElementListener[] getCellElementListeners() {
        return this.getCurrentReport().getCellElementListeners();
    }

    public void insertColumn(int col) {
        this.getCurrentReport().insertColumn(col);
    }

    public void insertRow(int row) {
        this.getCurrentReport().insertRow(row);
    }

    public void removeColumn(int col) {
        this.getCurrentReport().removeColumn(col);
    }
    
    public void removeColumnRange(int startColumn, int endColumn) {
        this.getCurrentReport().removeColumnRange(startColumn, endColumn);
    }

    public void removeRow(int row) {
        this.getCurrentReport().removeRow(row);
    }
    
    public void removeRowRange(int startRow, int endRow) {
        this.getCurrentReport().removeRowRange(startRow, endRow);
    }

    public void addColumnListener(ColumnListener columnListener) {
        this.getCurrentReport().addColumnListener(columnListener);
    }

    public void removeColumnListener(ColumnListener columnListener) {
        this.getCurrentReport().removeColumnListener(columnListener);
    }

    public ColumnListener[] getColumnListeners() {
        return this.getCurrentReport().getColumnListeners();
    }

    public void addRowListener(RowListener rowListener) {
        this.getCurrentReport().addRowListener(rowListener);
    }

    public void removeRowListener(RowListener rowListener) {
        this.getCurrentReport().removeRowListener(rowListener);
    }

    public RowListener[] getRowListeners() {
        return this.getCurrentReport().getRowListeners();
    }

    public void addColumnWidthListener(ColumnWidthListener columnWidthListener) {
        this.getCurrentReport().addColumnWidthListener(columnWidthListener);
    }

    public void removeColumnWidthListener(
            ColumnWidthListener columnWidthListener) {
        this.getCurrentReport().removeColumnWidthListener(columnWidthListener);
    }

    public ColumnWidthListener[] getColumnWidthListeners() {
        return this.getCurrentReport().getColumnWidthListeners();
    }

    public void addRowHeightListener(RowHeightListener rowHeightListener) {
        this.getCurrentReport().addRowHeightListener(rowHeightListener);
    }

    public void removeRowHeightListener(RowHeightListener rowHeightListener) {
        this.getCurrentReport().removeRowHeightListener(rowHeightListener);
    }

    public RowHeightListener[] getRowHeightListeners() {
        return this.getCurrentReport().getRowHeightListeners();
    }

    public FloatElement getFloatElement(String name) {
        return this.getCurrentReport().getFloatElement(name);
    }

    public FloatElement removeFloatElement(String name) {
        return this.getCurrentReport().removeFloatElement(name);
    }

    public boolean removeFloatElement(FloatElement floatElement) {
        return this.getCurrentReport().removeFloatElement(floatElement);
    }

    public void removeAllFloatElements() {
        this.getCurrentReport().removeAllFloatElements();
    }

    public int getFloatElementCount() {
        return this.getCurrentReport().getFloatElementCount();
    }

    public FloatElement getFloatElement(int index) {
        return this.getCurrentReport().getFloatElement(index);
    }

    public void addFloatElement(FloatElement floatElement) {
        this.getCurrentReport().addFloatElement(floatElement);
    }

    public Parameter[] getFormulaParameters() {
        return this.getCurrentReport().getFormulaParameters();
    }

    public void setFormulaParameters(Parameter[] parameters) {
        this.getCurrentReport().setFormulaParameters(parameters);
    }

    /**
     * Collects parameters from every sheet in order, merging them through
     * ParameterHelper.addParametersToParameterList, which decides how repeats are handled.
     * Exceptions from a sheet's getParameters propagate to the caller.
     */
    public Parameter[] getParameters() throws Exception {
        // 汇总所有表页面上的参数
        List allParameterList = new ArrayList();
        int sheetCount = this.getReportCount();

        for (int currentIndex = 0; currentIndex < sheetCount; currentIndex++) {
            Report report = this.getReport(currentIndex);
            ParameterHelper.addParametersToParameterList(allParameterList, report.getParameters());
        }

        // Returns null rather than an empty array when no sheet has parameters.
        if (allParameterList.size() > 0) {
            Parameter[] allParamters = new Parameter[allParameterList.size()];
            allParameterList.toArray(allParamters);
            return allParamters;
        } else {
            return null;
        }
    }

    public String getPaginateScript() {
        return this.getCurrentReport().getPaginateScript();
    }

    public void setPaginateScript(String paginateScript) {
        this.getCurrentReport().setPaginateScript(paginateScript);
    }

	/**
	 * 得到某行的高度
	 * @param row 行号 从0开始
	 * @return 行的高度
	 */

    public double getRowHeight(int row) {
        return this.getCurrentReport().getRowHeight(row);
    }

	/**
	 * 设置某行的高度
	 * @param row 行号 从0开始
	 * @param v 要设置的高度值
	 */

    public void setRowHeight(int row, double v) {
        this.getCurrentReport().setRowHeight(row, v);
    }

	/**
	 * 得到某列的宽度
	 * @param column 列号 从0开始
	 * @return 列的宽度
	 */

    public double getColumnWidth(int column) {
        return this.getCurrentReport().getColumnWidth(column);
    }

	/**
	 * 设置某列的宽度
	 * @param column 列号 从0开始
	 * @param v 要设置的宽度值
	 */

    public void setColumnWidth(int column, double v) {
        this.getCurrentReport().setColumnWidth(column, v);
    }

    public void bringFloatElementToFront(FloatElement floatElement) {
        this.getCurrentReport().bringFloatElementToFront(floatElement);
    }

    public void sendFloatElementToBack(FloatElement floatElement) {
        this.getCurrentReport().sendFloatElementToBack(floatElement);
    }

    public void bringFloatElementForward(FloatElement floatElement) {
        this.getCurrentReport().bringFloatElementForward(floatElement);
    }

    public void sendFloatElementBackward(FloatElement floatElement) {
        this.getCurrentReport().sendFloatElementBackward(floatElement);
    }
    
    public int getLastColumn() {
        return this.getCurrentReport().getLastColumn();
    }
    
    public int getLastRow() {
        return this.getCurrentReport().getLastRow();
    }
    
    public Report execute() {
        // Works on a clone so this book's sheets are untouched. Each cloned sheet is replaced by
        // the Report its own execute returns, keeping its name. If cloning fails, null is
        // returned.
        WorkBook book = null;
        try {
            book = (WorkBook)this.clone();
        } catch (CloneNotSupportedException ex) {
            return book;
        }

        // The bound comes from this book's list, which matches the clone's size because clone
        // copies every sheet.
        for (int i = 0; i < reportList.size(); i++) {
            book.setReport(i, book.getReport(i).execute());
        }
        return book;
    }
    
    public Iterator generateReportPageIterator() {
        // Pages come from the executed copy, sheet after sheet; null sheets are skipped.
        WorkBook book = (WorkBook)this.execute(); // 执行wb级别的脚本计算
        int reportCount = book.getReportCount();
        List list = new ArrayList();
        for (int i = 0; i < reportCount; i++) {
            Report report = book.getReport(i);
            if (report != null) {
                list.add(report.generateReportPageIterator());
            }
        }
        return new MultiIterator(list);
    }

    public void print() throws PrinterException {
        this.print(false);
    }

    public void print(boolean showPrinterDialog) throws PrinterException {
        this.print(showPrinterDialog, null);
    }

    public void print(boolean showPrinterDialog, String printerName)
            throws PrinterException {
        this.print(showPrinterDialog, printerName, 0);
    }

    public void print(boolean showPrinterDialog,
            String printerName, int startPageIndex) throws
            PrinterException {
        // Unlike generateReportPageIterator, this takes page iterators from this book's own sheets
        // without first calling execute on the book, then hands the chained pages to
        // GraphHelper.print.
        List list = new ArrayList();
        for (int i = 0; i < reportList.size(); i++) {
            Report report = (Report)reportList.get(i);
            if (report != null) {
                list.add(report.generateReportPageIterator());
            }
        }
        
        Iterator iterator = new MultiIterator(list);
        GraphHelper.print(iterator, showPrinterDialog, printerName, startPageIndex);
    }
    
    /**
     * 读取XML
     */
    
    public void readXML(Element element) {
    	// Children are handled in document order and sheets are appended, so sheets already
    	// present stay first and sheets read follow. A sheet's class comes from its class
    	// attribute through ReportXMLUtils.
    	NodeList nodeList = element.getChildNodes();
        Node node;
        Element tmpElem;
        String name;
        for (int i = 0, len = nodeList.getLength(); i < len; i++) {
            node = nodeList.item(i);
            if (node instanceof Element) {
                tmpElem = (Element)node;
                name = tmpElem.getTagName();
                if ("Report".equals(name)) {
                    String tmpVal; // 临时变量
                    Report report = null;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                        report = ReportXMLUtils.readReportFromClassName(tmpVal);
                    }
                    report.readXML(tmpElem);
                    String sheetName = "";
                    // A "name" attribute overrides "title"; with neither, "" is stored and
                    // getSheetName later shows the fallback name.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "title")) != null) {
                        sheetName = tmpVal;
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        sheetName = tmpVal;
                    }
                    this.addReport(sheetName, report);
                    // Needed because addReport(String, Report) does not set the back-reference.
                    report.setWorkBook(this); // 设置当前的Report属于这个WorkBook
                } else if (name.equals("WorkBookAttributes")) {
                    // Both spellings are read; when both are present the later one wins.
                    // Boolean.valueOf turns anything but a case-insensitive "true" into false.
                    String tmpVal = BaseUtils.getAttrValue(tmpElem, "autoRecalculate");
                    if (tmpVal != null) {
                        this.setAutoRecalculate(Boolean.valueOf(tmpVal).booleanValue());
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "autoRecalcaculate")) != null) {
                        this.setAutoRecalculate(Boolean.valueOf(tmpVal).booleanValue());
                    }
                    tmpVal = BaseUtils.getAttrValue(tmpElem, "containPreparedFunction");
                    if (tmpVal != null) {
                        this.setContainPreparedFunction(Boolean.valueOf(tmpVal).booleanValue());
                    }
                } else if ("TemporaryObject".equals(name)) {
					// 从本类中读出临时对象, 可以为null
                    String tmpVal; // 临时变量
					// The class named by the class attribute is built with its no-argument
					// constructor and must implement XMLObject. Any failure is logged; if it
					// happens after construction, the partly read object is still stored, and with
					// no class attribute null is stored.
					XMLObject xmlObject = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Class reportClass = FRCoreContext.classForName(tmpVal);
							xmlObject = (XMLObject)reportClass.newInstance();
							xmlObject.readXML(tmpElem);
						} catch (Exception exp) {
							ExpManager.printStackTrace(exp);
						}
					}
					this.setTemporaryObject(xmlObject);
				}
            }
        }
    }
    
    /**
     * 将对象自身输出到XML进行保存模版
     * @param out 输出流
     */
    
    public void writeXML(PrintWriter out) {
        // Attributes come first, then each non-null sheet as a Report element with its class and
        // encoded name so readXML can rebuild it. Booleans are written as "true" or "false", which
        // Boolean.valueOf reads back. The enclosing element is left to the caller.
        out.println("<WorkBookAttributes" + " autoRecalculate="
                + "\"" + this.isAutoRecalculate() + "\"" 
                + " containPreparedFunction=" + "\""+ this.isContainPreparedFunction() + "\"" 
                + " />");
        Report report;
        int reportCount = this.getReportCount();
        for (int i = 0; i < reportCount; i++) {
            report = this.getReport(i);
            if (report != null) {
                out.println("<Report" 
                        + " class=" + "\"" + report.getClass().getName() + "\"" 
                        + " name=" + "\"" + BaseXMLUtils.xmlAttrEncode(this.getSheetName(i)) + "\"" 
                        + ">");
                report.writeXML(out);
                out.println("</Report>");
            }
        }
        
		// 输出临时对象
		if (temporaryObject != null && temporaryObject instanceof XMLObject) {
			out.println("<TemporaryObject"
					+ " class=" + "\""
					+ temporaryObject.getClass().getName() + "\"" + ">");
			((XMLObject)temporaryObject).writeXML(out);
			out.println("</TemporaryObject>");
		}
    }
    
	/**
	 * 克隆报表.
	 * @return 克隆有篇的该对象.
	 * @exception CloneNotSupportedException 如果不能支持克隆.
	 */
    
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields by reference (selection, flags, temporaryObject, workBook),
        // then new lists replace the shared ones. Names are copied through getSheetName, so empty
        // names become "SheetN" in the copy. Each sheet is cloned and pointed at the new book.
        WorkBook book = (WorkBook)super.clone();
        List newWorkSheetNameList = new ArrayList();
        List newWorkSheetList = new ArrayList();
        for (int i = 0, len = this.getReportCount(); i < len; i++) {
            newWorkSheetNameList.add(this.getSheetName(i));
            Report report = (Report)this.getReport(i).clone();
            newWorkSheetList.add(report);
            report.setWorkBook(book); // 在此会将原先的对象关系给断开
        }
        book.sheetNameList = newWorkSheetNameList;
        book.reportList = newWorkSheetList;
        return book;
    }
    
    /**
     * Chains a list of iterators; currentIndex is -1 when the list is empty and otherwise indexes
     * the iterator being drained.
     */
    class MultiIterator implements Iterator {
        private int currentIndex = -1;
        private List iteratorList = null;
        
        public MultiIterator(List iteratorList) {
            this.iteratorList = iteratorList;
            if (this.iteratorList.size() > 0) {
                currentIndex = 0;
            }
        }

        public boolean hasNext() {
            // hasNext is what moves on to the next iterator, skipping every exhausted one. Callers
            // must call it before each next, because next never advances: on an exhausted inner
            // iterator it calls that iterator's own next.
            while (currentIndex >= 0 && currentIndex < iteratorList.size()) {
                Iterator iterator = ((Iterator)iteratorList.get(currentIndex));
                if (iterator.hasNext()) {
                    return true;
                }
                currentIndex++;
            }
            return false;
        }

        public Object next() {
            if (currentIndex >= 0 && currentIndex < iteratorList.size()) {
                Iterator iterator = ((Iterator)iteratorList.get(currentIndex));
                return iterator.next();
            }
            // Returns null rather than throwing once the list is empty or every iterator has been
            // passed.
            return null;
        }

        /**
         * Does not forward to the inner iterators, so nothing is ever removed.
         */
        public void remove() {
            // do nothing now
        }
    }
}
