/*
 * Stores a report sheet as two lists: free cell elements and composite blocks. A free cell is
 * placed by column and row plus spans. A block is placed by its own column, row, column count and
 * row count, and its inner cells use coordinates relative to that origin. Float elements come from
 * the superclass. Position lookups scan a list in order and return the first element whose
 * rectangle holds the point, and adds can first evict anything they overlap. Row and column edits
 * shift, widen, shrink or drop all three kinds of element. Execution, paging and printing work on
 * a clone, and XML reading and writing carry both lists under fixed tags.
 */
package com.fr.report;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.data.TableData;
import com.fr.data.core.bind.CrossTableBind;
import com.fr.report.compositeElement.CrossCompositeElement;
import com.fr.report.compositeElement.core.CrossBindCompositeElement;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.PageReportIterator;
import com.fr.report.core.ParameterHelper;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.core.paint.SeparatorPainter;
import com.fr.report.event.CompositeElementEvent;
import com.fr.report.event.CompositeElementListener;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 复合表格报表,可以自由在格中插入 单元格 和 复合单元格
 */
public class CompositeReport extends AbstractReport {
    /**
     * Holds CellElement objects in insertion order and is cast without checks. Lookups by position
     * return the first entry whose area covers the point, so list order decides which of two
     * overlapping cells wins. Positions in this list are the indexes reported in cell events.
     */
    private List cellElementList = new ArrayList();
    /**
     * Holds CompositeElement blocks. Their inner cells are positioned relative to the block's
     * column and row, as shrinkToFitElements and getParameters show when they add the block
     * origin.
     */
    private List compositeElementList = new ArrayList();

    /**
     * Holds only composite element listeners; clone gives each copy a new empty list so a copy
     * never notifies the original's listeners.
     */
    private EventListenerList compositeElementListenerList = new EventListenerList();

    /**
     * Starts with both element lists empty.
     */
    public CompositeReport() {
    }

    /**
     * 添加新的格元素,如果isOveride为true,则把其他和新格有交叉部分的原格删除
     * @param cellElement 新格元素
     * @param isOveride 是否覆盖
     */
    public void addCellElement(CellElement cellElement, boolean isOveride) {
        //删除交叉部分的原格
        if (isOveride) {
            // Scans from the end so that remove(i) never shifts an entry still waiting to be
            // visited; a forward loop would skip the element right after each removal.
            for (int i = cellElementList.size() - 1; i >= 0; i--) {
                CellElement tmpCellElement = (CellElement) cellElementList.get(i);
                // The test compares two rectangles, each given as origin plus width and height.
                // For example, a new cell at column 2, row 1 with span 2x1 covers columns 2..3, so
                // an old cell at column 3, row 1 is dropped.
                if (ReportUtils.intersects(cellElement.getColumn(), cellElement.getRow(),
                                           cellElement.getColumnSpan(), cellElement.getRowSpan(),
                                           tmpCellElement.getColumn(), tmpCellElement.getRow(),
                                           tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {

                    // Evictions here fire no removal event; listeners hear only about the added
                    // cell below.
                    cellElementList.remove(i);
                }
            }

            // Blocks are measured by column and row count instead of span, and a block touching
            // the new cell is removed whole, even if only one of its cells overlaps.
            for (int i = compositeElementList.size() - 1; i >= 0; i--) {
                CompositeElement tmpCompositeElement = (CompositeElement) compositeElementList.
                                                       get(i);
                if (ReportUtils.intersects(cellElement.getColumn(), cellElement.getRow(),
                                           cellElement.getColumnSpan(), cellElement.getRowSpan(),
                                           tmpCompositeElement.getColumn(),
                                           tmpCompositeElement.getRow(),
                                           tmpCompositeElement.getColumnCount(),
                                           tmpCompositeElement.getRowCount())) {

                    compositeElementList.remove(i);
                }
            }
        }

        // The index is taken before the add, so it is the new cell's position. With 3 cells
        // already stored, the event covers 3..3.
        int index = cellElementList.size();
        cellElementList.add(cellElement);

        fireCellElementIntervalAdded(this, index, index);
    }

    /**
     * 返回指定列行单元格的值
     * @param column 指定列号，从0开始
     * @param row 指定行号，从0开始
     *
     * @return 值，不存在返回null
     */
    public Object getCellValue(int column, int row) {
        //格
        for (int i = 0; i < cellElementList.size(); i++) {
            CellElement tmpCellElement = (CellElement) cellElementList.get(i);
            // Only free cells are searched, so a point covered by a composite block but by no free
            // cell yields null.
            if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement.getRow(),
                                     tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan(),
                                     column, row)) {
                return tmpCellElement.getValue();
            }
        }

        // Null also comes back when the covering cell's own value is null, so callers cannot tell
        // the two cases apart.
        return null;
    }

