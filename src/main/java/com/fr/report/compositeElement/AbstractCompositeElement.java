/*
 * Holds a rectangular block of report cells placed at a column and row, and keeps those cells in a
 * list. Position lookups scan that list in insertion order, and row and column edits shift or
 * shrink the cells in place. The reported column and row counts are the larger of a stored minimum
 * and the furthest extent of any held cell, and writeXML saves that computed value. Cell additions
 * and removals, and whole-row or whole-column removals, are announced to listeners kept in three
 * Swing EventListenerList instances, whose listener classes are resolved lazily into static
 * fields. readXML and writeXML exchange a Location element and a DesignAttributes element, and
 * clone gives the copy its own empty listener lists and cloned cells.
 */
package com.fr.report.compositeElement;

import com.fr.base.BaseUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.report.CellElement;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.core.ReportUtils;
import com.fr.report.event.CellElementEvent;
import com.fr.report.event.CellElementListener;
import com.fr.report.event.ColumnEvent;
import com.fr.report.event.ColumnListener;
import com.fr.report.event.RowEvent;
import com.fr.report.event.RowListener;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract base that carries all cell storage, editing, events and XML handling; execute does
 * nothing at this level.
 */
public abstract class AbstractCompositeElement implements CompositeElement {
	private int column = 0;
	private int row = 0;
	/**
	 * Minimum spans: getColumnCount and getRowCount never report less than these, but report more
	 * when cells reach further.
	 */
	private int columnCount = 1;
	private int rowCount = 1;
	/**
	 * Starts as a default attribute object; readXML replaces it wholesale, and it may be set to
	 * null, which writeXML and clone both check for.
	 */
	private CompositeGUIAttr compositeGUIAttr = new CompositeGUIAttr();
	/**
	 * Cells in insertion order; lookups by position return the first match, so list order decides
	 * which of two overlapping cells wins.
	 */
	protected List cellElementList = new ArrayList();

	/**
	 * Each list stores listener class and listener as adjacent pairs, which is why the fire
	 * methods step through their arrays two at a time.
	 */
	private EventListenerList cellElementListenerList = new EventListenerList();
	private EventListenerList columnListenerList = new EventListenerList();
	private EventListenerList rowListenerList = new EventListenerList();

	public AbstractCompositeElement() {
		// Delegates down to a 1 by 1 element at column 0, row 0.
		this(0, 0);
	}

	/**
	 * 复合单元格.
	 * @param column int
	 * @param row int
	 */
	public AbstractCompositeElement(int column, int row) {
		this(column, row, 1, 1);
	}

	/**
	 * 复合单元格.
	 * @param column int
	 * @param row int
	 * @param columnCount int
	 * @param rowCount int
	 */
	public AbstractCompositeElement(int column, int row, int columnCount,
			int rowCount) {

		// Goes through the setters, so a subclass override of them also runs during construction.
		setColumn(column);
		setRow(row);
		setColumnCount(columnCount);
		setRowCount(rowCount);
	}

    /**
     * 返回复合单元格的列号
     * @return int
     */
    public int getColumn() {
        return column;
    }

    /**
	 * 设置复合单元格的列.
	 * @param column int
	 */
	public void setColumn(int column) {
		this.column = column;
	}

    /**
	 * 返回复合单元格的行号
	 * @return int
	 */
	public int getRow() {
		return row;
	}

    /**
	 * 设置复合单元格的行.
	 * @param row int
	 */
	public void setRow(int row) {
		this.row = row;
	}

