package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.XMLObject;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportCoreConstants;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.ScriptUtil;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.event.CellElementEvent;
import com.fr.report.event.CellElementListener;
import com.fr.report.event.ColumnEvent;
import com.fr.report.event.ColumnListener;
import com.fr.report.event.ColumnWidthEvent;
import com.fr.report.event.ColumnWidthListener;
import com.fr.report.event.FloatElementEvent;
import com.fr.report.event.FloatElementListener;
import com.fr.report.event.RowEvent;
import com.fr.report.event.RowHeightEvent;
import com.fr.report.event.RowHeightListener;
import com.fr.report.event.RowListener;
import com.fr.report.io.xml.HFElementXML;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.write.Note;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.ValueVerifierGroup;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the super fine of the report entity class. This class implements almost all interfaces of <code>Report</code>
 *
 */
public abstract class AbstractReport implements Report {
    /**
     * Owning workbook; stored as given by setWorkBook, this class only reads and writes the
     * reference and never sets it itself.
     */
    private WorkBook workBook;

    /**
     * Keyed by TableData name. readXML replaces the whole map, so entries added before reading are
     * lost.
     */
    private Map tableDataMap = new HashMap();
    private ReportSettings reportSettings = new ReportSettings();
    private boolean autoRecalculate = true;
    /**
     * Keyed by Integer report page type. Type 0 is the default header and is created on demand by
     * getHeader(int).
     */
    private Hashtable headerHash = new Hashtable();
    /**
     * Same layout as headerHash, for footers.
     */
    private Hashtable footerHash = new Hashtable();
    private ReportGUIAttr reportGUIAttr = new ReportGUIAttr();
    private ReportWebAttr reportWebAttr = new ReportWebAttr();
    private ReportExportAttr reportExportAttr = new ReportExportAttr();
    private ValueVerifierGroup valueVerifierGroup;
    private Parameter[] formulaParameters = null;
    private Object temporaryObject = null;
    private String paginateScript = null;

    /**
     * Row heights with a default of 19.0; the second constructor argument (50) is handed to
     * DynamicValueList as is. The field is public and is replaced outright by readXML and clone,
     * so callers must not hold on to the old list.
     */
    public DynamicValueList rowHeightList_DEC = new DynamicValueList(ReportCoreConstants.DEFAULT_ROW_HEIGHT, ReportCoreConstants.INIT_ROW_NUMBER);
    /**
     * Column widths with a default of 72.0, built the same way as the row list; also public and
     * replaced by readXML and clone.
     */
    public DynamicValueList columnWidthList_DEC = new DynamicValueList(ReportCoreConstants.DEFAULT_COL_WIDTH, ReportCoreConstants.INIT_COLUMN_NUMBER);

    private EventListenerList cellElementListenerList = new EventListenerList();
    private List floatElementList = new ArrayList();
    private EventListenerList floatElementListenerList = new EventListenerList();
    private EventListenerList columnWidthListenerList = new EventListenerList();
    private EventListenerList rowHeightListenerList = new EventListenerList();
    private EventListenerList columnListenerList = new EventListenerList();
    private EventListenerList rowListenerList = new EventListenerList();

    protected Map parameterTableDataMap = new HashMap();

    /**
     * Returns the workBook which the report belongs to.
     *
     * @return the workBook which the report belongs to
     */
    public WorkBook getWorkBook() {
        return workBook;
    }

    /**
     * Sets the workBook which the report belongs to.
     *
     * @param workBook the workBook which the report belongs to
     */
    public void setWorkBook(WorkBook workBook) {
        this.workBook = workBook;
    }

    /**
     * Returns an iterator of all TableData names in the report.
     *
     * @return An iterator of all TableData names in the report.
     */
    public Iterator getTableDataNameIterator() {
        return tableDataMap.keySet().iterator();
    }

    /**
     * Returns a named TableData in the report according to <code>name</code>,
     * If not found, returns <code>null</code>.
     *
     * @param name The name of the TableData.
     * @return The TableData in the report.
     */
    public TableData getTableData(String name) {
        return (TableData) tableDataMap.get(name);
    }

    /**
     * Adds a named TableData to hashmap , <br>
     * NOTE: This method should not be used by programmer.
     *
     * @param name      String, the name of the TableData. If the name already exists, the new added TableData overrides it.
     * @param tableData Object
     */
    public void addTableData(String name, TableData tableData) {
        if (tableData == null) {
            tableDataMap.remove(name);
        } else {
            tableDataMap.put(name, tableData);
        }
    }

    /**
     * Removes a named TableData from the report hashmap , <br>
     * NOTE: This method should not be used by programmer.
     *
     * @param name String
     */
    public void removeTableData(String name) {
        tableDataMap.remove(name);
    }

    /**
     * Removes all TableData from the report hashmap , <br>
     * NOTE: This method should not be used by programmer.
     */
    public void clearAllTableData() {
        tableDataMap.clear();
    }

    /**
     * Returns the report settings.
     *
     * @return ReportSettings
     */
    public ReportSettings getReportSettings() {
        return reportSettings;
    }

    /**
     * Sets the report settings.
     *
     * @param reportSettings ReportSettings
     */
    public void setReportSettings(ReportSettings reportSettings) {
        this.reportSettings = reportSettings;
    }

    /**
     * Returns the report GUI attributes.
     *
     * @return ReportGUIAttr
     */
    public ReportGUIAttr getReportGUIAttr() {
        return reportGUIAttr;
    }

    /**
     * Sets the report GUI attributes.
     *
     * @param reportGUIAttr ReportGUIAttr
     */
    public void setReportGUIAttr(ReportGUIAttr reportGUIAttr) {
        this.reportGUIAttr = reportGUIAttr;
    }

    /**
     * Returns the report Web attributes.
     *
     * @return ReportWebAttr
     */
    public ReportWebAttr getReportWebAttr() {
        return reportWebAttr;
    }

    /**
     * Sets the report Web attributes.
     *
     * @param reportWebAttr ReportWebAttr
     */
    public void setReportWebAttr(ReportWebAttr reportWebAttr) {
        this.reportWebAttr = reportWebAttr;
    }

    /**
     * Returns the report Export attributes.
     *
     * @return The report Export attributes.
     */
    public ReportExportAttr getReportExportAttr() {
        return reportExportAttr;
    }

    /**
     * Sets the report Export attributes.
     *
     * @param reportExportAttr The report Export attributes.
     */
    public void setReportExportAttr(ReportExportAttr reportExportAttr) {
        this.reportExportAttr = reportExportAttr;
    }

    /**
     * Returns the ValueVerifierGroup.
     *
     * @return the ValueVerifierGroup.
     */
    public ValueVerifierGroup getValueVerifierGroup() {
        return valueVerifierGroup;
    }

    /**
     * Sets the ValueVerifierGroup.
     *
     * @param valueVerifierGroup the ValueVerifierGroup.
     */
    public void setValueVerifierGroup(ValueVerifierGroup valueVerifierGroup) {
        this.valueVerifierGroup = valueVerifierGroup;
    }

    /**
     * Returns all failed value verifiers after checking.
     *
     * @return all failed value verifiers after checking
     */
    public ValueVerifier[] checkFailedValueVerifiers() {
        if (valueVerifierGroup == null || valueVerifierGroup.getValueVerifierCount() == 0) {
            return null;
        }

        List valueVerifierList = new ArrayList();
        Calculator calculator = new Calculator(this);
        int dataVerifyCount = valueVerifierGroup.getValueVerifierCount();
        for (int i = 0; i < dataVerifyCount; i++) {
            ValueVerifier valueVerifier = valueVerifierGroup.getValueVerifier(i);
            try {
                // Results and referenced cells are stored on the verifier itself, so a verifier
                // that passes still carries the values from this run.
                valueVerifier.setResult(calculator.eval(ReportUtils.getNewExpression(valueVerifier)));
                valueVerifier.setLeftResult(calculator.eval(valueVerifier.getLeftExpression()));
                valueVerifier.setLeftSheetColumnRows(ScriptUtil.analyzeSheetColumnRows(
                        valueVerifier.getLeftExpression(), this, null));
                valueVerifier.setRightResult(calculator.eval(valueVerifier.getRightExpression()));
                valueVerifier.setRightSheetColumnRows(ScriptUtil.analyzeSheetColumnRows(
                        valueVerifier.getRightExpression(), this, null));
                if (Boolean.FALSE.equals(valueVerifier.getResult())) {
                    valueVerifierList.add(valueVerifier);
                }
            } catch (Exception exp) {
                try {
                    ValueVerifier newValueVerifier = (ValueVerifier) valueVerifier.clone();
                    newValueVerifier.setMessage(newValueVerifier.getMessage() + "  Parse Error: "
                            + exp.getMessage());
                    valueVerifierList.add(newValueVerifier);
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    cloneNotSupportedException.printStackTrace();
                }
            }
        }
        ValueVerifier[] valueVerifiers = new ValueVerifier[valueVerifierList.size()];
        valueVerifierList.toArray(valueVerifiers);
        return valueVerifiers;
    }