    /**
     * 设置指定列行单元格的值
     * @param column 指定列号，从0开始
     * @param row 指定行号，从0开始
     * @param newValue 设置的值
     */
    public void setCellValue(int column, int row, Object newValue) {
        //格
        for (int i = 0; i < cellElementList.size(); i++) {
            // This uses the same first-match rule as getCellValue, so any point inside a merged
            // cell updates that cell's single value. For example, setting (3,2) changes a cell at
            // column 2, row 2 with span 2x1. No event fires for an in-place change.
            CellElement tmpCellElement = (CellElement) cellElementList.get(i);
            if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement.getRow(),
                                     tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan(),
                                     column, row)) {
                tmpCellElement.setValue(newValue);
                return;
            }
        }

        // When no free cell covers the point, a new one is appended at that column and row and
        // announced as added; composite blocks covering the point are not checked.
        int index = cellElementList.size();
        cellElementList.add(new CellElement(column, row, newValue));

        fireCellElementIntervalAdded(this, index, index);
    }


    /**
     * 返回指定名字的单元格
     * @param name 单元格名字
     *
     * @return 单元格,不存在返回null
     */
    public CellElement getCellElement(String name) {
        // Names are compared with ComparatorUtils.equals, and the first match in list order wins
        // when names repeat.
        int cellElementSize = cellElementList.size();
        for (int i = 0; i < cellElementSize; i++) {
            CellElement tmpCellElement = (CellElement) cellElementList.get(i);
            if (ComparatorUtils.equals(tmpCellElement.getName(), name)) {
                return tmpCellElement;
            }
        }
        return null;
    }

    /**
     * 根据列和行返回格元素
     * @param column column
     * @param row row
     * @return 格元素
     */
    public CellElement getCellElement(int column, int row) {
        // Reads through getCellElementCount and getCellElement(int), so it sees the same list as
        // the index-based accessors; returns null when no free cell covers the point.
        int cellElementCount = getCellElementCount();

        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = getCellElement(i);
            // The argument order here matches getCellValue's contains call; both are
            // meant to test whether the cell's area holds (column, row).
            if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement.getRow(),
                                     tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan(),
                                     column, row)) {

                return tmpCellElement;
            }
        }
        return null;
    }

    /**
     * 返回格元素数
     * @return 格元素数
     */
    public int getCellElementCount() {
        return cellElementList.size();
    }

    /**
     * 返回格元素
     * @param index 指定索引号
     * @return 单元格
     */
    public CellElement getCellElement(int index) {
        // An index outside 0..count-1 makes the list throw IndexOutOfBoundsException.
        return (CellElement) cellElementList.get(index);
    }

    /**
     * 删除指定的格元素
     * @param cellElement 格元素
     */
    public boolean removeCellElement(CellElement cellElement) {
        //先得到索引号,保证先发事件后删除
        int index = cellElementList.indexOf(cellElement);
        // Returns false and fires nothing when the element is absent; indexOf and remove both
        // match by equals.
        boolean rv = false;
        if (index >= 0) {
            fireCellElementRemoved(this, index, index);
            rv = cellElementList.remove(cellElement);
        }
        return rv;
    }

    /**
     * 删除指定的格元素
     * @param index 指定恎索引号
     * @return 删除的格元素
     */
    public CellElement removeCellElement(int index) {
        // An out-of-range index fires nothing, and the remove below then throws
        // IndexOutOfBoundsException.
        if (index >= 0 && index < cellElementList.size())
            fireCellElementRemoved(this, index, index);
        return (CellElement) cellElementList.remove(index);
    }

    /**
     * 根据列行删除包含列行的格元素
     * @param column 列号
     * @param row 行号
     * @return 删除的格元素,如果不存在返回null
     */
    public CellElement removeCellElement(int column, int row) {
        // Only the first covering cell is removed. Its event is fired at index i before the
        // removal, so listeners can still reach it in the list.
        for (int i = 0; i < cellElementList.size(); i++) {
            CellElement tmpCellElement = (CellElement) cellElementList.get(i);
            if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement.getRow(),
                                     tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan(),
                                     column, row)) {

                fireCellElementRemoved(this, i, i);
                cellElementList.remove(i);
                return tmpCellElement;
            }
        }
        return null;
    }

    /**
     * 删除所有格元素
     */
    public void removeAllCellElements() {
        // One event covers the whole range 0..size-1, so 5 cells give 0..4; an empty list fires
        // nothing.
        int index1 = cellElementList.size() - 1;
        if (index1 >= 0) {
            fireCellElementRemoved(this, 0, index1);
        }

        cellElementList.clear();
    }

    /**
     * 添加新的复合元素
     * @param compositeElement 复合元素
     */
    public void addCompositeElement(CompositeElement compositeElement) {
        // Overwrite is the default, so every cell or block that overlaps the new block is dropped.
        addCompositeElement(compositeElement, true);
    }

    /**
     * 添加新的复合元素,如果isOveride为true,则把其他和新复合元素有交叉部分的原格和原复合元素删除
     * @param compositeElement 复合元素
     * @param isOveride 是否覆盖
     */
    public void addCompositeElement(CompositeElement compositeElement, boolean isOveride) {
        //删除交叉部分的原格和原复合元素
        if (isOveride) {
            // Uses the same backward scan as addCellElement, but the tested area is the new
            // block's column count by row count. Every free cell touching that rectangle is
            // removed without an event.
            for (int i = cellElementList.size() - 1; i >= 0; i--) {
                CellElement tmpCellElement = (CellElement) cellElementList.get(i);
                if (ReportUtils.intersects(compositeElement.getColumn(), compositeElement.getRow(),
                                           compositeElement.getColumnCount(),
                                           compositeElement.getRowCount(),
                                           tmpCellElement.getColumn(), tmpCellElement.getRow(),
                                           tmpCellElement.getColumnSpan(),
                                           tmpCellElement.getRowSpan())) {

                    cellElementList.remove(i);
                }
            }

            // An existing block that overlaps the new one is removed whole, however small the
            // overlap.
            for (int i = compositeElementList.size() - 1; i >= 0; i--) {
                CompositeElement tmpCompositeElement = (CompositeElement) compositeElementList.
                                                       get(i);
                if (ReportUtils.intersects(compositeElement.getColumn(), compositeElement.getRow(),
                                           compositeElement.getColumnCount(),
                                           compositeElement.getRowCount(),
                                           tmpCompositeElement.getColumn(),
                                           tmpCompositeElement.getRow(),
                                           tmpCompositeElement.getColumnCount(),
                                           tmpCompositeElement.getRowCount())) {

                    compositeElementList.remove(i);
                }
            }
        }

        // The reported index equals the old size, which is the new block's position.
        int index = compositeElementList.size();
        compositeElementList.add(compositeElement);

        fireCompositeElementIntervalAdded(this, index, index);
    }

    /**
     * 返回复合元素数
     * @return 复合元素数
     */
    public int getCompositeElementCount() {
        return compositeElementList.size();
    }

    /**
     * 返回复合元素元素
     * @param index 指定索引号
     * @return 复合元素
     */
    public CompositeElement getCompositeElement(int index) {
        return (CompositeElement) compositeElementList.get(index);
    }

    /**
     * 返回指定列行的复合元素
     * @param column 指定列号，从0开始
     * @param row 指定行号，从0开始
     *
     * @return 复合元素,不存在返回null
     */
    public CompositeElement getCompositeElement(int column, int row) {
        // Returns the first block whose rectangle holds the point. For example, a block at column
        // 1, row 1 with 3 columns and 2 rows holds (3,2) but not (4,2).
        int compositeElementCount = getCompositeElementCount();

        for (int i = 0; i < compositeElementCount; i++) {
            CompositeElement compositeElement = getCompositeElement(i);
            if (ReportUtils.contains(compositeElement.getColumn(), compositeElement.getRow(),
                                     compositeElement.getColumnCount(),
                                     compositeElement.getRowCount(),
                                     column, row)) {

                return compositeElement;
            }
        }

        return null;
    }

    /**
     * 根据列行删除包含列行的复合元素
     * @param column 列号
     * @param row 行号
     * @return 删除的复合元素,如果不存在返回null
     */
    public CompositeElement removeCompositeElement(int column, int row) {
        // The event is fired at index i before the block leaves the list, and only the first
        // covering block is removed.
        for (int i = 0; i < compositeElementList.size(); i++) {
            CompositeElement compositeElement = (CompositeElement) compositeElementList.get(i);

            if (ReportUtils.contains(compositeElement.getColumn(), compositeElement.getRow(),
                                     compositeElement.getColumnCount(),
                                     compositeElement.getRowCount(),
                                     column, row)) {

                fireCompositeElementIntervalRemoved(this, i, i);
                compositeElementList.remove(i);
                return compositeElement;
            }
        }
        return null;
    }

    /**
     * 删除指定的复合元素
     * @param compositeElement 复合元素
     */
    public boolean removeCompositeElement(CompositeElement compositeElement) {
        //先得到索引号,保证先发事件后删除
        int index = compositeElementList.indexOf(compositeElement);
        // Absent blocks give false and no event.
        boolean rv = false;
        if (index >= 0) {
            fireCompositeElementIntervalRemoved(this, index, index);
            rv = compositeElementList.remove(compositeElement);
        }
        return rv;
    }

    /**
     * 删除指定的复合元素
     * @param index 指定恎索引号
     * @return 删除的复合元素
     */
    public CompositeElement removeCompositeElement(int index) {
        // An out-of-range index skips the event, and the remove below throws
        // IndexOutOfBoundsException.
        if (index >= 0 && index < compositeElementList.size()) {
            fireCompositeElementIntervalRemoved(this, index, index);
        }
        return (CompositeElement) compositeElementList.remove(index);
    }

    /**
     * 删除所有复合元素
     */
    public void removeAllCompositeElements() {
        // One interval event spans all blocks; nothing fires when there are none.
        int index1 = compositeElementList.size() - 1;
        if (index1 >= 0) {
            fireCompositeElementIntervalRemoved(this, 0, index1);
        }

        compositeElementList.clear();
    }

    /**
     * 按先行后列的顺序排序所有单元格
     */
    public void sortCellElements() {
        // Sorts in row-major order: rows are compared first, and columns only on a tie. For
        // example, column 5, row 1 sorts before column 0, row 2. Any object that is not a
        // CellElement compares as equal.
        sortCellElements(new Comparator() {
            public int compare(Object obj1, Object obj2) {
                if ((obj1 instanceof CellElement) && (obj2 instanceof CellElement)) {
                    CellElement cellElement1 = (CellElement) obj1;
                    CellElement cellElement2 = (CellElement) obj2;

                    if (cellElement1.getRow() < cellElement2.getRow()) {
                        return -1;
                    } else if (cellElement1.getRow() > cellElement2.getRow()) {
                        return 1;
                    } else {
                        if (cellElement1.getColumn() < cellElement2.getColumn()) {
                            return -1;
                        } else if (cellElement1.getColumn() > cellElement2.getColumn()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * 用指定比较器来排序单元格
     * @param comparator 指定比较器
     */
    public void sortCellElements(Comparator comparator) {
        // Collections.sort is stable, so cells with equal keys keep their relative order. No event
        // fires even though indexes change.
        Collections.sort(cellElementList, comparator);
    }

    /**
     * 在指定列前插入一列
     * @param columnIndex 指定列
     */
    public void insertColumn(int columnIndex) {
        // A negative index changes nothing. Insertion fires no event.
        if (columnIndex < 0) {
            return;
        }

        //复合元素
        int compositeElementCount = getCompositeElementCount();
        for (int i = 0; i < compositeElementCount; i++) {
            CompositeElement compositeElement = getCompositeElement(i);
            // Blocks starting at or right of the new column move right by one. A block that
            // straddles it grows at the block-local offset. For example, a block at column 2 with
            // 4 columns reaches column 6 exclusive, so inserting at column 3 calls
            // insertColumn(1).
            if (compositeElement.getColumn() >= columnIndex) {
                compositeElement.setColumn(compositeElement.getColumn() + 1);
            } else if (compositeElement.getColumn() + compositeElement.getColumnCount() >
                       columnIndex) {

                compositeElement.insertColumn(columnIndex - compositeElement.getColumn());
            }

        }

        //格
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = getCellElement(i);
            // A cell at column 2 with span 3 covers columns 2..4. Inserting at column 3 widens it
            // to span 4, while inserting at column 2 moves it to column 3 with the same span.
            if (cellElement.getColumn() >= columnIndex) {
                cellElement.setColumn(cellElement.getColumn() + 1);
            } else if (cellElement.getColumn() + cellElement.getColumnSpan() > columnIndex) {
                cellElement.setColumnSpan(cellElement.getColumnSpan() + 1);
            }
        }

        //FloatElement
        int floatElementCount = getFloatElementCount();
        for (int i = 0; i < floatElementCount; i++) {
            FloatElement floatElement = getFloatElement(i);
            // Float elements move only by their anchor column; their size is left as is.
            if (columnIndex <= floatElement.getColumn()) {
                floatElement.setColumn(floatElement.getColumn() + 1);
            }
        }
    }

    /**
     * 在指定行前插入一行
     * @param rowIndex 指定行
     */
    public void insertRow(int rowIndex) {
        // A negative index changes nothing, and no event fires.
        if (rowIndex < 0) {
            return;
        }

        //复合元素
        int compositeElementCount = getCompositeElementCount();
        for (int i = 0; i < compositeElementCount; i++) {
            CompositeElement compositeElement = getCompositeElement(i);
            // A block starting at or below the row moves down one; a block straddling it gets a
            // row inserted at offset rowIndex minus its row.
            if (compositeElement.getRow() >= rowIndex) {
                compositeElement.setRow(compositeElement.getRow() + 1);
            } else if (compositeElement.getRow() + compositeElement.getRowCount() > rowIndex) {
                compositeElement.insertRow(rowIndex - compositeElement.getRow());
            }
        }

        //格
        int cellElemenCount = getCellElementCount();
        for (int i = 0; i < cellElemenCount; i++) {
            CellElement cellElement = getCellElement(i);
            // A cell at row 4 with span 2 covers rows 4..5, so inserting at row 5 makes the span
            // 3, while inserting at row 4 moves the cell to row 5.
            if (cellElement.getRow() >= rowIndex) {
                cellElement.setRow(cellElement.getRow() + 1);
            } else if (cellElement.getRow() + cellElement.getRowSpan() > rowIndex) {
                cellElement.setRowSpan(cellElement.getRowSpan() + 1);
            }
        }

        //FloatElement
        int floatElementCount = getFloatElementCount();
        for (int i = 0; i < floatElementCount; i++) {
            FloatElement floatElement = getFloatElement(i);
            // Only float elements anchored at or below the row shift down.
            if (rowIndex <= floatElement.getRow()) {
                floatElement.setRow(floatElement.getRow() + 1);
            }
        }
    }

    //删除列
    private boolean innerRemoveColumn(int columnIndex) {
        // Returns false only for a negative index. Any other index returns true, even one past
        // every element, so removeColumn still fires its event.
        if (columnIndex < 0) {
            return false;
        }

        //复合元素
        int compositeElementCount = getCompositeElementCount();
        // Scans backward because blocks may be removed mid-loop. A block holding the column loses
        // it at the local offset, or is dropped when it is one column wide, and a block wholly to
        // the right shifts left. For example, removing column 4 from a block at column 3 with 2
        // columns calls removeColumn(1).
        for (int i = compositeElementCount - 1; i >= 0; i--) {
            CompositeElement compositeElement = getCompositeElement(i);
            int compositeElementCol = compositeElement.getColumn();
            int compositeElementColumnCount = compositeElement.getColumnCount();
            if (columnIndex >= compositeElementCol &&
                columnIndex < compositeElementCol + compositeElementColumnCount) {
                if (columnIndex == compositeElementCol) {
                    if (compositeElementColumnCount == 1) {
                        // The block is removed straight from the list, with no composite event.
                        compositeElementList.remove(compositeElement);
                    } else {
                        compositeElement.removeColumn(columnIndex - compositeElementCol);
                    }
                } else {
                    compositeElement.removeColumn(columnIndex - compositeElementCol);
                }
            } else if (columnIndex < compositeElementCol) {
                compositeElement.setColumn(compositeElementCol - 1);
            }
        }

        //格
        int cellElementCount = getCellElementCount();
        // A cell at column 1 with span 3 loses one column of span when column 2 is removed,
        // keeping column 1. A cell at column 5 moves to column 4, and a one-column cell on the
        // removed column is dropped.
        for (int i = cellElementCount - 1; i >= 0; i--) {
            CellElement cellElement = getCellElement(i);
            int cellElementColumn = cellElement.getColumn();
            int cellElementColumnCount = cellElement.getColumnSpan();
            if (columnIndex >= cellElementColumn &&
                columnIndex < cellElementColumn + cellElementColumnCount) {
                if (columnIndex == cellElementColumn) {
                    if (cellElementColumnCount == 1) {
                        cellElementList.remove(cellElement);
                    } else {
                        // Removing a cell's first column keeps its start and shrinks it by
                        // one. For example, column 4 span 3 becomes column 4 span 2. Whatever
                        // later shifts this cell, it is not shifted left here.
                        cellElement.setColumn(cellElementColumn);
                        cellElement.setColumnSpan(cellElementColumnCount - 1);
                    }
                } else {
                    // The column lies inside the span but not at its start, so only the width
                    // shrinks.
                    cellElement.setColumnSpan(cellElementColumnCount - 1);
                }
            } else if (columnIndex < cellElementColumn) {
                cellElement.setColumn(cellElementColumn - 1);
            }
        }

        //FloatElement
        int floatElementCount = getFloatElementCount();
        for (int i = 0; i < floatElementCount; i++) {
            FloatElement floatElement = getFloatElement(i);
            // Only float elements strictly right of the removed column shift left; one anchored on
            // the removed column stays there.
            if (columnIndex < floatElement.getColumn()) {
                floatElement.setColumn(floatElement.getColumn() - 1);
            }
        }

        return true;
    }

    /**
     * 删除列
     * @param columnIndex 列索引
     */
    public void removeColumn(int columnIndex) {
        // The event fires only when innerRemoveColumn reports success, which excludes negative
        // indexes.
        if (innerRemoveColumn(columnIndex)) {
            fireColumnRemoved(this, columnIndex, columnIndex);
        }
    }

    /**
     *删除列范围
     * @param startColumnIndex 起始列
     * @param endColumnIndex 终止列
     */
    public void removeColumnRange(int startColumnIndex, int endColumnIndex) {
        // One event announces the whole range before anything is removed. The arguments use an
        // exclusive end while the event uses an inclusive one, so (2,5) is announced as 2..4.
        // Negative bounds are clamped to 0 for the event only.
        fireColumnRemoved(this, Math.max(0, startColumnIndex), Math.max(0, endColumnIndex - 1));

        // Removes from the highest column down, so each index still names an original column.
        // Removing column 2 first would move old column 3 into slot 2. Negative indexes in the
        // range return false and change nothing.
        for (int i = endColumnIndex - 1; i >= startColumnIndex; i--) {
            innerRemoveColumn(i);
        }
    }

    //删除行
    private boolean innerRemoveRow(int rowIndex) {
        // Mirrors innerRemoveColumn for rows: only a negative index returns false.
        if (rowIndex < 0) {
            return false;
        }

        //复合元素
        int compositeElementCount = getCompositeElementCount();
        // Backward scan; a block holding the row loses it at offset rowIndex minus its row, or is
        // dropped when it has one row, and blocks below move up.
        for (int i = compositeElementCount - 1; i >= 0; i--) {
            CompositeElement compoisteCellElement = getCompositeElement(i);
            int compoisteCellElementRow = compoisteCellElement.getRow();
            int compoisteCellElementRowCount = compoisteCellElement.getRowCount();
            if (rowIndex >= compoisteCellElementRow &&
                rowIndex < compoisteCellElementRow + compoisteCellElementRowCount) {
                if (rowIndex == compoisteCellElementRow) {
                    if (compoisteCellElementRowCount == 1) {
                        compositeElementList.remove(compoisteCellElement);
                    } else {
                        compoisteCellElement.removeRow(rowIndex - compoisteCellElementRow);
                    }
                } else {
                    compoisteCellElement.removeRow(rowIndex - compoisteCellElementRow);
                }
            } else if (rowIndex < compoisteCellElementRow) {
                compoisteCellElement.setRow(compoisteCellElementRow - 1);
            }
        }

        //格
        int cellElementCount = getCellElementCount();
        // A cell at row 3 with span 4 loses one row of span when row 5 is removed. A cell at row 9
        // moves to row 8, and a one-row cell on the removed row is dropped.
        for (int i = cellElementCount - 1; i >= 0; i--) {
            CellElement cellElement = getCellElement(i);
            int cellElementRow = cellElement.getRow();
            int cellElementRowCount = cellElement.getRowSpan();
            if (rowIndex >= cellElementRow && rowIndex < cellElementRow + cellElementRowCount) {
                if (rowIndex == cellElementRow) {
                    if (cellElementRowCount == 1) {
                        cellElementList.remove(cellElement);
                    } else {
                        // A cell whose first row is removed keeps its start row and spans one
                        // fewer row.
                        cellElement.setRow(cellElementRow);
                        cellElement.setRowSpan(cellElementRowCount - 1);
                    }
                } else {
                    cellElement.setRowSpan(cellElementRowCount - 1);
                }
            } else if (rowIndex < cellElementRow) {
                cellElement.setRow(cellElementRow - 1);
            }
        }

        //FloatElement
        int floatElementCount = getFloatElementCount();
        for (int i = 0; i < floatElementCount; i++) {
            FloatElement floatElement = getFloatElement(i);
            // Float elements anchored on the removed row keep their row; only those below it move
            // up.
            if (rowIndex < floatElement.getRow()) {
                floatElement.setRow(floatElement.getRow() - 1);
            }
        }

        return true;
    }

    /**
     * 删除行
     * @param rowIndex 行索引
     */
    public void removeRow(int rowIndex) {
        // Fires only for non-negative indexes.
        if (innerRemoveRow(rowIndex)) {
            fireRowRemoved(this, rowIndex, rowIndex);
        }
    }

    /**
     * 删除行范围
     * @param startRowIndex 起始行
     * @param endRowIndex 终止行
     */
    public void removeRowRange(int startRowIndex, int endRowIndex) {
        // The range event fires first, with clamped bounds; for example, (0,3) announces rows
        // 0..2.
        fireRowRemoved(this, Math.max(0, startRowIndex), Math.max(0, endRowIndex - 1));

        // Highest row first, so lower indexes still refer to rows that have not been shifted yet.
        for (int i = endRowIndex - 1; i >= startRowIndex; i--) {
            innerRemoveRow(i);
        }
    }

    /**
     * 调整行高,使字符串能够充分的显示出来
     * 刷新所有值为字符串,SeparatorPainter或Number格的高度
     * 数字的宽度在这里不予考虑
     */
    public void shrinkToFitElements() {
        // Both lists come from ReportHelper, and only rowHeightList is written below.
        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(this);
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(this);

        //格
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = getCellElement(i);

            Object value = cellElement.getValue();
            // Only String, Number and SeparatorPainter values are measured. The preferred height
            // is computed for the combined width of the columns the cell spans, taken from column
            // to column+span.
            if ((value instanceof String) || (value instanceof Number)||
            		(value instanceof SeparatorPainter) ) {
                double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(cellElement,
                                                                                     columnWidthList.
                                                                                     getRangeValue(
                        cellElement.getColumn(),
                        cellElement.getColumn() + cellElement.getColumnSpan()));
                // A one-row cell raises its row to the preferred height; Math.max means rows never
                // shrink here.
                if (cellElement.getRowSpan() == 1) {
                    rowHeightList.set(cellElement.getRow(), Math.max(preferredHeight,
                            rowHeightList.get(cellElement.getRow())));
                } else {
                    // A multi-row cell grows only its last row, by what the earlier rows lack. For
                    // example, with row 2, span 3 and a preferred height of 60, lastRowIndex is 4.
                    // If rows 2..3 total 35, row 4 becomes max(25, its current height).
                    int lastRowIndex = cellElement.getRow() + cellElement.getRowSpan() - 1;
                    rowHeightList.set(lastRowIndex,
                                      Math.max(preferredHeight - rowHeightList.getRangeValue(
                            cellElement.
                            getRow(), lastRowIndex),
                                               rowHeightList.get(lastRowIndex)));
                }
            }
        }

        //复合元素
        int compositeElementCount = getCompositeElementCount();
        // Inner cells are translated by the block's origin. For example, a block at row 3 with an
        // inner cell at row 1 adjusts absolute row 4, and the same holds for columns in the width
        // range.
        for (int i = 0; i < compositeElementCount; i++) {
            CompositeElement compositeElement = getCompositeElement(i);
            int compositeCellElementCount = compositeElement.getCellElementCount();

            for (int j = 0; j < compositeCellElementCount; j++) {
                CellElement cellElement = compositeElement.getCellElement(j);

                Object value = cellElement.getValue();
                if (value instanceof String || value instanceof Number ||
                		value instanceof SeparatorPainter ) {

                    double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(
                            cellElement,
                            columnWidthList.getRangeValue(
                                    compositeElement.getColumn() + cellElement.getColumn(),
                                    compositeElement.getColumn() + cellElement.getColumn() +
                                    cellElement.getColumnSpan()));

                    if (cellElement.getRowSpan() == 1) {
                        rowHeightList.set(compositeElement.getRow() + cellElement.getRow(),
                                          Math.max(preferredHeight,
                                                   rowHeightList.get(
                                                           compositeElement.getRow() +
                                                           cellElement.getRow())));
                    } else {
                        int lastRowIndex = compositeElement.getRow() + cellElement.getRow()
                                           + cellElement.getRowSpan() - 1;
                        rowHeightList.set(lastRowIndex,
                                          Math.max(preferredHeight -
                                                   rowHeightList.getRangeValue(
                                                           compositeElement.getRow() +
                                                           cellElement.getRow(), lastRowIndex),
                                                   rowHeightList.get(lastRowIndex)));

                    }
                }
            }
        }
    }

    /**
     * 返回最后一个列索引号,从0开始
     * @return 最后一个列索引号,从0开始
     */
    public int getLastColumn() {
        // The superclass's last index plus one gives an exclusive end, comparable with a block's
        // column plus count. The float value is compared as well before 1 is taken back off. For
        // example, super returns 5, so 6; a block at column 4 with 4 columns gives 8; the result
        // is 7.
        int cellLastColumn = super.getLastColumn() + 1;
        int compositeElementCount = getCompositeElementCount();
        for (int i = 0; i < compositeElementCount; i++) {
            CompositeElement tmpCompositeElement = getCompositeElement(i);
            cellLastColumn = Math.max(cellLastColumn,
                                      tmpCompositeElement.getColumn() +
                                      tmpCompositeElement.getColumnCount());
        }

        int floatElementCount = getFloatElementCount();
        // Starting at -1 means that with no float elements this value can win only if the cell
        // side is below -1.
        int floatLastColumn = -1;
        for (int i = floatElementCount - 1; i >= 0; i--) {
            FloatElement floatElement = getFloatElement(i);
            Point2D[] lastRowColPointArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this,
                    floatElement);
            // Takes x of the first point ReportHelper returns for the float element; the backward
            // loop order does not matter because only the maximum is kept.
            floatLastColumn = Math.max(floatLastColumn, ((Point) lastRowColPointArray[0]).x);
        }

        return Math.max(cellLastColumn, floatLastColumn) - 1;
    }

    /**
     * 返回最后一个行索引号,从0开始
     * @return 最后一个行索引号,从0开始
     */
    public int getLastRow() {
        // Uses the same exclusive-end conversion as getLastColumn, but with rows, row counts and
        // the y of the float point.
        int cellLastRow = super.getLastRow() + 1;
        int compositeElementCount = getCompositeElementCount();
        for (int i = 0; i < compositeElementCount; i++) {
            CompositeElement tmpCompositeElement = getCompositeElement(i);
            cellLastRow = Math.max(cellLastRow,
                                   tmpCompositeElement.getRow() + tmpCompositeElement.getRowCount());
        }

        int floatElementCount = getFloatElementCount();
        int floatLastRow = -1;
        for (int i = floatElementCount - 1; i >= 0; i--) {
            FloatElement floatElement = getFloatElement(i);
            Point2D[] lastRowColPointArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this,
                    floatElement);
            floatLastRow = Math.max(floatLastRow, ((Point) lastRowColPointArray[0]).y);
        }

        return Math.max(cellLastRow, floatLastRow) - 1;
    }

    /**
     * 返回报表所有的参数,如:参数表达式,公式,数据集等
     * @return 参数数组，Parameter[]，没有参数时返回null
     * @throws Exception 获取参数出错
     */
    public Parameter[] getParameters() throws Exception {
        // Parameters are gathered in a fixed order: report formulas, free cell values, float
        // element values, then each block's data source followed by its inner cell values.
        List parameterList = new ArrayList();
        //formula
        ParameterHelper.addReportFormulaParameterToList(parameterList, this);

        CellElement tmpCellElement;

        //格
        int cellElementCount = cellElementList.size();
        for (int i = 0; i < cellElementCount; i++) {
            tmpCellElement = (CellElement) cellElementList.get(i);

            ParameterHelper.addValueParameterToList(parameterList, tmpCellElement.getValue());
        }

        //FloatElement
        int floatElementCount = getFloatElementCount();
        for (int i = 0; i < floatElementCount; i++) {
            FloatElement floatCellElement = getFloatElement(i);
            ParameterHelper.addValueParameterToList(parameterList, floatCellElement.getValue());
        }

        //复合元素
        int compositeElementCount = compositeElementList.size();
        for (int i = 0; i < compositeElementCount; i++) {
            CompositeElement tmpCompositeElement = (CompositeElement) compositeElementList.get(i);

            // Only cross composite blocks add data-source parameters. One that is also a
            // CrossBindCompositeElement contributes its bind's parameters instead of its table
            // data's.
            if (tmpCompositeElement instanceof CrossCompositeElement) {
                if (tmpCompositeElement instanceof CrossBindCompositeElement) {
                    CrossTableBind crossTableBind = ((CrossBindCompositeElement)
                                                     tmpCompositeElement).
                                                    getCrossTableBind();
                    ParameterHelper.addBindParameterToList(parameterList, crossTableBind);
                } else {
                    TableData tableData = ((CrossCompositeElement)
                                           tmpCompositeElement).getTableData();
                    ParameterHelper.addTableDataParameterToList(parameterList, tableData);
                }
            }

            //add value as a parameter
            cellElementCount = tmpCompositeElement.getCellElementCount();
            for (int j = 0; j < cellElementCount; j++) {
                tmpCellElement = tmpCompositeElement.getCellElement(j);
                ParameterHelper.addValueParameterToList(parameterList, tmpCellElement.getValue());
            }
        }

        // Returns null rather than an empty array when nothing was found, so callers must check
        // for null.
        if (parameterList.size() > 0) {
            Parameter[] allParameters = new Parameter[parameterList.size()];
            parameterList.toArray(allParameters);
            return allParameters;
        } else {
            return null;
        }
    }

    /**
     * 打印复合表报,按照PageSetup页面设置进行打印
     * @param isShowPrintDialog 是否显示打印属性设置对话框
     * @throws PrinterException 打印输出异常 java.awt.print.PrinterException
     */
    public void print(boolean isShowPrintDialog) throws PrinterException {
        // Prints the pages of a filled copy made by generateReportPageIterator, so this report
        // itself is not filled by printing.
        GraphHelper.print(this.generateReportPageIterator(), isShowPrintDialog);
    }

    /**
     * 计算报表，并返回报表的计算结果
     * @return 返回计算过的报表，原有报表没有变化；复制失败时返回null
     */
    public Report execute() {
        CompositeReport newCompositeReport = null;

        try {
            // On CloneNotSupportedException the method returns newCompositeReport while it is
            // still null.
            newCompositeReport = (CompositeReport) clone(); //复制一个
        } catch (CloneNotSupportedException e) {
            return newCompositeReport;
        }

        // All computation runs on the copy, so the caller's report keeps its unevaluated contents.
        ReportHelper.executeCompositeReport(newCompositeReport);

        return newCompositeReport;
    }

    /**
     * 生成页面的迭代器
     * @return 迭代器
     */
    public Iterator generateReportPageIterator() {
        CompositeReport newCompositeReport;
        try {
            newCompositeReport = (CompositeReport) clone(); //复制一个
        } catch (CloneNotSupportedException e) {
            // With no copy, fillData below writes data into this report itself.
            newCompositeReport = this; //如果失败，则直接用原报表
        }

        ReportHelper.fillData(newCompositeReport); //填充数据

        // Pages come from the filled copy, and the iterator keeps that copy alongside them.
        return new PageReportIterator(ReportHelper.innerGeneratePages(newCompositeReport).iterator(),
                                      newCompositeReport);
    }

    /**
     * 生成报表页面。
     * 注意除非万不得已，请不要用此方法来生成表页，
     * 可用generateReportPageIterator()获取生成页面迭代器
     *
     * @return 报表页面列表
     */
    public List generatePages() {
        // Works on this report directly, with no clone and no fillData call, unlike
        // generateReportPageIterator.
        return ReportHelper.innerGeneratePages(this);
    }


    /**
     * The listener Class is resolved on first use through loadClass and cached in the static
     * field. The same key is then used by add, remove, get and both fire methods, so registrations
     * and lookups match.
     */
    public void addCompositeElementListener(CompositeElementListener
                                            compositeElementListener) {
        compositeElementListenerList.add(
            compositeElementListenerClass == null ?
            (compositeElementListenerClass =
             loadClass("com.fr.report.event.CompositeElementListener")) :
            compositeElementListenerClass, compositeElementListener);
    }

    public void removeCompositeElementListener(CompositeElementListener
                                               compositeElementListener) {
        // Removal uses the same cached Class key as registration.
        compositeElementListenerList.remove(
            compositeElementListenerClass == null ?
            (compositeElementListenerClass =
             loadClass("com.fr.report.event.CompositeElementListener")) :
            compositeElementListenerClass, compositeElementListener);
    }

    public CompositeElementListener[] getCompositeElementListenerArray() {
        // EventListenerList.getListeners builds an array of the requested listener type, which
        // makes the cast valid; with no listeners it is empty.
        return (CompositeElementListener[]) compositeElementListenerList.getListeners(compositeElementListenerClass
                == null ?
                (compositeElementListenerClass =
                 loadClass("com.fr.report.event.CompositeElementListener")) : compositeElementListenerClass);
    }

    public void fireCompositeElementIntervalAdded(java.lang.Object source, int index0, int index1) {
        // getListenerList is a flat array of class and listener pairs. Stepping back by two from
        // the last pair notifies the most recently added listener first, and the event is built
        // once, lazily, then shared.
        Object[] listeners = compositeElementListenerList.getListenerList();
        CompositeElementEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (compositeElementListenerClass == null ?
                                 (compositeElementListenerClass =
                                  loadClass("com.fr.report.event.CompositeElementListener")) :
                                 compositeElementListenerClass)) {
                if (e == null) {
                    // Added intervals use type code 1, and the index range is passed through
                    // unchanged.
                    e = new CompositeElementEvent(source, 1, index0,
                                                  index1);
                }
                ((CompositeElementListener) listeners[i + 1]).intervalAdded(e);
            }
        }
    }

    public void fireCompositeElementIntervalRemoved(java.lang.Object source, int index0,
                                                    int index1) {
        // Same backward pair walk as fireCompositeElementIntervalAdded, calling intervalRemoved.
        Object[] listeners = compositeElementListenerList.getListenerList();
        CompositeElementEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (compositeElementListenerClass == null ?
                                 (compositeElementListenerClass =
                                  loadClass("com.fr.report.event.CompositeElementListener")) :
                                 compositeElementListenerClass)) {
                if (e == null) {
                    // Removed intervals use type code 2.
                    e = new CompositeElementEvent(source, 2, index0,
                                                  index1);
                }
                ((CompositeElementListener) listeners[i + 1]).intervalRemoved(e);
            }
        }
    }

    /**
     * 读取XML数据
     * @param element 由Dom解析出来的XML数据元素
     */
    public void readXML(Element element) {
        // The superclass reads its own parts first. Children are then matched by tag, and tags
        // other than the two below are skipped here.
        super.readXML(element);

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpTagName = tmpElem.getTagName();
                // These tag names must match the ones writeXML prints, or the lists will not load
                // back.
                if (tmpTagName.equals("CellElementList")) { //格元素
                    ReportXMLUtils.readReportCellElementList(tmpElem, this);
                } else if (tmpTagName.equals("CompositeElementList")) { //复合元素
                    ReportXMLUtils.readCompositeElementList(tmpElem, this);
                }
            }
        }
    }

    /**
     * 输出XML数据
     * @param writer 输出流
     */
    public void writeXML(PrintWriter writer) {
        // Both sections are written even when empty, cells before composites, each element written
        // through ReportXMLUtils.
        super.writeXML(writer);

        //格元素
        int cellElementCount = getCellElementCount();

        writer.println("<CellElementList>");
        for (int i = 0; i < cellElementCount; i++) {
            ReportXMLUtils.writeCellElement(writer, getCellElement(i));
        }
        writer.println("</CellElementList>");

        //复合元素
        writer.println("<CompositeElementList>");
        int compositeElementCount = getCompositeElementCount();
        for (int i = 0; i < compositeElementCount; i++) {
            ReportXMLUtils.writeCompositeElement(writer, getCompositeElement(i));
        }
        writer.println("</CompositeElementList>");
    }

    /**
     * 返回一个复制品
     * @return 复制品
     * @throws CloneNotSupportedException 复制出错异常
     */
    public Object clone() throws CloneNotSupportedException {
        CompositeReport newCompositeReport = (CompositeReport) super.clone();
        // The copy gets a new empty listener list, so events fired on the copy reach none of the
        // original's listeners.
        newCompositeReport.compositeElementListenerList = new EventListenerList();

        //格
        List newCellElementList = null;
        try {
            // Builds a new list of the same runtime class through FRCoreContext.classForName and
            // its no-argument constructor, so an ArrayList yields an ArrayList; each cell is then
            // cloned into it.
            newCellElementList = (List) FRCoreContext.classForName(cellElementList.getClass().
                    getName()).newInstance();
        } catch (ClassNotFoundException e) {
            ExpManager.printStackTrace(e);
        } catch (InstantiationException e) {
            ExpManager.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ExpManager.printStackTrace(e);
        }
        // If the list could not be created, the error is printed and the copy keeps the
        // cellElementList value that super.clone left.
        if (newCellElementList != null) {
            for (int i = 0; i < cellElementList.size(); i++) {
                newCellElementList.add(((CellElement) cellElementList.get(i)).clone());
            }

            newCompositeReport.cellElementList = newCellElementList;
        }

        //复合表格元素
        List newCompositeElementList;
        try {
            newCompositeElementList = (List) FRCoreContext.classForName(compositeElementList.getClass().
                    getName()).newInstance();
        } catch (ClassNotFoundException e) {
            ExpManager.printStackTrace(e);
            // Returning early here leaves compositeElementList as super.clone set it, though the
            // cell list may already be replaced.
            return newCompositeReport;
        } catch (InstantiationException e) {
            ExpManager.printStackTrace(e);
            return newCompositeReport;
        } catch (IllegalAccessException e) {
            ExpManager.printStackTrace(e);
            return newCompositeReport;
        }

        int compsiteCellElementCount = getCompositeElementCount();
        for (int i = 0; i < compsiteCellElementCount; i++) {
            // Each block is cloned, so edits to the copy's blocks stay off the original's.
            newCompositeElementList.add(getCompositeElement(i).clone());
        }

        newCompositeReport.compositeElementList = newCompositeElementList;

        return newCompositeReport;
    }

    /**
     * 监听器类的缓存,首次使用时加载
     */
    static Class compositeElementListenerClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so the listener methods
     * need no throws clause; the original message is kept.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