    /**
	 * 返回复合单元格的跨列数.
	 * @return 复合单元格的跨列数.
	 */
	public int getColumnCount() {
		// Scans every cell for its right edge: a cell at column 2 with span 3 gives 5, and with a
		// stored count of 1 the result is 5; with no cells it falls back to the stored count.
		int maxCount = 0;
		int cellElementSize = getCellElementSize();
		for (int i = 0; i < cellElementSize; i++) {
			CellElement cellElement = getCellElement(i);
			maxCount = Math.max(maxCount, cellElement.getColumn()
					+ cellElement.getColumnSpan());
		}
		return Math.max(maxCount, columnCount);
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getRowCount() {
		// Same as getColumnCount but over rows: cell row plus row span, compared with the stored
		// rowCount.
		int maxCount = 0;
		int cellElementSize = getCellElementSize();
		for (int i = 0; i < cellElementSize; i++) {
			CellElement cellElement = getCellElement(i);
			maxCount = Math.max(maxCount, cellElement.getRow()
					+ cellElement.getRowSpan());
		}
		return Math.max(maxCount, rowCount);
	}

    /**
	 * 设置复合单元格的跨行数.
	 * @param rowCount int 复合单元格的跨行数.
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public CompositeGUIAttr getCompositeGUIAttr() {
		return compositeGUIAttr;
	}

	public void setCompositeGUIAttr(CompositeGUIAttr compositeGUIAttr) {
		this.compositeGUIAttr = compositeGUIAttr;
	}

	public void addCellElement(CellElement cellElement) {
		addCellElement(cellElement, true);
	}

	/**
	 * 为复合单元格增加一单元格控件，可由参数控制是否直接覆盖.
	 * @param cellElement CellElement
	 * @param isOveride boolean
	 */
	public void addCellElement(CellElement cellElement, boolean isOveride) {
		// Overriding drops every existing cell whose rectangle intersects the new one; walking
		// from the end keeps the remaining indexes valid as entries are removed.
		if (isOveride) {
			for (int i = cellElementList.size() - 1; i >= 0; i--) {
				CellElement tmpCellElement = (CellElement) cellElementList
						.get(i);
				if (ReportUtils.intersects(cellElement.getColumn(),
						cellElement.getRow(), cellElement.getColumnSpan(),
						cellElement.getRowSpan(), tmpCellElement.getColumn(),
						tmpCellElement.getRow(),
						tmpCellElement.getColumnSpan(),
						tmpCellElement.getRowSpan())) {
					cellElementList.remove(i);
				}
			}
		}

		// The index is taken after any removals, so the added event reports the new cell's actual
		// position at the end of the list.
		int index = cellElementList.size();
		cellElementList.add(cellElement);
		fireCellElementIntervalAdded(this, index, index);
	}

	/**
	 * 返回给定位置的单元格的值.
	 * @param column int
	 * @param row int
	 * @return Object
	 */
	public Object getCellValue(int column, int row) {
		// Returns the value of the first cell, in list order, whose span covers the point, or null
		// when none does; that null cannot be told apart from a cell holding null.
		for (int i = 0; i < cellElementList.size(); i++) {
			CellElement tmpCellElement = (CellElement) cellElementList.get(i);
			if (ReportUtils.contains(tmpCellElement.getColumn(),
					tmpCellElement.getRow(), tmpCellElement.getColumnSpan(),
					tmpCellElement.getRowSpan(), column, row)) {
				return tmpCellElement.getValue();
			}
		}
		return null;
	}

    /**
	 * 设置列表中的位置的值.
	 * @param column int 列.
	 * @param row int 行.
	 * @param newValue Object 新值.
	 */
	 public void setCellValue(int column, int row, Object newValue) {
		// Updates the first covering cell; only when no cell covers the point is a new cell
		// appended and announced.
		for (int i = 0; i < cellElementList.size(); i++) {
			CellElement tmpCellElement = (CellElement) cellElementList.get(i);
			if (ReportUtils.contains(tmpCellElement.getColumn(),
					tmpCellElement.getRow(), tmpCellElement.getColumnSpan(),
					tmpCellElement.getRowSpan(), column, row)) {
				tmpCellElement.setValue(newValue);
				return;
			}
		}

		int index = cellElementList.size();

		cellElementList.add(new CellElement(column, row, newValue));
		fireCellElementIntervalAdded(this, index, index);

	}

    /**
	 * 寻找位置的单元格.
	 * @param column int
	 * @param row int
	 * @return CellElement
	 */
	public CellElement getCellElement(int column, int row) {
		// Goes through getCellElementSize and getCellElement(int) rather than the list directly,
		// so subclass overrides of those also shape this lookup.
		int cellElementSize = getCellElementSize();
		for (int i = 0; i < cellElementSize; i++) {
			CellElement tmpCellElement = getCellElement(i);
			if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement
					.getRow(), tmpCellElement.getColumnSpan(), tmpCellElement
					.getRowSpan(), column, row)) {
				return tmpCellElement;
			}
		}
		return null;
	}

    /**
	 * 返回列表的长度.
	 * @return int
	 */
	public int getCellElementSize() {
		// Alias of getCellElementCount; most loops in this class size themselves through this
		// method.
		return getCellElementCount();
	}

	public int getCellElementCount() {
		return cellElementList.size();
	}

    /**
	 * 返回列表中的位置的对象.
	 * @param index int 位置.
	 * @return CellElement 对象.
	 */
	public CellElement getCellElement(int index) {
		return (CellElement) cellElementList.get(index);
	}

	public boolean removeCellElement(CellElement cellElement) {
		// indexOf uses equals, so an equal but distinct CellElement also matches; the event fires
		// before removal, so listeners still find the cell at that index.
		int index = cellElementList.indexOf(cellElement);
		boolean rv = false;
		if (index >= 0) {
			fireCellElementRemoved(this, index, index);
			// remove(Object) again uses equals and drops the first equal entry, which is the one
			// found at index.
			rv = cellElementList.remove(cellElement);
		}
		return rv;
	}

    /**
	 * 从复合单元格中删去一指定列和行的单元格.
	 * @param column int
	 * @param row int
	 * @return CellElement
	 */
	public CellElement removeCellElement(int column, int row) {
		// Only the first covering cell is removed, even when overlapping cells share the point.
		for (int i = 0; i < cellElementList.size(); i++) {
			CellElement tmpCellElement = (CellElement) cellElementList.get(i);
			if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement
					.getRow(), tmpCellElement.getColumnSpan(), tmpCellElement
					.getRowSpan(), column, row)) {
				fireCellElementRemoved(this, i, i);
				cellElementList.remove(i);
				return tmpCellElement;
			}
		}
		return null;
	}

	/**
	 * 从复合单元格中删去所有的单元格.
	 */
	public void removeAllCellElements() {
		// One event spans indexes 0 to size-1 and goes out before the list is cleared; an empty
		// list fires nothing.
		int index1 = cellElementList.size() - 1;
		if (index1 >= 0) {
			fireCellElementRemoved(this, 0, index1);
		}
		cellElementList.clear();
	}

    /**
	 * 返回最后一列.
	 * @return int
	 */
	public int getLastColumn() {
		// Yields the last occupied column: a cell at column 2 with span 3 gives 4, and an empty
		// list gives -1. Unlike getColumnCount, the stored columnCount is ignored.
		int cellLastColumn = 0;
		int cellElementSize = getCellElementSize();
		for (int i = 0; i < cellElementSize; i++) {
			CellElement tmpCellElement = getCellElement(i);
			cellLastColumn = Math.max(cellLastColumn, tmpCellElement.getColumn()
					+ tmpCellElement.getColumnSpan());
		}
		return cellLastColumn - 1;
	}

    /**
	 * 返回最后一行.
	 * @return int
	 */
	public int getLastRow() {
		// Same as getLastColumn over rows; -1 when no cells are held.
		int cellLastRow = 0;
		int cellElementSize = getCellElementSize();
		for (int i = 0; i < cellElementSize; i++) {
			CellElement tmpCellElement = getCellElement(i);
			cellLastRow = Math.max(cellLastRow, tmpCellElement.getRow()
					+ tmpCellElement.getRowSpan());
		}
		return cellLastRow - 1;
	}

    /**
	 * 向复合单元格中插入列.
	 * @param columnIndex int
	 */
	public void insertColumn(int columnIndex) {
		// Negative indexes leave every cell unchanged.
		if (columnIndex < 0) {
			return;
		}
		int cellElementSize = getCellElementSize();
		for (int i = 0; i < cellElementSize; i++) {
			CellElement cellElement = getCellElement(i);
			// Cells starting at or after the index move right, and a cell starting before it but
			// reaching past it grows instead: column 1 span 3 with an insert at 2 becomes span 4.
			// A cell starting exactly at the index moves rather than grows.
			if (cellElement.getColumn() >= columnIndex) {
				cellElement.setColumn(cellElement.getColumn() + 1);
			} else if (cellElement.getColumn() + cellElement.getColumnSpan() > columnIndex) {
				cellElement
						.setColumnSpan(cellElement.getColumnSpan() + 1);
			}
		}
	}

	/**
	 * 向复合单元格中插入行.
	 * @param rowIndex int
	 */
	public void insertRow(int rowIndex) {
		if (rowIndex < 0) {
			return;
		}
		int cellElemenSize = getCellElementSize();
		for (int i = 0; i < cellElemenSize; i++) {
			CellElement cellElement = getCellElement(i);
			// Rows follow the same rule as insertColumn: shift when starting at or below the
			// index, widen the span when straddling it.
			if (cellElement.getRow() >= rowIndex) {
				cellElement.setRow(cellElement.getRow() + 1);
			} else if (cellElement.getRow() + cellElement.getRowSpan() > rowIndex) {
				cellElement
						.setRowSpan(cellElement.getRowSpan() + 1);
			}
		}
	}

	/**
	 * 从复合单元格中删去列.
	 * @param columnIndex int
	 */
	public void removeColumn(int columnIndex) {
		if (columnIndex < 0) {
			return;
		}
		int cellElementSize = getCellElementSize();
		// Walks from the end because single-column cells on the removed column are dropped from
		// the list during the loop, after the size was captured.
		for (int i = cellElementSize - 1; i >= 0; i--) {
			CellElement cellElement = getCellElement(i);
			int cellElementColumn = cellElement.getColumn();
			int cellElementColumnCount = cellElement.getColumnSpan();
			if (columnIndex >= cellElementColumn
					&& columnIndex < cellElementColumn + cellElementColumnCount) {
				// A cell that starts on the removed column keeps its start column and loses one
				// column of span, so column 3 span 2 becomes column 3
				// span 1; the single-column case is removed instead.
				if (columnIndex == cellElementColumn) {
					if (cellElementColumnCount == 1) {
						cellElementList.remove(cellElement);
					} else {
						cellElement
								.setColumn(cellElementColumn);
						cellElement
								.setColumnSpan(cellElementColumnCount - 1);
					}
				} else {
					// The cell starts left of the removed column and covers it, so only its span
					// shrinks: column 1 span 4 with column 3 removed becomes span 3.
					cellElement
							.setColumnSpan(cellElementColumnCount - 1);
				}
			} else if (columnIndex < cellElementColumn) {
				// Cells wholly right of the removed column move one left; cells wholly left are
				// untouched.
				cellElement.setColumn(cellElementColumn - 1);
			}
		}
		// The column event goes out once after all cells are adjusted, even when no cell was
		// touched.
		fireColumnRemoved(this, columnIndex, columnIndex);
	}

	/**
	 * 从复合单元格中删去行.
	 * @param rowIndex int
	 */
	public void removeRow(int rowIndex) {
		if (rowIndex < 0) {
			return;
		}
		int cellElementSize = getCellElementSize();
		// Runs backwards for the same reason as removeColumn, since one-row cells are dropped
		// mid-loop.
		for (int i = cellElementSize - 1; i >= 0; i--) {
			CellElement cellElement = getCellElement(i);
			int cellElementRow = cellElement.getRow();
			int cellElementRowCount = cellElement.getRowSpan();
			if (rowIndex >= cellElementRow
					&& rowIndex < cellElementRow + cellElementRowCount) {
				// A cell that starts on the removed row keeps its start row and loses one row of
				// span, so row 5 span 3 becomes row 5 span 2; a one-row cell is removed.
				if (rowIndex == cellElementRow) {
					if (cellElementRowCount == 1) {
						cellElementList.remove(cellElement);
					} else {
						cellElement.setRow(cellElementRow);
						cellElement
								.setRowSpan(cellElementRowCount - 1);
					}
				} else {
					cellElement.setRowSpan(cellElementRowCount - 1);
				}
			} else if (rowIndex < cellElementRow) {
				// Rows below the removed one move up by one.
				cellElement.setRow(cellElementRow - 1);
			}
		}
		// Fired after the loop, with the removed row as both first and last row.
		fireRowRemoved(this, rowIndex, rowIndex);
	}

    /**
	 * 从复合单元格中删去多列.
	 * @param startColumnIndex int 删除列的起始位置，包含.
	 * @param endColumnIndex int 删除列的终止位置，不包含.
	 */
	public void removeColumnRange(int startColumnIndex, int endColumnIndex) {
		// Removes from the highest index down so the lower targets keep their positions: start 2,
		// end 5 removes columns 4, 3, then 2, each firing its own column event. An end not above
		// start removes nothing.
		for (int i = endColumnIndex - 1; i >= startColumnIndex; i--) {
			removeColumn(i);
		}
	}

	/**
	 * 从复合单元格中删去多行.
	 * @param startRowIndex int 删除行的起始位置，包含.
	 * @param endRowIndex int 删除行的终止位置，不包含.
	 */
	public void removeRowRange(int startRowIndex, int endRowIndex) {
		// Same descending order as removeColumnRange; each row removal fires its own row event.
		for (int i = endRowIndex - 1; i >= startRowIndex; i--) {
			removeRow(i);
		}
	}

    /**
	 * 增加复合单元格的监听器.
	 * @param cellElementListener CellElementListener 监听器.
	 */
    public void addCellElementListener(CellElementListener cellElementListener) {
		// The listener class is resolved on first use, cached in the static field, and then used
		// as the key of the stored pair.
		cellElementListenerList.add(cellElementListenerClass == null ?
				(cellElementListenerClass = loadClass(
				"com.fr.report.event.CellElementListener")) :
				cellElementListenerClass, cellElementListener);
	}

    /**
     * 从复合单元格的监听器中删除一个监听器.
     * @param cellElementListener CellElementListener 监听器.
     */
    public void removeCellElementListener(CellElementListener cellElementListener) {
		cellElementListenerList.remove(cellElementListenerClass == null ?
				(cellElementListenerClass = loadClass(
				"com.fr.report.event.CellElementListener")) :
				cellElementListenerClass, cellElementListener);
	}

    /**
     * 返回单元格监听器数组.
     * @return 监听器数组.
     */
    public CellElementListener[] getCellElementListenerArray() {
		// getListeners builds an array typed by the given class, which makes this cast valid.
		return (CellElementListener[]) cellElementListenerList.
				getListeners(cellElementListenerClass == null?
				(cellElementListenerClass = loadClass(
				"com.fr.report.event.CellElementListener")) :
				cellElementListenerClass);
	}

	public void fireCellElementIntervalAdded(Object source, int index0, int index1) {
		// Guaranteed to return a non-null array
		Object[] listeners = cellElementListenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		CellElementEvent e = null;
		// Pairs are read from the end, so the most recently added listener is called first; one
		// event object is built lazily, only if some listener matches, and shared by all of them.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// Classes are compared by identity, matching the key stored by add.
			if (listeners[i] == (cellElementListenerClass == null ?
					(cellElementListenerClass = loadClass(
					"com.fr.report.event.CellElementListener")) :
					cellElementListenerClass)) {
				if (e == null) {
					e = new CellElementEvent(source,
							1, index0, index1);
				}
				((CellElementListener) listeners[i + 1]).intervalAdded(e);
			}
		}
	}

	/**
	 * The removal methods here call this before the list changes, so listeners can still read the
	 * entries being removed.
	 */
	public void fireCellElementRemoved(Object source, int index0, int index1) {
		// Guaranteed to return a non-null array
		Object[] listeners = cellElementListenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		CellElementEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (cellElementListenerClass == null ?
					(cellElementListenerClass = loadClass(
					"com.fr.report.event.CellElementListener")) :
					cellElementListenerClass)) {
				if (e == null) {
					e = new CellElementEvent(source,
							2, index0, index1);
				}
				((CellElementListener) listeners[i + 1]).intervalRemoved(e);
			}
		}
	}

    /**
     * 增加复合单元格列事件.
     * @param columnListener ColumnListener 列事件.
     */
    public void addColumnListener(ColumnListener columnListener) {
		columnListenerList.add(columnListenerClass == null ?
				(columnListenerClass = loadClass(
				"com.fr.report.event.ColumnListener")) :
				columnListenerClass, columnListener);
	}

	public void removeColumnListener(ColumnListener columnListener) {
		columnListenerList.remove(columnListenerClass == null ?
				(columnListenerClass = loadClass(
				"com.fr.report.event.ColumnListener")) :
				columnListenerClass, columnListener);
	}

	public ColumnListener[] getColumnListenerArray() {
		return (ColumnListener[]) columnListenerList.
				getListeners(columnListenerClass == null?
				(columnListenerClass = loadClass(
				"com.fr.report.event.ColumnListener")) :
				columnListenerClass);
	}

	/**
	 * Same pattern as the cell events, delivering columnInserted to each registered column
	 * listener.
	 */
	public void fireColumnInserted(Object source, int firstColumn, int lastColumn) {
		// Guaranteed to return a non-null array
		Object[] listeners = columnListenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		ColumnEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] ==  (columnListenerClass == null?
					(columnListenerClass = loadClass(
					"com.fr.report.event.ColumnListener")) :
					columnListenerClass)) {
				if (e == null) {
					e = new ColumnEvent(source,
							1, firstColumn, lastColumn);
				}
				((ColumnListener) listeners[i + 1]).columnInserted(e);
			}
		}
	}

	/**
	 * removeColumn calls this once per removed column, after the cells have been shifted.
	 */
	public void fireColumnRemoved(Object source, int firstColumn, int lastColumn) {
		// Guaranteed to return a non-null array
		Object[] listeners = columnListenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		ColumnEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (columnListenerClass == null?
					(columnListenerClass = loadClass(
					"com.fr.report.event.ColumnListener")) :
					columnListenerClass)) {
				if (e == null) {
					e = new ColumnEvent(source,
							2, firstColumn, lastColumn);
				}
				((ColumnListener) listeners[i + 1]).columnRemoved(e);
			}
		}
	}

	/**
	 * Rows use their own listener list, keyed by the lazily loaded RowListener class.
	 */
	public void addRowListener(RowListener rowListener) {
		rowListenerList.add(rowListenerClass == null ?
				(rowListenerClass = loadClass(
				"com.fr.report.event.RowListener")) :
				rowListenerClass, rowListener);
	}


	public void removeRowListener(RowListener rowListener) {
		rowListenerList.remove(rowListenerClass == null ?
				(rowListenerClass = loadClass(
				"com.fr.report.event.RowListener")) :
				rowListenerClass, rowListener);
	}

	public RowListener[] getRowListenerArray() {
		return (RowListener[]) rowListenerList.
				getListeners(rowListenerClass == null?
				(rowListenerClass = loadClass(
				"com.fr.report.event.RowListener")) :
				rowListenerClass);
	}

	public void fireRowInserted(Object source, int firstRow, int lastRow) {
		// Guaranteed to return a non-null array
		Object[] listeners = rowListenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		RowEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (rowListenerClass == null?
					(rowListenerClass = loadClass(
					"com.fr.report.event.RowListener")) :
					rowListenerClass)) {
				if (e == null) {
					e = new RowEvent(source,
							1, firstRow, lastRow);
				}
				((RowListener) listeners[i + 1]).rowInserted(e);
			}
		}
	}

	/**
	 * Called by removeRow once its cells are adjusted.
	 */
	public void fireRowRemoved(Object source, int firstRow, int lastRow) {
		// Guaranteed to return a non-null array
		Object[] listeners = rowListenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		RowEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (rowListenerClass == null?
					(rowListenerClass = loadClass(
					"com.fr.report.event.RowListener")) :
					rowListenerClass)) {
				if (e == null) {
					e = new RowEvent(source,
							2, firstRow, lastRow);
				}
				((RowListener) listeners[i + 1]).rowRemoved(e);
			}
		}
	}

    /**
	 * 复合单元格的执行方法.
	 * @param compositeReport CompositeReport
	 */
	public void execute(CompositeReport compositeReport) {
	}

    /**
	 * 从xml中读入数据.
	 * @param element Element
	 */
	public void readXML(Element element) {
		// Only child elements named Location or DesignAttributes are used; other nodes and names
		// are skipped.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				String tmpVal;
				if (name.equals("Location")) {
					// Each Location attribute is optional and leaves the current value when
					// missing; a non-numeric value makes Integer.parseInt throw
					// NumberFormatException.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "column")) != null) {
						setColumn(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "row")) != null) {
						setRow(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "columnCount")) != null) {
						setColumnCount(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "rowCount")) != null) {
						setRowCount(Integer.parseInt(tmpVal));
					}
				} else if (name.equals("DesignAttributes")) {
					// A fresh object is filled, so attributes absent from the XML take
					// CompositeGUIAttr defaults instead of the current settings.
					CompositeGUIAttr designAttributes = new CompositeGUIAttr();
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isEditable")) != null) {
						designAttributes.setEditable(Boolean.valueOf(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isColumnInsertable")) != null) {
						designAttributes.setColumnInsertable(Boolean.valueOf(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isColumnRemoveable")) != null) {
						designAttributes.setColumnRemoveable(Boolean.valueOf(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isRowInsertable")) != null) {
						designAttributes.setRowInsertable(Boolean.valueOf(tmpVal));
					}
					// The attribute name isRemoveRowAble matches what writeXML emits, so the
					// reader and writer must be changed together.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isRemoveRowAble")) != null) {
						designAttributes.setRemoveRowAble(Boolean.valueOf(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isUnMergeAble")) != null) {
						designAttributes.setUnMergeAble(Boolean.valueOf(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "borderLineColor")) != null) {
						// The colour was written with getRGB, an ARGB int; passing true keeps its
						// alpha bits, so transparency survives the round trip.
						designAttributes.setBorderLineColor(new Color(Integer.parseInt(tmpVal),true));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "borderLineStyle")) != null) {
						designAttributes.setBorderLineStyle(Integer.parseInt(tmpVal));
					}
					NodeList nodeList2 = tmpElem.getChildNodes();
					for (int j = 0; j < nodeList2.getLength(); j++) {
						Node node2 = nodeList2.item(j);
						if (node2 instanceof Element) {
							Element tmpElem2 = (Element) node2;
							String name2 = tmpElem2.getNodeName();
							// Only a ToolTipText child that has a value sets the tooltip.
							if (name2.equals("ToolTipText") && (tmpVal = BaseUtils.getElementValue(tmpElem2)) != null) {
								designAttributes.setTooltipText(tmpVal);
							}
						}
					}
					setCompositeGUIAttr(designAttributes);
				}
			}
		}
	}

	/**
	 * 保存设计需要的数据
	 * @param writer PrintWriter
	 */
	public void writeXML(PrintWriter writer) {
		// The counts written are the computed ones, so after reading back the stored minimum
		// equals the extent the cells reached when saved.
		writer.println("<Location column=\"" + getColumn() + "\""
				+ " row=\"" + getRow() + "\"" + " columnCount=\"" + getColumnCount() + "\""
				+ " rowCount=\"" + getRowCount() + "\" />");
		// A null attribute object omits DesignAttributes entirely, and readXML then keeps whatever
		// attribute object the reader already has.
		if (getCompositeGUIAttr() != null) {
			CompositeGUIAttr designAttributes = getCompositeGUIAttr();
			writer.print("<DesignAttributes  isEditable=\"" + designAttributes.isEditable() + "\""
						 +" isColumnInsertable=\"" + designAttributes.isColumnInsertable() + "\""
						 +" isColumnRemoveable=\"" + designAttributes.isColumnRemoveable() + "\""
						 +" isRowInsertable=\"" + designAttributes.isRowInsertable() + "\""
						 +" isRemoveRowAble=\"" + designAttributes.isRowRemoveable() + "\""
						 +" isUnMergeAble=\"" + designAttributes.isUnMergeable() + "\"");
			if (designAttributes.getBorderLineColor() != null) {
				writer.print(" borderLineColor=\"" + designAttributes.getBorderLineColor().getRGB() + "\""
					);

			}
			// borderLineColor is left out when null; the opening tag is closed here, after the
			// optional attribute.
			writer.println(" borderLineStyle=\"" + designAttributes.getBorderLineStyle() + "\" >");
			if (designAttributes.getTooltipText() != null) {
				writer.println("<ToolTipText>");
				// The tooltip goes inside CDATA so markup characters in it are not parsed as XML.
				writer.println("<![CDATA[" + designAttributes.getTooltipText() + "]]>");
				writer.println("</ToolTipText>");
			}
			writer.println("</DesignAttributes>");
		}
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so the listener lists and cell list would be
		// shared; each is replaced below.
		AbstractCompositeElement newAbstractCompositeElement = (AbstractCompositeElement) super.clone();
		// The copy starts with no listeners of any kind.
		newAbstractCompositeElement.cellElementListenerList = new EventListenerList();
		newAbstractCompositeElement.columnListenerList = new EventListenerList();
		newAbstractCompositeElement.rowListenerList = new EventListenerList();

		List newElementList = null;
		try {
			// Builds an empty list of the same runtime class by name; if that fails, the exception
			// is printed and the copy keeps the list reference from super.clone.
			newElementList = (List) FRCoreContext.classForName(
					cellElementList.getClass().getName()).newInstance();
		} catch (ClassNotFoundException classNotFoundException) {
			ExpManager.printStackTrace(classNotFoundException);
		} catch (InstantiationException instantiationException) {
			ExpManager.printStackTrace(instantiationException);
		} catch (IllegalAccessException illegalAccessException) {
			ExpManager.printStackTrace(illegalAccessException);
		}
		if (newElementList != null) {
			int cellElementSize = getCellElementSize();
			for (int i = 0; i < cellElementSize; i++) {
				// Cells are cloned one by one so edits on the copy do not move the original's
				// cells.
				newElementList.add(getCellElement(i).clone());
			}
			newAbstractCompositeElement.cellElementList = newElementList;
		}
		if (getCompositeGUIAttr() != null) {
			newAbstractCompositeElement.setCompositeGUIAttr(
					(CompositeGUIAttr) getCompositeGUIAttr().clone());
		}
		return newAbstractCompositeElement;
	}


	/**
	 * 按类名加载类
	 * @param className 类名
	 * @return 类
	 */
	static Class loadClass(String className) {
		// A missing class becomes NoClassDefFoundError, an Error, so the listener methods need no
		// checked exception handling.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    /**
     * Null until first use; each listener method checks it and fills it through loadClass.
     */
    static Class cellElementListenerClass;
    static Class columnListenerClass;
    static Class rowListenerClass;
}
