package com.fr.report;

import com.fr.data.TableData;
import com.fr.report.event.CellElementListener;
import com.fr.report.event.ColumnListener;
import com.fr.report.event.ColumnWidthListener;
import com.fr.report.event.RowHeightListener;
import com.fr.report.event.RowListener;
import com.fr.report.parameter.Parameter;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.ValueVerifierGroup;

import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * A report: a grid of cell elements with column widths and row heights, float elements over the
 * grid, data sets, page setup and headers and footers. AbstractReport implements the common part;
 * WorkSheet, GroupReport, CompositeReport and WriteReport keep the cells their own way, and a
 * WorkBook passes every call on to its selected report.
 * <p>
 * A report is a template: execute returns a new, calculated report and leaves this one unchanged,
 * and generateReportPageIterator splits the calculated report into ReportPage objects.
 */
public interface Report extends Cloneable, Serializable {

	public void setWorkBook(WorkBook workBook);

	// data sets
	public Iterator getTableDataNameIterator();

	public TableData getTableData(String name);

	public void addTableData(String name, TableData tableData);

	public void removeTableData(String name);

	public void clearAllTableData();

	// attributes
	public ReportSettings getReportSettings();

	public ReportGUIAttr getReportGUIAttr();

	public ReportWebAttr getReportWebAttr();

	public ReportExportAttr getReportExportAttr();

	public ValueVerifierGroup getValueVerifierGroup();

	public void setValueVerifierGroup(ValueVerifierGroup valueVerifierGroup);

	/**
	 * Returns the value verifiers whose check failed, or null when there are none to check.
	 */
	public ValueVerifier[] checkFailedValueVerifiers();

	/**
	 * Returns the header of the given report page type; type 0 is used for every page.
	 */
	public ReportHF getHeader(int reportPageType);

	public void setHeader(int reportPageType, ReportHF reportHF);

	public ReportHF getFooter(int reportPageType);

	public void setFooter(int reportPageType, ReportHF reportHF);

	public Parameter[] getFormulaParameters();

	public void setFormulaParameters(Parameter[] parameters);

	/**
	 * Returns all parameters the report asks for: formula parameters, data set parameters and
	 * the parameters of its cells; null when there are none.
	 */
	public Parameter[] getParameters() throws Exception;

	public String getPaginateScript();

	public void setPaginateScript(String paginateScript);

	public boolean isAutoRecalculate();

	public void setAutoRecalculate(boolean autoRecalculate);

	// cell elements
	public int getCellElementCount();

	/**
	 * Indexes run from 0 to getCellElementCount() - 1.
	 */
	public CellElement getCellElement(int index);

	/**
	 * Returns the cell element that covers (column, row), or null.
	 */
	public CellElement getCellElement(int column, int row);

	/**
	 * Looks a cell element up by its name instead of its position.
	 */
	public CellElement getCellElement(String name);

	/**
	 * Adds the cell element and replaces the cells it overlaps.
	 */
	public void addCellElement(CellElement cellElement);

	/**
	 * Adds the cell element; with isOverride the cells it overlaps are removed first.
	 */
	public void addCellElement(CellElement cellElement, boolean isOverride);

	public Object getCellValue(int column, int row);

	/**
	 * Sets the value of the cell at (column, row), an index pair like the one getCellValue takes.
	 */
	public void setCellValue(int column, int row, Object value);

	public boolean removeCellElement(CellElement cellElement);

	public CellElement removeCellElement(int index);

	/**
	 * Removes by position and returns the removed element; the boolean form removes by object.
	 */
	public CellElement removeCellElement(int column, int row);

	public void removeAllCellElements();

	/**
	 * Returns the last column used, or -1 for an empty report.
	 */
	public int getLastColumn();

	/**
	 * Returns the last row used, or -1 for an empty report.
	 */
	public int getLastRow();

	// columns and rows
	public double getColumnWidth(int column);

	/**
	 * Widths are in the paint units that FloatElement sizes also use.
	 */
	public void setColumnWidth(int column, double width);

	public double getRowHeight(int row);

	/**
	 * Heights are in the paint units that FloatElement sizes also use.
	 */
	public void setRowHeight(int row, double height);

	public void insertColumn(int columnIndex);

	public void insertRow(int rowIndex);

	public void removeColumn(int columnIndex);

	public void removeRow(int rowIndex);

	/**
	 * Removes the columns from startColumn up to, not including, endColumn.
	 */
	public void removeColumnRange(int startColumn, int endColumn);

	/**
	 * Removes the rows from startRow up to, not including, endRow.
	 */
	public void removeRowRange(int startRow, int endRow);

	// float elements
	public int getFloatElementCount();

	/**
	 * Indexes run from 0 to getFloatElementCount() - 1.
	 */
	public FloatElement getFloatElement(int index);

	public FloatElement getFloatElement(String name);

	public void addFloatElement(FloatElement floatElement);

	public boolean removeFloatElement(FloatElement floatElement);

	/**
	 * Removes by name and returns the removed element; the boolean form removes by object.
	 */
	public FloatElement removeFloatElement(String name);

	public void removeAllFloatElements();

	public void bringFloatElementToFront(FloatElement floatElement);

	public void sendFloatElementToBack(FloatElement floatElement);

	public void bringFloatElementForward(FloatElement floatElement);

	public void sendFloatElementBackward(FloatElement floatElement);

	// listeners
	public void addCellElementListener(CellElementListener cellElementListener);

	public void removeCellElementListener(CellElementListener cellElementListener);

	/**
	 * Returns an array of the registered listeners.
	 */
	public CellElementListener[] getCellElementListeners();

	public void addColumnListener(ColumnListener columnListener);

	public void removeColumnListener(ColumnListener columnListener);

	public ColumnListener[] getColumnListeners();

	public void addRowListener(RowListener rowListener);

	public void removeRowListener(RowListener rowListener);

	public RowListener[] getRowListeners();

	public void addColumnWidthListener(ColumnWidthListener columnWidthListener);

	public void removeColumnWidthListener(ColumnWidthListener columnWidthListener);

	public ColumnWidthListener[] getColumnWidthListeners();

	public void addRowHeightListener(RowHeightListener rowHeightListener);

	public void removeRowHeightListener(RowHeightListener rowHeightListener);

	public RowHeightListener[] getRowHeightListeners();

	// calculation and output
	/**
	 * Recalculates the formulas of the cells in place.
	 */
	public void recalculate();

	/**
	 * Returns a calculated copy of this report.
	 */
	public Report execute();

	/**
	 * Calculates the report and returns an Iterator of its ReportPage objects.
	 */
	public Iterator generateReportPageIterator();

	/**
	 * Throws PrinterException when printing fails.
	 */
	public void print() throws PrinterException;

	/**
	 * Reads the report from the element that writeXML produces.
	 */
	public void readXML(Element element);

	/**
	 * Writes the report so that readXML can read it back.
	 */
	public void writeXML(PrintWriter writer);

	/**
	 * Redeclared public because Object.clone is protected and could not be called through this
	 * interface.
	 */
	public Object clone() throws CloneNotSupportedException;
}