    /**
     * Returns the popular header for all report page.
     *
     * @return the popular header for all report page.
     */
    public ReportHF getHeader() {
        return getHeader(0);
    }

    /**
     * Sets the header for all report page.
     *
     * @param header ReportHF
     */
    public void setHeader(ReportHF header) {
        setHeader(0, header);
    }

    /**
     * Returns the footer for all report page.
     *
     * @return ReportHF
     */
    public ReportHF getFooter() {
        return getFooter(0);
    }

    /**
     * Sets the footer for all report page.
     *
     * @param footer ReportHF
     */
    public void setFooter(ReportHF footer) {
        setFooter(0, footer);
    }

    /**
     * Returns the header of report page.
     *
     * @param reportPageType the report page type.
     * @return the header of report page.
     */
    public ReportHF getHeader(int reportPageType) {
        // Only page type 0 is created on demand. Any other type returns null until a header is set
        // for it.
        ReportHF header = (ReportHF) headerHash.get(new Integer(reportPageType));
        if (header == null && reportPageType == 0) {
            header = new ReportHF();
            headerHash.put(new Integer(reportPageType), header);
        }
        return header;
    }

    /**
     * Sets the header of the Report page.
     *
     * @param reportPageType the report page type.
     * @param reportHF       ReportHF
     */
    public void setHeader(int reportPageType, ReportHF reportHF) {
        // A null header deletes the entry instead of storing null; Hashtable rejects null values.
        if (reportHF == null) {
            headerHash.remove(new Integer(reportPageType));
        } else {
            headerHash.put(new Integer(reportPageType), reportHF);
        }
    }

    /**
     * Returns the footer of the report page.
     *
     * @param reportPageType the report page type.
     * @return the footer of the report page.
     */
    public ReportHF getFooter(int reportPageType) {
        // Only page type 0 is created on demand, as in getHeader.
        ReportHF footer = (ReportHF) footerHash.get(new Integer(reportPageType));
        if (footer == null && reportPageType == 0) {
            footer = new ReportHF();
            footerHash.put(new Integer(reportPageType), footer);
        }
        return footer;
    }

    /**
     * Sets the footer of the report page.
     *
     * @param reportPageType the report page type.
     * @param reportHF       ReportHF
     */
    public void setFooter(int reportPageType, ReportHF reportHF) {
        // A null footer deletes the entry instead of storing null, as in setHeader.
        if (reportHF == null) {
            footerHash.remove(new Integer(reportPageType));
        } else {
            footerHash.put(new Integer(reportPageType), reportHF);
        }
    }

    /**
     * Adds a cell element.
     *
     * @param cellElement CellElement
     */
    public void addCellElement(CellElement cellElement) {
        addCellElement(cellElement, true);
    }

    /**
     * Adds a cell element; each subclass keeps its cells its own way.
     *
     * @param cellElement CellElement
     * @param isOverride  whether the cells the new one overlaps are removed first
     */
    public abstract void addCellElement(CellElement cellElement, boolean isOverride);


    /**
     * Returns the cell element at <code>index</code>.
     *
     * @param index int
     * @return CellElement
     */
    public CellElement getCellElementAt(int index) {
        return getCellElement(index);
    }

    /**
     * return the size of cellelemenlist
     *
     * @return int
     */
    public int getCellElementSize() {
        return getCellElementCount();
    }

    /**
     * Insert a new column at index <code>columnIndex</code>.
     *
     * @param columnIndex int
     */
    public void insertColumn(int columnIndex) {
        if (columnIndex < 0) {
            return;
        }
        columnWidthList_DEC.insert(columnIndex);

        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = getCellElement(i);
            // A cell that starts exactly at columnIndex is moved, not widened. For example, a cell
            // at column 2 with span 3, when column 3 is inserted, becomes span 4 because 2 + 3 >
            // 3.
            if (cellElement.getColumn() >= columnIndex) {
                cellElement.setColumn(cellElement.getColumn() + 1);
            } else if (cellElement.getColumn() + cellElement.getColumnSpan() > columnIndex) {
                cellElement.setColumnSpan(cellElement.getColumnSpan() + 1);
            }
            if (cellElement.getValue() instanceof Formula) {
                Formula formula = (Formula) cellElement.getValue();
                // substring(1) drops the first character of the content, presumably a leading "=",
                // before the references are shifted by +1 from columnIndex.
                formula.setContent(ScriptUtil.moveColumn(formula.getContent().substring(1), columnIndex, 1));
            }
            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            if (cellExpandAttr != null) {
                ColumnRow leftParentPosition = cellExpandAttr.getLeftParentColumnRow();
                // Parent references move on the same ">= index" rule as the cells, so parent and
                // child stay lined up.
                if (leftParentPosition != null && leftParentPosition.getColumn() >= columnIndex) {
                    leftParentPosition.setColumn(leftParentPosition.getColumn() + 1);
                }
                ColumnRow upParentPosition = cellExpandAttr.getUpParentColumnRow();
                if (upParentPosition != null && upParentPosition.getColumn() >= columnIndex) {
                    upParentPosition.setColumn(upParentPosition.getColumn() + 1);
                }
            }
        }
    }


    /**
     * Insert a new row at index <code>rowIndex</code>.
     *
     * @param rowIndex int
     */
    public void insertRow(int rowIndex) {
        if (rowIndex < 0) {
            return;
        }
        // Row counterpart of insertColumn: the same shifting, widening and formula renumbering,
        // and no row event is fired either.
        rowHeightList_DEC.insert(rowIndex);

        int cellElemenCount = getCellElementCount();
        for (int i = 0; i < cellElemenCount; i++) {
            CellElement cellElement = getCellElement(i);
            if (cellElement.getRow() >= rowIndex) {
                cellElement.setRow(cellElement.getRow() + 1);
            } else if (cellElement.getRow() + cellElement.getRowSpan() > rowIndex) {
                cellElement.setRowSpan(cellElement.getRowSpan() + 1);
            }
            if (cellElement.getValue() instanceof Formula) {
                Formula formula = (Formula) cellElement.getValue();
                formula.setContent(ScriptUtil.moveRow(formula.getContent().substring(1), rowIndex, 1));
            }
            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            if (cellExpandAttr != null) {
                ColumnRow leftParentPosition = cellExpandAttr.getLeftParentColumnRow();
                if (leftParentPosition != null && leftParentPosition.getRow() >= rowIndex) {
                    leftParentPosition.setRow(leftParentPosition.getRow() + 1);
                }
                ColumnRow upParentPosition = cellExpandAttr.getUpParentColumnRow();
                if (upParentPosition != null && upParentPosition.getRow() >= rowIndex) {
                    upParentPosition.setRow(upParentPosition.getRow() + 1);
                }
            }
        }
    }

    /**
     * Remove the column <code>columnIndex</code>.
     *
     * @param columnIndex The column index. 0 <= that < getColumnCount().
     */
    public void removeColumn(int columnIndex) {
        if (columnIndex < 0) {
            return;
        }
        int cellElementCount = getCellElementCount();
        for (int i = cellElementCount - 1; i >= 0; i--) {
            CellElement cellElement = getCellElement(i);

            int cellElementColumn = cellElement.getColumn();
            int cellElementColumnCount = cellElement.getColumnSpan();

            if (columnIndex >= cellElementColumn && columnIndex < cellElementColumn + cellElementColumnCount) {
                if (columnIndex == cellElementColumn) {
                    if (cellElementColumnCount == 1) {
                        removeCellElement(cellElement);
                    } else {
                        // The start stays at the removed column, since the next column shifts
                        // into its place.
                        cellElement.setColumn(cellElementColumn);
                        cellElement.setColumnSpan(cellElementColumnCount - 1);
                    }
                } else {
                    cellElement.setColumnSpan(cellElementColumnCount - 1);
                }
            } else if (columnIndex < cellElementColumn) {
                // Cells wholly to the right move left by one; cells to the left that do not span
                // the column are left alone.
                cellElement.setColumn(cellElementColumn - 1);
            }

            if (cellElement.getValue() instanceof Formula) {
                Formula formula = (Formula) cellElement.getValue();
                // Formula references are shifted by -1 from columnIndex. What happens to
                // references to the removed column itself is up to ScriptUtil.moveColumn.
                formula.setContent(ScriptUtil.moveColumn(formula.getContent().substring(1), columnIndex, -1));
            }
            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            if (cellExpandAttr != null) {
                ColumnRow leftParentPosition = cellExpandAttr.getLeftParentColumnRow();
                // A parent at the removed column is also shifted, by the same ">= index" rule.
                if (leftParentPosition != null && leftParentPosition.getColumn() >= columnIndex) {
                    leftParentPosition.setColumn(leftParentPosition.getColumn() - 1);
                }
                ColumnRow upParentPosition = cellExpandAttr.getUpParentColumnRow();
                if (upParentPosition != null && upParentPosition.getColumn() >= columnIndex) {
                    upParentPosition.setColumn(upParentPosition.getColumn() - 1);
                }
            }
        }
        columnWidthList_DEC.remove(columnIndex);
        fireColumnRemoved(this, columnIndex, columnIndex);
    }

    /**
     * Remove the row <code>rowIndex</code>.
     *
     * @param rowIndex The row index.<br> 0 <= that < getRowCount().
     */
    public void removeRow(int rowIndex) {
        if (rowIndex < 0) {
            return;
        }
        // The Calculator is created lazily for the first formula cell and is not passed on to
        // moveRow.
        Calculator calculator = null;
        int cellElementCount = getCellElementCount();
        // Row counterpart of removeColumn: it goes from last to first because cells may be removed
        // during the loop.
        for (int i = cellElementCount - 1; i >= 0; i--) {
            CellElement cellElement = getCellElement(i);
            int cellElementRow = cellElement.getRow();
            int cellElementRowCount = cellElement.getRowSpan();
            if (rowIndex >= cellElementRow && rowIndex < cellElementRow + cellElementRowCount) {
                if (rowIndex == cellElementRow) {
                    if (cellElementRowCount == 1) {
                        removeCellElement(cellElement);
                    } else {
                        cellElement.setRow(cellElementRow);
                        cellElement.setRowSpan(cellElementRowCount - 1);
                    }
                } else {
                    cellElement.setRowSpan(cellElementRowCount - 1);
                }
            } else if (rowIndex < cellElementRow) {
                cellElement.setRow(cellElementRow - 1);
            }

            if (cellElement.getValue() instanceof Formula) {
                Formula formula = (Formula) cellElement.getValue();
                if (calculator == null) {
                    calculator = new Calculator(this);
                }
                formula.setContent(ScriptUtil.moveRow(formula.getContent().substring(1), rowIndex, -1));
            }

            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            if (cellExpandAttr != null) {
                ColumnRow leftParentPosition = cellExpandAttr.getLeftParentColumnRow();
                if (leftParentPosition != null && leftParentPosition.getRow() >= rowIndex) {
                    leftParentPosition.setRow(leftParentPosition.getRow() - 1);
                }
                ColumnRow upParentPosition = cellExpandAttr.getUpParentColumnRow();
                if (upParentPosition != null && upParentPosition.getRow() >= rowIndex) {
                    upParentPosition.setRow(upParentPosition.getRow() - 1);
                }
            }
        }
        rowHeightList_DEC.remove(rowIndex);
        fireRowRemoved(this, rowIndex, rowIndex);
    }

    /**
     * Remove the column between <code>startColumnIndex</code> and <code>endColumnIndex</code>.
     * (exclude <code>endColumnIndex</code>)
     *
     * @param startColumnIndex startColumnIndex&lt;endColumnIndex
     * @param endColumnIndex   endColumnIndex&gt;startColumnIndex
     */
    public void removeColumnRange(int startColumnIndex, int endColumnIndex) {
        for (int i = endColumnIndex - 1; i >= startColumnIndex; i--) {
            removeColumn(i);
        }
    }

    /**
     * Remove the row between <code>startRowIndex</code> and <code>endRowIndex</code>.
     * (exclude <code>endRowIndex</code>)
     *
     * @param startRowIndex startRowIndex&lt;endRowIndex
     * @param endRowIndex   endRowIndex&gt;startRowIndex
     */
    public void removeRowRange(int startRowIndex, int endRowIndex) {
        for (int i = endRowIndex - 1; i >= startRowIndex; i--) {
            removeRow(i);
        }
    }

    /**
     * Adds a CellElementListener.
     *
     * @param cellElementListener Listener
     */
    public void addCellElementListener(CellElementListener cellElementListener) {
        // The listener class object is loaded lazily and cached in a static field. Every add,
        // remove, get and fire call uses that same cached Class, so a listener added through one
        // call is found by the others.
        cellElementListenerList.add(cellElementListenerClass == null ? (cellElementListenerClass = loadClass("com.fr.report.event.CellElementListener")) : cellElementListenerClass, cellElementListener);
    }

    /**
     * Removes a CellElementListener.
     *
     * @param cellElementListener Listener
     */
    public void removeCellElementListener(CellElementListener cellElementListener) {
        cellElementListenerList.remove(cellElementListenerClass == null ? (cellElementListenerClass = loadClass("com.fr.report.event.CellElementListener")) : cellElementListenerClass, cellElementListener);
    }

    /**
     * Returns the CellElementListeners.
     *
     * @return CellElementListener[]
     */
    public CellElementListener[] getCellElementListeners() {
        return (CellElementListener[]) cellElementListenerList.getListeners(cellElementListenerClass == null ? (cellElementListenerClass = loadClass("com.fr.report.event.CellElementListener")) : cellElementListenerClass);
    }

    /**
     * Called when new cell elements added.
     *
     * @param source Object, the cell elements added in
     * @param index0 int, the first index of the added cell elements
     * @param index1 int, the last index of the added cell elements
     */
    protected void fireCellElementIntervalAdded(Object source, int index0, int index1) {
        Object[] listeners = cellElementListenerList.getListenerList();
        CellElementEvent e = null;
        // EventListenerList stores its entries as pairs of class and listener, so stepping by 2
        // from the end visits each pair, last added first. The event object is built only once and
        // only if some listener matches.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (cellElementListenerClass == null ? (cellElementListenerClass = loadClass("com.fr.report.event.CellElementListener")) : cellElementListenerClass)) {
                if (e == null) {
                    e = new CellElementEvent(source, 1, index0, index1);
                }
                ((CellElementListener) listeners[i + 1]).intervalAdded(e);
            }
        }
    }

    /**
     * Called when some cell elements removed.
     *
     * @param source Object, the cell elements added in
     * @param index0 int, the first index of the removed cell elements
     * @param index1 int, the last index of the removed cell elements
     */
    protected void fireCellElementRemoved(Object source, int index0, int index1) {
        Object[] listeners = cellElementListenerList.getListenerList();
        CellElementEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (cellElementListenerClass == null ? (cellElementListenerClass = loadClass("com.fr.report.event.CellElementListener")) : cellElementListenerClass)) {
                if (e == null) {
                    e = new CellElementEvent(source, 2, index0, index1);
                }
                ((CellElementListener) listeners[i + 1]).intervalRemoved(e);
            }
        }
    }

    /**
     * Adds a ColumnListener.
     *
     * @param columnListener Listener
     */
    public void addColumnListener(ColumnListener columnListener) {
        columnListenerList.add(columnListenerClass == null ? (columnListenerClass = loadClass("com.fr.report.event.ColumnListener")) : columnListenerClass, columnListener);
    }

    /**
     * Removes a ColumnListener.
     *
     * @param columnListener Listener
     */
    public void removeColumnListener(ColumnListener columnListener) {
        columnListenerList.remove(columnListenerClass == null ? (columnListenerClass = loadClass("com.fr.report.event.ColumnListener")) : columnListenerClass, columnListener);
    }

    /**
     * Returns the ColumnListeners.
     *
     * @return ColumnListener[]
     */
    public ColumnListener[] getColumnListeners() {
        return (ColumnListener[]) columnListenerList.getListeners(columnListenerClass == null ? (columnListenerClass = loadClass("com.fr.report.event.ColumnListener")) : columnListenerClass);
    }

    /**
     * Called when new columns added.
     *
     * @param source      Object, the Object which added new columns.
     * @param firstColumn int, the first index of the added columns.
     * @param lastColumn  int, the last index of the added columns.
     */
    protected void fireColumnInserted(Object source, int firstColumn, int lastColumn) {
        Object[] listeners = columnListenerList.getListenerList();
        ColumnEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (columnListenerClass == null ? (columnListenerClass = loadClass("com.fr.report.event.ColumnListener")) : columnListenerClass)) {
                if (e == null) {
                    e = new ColumnEvent(source, 1, firstColumn, lastColumn);
                }
                ((ColumnListener) listeners[i + 1]).columnInserted(e);
            }
        }
    }

    /**
     * Called when some columns removed.
     *
     * @param source      Object, the Object which remove columns.
     * @param firstColumn int, the first index of the removed columns.
     * @param lastColumn  int, the last index of the removed columns.
     */
    protected void fireColumnRemoved(Object source, int firstColumn, int lastColumn) {
        Object[] listeners = columnListenerList.getListenerList();
        ColumnEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (columnListenerClass == null ? (columnListenerClass = loadClass("com.fr.report.event.ColumnListener")) : columnListenerClass)) {
                if (e == null) {
                    e = new ColumnEvent(source, 2, firstColumn, lastColumn);
                }
                ((ColumnListener) listeners[i + 1]).columnRemoved(e);
            }
        }
    }

    /**
     * Adds a RowListener.
     *
     * @param rowListener Listener
     */
    public void addRowListener(RowListener rowListener) {
        rowListenerList.add(rowListenerClass == null ? (rowListenerClass = loadClass("com.fr.report.event.RowListener")) : rowListenerClass, rowListener);
    }

    /**
     * Removes a RowListener.
     *
     * @param rowListener Listener
     */
    public void removeRowListener(RowListener rowListener) {
        rowListenerList.remove(rowListenerClass == null ? (rowListenerClass = loadClass("com.fr.report.event.RowListener")) : rowListenerClass, rowListener);
    }

    /**
     * Returns the RowListeners.
     *
     * @return RowListener[]
     */
    public RowListener[] getRowListeners() {
        return (RowListener[]) rowListenerList.getListeners(rowListenerClass == null ? (rowListenerClass = loadClass("com.fr.report.event.RowListener")) : rowListenerClass);
    }

    /**
     * Called when new rows added.
     *
     * @param source   Object, the Object which added new rows.
     * @param firstRow int, the first index of the added rows.
     * @param lastRow  int, the last index of the added rows.
     */
    protected void fireRowInserted(Object source, int firstRow, int lastRow) {
        Object[] listeners = rowListenerList.getListenerList();
        RowEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (rowListenerClass == null ? (rowListenerClass = loadClass("com.fr.report.event.RowListener")) : rowListenerClass)) {
                if (e == null) {
                    e = new RowEvent(source, 1, firstRow, lastRow);
                }
                ((RowListener) listeners[i + 1]).rowInserted(e);
            }
        }
    }

    /**
     * Called when some rows removed.
     *
     * @param source   Object, the Object which remove rows.
     * @param firstRow int, the first index of the removed rows.
     * @param lastRow  int, the last index of the removed rows.
     */
    protected void fireRowRemoved(Object source, int firstRow, int lastRow) {
        Object[] listeners = rowListenerList.getListenerList();
        RowEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (rowListenerClass == null ? (rowListenerClass = loadClass("com.fr.report.event.RowListener")) : rowListenerClass)) {
                if (e == null) {
                    e = new RowEvent(source, 2, firstRow, lastRow);
                }
                ((RowListener) listeners[i + 1]).rowRemoved(e);
            }
        }
    }

    /**
     * Returns the parameters used in the report.
     *
     * @return The parameters used in the report.
     */
    public Parameter[] getFormulaParameters() {
        return formulaParameters;
    }

    /**
     * Sets the parameters used in the report.
     *
     * @param formulaParameters The parameters used in the report.
     */
    public void setFormulaParameters(Parameter[] formulaParameters) {
        this.formulaParameters = formulaParameters;
    }

    /**
     * Returns the temporary Object which is stored with the report.
     *
     * @return The temporary Object.
     */
    public Object getTemporaryObject() {
        return temporaryObject;
    }

    /**
     * Sets the temporary Object which is stored with the report.
     *
     * @param temporaryObject The temporary Object.
     */
    public void setTemporaryObject(Object temporaryObject) {
        this.temporaryObject = temporaryObject;
    }

    /**
     * Returns the paginate script which is stored with the report.
     *
     * @return The paginate script.
     */
    public String getPaginateScript() {
        return paginateScript;
    }

    /**
     * Sets the paginate script which is stored with the report.
     *
     * @param paginateScript The paginate script.
     */
    public void setPaginateScript(String paginateScript) {
        this.paginateScript = paginateScript;
    }


    /**
     * Returns the row height of the Report page.
     *
     * @param row The row number.
     * @return The row height.
     */
    public double getRowHeight(int row) {
        return rowHeightList_DEC.get(row);
    }

    /**
     * Sets the row height of the Report page.
     *
     * @param row      The row number.
     * @param newValue The row height.
     */
    public void setRowHeight(int row, double newValue) {
        if (newValue < 0) {
            newValue = 0;
        }
        double oldValue = getRowHeight(row);
        rowHeightList_DEC.set(row, newValue);
        fireRowHeightChanged(this, row, oldValue, newValue);
    }

    /**
     * Returns the Column width of the Report page.
     *
     * @param column The Column number.
     * @return The Column width.
     */
    public double getColumnWidth(int column) {
        return columnWidthList_DEC.get(column);
    }

    /**
     * Sets the Column width of the Report page.
     *
     * @param column   The Column number.
     * @param newValue The Column width.
     */
    public void setColumnWidth(int column, double newValue) {
        if (newValue < 0) {
            newValue = 0;
        }
        double oldValue = getColumnWidth(column);
        columnWidthList_DEC.set(column, newValue);
        fireColumnWidthChanged(this, column, oldValue, newValue);
    }

    /**
     * Adds a float element.
     *
     * @param floatElement FloatElement
     */
    public void addFloatElement(FloatElement floatElement) {
        int index = floatElementList.size();
        floatElementList.add(floatElement);
        fireFloatElementIntervalAdded(this, index, index);
    }

    /**
     * Returns the number of the float element.
     *
     * @return The number of the float element.
     */
    public int getFloatElementCount() {
        return floatElementList.size();
    }

    /**
     * Returns the float element by the index.
     *
     * @param index The index.
     * @return The float element.
     */
    public FloatElement getFloatElement(int index) {
        return (FloatElement) floatElementList.get(index);
    }

    /**
     * Returns a float element according <code>name</code>.
     *
     * @param name The name of the float element.
     * @return The float element.
     */
    public FloatElement getFloatElement(String name) {
        int floatElementSize = getFloatElementCount();
        for (int i = 0; i < floatElementSize; i++) {
            FloatElement floatElement = getFloatElement(i);
            if (ComparatorUtils.equals(floatElement.getName(), name)) {
                return floatElement;
            }
        }
        return null;
    }

    /**
     * Remove a float element according <code>name</code>. If not found, return <code>null</code>.
     *
     * @param name The name of the float element.
     * @return The float element.
     */
    public FloatElement removeFloatElement(String name) {
        for (int i = floatElementList.size() - 1; i >= 0; i--) {
            FloatElement floatElement = (FloatElement) floatElementList.get(i);
            if (ComparatorUtils.equals(floatElement.getName(), name)) {
                // Listeners are told before the element leaves the list, so inside the handler the
                // index still points at it. Only the last element with the given name is removed.
                fireFloatElementRemoved(this, i, i);
                floatElementList.remove(i);
                return floatElement;
            }
        }
        return null;
    }

    /**
     * Remove the float element.
     *
     * @param floatElement The float element.
     * @return whether remove the float element successfully
     */
    public boolean removeFloatElement(FloatElement floatElement) {
        int index = floatElementList.indexOf(floatElement);
        boolean rv = false;
        if (index >= 0) {
            // Notifies first, then removes, as above. indexOf and remove both use equals, so an
            // equal element is treated as the same one.
            fireFloatElementRemoved(this, index, index);
            rv = floatElementList.remove(floatElement);
        }
        return rv;
    }

    /**
     * Removes all float element.
     */
    public void removeAllFloatElements() {
        // One event covers the whole range 0..size-1, and it is sent before the list is cleared.
        // Nothing is fired when the list is already empty.
        int index1 = floatElementList.size() - 1;
        if (index1 >= 0) {
            fireFloatElementRemoved(this, 0, index1);
        }
        floatElementList.clear();
    }

    /**
     * Moves the float element to Front.
     *
     * @param floatElement The float element.
     */
    public void bringFloatElementToFront(FloatElement floatElement) {
        int oldIndex = floatElementList.indexOf(floatElement);
        if (oldIndex == -1 || oldIndex == floatElementList.size() - 1) {
            return;
        }
        floatElementList.remove(oldIndex);
        floatElementList.add(floatElement);
    }

    /**
     * Moves the float element to back.
     *
     * @param floatElement The float element.
     */
    public void sendFloatElementToBack(FloatElement floatElement) {
        int oldIndex = floatElementList.indexOf(floatElement);
        if (oldIndex == -1 || oldIndex == 0) {
            return;
        }
        floatElementList.remove(oldIndex);
        floatElementList.add(0, floatElement);
    }

    /**
     * Moves the float element to front once.
     *
     * @param floatElement The float element.
     */
    public void bringFloatElementForward(FloatElement floatElement) {
        int oldIndex = floatElementList.indexOf(floatElement);
        if (oldIndex == -1 || oldIndex == floatElementList.size() - 1) {
            return;
        }
        Utils.swap(floatElementList, oldIndex, oldIndex + 1);
    }

    /**
     * Moves the float element to back once.
     *
     * @param floatElement The float element.
     */
    public void sendFloatElementBackward(FloatElement floatElement) {
        int oldIndex = floatElementList.indexOf(floatElement);
        if (oldIndex == -1 || oldIndex == 0) {
            return;
        }
        Utils.swap(floatElementList, oldIndex, oldIndex - 1);
    }

    /**
     * Returns the last column number of the cell elements in the Report page. If there is no cell element in the page, return <code>-1</code>.
     *
     * @return The last column number of the cell elements in the Report page.
     */
    public int getLastColumn() {
        int cellLastColumn = 0;
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = getCellElement(i);
            cellLastColumn = Math.max(cellLastColumn, tmpCellElement.getColumn() + tmpCellElement.getColumnSpan());
        }
        return cellLastColumn - 1;
    }

    /**
     * Returns the last row number of the cell elements in the Report page. If the Report page has no cell element, returns <code>-1</code>.
     *
     * @return The last row number of the cell elements in the Report page.
     */
    public int getLastRow() {
        int cellLastRow = 0;
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = getCellElement(i);
            cellLastRow = Math.max(cellLastRow, tmpCellElement.getRow() + tmpCellElement.getRowSpan());
        }
        return cellLastRow - 1;
    }

    /**
     * isAutoRecalculate.
     *
     * @return boolean
     */
    public boolean isAutoRecalculate() {
        return autoRecalculate;
    }

    /**
     * setAutoRecalculate.
     *
     * @param autoRecalculate boolean
     */
    public void setAutoRecalculate(boolean autoRecalculate) {
        this.autoRecalculate = autoRecalculate;
    }

    /**
     * setAutoRecalcaculate.
     *
     * @param autoRecalculate boolean
     */
    public void setAutoRecalcaculate(boolean autoRecalculate) {
        setAutoRecalculate(autoRecalculate);
    }

    /**
     * Force all formulas to be recalculated.
     */
    public void recalculate() {
    }

    /**
     * Prints the report.
     */
    public void print() throws PrinterException {
        this.print(false);
    }

    /**
     * Prints the report.
     *
     * @param isShowPrintDialog Whether shows the printer dialog.
     */
    public void print(boolean isShowPrintDialog) throws PrinterException {
        GraphHelper.print(this.generateReportPageIterator(), isShowPrintDialog);
    }

    /**
     * Prints the report.
     *
     * @param isShowPrinterDialog Whether shows the printer dialog.
     * @param printerName         The Printer Name.
     */
    public void print(boolean isShowPrinterDialog, String printerName) throws PrinterException {
        GraphHelper.print(this.generateReportPageIterator(), isShowPrinterDialog, printerName);
    }

    /**
     * Prints the report.
     *
     * @param isShowPrinterDialog Whether shows the printer dialog.
     * @param printerName         The Printer Name.
     * @param startPageIndex      The Start Page Index.
     * @throws PrinterException the PrinterException
     */
    public void print(boolean isShowPrinterDialog, String printerName, int startPageIndex) throws PrinterException {
        GraphHelper.print(this.generateReportPageIterator(), isShowPrinterDialog, printerName, startPageIndex);
    }

    /**
     * Adds a FloatElementListener.
     *
     * @param floatElementListener Listener
     */
    public void addFloatElementListener(FloatElementListener floatElementListener) {
        floatElementListenerList.add(floatElementListenerClass == null ? (floatElementListenerClass = loadClass("com.fr.report.event.FloatElementListener")) : floatElementListenerClass, floatElementListener);
    }

    /**
     * Removes a FloatElementListener.
     *
     * @param floatElementListener Listener
     */
    public void removeFloatElementListener(FloatElementListener floatElementListener) {
        floatElementListenerList.remove(floatElementListenerClass == null ? (floatElementListenerClass = loadClass("com.fr.report.event.FloatElementListener")) : floatElementListenerClass, floatElementListener);
    }

    /**
     * Returns the FloatElementListener[].
     *
     * @return FloatElementListener[]
     */
    public FloatElementListener[] getFloatElementListenerArray() {
        return (FloatElementListener[]) floatElementListenerList.getListeners(floatElementListenerClass == null ? (floatElementListenerClass = loadClass("com.fr.report.event.FloatElementListener")) : floatElementListenerClass);
    }

    /**
     * Called when new float elements added.
     *
     * @param source Object, the Object which added new float elements.
     * @param index0 int, the first index of the float elements added.
     * @param index1 int, the last index of the float elements added.
     */
    protected void fireFloatElementIntervalAdded(Object source, int index0, int index1) {
        Object[] listeners = floatElementListenerList.getListenerList();
        FloatElementEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (floatElementListenerClass == null ? (floatElementListenerClass = loadClass("com.fr.report.event.FloatElementListener")) : floatElementListenerClass)) {
                if (e == null) {
                    e = new FloatElementEvent(source, 1, index0, index1);
                }
                ((FloatElementListener) listeners[i + 1]).intervalAdded(e);
            }
        }
    }

    /**
     * Called when some float elements removed.
     *
     * @param source Object, The Object which removed float elements.
     * @param index0 int, the first index of the float elements removed.
     * @param index1 int, the last index of the float elements removed.
     */
    protected void fireFloatElementRemoved(Object source, int index0, int index1) {
        Object[] listeners = floatElementListenerList.getListenerList();
        FloatElementEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (floatElementListenerClass == null ? (floatElementListenerClass = loadClass("com.fr.report.event.FloatElementListener")) : floatElementListenerClass)) {
                if (e == null) {
                    e = new FloatElementEvent(source, 2, index0, index1);
                }
                ((FloatElementListener) listeners[i + 1]).intervalRemoved(e);
            }
        }
    }

    /**
     * Adds a ColumnWidthListener.
     *
     * @param columnWidthListener Listener
     */
    public void addColumnWidthListener(ColumnWidthListener columnWidthListener) {
        columnWidthListenerList.add(columnWidthListenerClass == null ? (columnWidthListenerClass = loadClass("com.fr.report.event.ColumnWidthListener")) : columnWidthListenerClass, columnWidthListener);
    }

    /**
     * Removes a ColumnWidthListener.
     *
     * @param columnWidthListener Listener
     */
    public void removeColumnWidthListener(ColumnWidthListener columnWidthListener) {
        columnWidthListenerList.remove(columnWidthListenerClass == null ? (columnWidthListenerClass = loadClass("com.fr.report.event.ColumnWidthListener")) : columnWidthListenerClass, columnWidthListener);
    }

    /**
     * Returns all ColumnWidthListeners.
     *
     * @return ColumnWidthListener[]
     */
    public ColumnWidthListener[] getColumnWidthListeners() {
        return (ColumnWidthListener[]) columnWidthListenerList.getListeners(columnWidthListenerClass == null ? (columnWidthListenerClass = loadClass("com.fr.report.event.ColumnWidthListener")) : columnWidthListenerClass);
    }

    /**
     * Called when the column width changed.
     *
     * @param source    Object, the Object which changed the column width.
     * @param index     int, column index which changed width.
     * @param oldHeight double, the old column width.
     * @param newHeight double, the new column width.
     */
    protected void fireColumnWidthChanged(Object source, int index, double oldHeight, double newHeight) {
        Object[] listeners = columnWidthListenerList.getListenerList();
        ColumnWidthEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (columnWidthListenerClass == null ? (columnWidthListenerClass = loadClass("com.fr.report.event.ColumnWidthListener")) : columnWidthListenerClass)) {
                if (e == null) {
                    e = new ColumnWidthEvent(source, index, oldHeight, newHeight);
                }
                ((ColumnWidthListener) listeners[i + 1]).columnWidthChanged(e);
            }
        }
    }

    /**
     * Adds a RowHeightListener.
     *
     * @param rowHeightListener Listener
     */
    public void addRowHeightListener(RowHeightListener rowHeightListener) {
        rowHeightListenerList.add(rowHeightListenerClass == null ? (rowHeightListenerClass = loadClass("com.fr.report.event.RowHeightListener")) : rowHeightListenerClass, rowHeightListener);
    }

    /**
     * Removes a RowHeightListener.
     *
     * @param rowHeightListener Listener
     */
    public void removeRowHeightListener(RowHeightListener rowHeightListener) {
        rowHeightListenerList.remove(rowHeightListenerClass == null ? (rowHeightListenerClass = loadClass("com.fr.report.event.RowHeightListener")) : rowHeightListenerClass, rowHeightListener);
    }

    /**
     * Returns all RowHeightListeners.
     *
     * @return RowHeightListener[]
     */
    public RowHeightListener[] getRowHeightListeners() {
        return (RowHeightListener[]) rowHeightListenerList.getListeners(rowHeightListenerClass == null ? (rowHeightListenerClass = loadClass("com.fr.report.event.RowHeightListener")) : rowHeightListenerClass);
    }

    /**
     * Called when the row height changed.
     *
     * @param source    Object, the Object which changed the row height.
     * @param index     int, row index which changed height.
     * @param oldHeight double, the old row height.
     * @param newHeight double, the new row height.
     */
    protected void fireRowHeightChanged(Object source, int index, double oldHeight, double newHeight) {
        Object[] listeners = rowHeightListenerList.getListenerList();
        RowHeightEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (rowHeightListenerClass == null ? (rowHeightListenerClass = loadClass("com.fr.report.event.RowHeightListener")) : rowHeightListenerClass)) {
                if (e == null) {
                    e = new RowHeightEvent(source, index, oldHeight, newHeight);
                }
                ((RowHeightListener) listeners[i + 1]).rowHeightChanged(e);
            }
        }
    }

    /**
     * Reads the report from xml file.
     *
     * @param element The root Element of the Report.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        Element tmpElem;
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                tmpElem = (Element) node;
                String tmpTagName = tmpElem.getTagName();

                if (tmpTagName.equals("Version")) {
                    // the version element is skipped here
                } else if ("TableDataMap".equals(tmpTagName)) {
                    tableDataMap = readTableDataMap(tmpElem);
                } else if (tmpTagName.equals("PageSetup")) {
                    readPageSetup(tmpElem);
                } else if (tmpTagName.equals("Parameters") ||
                        tmpTagName.equals("FormulaParameters")) {
                    setFormulaParameters(ReportXMLUtils.readParameters(tmpElem));
                } else if (tmpTagName.equals("DesignAttributes")) {
                    readDesignAttributes(tmpElem);
                } else if (tmpTagName.equals("ValueVerifierGroup")) {
                    // Existing verifiers are cleared before the ones from the file are added, so
                    // reading does not append to them.
                    if (valueVerifierGroup == null) {
                        valueVerifierGroup = new ValueVerifierGroup();
                    }
                    valueVerifierGroup.clearValueVerifiers();
                    NodeList nodeList2 = tmpElem.getChildNodes();
                    for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
                        Node node2 = nodeList2.item(i2);
                        if (node2 instanceof Element) {
                            Element tmpElem2 = (Element) node2;
                            String name2 = tmpElem2.getNodeName();
                            if (name2.equals("ValueVerifier")) {
                                ValueVerifier valueVerifier = new ValueVerifier();
                                valueVerifierGroup.addValueVerifier(valueVerifier);
                                String tmpVal;
                                if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "type")) != null) {
                                    // A type value that is not an integer throws
                                    // NumberFormatException, and the rest of the read stops.
                                    valueVerifier.setType(Integer.parseInt(tmpVal));
                                }
                                if ((tmpVal = BaseUtils.getElementValue(tmpElem2)) != null) {
                                    // stored as "expression,,.,,message"
                                    String[] dataVerifyArray = Utils.splitString(tmpVal, ",,.,,");
                                    // An element without exactly one ",,.,," separator still
                                    // yields a verifier, but with no expression or message set. A
                                    // message that itself contains the separator also fails this
                                    // check.
                                    if (dataVerifyArray != null && dataVerifyArray.length == 2) {
                                        valueVerifier.setExpression(dataVerifyArray[0]);
                                        valueVerifier.setMessage(dataVerifyArray[1]);
                                    }
                                }

                            }
                        }
                    }
                } else if ("ReportExportAttr".equals(tmpTagName)) {
                    ReportExportAttr reportExportAttr = new ReportExportAttr();
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "frozenColumn")) != null) {
                        reportExportAttr.setExcelFrozenColumn(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "frozenRow")) != null) {
                        reportExportAttr.setExcelFrozenRow(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "pdfPrinting")) != null) {
                        reportExportAttr.setPDFPrinting(Boolean.valueOf(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "pdfCopy")) != null) {
                        reportExportAttr.setPDFCopy(Boolean.valueOf(tmpVal));
                    }
                    setReportExportAttr(reportExportAttr);
                } else if ("ReportWebAttr".equals(tmpTagName)) {
                    ReportWebAttr reportWebAttr = new ReportWebAttr();
                    reportWebAttr.readXML(tmpElem);
                    setReportWebAttr(reportWebAttr);
                } else if ("ExecuteScript".equals(tmpTagName)) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        setPaginateScript(tmpVal);
                    }
                } else if (tmpTagName.equals("RowHeight")) {
                    rowHeightList_DEC = readDynamicValueList(tmpElem);
                } else if (tmpTagName.equals("ColumnWidth")) {
                    columnWidthList_DEC = readDynamicValueList(tmpElem);
                } else if (tmpTagName.equals("FloatElementList")) {
                    ReportXMLUtils.readReportFloatElementList(tmpElem, this);
                } else if ("TemporaryObject".equals(tmpTagName)) {
                    XMLObject xmlObject = null;
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                        try {
                            Class reportClass = FRCoreContext.classForName(tmpVal);
                            // Builds the object by its class name with a no-argument constructor.
                            // If anything fails it is logged and the temporary object is set to
                            // null, not left at its old value.
                            xmlObject = (XMLObject) reportClass.newInstance();
                            xmlObject.readXML(tmpElem);
                        } catch (Exception exp) {
                            ExpManager.printStackTrace(exp);
                        }
                    }
                    setTemporaryObject(xmlObject);
                }
            }
        }
    }

    /**
     * A NameTableData with no name attribute is stored under a null key, and one with no TableData
     * child is stored with a null value.
     */
    private Map readTableDataMap(Element element) {
        Map tableDataMap = new HashMap();
        NodeList nodeList = element.getChildNodes();
        Element tmpElem;
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                tmpElem = (Element) node;
                String tmpTagName = tmpElem.getTagName();
                if (tmpTagName.equals("NameTableData")) {
                    String name = null;
                    TableData tableData = null;
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        name = tmpVal;
                    }
                    NodeList nodeList2 = tmpElem.getChildNodes();
                    for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
                        Node node2 = nodeList2.item(i2);
                        if (node2 instanceof Element) {
                            Element tmpElem2 = (Element) node2;
                            String name2 = tmpElem2.getNodeName();
                            if (name2.equals("TableData")) {
                                tableData = DataXMLUtils.readXMLTableData(tmpElem2);
                            }
                        }
                    }
                    tableDataMap.put(name, tableData);
                }
            }
        }
        return tableDataMap;
    }

    private void readPageSetup(Element parentElem) {
        Element tmpElem;
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "orientation")) != null) {
            getReportSettings().setOrientation(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "resolution")) != null) {
            getReportSettings().setResolution(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "pageOrder")) != null) {
            getReportSettings().setPageOrder(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "shrinkToFit")) != null) {
            getReportSettings().setShrinkRowHeightToFitContent(Boolean.valueOf(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "isHorizontalCenterOnPage")) != null) {
            getReportSettings().setHorizontalCenterOnPage(Boolean.valueOf(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "isVerticalCenterOnPage")) != null) {
            getReportSettings().setVerticalCenterOnPage(Boolean.valueOf(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "firstPageNumber")) != null) {
            getReportSettings().setFirstPageNumber(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "headerHeight")) != null) {
            getReportSettings().setHeaderHeight(Double.parseDouble(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "footerHeight")) != null) {
            getReportSettings().setFooterHeight(Double.parseDouble(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "printBackground")) != null) {
            getReportSettings().setPrintBackground(Boolean.valueOf(tmpVal));
        }

        NodeList nodeList = parentElem.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                tmpElem = (Element) node;
                String name = tmpElem.getTagName();
                if (name.equals("PaperSize")) {
                    PaperSize paperSize = getReportSettings().getPaperSize();
                    if (paperSize == null) {
                        paperSize = new PaperSize();
                        getReportSettings().setPaperSize(paperSize);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "width")) != null) {
                        paperSize.setWidth(Double.parseDouble(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "height")) != null) {
                        paperSize.setHeight(Double.parseDouble(tmpVal));
                    }
                } else if (name.equals("Margin")) {
                    Margin margin = getReportSettings().getMargin();
                    if (margin == null) {
                        margin = new Margin();
                        getReportSettings().setMargin(margin);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "top")) != null) {
                        margin.setTop(Double.parseDouble(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "left")) != null) {
                        margin.setLeft(Double.parseDouble(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "bottom")) != null) {
                        margin.setBottom(Double.parseDouble(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "right")) != null) {
                        margin.setRight(Double.parseDouble(tmpVal));
                    }
                } else if (name.equals("Header")) {
                    // Reads the "height" attribute from the PageSetup element, not from Header, so
                    // a header or footer height only comes from there.
                    if ((tmpVal = BaseUtils.getAttrValue(parentElem, "height")) != null) {
                        getReportSettings().setHeaderHeight(Double.parseDouble(tmpVal));
                    }
                    readReportHF(tmpElem, true);
                } else if (name.equals("Footer")) {
                    if ((tmpVal = BaseUtils.getAttrValue(parentElem, "height")) != null) {
                        getReportSettings().setFooterHeight(Double.parseDouble(tmpVal));
                    }
                    readReportHF(tmpElem, false);
                } else if (name.equals("Background")) {
                    getReportSettings().setBackground(BaseXMLUtils.readBackground(tmpElem));
                }
            }
        }
    }

    /**
     * The new ReportHF is stored before its lists are filled, so it replaces any earlier entry for
     * the same page type. A missing page type means 0.
     */
    private void readReportHF(Element parentElem, boolean isHeader) {
        Element tmpElem;
        ReportHF reportHF = new ReportHF();

        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "reportPageType")) != null) {
            if (isHeader) {
                setHeader(Integer.parseInt(tmpVal), reportHF);
            } else {
                setFooter(Integer.parseInt(tmpVal), reportHF);
            }
        } else {
            if (isHeader) {
                setHeader(0, reportHF);
            } else {
                setFooter(0, reportHF);
            }
        }

        NodeList nodeList = parentElem.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                tmpElem = (Element) node;
                String name = tmpElem.getTagName();
                if (name.equals("LeftList")) {
                    List leftList = reportHF.getLeftList();
                    if (leftList == null) {
                        leftList = new ArrayList();
                        reportHF.setLeftList(leftList);
                    }
                    // The list is cleared before reading so the file's elements are not added to
                    // old ones.
                    leftList.clear();
                    readHFElement(leftList, tmpElem);
                } else if (name.equals("CenterList")) {
                    List centerList = reportHF.getCenterList();
                    if (centerList == null) {
                        centerList = new ArrayList();
                        reportHF.setCenterList(centerList);
                    }
                    centerList.clear();
                    readHFElement(centerList, tmpElem);
                } else if (name.equals("RightList")) {
                    List rightList = reportHF.getRightList();
                    if (rightList == null) {
                        rightList = new ArrayList();
                        reportHF.setRightList(rightList);
                    }
                    rightList.clear();
                    readHFElement(rightList, tmpElem);
                } else if (name.equals("Background")) {
                    reportHF.setBackground(BaseXMLUtils.readBackground(tmpElem));
                }
            }
        }
    }

    private void readHFElement(List elemList, Element parentElem) {
        Element tmpElem;
        NodeList nodeList = parentElem.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                tmpElem = (Element) node;
                HFElement hfElement = HFElementXML.readXML(tmpElem);
                if (hfElement != null) {
                    // Elements that HFElementXML cannot read (it returns null) are dropped.
                    elemList.add(hfElement);
                }
            }
        }
    }

    private void readDesignAttributes(Element element) {
        Element tmpElem;
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "isEditable")) != null) {
            getReportGUIAttr().setEditable(Boolean.valueOf(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "tabMoveDirection")) != null) {
            getReportGUIAttr().setTabMoveDirection(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "enterMoveDirection")) != null) {
            getReportGUIAttr().setEnterMoveDirection(Integer.parseInt(tmpVal));
        }
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("ToolTipText")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        getReportGUIAttr().setTooltipText(tmpVal);
                    }
                } else if (name.equals("Note")) {
                    Note note = null;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                        try {
                            Class reportClass = FRCoreContext.classForName(tmpVal);
                            // If the Note cannot be created or read, the error is logged and the
                            // note is set to null.
                            note = (Note) reportClass.newInstance();
                            note.readXML(tmpElem);
                        } catch (Exception exp) {
                            ExpManager.printStackTrace(exp);
                        }
                    }
                    getReportGUIAttr().setNote(note);
                }
            }
        }
    }

    /**
     * Returns null when the defaultValue attribute is missing, and readXML then stores that null
     * as the list. Empty entries between commas are skipped and keep the default; for example
     * "20,,30" sets index 0 and index 2 only.
     */
    private DynamicValueList readDynamicValueList(Element parentElem) {
        DynamicValueList dynamicValueList = null;
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "defaultValue")) != null) {
            dynamicValueList = new DynamicValueList(Double.parseDouble(tmpVal));
        }
        if (dynamicValueList != null) {
            if ((tmpVal = BaseUtils.getElementValue(parentElem)) != null) {
                String[] valueStringArray = Utils.splitString(tmpVal, ',');
                for (int i = 0; i < valueStringArray.length; i++) {
                    if (valueStringArray[i] != null && valueStringArray[i].length() > 0) {
                        dynamicValueList.set(i, Double.parseDouble(valueStringArray[i]));
                    }
                }
            }
        }
        return dynamicValueList;
    }

    /**
     * Writes the report to xml file.
     *
     * @param writer PrintWriter
     */
    public void writeXML(PrintWriter writer) {
        if (tableDataMap != null && tableDataMap.size() > 0) {
            writer.println("<TableDataMap>");
            Iterator keyIterator = tableDataMap.keySet().iterator();
            while (keyIterator.hasNext()) {
                Object object = keyIterator.next();
                // The name is encoded for use in an attribute; a null key is written as "null".
                writer.println("<NameTableData name=\"" + BaseXMLUtils.xmlAttrEncode("" + object) + "\">");
                TableData tableData = (TableData) tableDataMap.get(object);
                if (tableData != null) {
                    DataXMLUtils.writeXMLTableData(writer, tableData);
                }
                writer.println("</NameTableData>");
            }
            writer.println("</TableDataMap>");
        }
        ReportSettings reportSettings = getReportSettings();
        writer.print("<PageSetup");
        // only values that differ from the defaults are written
        if (reportSettings.getOrientation() != 0) {
            writer.print(" orientation=\"" + reportSettings.getOrientation() + "\"");
        }
        // 96 is the resolution that is not written. A reader that meets no resolution keeps
        // whatever the settings hold.
        if (reportSettings.getResolution() != 96) {
            writer.print(" resolution=\"" + reportSettings.getResolution() + "\"");
        }
        if (reportSettings.getPageOrder() != 0) {
            writer.print(" pageOrder=\"" + reportSettings.getPageOrder() + "\"");
        }
        if (!reportSettings.isShrinkRowHeightToFitContent()) {
            writer.print(" shrinkToFit=\"" + reportSettings.isShrinkRowHeightToFitContent() + "\"");
        }
        if (reportSettings.isHorizontalCenterOnPage()) {
            writer.print(" isHorizontalCenterOnPage=\"" + reportSettings.isHorizontalCenterOnPage() + "\"");
        }
        if (reportSettings.isVerticalCenterOnPage()) {
            writer.print(" isVerticalCenterOnPage=\"" + reportSettings.isVerticalCenterOnPage() + "\"");
        }
        if (reportSettings.getFirstPageNumber() != 1) {
            writer.print(" firstPageNumber=\"" + reportSettings.getFirstPageNumber() + "\"");
        }
        // The comparisons are on exact doubles, so a value that equals 0.53 only after rounding is
        // still written.
        if (reportSettings.getHeaderHeight() != 0.53) {
            writer.print(" headerHeight=\"" + reportSettings.getHeaderHeight() + "\"");
        }
        if (reportSettings.getFooterHeight() != 0.53) {
            writer.print(" footerHeight=\"" + reportSettings.getFooterHeight() + "\"");
        }
        if (!reportSettings.isPrintBackground()) {
            writer.print(" printBackground=\"" + reportSettings.isPrintBackground() + "\"");
        }
        writer.println(">");

        PaperSize paperSize = reportSettings.getPaperSize();
        // A4 is never written, so reading it back relies on the settings starting with A4.
        if (paperSize != null && !paperSize.equals(PaperSize.PAPERSIZE_A4)) {
            writer.println("<PaperSize width=\"" + paperSize.getWidth() + "\"" + " height=\"" + paperSize.getHeight() + "\" />");
        }

        Margin margin = reportSettings.getMargin();
        //对边界的处理
        if (margin != null && (margin.getTop() != 0.47 || margin.getLeft() != 0.75
                || margin.getBottom() != 0.47 || margin.getRight() != 0.75)) {
            writer.println("<Margin top=\"" + margin.getTop() + "\"" + " left=\"" + margin.getLeft() + "\"" + " bottom=\"" + margin.getBottom() + "\"" + " right=\"" + margin.getRight() + "\" />");
        }

        Enumeration headerEnumeration = headerHash.keys();
        while (headerEnumeration.hasMoreElements()) {
            Object tmpObj = headerEnumeration.nextElement();
            writeHF(writer, (ReportHF) headerHash.get(tmpObj), true, ((Integer) tmpObj).intValue());
        }
        Enumeration footerEnumeration = footerHash.keys();
        while (footerEnumeration.hasMoreElements()) {
            Object tmpObj = footerEnumeration.nextElement();
            writeHF(writer, (ReportHF) footerHash.get(tmpObj), false, ((Integer) tmpObj).intValue());
        }

        Background background = reportSettings.getBackground();
        // A white color background counts as the default and is not written.
        if (!new ColorBackground(Color.white).equals(background)) {
            BaseXMLUtils.writeBackground(writer, background);
        }
        writer.println("</PageSetup>");

        Parameter[] thisFormulaParameters = getFormulaParameters();
        if (thisFormulaParameters != null) {
            writer.println("<FormulaParameters>");
            for (int i = 0; i < thisFormulaParameters.length; i++) {
                thisFormulaParameters[i].writeXML(writer);
            }
            writer.println("</FormulaParameters>");
        }

        ReportGUIAttr reportGUIAtrr = getReportGUIAttr();
        writer.print("<DesignAttributes");
        if (!reportGUIAtrr.isEditable()) {
            writer.print(" isEditable=\"" + reportGUIAtrr.isEditable() + "\"");
        }
        if (reportGUIAtrr.getTabMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT) {
            writer.print(" tabMoveDirection=\"" + reportGUIAtrr.getTabMoveDirection() + "\"");
        }
        if (reportGUIAtrr.getEnterMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT) {
            writer.print(" enterMoveDirection=\"" + reportGUIAtrr.getEnterMoveDirection() + "\"");
        }
        writer.println(">");

        if (reportGUIAtrr.getTooltipText() != null) {
            writer.println("<ToolTipText>");
            // The tooltip goes into a CDATA section without escaping, so text containing "]]>"
            // would end the section early.
            writer.println("<![CDATA[" + getReportGUIAttr().getTooltipText() + "]]>");
            writer.println("</ToolTipText>");
        }
        if (reportGUIAtrr.getNote() != null) {
            writer.println("<Note class=\"" + reportGUIAtrr.getNote().getClass().getName() + "\">");
            reportGUIAtrr.getNote().writeXML(writer);
            writer.println("</Note>");
        }
        writer.println("</DesignAttributes>");

        ReportWebAttr reportWebAttr = getReportWebAttr();
        if (reportWebAttr != null) {
            writer.println("<ReportWebAttr>");
            reportWebAttr.writeXML(writer);
            writer.println("</ReportWebAttr>");
        }

        ReportExportAttr reportExportAttr = getReportExportAttr();
        if (reportExportAttr != null) {
            writer.print("<ReportExportAttr");
            if (reportExportAttr.getExcelFrozenColumn() != 0) {
                writer.print(" frozenColumn=\"" + reportExportAttr.getExcelFrozenColumn() + "\"");
            }
            if (reportExportAttr.getExcelFrozenRow() != 0) {
                writer.print(" frozenRow=\"" + reportExportAttr.getExcelFrozenRow() + "\"");
            }
            if (!reportExportAttr.isPDFPrinting()) {
                writer.print(" pdfPrinting=\"" + reportExportAttr.isPDFPrinting() + "\"");
            }
            if (!reportExportAttr.isPDFCopy()) {
                writer.print(" pdfCopy=\"" + reportExportAttr.isPDFCopy() + "\" ");
            }
            writer.println("/>");
        }

        int valueVerifierCount;
        if (valueVerifierGroup != null &&
                (valueVerifierCount = valueVerifierGroup.getValueVerifierCount()) > 0) {
            writer.println("<ValueVerifierGroup>");
            for (int i = 0; i < valueVerifierCount; i++) {
                ValueVerifier valueVerifier = valueVerifierGroup.getValueVerifier(i);
                writer.print("<ValueVerifier type=\"" + valueVerifier.getType() + "\">");
                writer.print("<![CDATA[");
                // Uses the same ",,.,," separator that readXML splits on, so a message containing
                // it does not read back.
                writer.print(valueVerifier.getExpression() + ",,.,," + valueVerifier.getMessage());
                writer.print("]]>");
                writer.println("</ValueVerifier>");
            }
            writer.println("</ValueVerifierGroup>");
        }

        String executeScript = getPaginateScript();
        if (executeScript != null && executeScript.length() > 0) {
            writer.println("<ExecuteScript>");
            writer.print("<![CDATA[");
            writer.print(executeScript);
            writer.println("]]>");
            writer.println("</ExecuteScript>");
        }

        // RowHeight and ColumnWidth are always written, even when they only hold default values.
        writer.print("<RowHeight");
        writeDynamicValueList(writer, rowHeightList_DEC);
        writer.println("</RowHeight>");

        writer.print("<ColumnWidth");
        writeDynamicValueList(writer, columnWidthList_DEC);
        writer.println("</ColumnWidth>");

        writer.println("<FloatElementList>");
        int floatElementCount = getFloatElementCount();
        for (int i = 0; i < floatElementCount; i++) {
            ReportXMLUtils.writeFloatElement(writer, getFloatElement(i));
        }
        writer.println("</FloatElementList>");

        if (temporaryObject != null && temporaryObject instanceof XMLObject) {
            writer.println("<TemporaryObject class=\"" + temporaryObject.getClass().getName() + "\">");
            ((XMLObject) temporaryObject).writeXML(writer);
            writer.println("</TemporaryObject>");
        }
    }

    private void writeHF(PrintWriter writer, ReportHF hf, boolean isHeader, int reportPageType) {
        if (isHeader) {
            writer.print("<Header");
        } else {
            writer.print("<Footer");
        }
        writer.println(" reportPageType=\"" + reportPageType + "\">");

        Background background = hf.getBackground();
        BaseXMLUtils.writeBackground(writer, background);

        List leftList = hf.getLeftList();
        if (leftList != null) {
            writeHFElementList(writer, leftList, "LeftList");
        }
        List centerList = hf.getCenterList();
        if (centerList != null) {
            writeHFElementList(writer, centerList, "CenterList");
        }
        List rightList = hf.getRightList();
        if (rightList != null) {
            writeHFElementList(writer, rightList, "RightList");
        }

        if (isHeader) {
            writer.println("</Header>");
        } else {
            writer.println("</Footer>");
        }
    }

    private void writeHFElementList(PrintWriter writer, List elementList, String listTag) {
        writer.println("<" + listTag + ">");
        for (int i = 0; i < elementList.size(); i++) {
            HFElementXML.writeXML(writer, (HFElement) elementList.get(i));
        }
        writer.println("</" + listTag + ">");
    }

    /**
     * Trims the list before writing. It writes every index up to getLastIndex, so after reading,
     * defaults at those indices become explicit values.
     */
    private void writeDynamicValueList(PrintWriter writer, DynamicValueList valueList) {
        valueList.trimToSize();
        writer.println(" defaultValue=\"" + valueList.getDefaultValue() + "\">");
        StringBuffer buf = new StringBuffer();
        int lastIndex = valueList.getLastIndex();
        for (int i = 0; i <= lastIndex; i++) {
            if (i != 0) {
                buf.append(",");
            }
            buf.append(valueList.get(i));
        }
        writer.print("<![CDATA[");
        writer.print(buf.toString());
        writer.println("]]>");
    }

    /**
     * Clones this Report.
     *
     * @return the cloned Report.
     * @throws CloneNotSupportedException if not Cloneable
     */
    public Object clone() throws CloneNotSupportedException {
        AbstractReport newReport = (AbstractReport) super.clone();
        newReport.setReportSettings((ReportSettings) getReportSettings().clone());
        newReport.setReportGUIAttr((ReportGUIAttr) getReportGUIAttr().clone());
        newReport.setReportWebAttr((ReportWebAttr) getReportWebAttr().clone());
        Hashtable newHeaderHash = new Hashtable();
        Enumeration headerEnumeration = headerHash.keys();
        while (headerEnumeration.hasMoreElements()) {
            Object tmpObj = headerEnumeration.nextElement();
            newHeaderHash.put(tmpObj, ((ReportHF) headerHash.get(tmpObj)).clone());
        }
        newReport.headerHash = newHeaderHash;
        Hashtable newFooterHash = new Hashtable();
        Enumeration footerEnumeration = footerHash.keys();
        while (footerEnumeration.hasMoreElements()) {
            Object tmpObj = footerEnumeration.nextElement();
            newFooterHash.put(tmpObj, ((ReportHF) footerHash.get(tmpObj)).clone());
        }
        newReport.footerHash = newFooterHash;
        Parameter[] thisFormulaParameters = getFormulaParameters();
        if (thisFormulaParameters != null) {
            Parameter[] newFormulaParameters = new Parameter[thisFormulaParameters.length];
            for (int i = 0; i < thisFormulaParameters.length; i++) {
                newFormulaParameters[i] = (Parameter) thisFormulaParameters[i].clone();
            }
            newReport.setFormulaParameters(newFormulaParameters);
        }

        newReport.tableDataMap = new HashMap(tableDataMap);
        newReport.cellElementListenerList = new EventListenerList();
        newReport.floatElementListenerList = new EventListenerList();
        newReport.columnWidthListenerList = new EventListenerList();
        newReport.rowHeightListenerList = new EventListenerList();
        newReport.columnListenerList = new EventListenerList();
        newReport.rowListenerList = new EventListenerList();

        newReport.rowHeightList_DEC = (DynamicValueList) rowHeightList_DEC.clone();
        newReport.columnWidthList_DEC = (DynamicValueList) columnWidthList_DEC.clone();

        List floatElementList = null;
        try {
            // The new list is built from the original's own class. If that fails the error is
            // logged and the clone keeps the original's list object, shared by both reports.
            floatElementList = (List) FRCoreContext.classForName(this.floatElementList.getClass().getName()).newInstance();
        } catch (ClassNotFoundException classNotFoundException) {
            ExpManager.printStackTrace(classNotFoundException);
        } catch (InstantiationException instantiationException) {
            ExpManager.printStackTrace(instantiationException);
        } catch (IllegalAccessException illegalAccessException) {
            ExpManager.printStackTrace(illegalAccessException);
        }
        if (floatElementList != null) {
            int floatElementSize = getFloatElementCount();
            for (int i = 0; i < floatElementSize; i++) {
                floatElementList.add(getFloatElement(i).clone());
            }
            newReport.floatElementList = floatElementList;
        }
        return newReport;
    }

    /**
     * Lazily filled caches for the listener interface classes. They are static and shared by all
     * reports, and are filled without locking.
     */
    static Class cellElementListenerClass;
    static Class columnListenerClass;
    static Class rowListenerClass;
    static Class floatElementListenerClass;
    static Class columnWidthListenerClass;
    static Class rowHeightListenerClass;

    /**
     * Loads a listener interface by name for the cached static fields. Failure is rethrown as
     * NoClassDefFoundError, so callers see an Error, not a checked exception.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
