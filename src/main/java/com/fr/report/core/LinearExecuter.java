/*
 * Expands a linear report template into a filled grid and writes that grid back into a Report. The
 * constructor copies the template cells into dataList, resolves each cell's left and up parent
 * cells, and sorts the expanding cells into levels in hiberarchyRelationList so that parents sit
 * on shallower levels than their children. expandAll builds one DataObject per expanding cell in
 * datas, filtering TableData rows by line join conditions that carry the parent's current value,
 * and seeds targetDataList with cell wrappers. It then repeatedly expands
 * PackageDataAndCellElement slots downward or rightward, inserting copied row or column areas and
 * keeping rowHeightList and columnWidthList aligned with the grid, and finally splits rows or
 * columns as LinearReportAttr asks. constructNewComplexSheet must run after expandAll: it rewrites
 * formulas and hyperlink parameters for their expanded positions and adds every settled cell, row
 * height and column width to the target Report.
 */
package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.list.DoubleList;
import com.fr.base.core.list.IntList;
import com.fr.data.DataConstants;
import com.fr.data.TableData;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.util.Condition;
import com.fr.data.util.function.DataFunction;
import com.fr.report.CellElement;
import com.fr.report.LinearReport;
import com.fr.report.LinearReportAttr;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.painter.core.ColumnRowIsFirst;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandNumber;
import com.fr.report.painter.core.ExpandSerial;
import com.fr.report.painter.core.LinearDSColumn;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;
import com.fr.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * datas is indexed [row][column] in parallel with dataList, where each row of dataList is an
 * ElementArrayList of cells. parameterTableDataMap maps a data source name to its TableData.
 * <p>
 * Groups table rows by condition filters for each cell of a two-dimensional result and fills each
 * cell with values from one column.
 * <p>
 * Builds the expanded cell table in targetDataList, a list of row lists indexed [row][column].
 * Each row inserted into it gets a height inserted into rowHeightList at the same index, and each
 * inserted column gets a width in columnWidthList, so the sizes stay aligned with the cells.
 * Variables named ...X hold a row and ...Y a column.
 * <p>
 * Lays out linear report cells in a grid held as rows of ElementArrayList, then writes that grid
 * into a Report. The grid slots hold cell wrappers or LinearTmpCESpan placeholders that point back
 * to the cell covering them.
 */
public class LinearExecuter {
    /**
     * Looked up by the data source name of each LinearDSColumn; a name missing from the map gives
     * a null TableData. The constructor stores the caller's map itself, so later changes to that
     * map are seen here.
     */
    private Map parameterTableDataMap;
    /**
     * Each entry is a CellElement[2] holding {parent, son}, with a null parent for cells that have
     * no left or up parent. A cell with two distinct parents contributes two entries, and a
     * repeated pair is stored only once.
     */
    private List parentToSonRelationList = new ArrayList();
    /**
     * A list of levels, each a List of CellElements. Level 0 holds the cells without parents, and
     * each child is placed at least one level below the parent that placed it, so walking the
     * levels in order visits parents first.
     */
    private List hiberarchyRelationList  = new ArrayList();
    /**
     * Stays null until fillReportWithData sizes it from the report's last row and column. A slot
     * holds the DataObject of the expanding cell whose top-left corner is at that row and column,
     * and null for every other position.
     */
    private LinearExecuter.DataObject[][] datas;
    /**
     * The template grid built once by the constructor. It is not rewritten afterwards, so later
     * steps use it to translate template coordinates and to find which template cell owns a
     * position.
     */
    private ElementArrayList dataList = new ElementArrayList();
    /**
     * The expanded grid. It is rebuilt by fillTargetDataList, grows as expandTopToBottom and
     * expandLeftToRight insert rows and columns, and is later cut and copied by
     * modifyReportWithComplexSheetAttr.
     */
    private ElementArrayList targetDataList = new ElementArrayList();
    //行列长度数组, 用于记录当前行列的长度区域
    private DoubleList rowHeightList = new DoubleList();
    /**
     * Starts with one width per template column up to the last used column; expandLeftToRight and
     * the row division in modifyReportWithComplexSheetAttr insert widths so each index keeps
     * matching a column of targetDataList.
     */
    private DoubleList columnWidthList = new DoubleList();

    /**
     * Builds all template-side state: sizes from the report, the template grid, the parent
     * references on each expand attribute, the parent and son pairs, and the level list. No table
     * data is read until expandAll runs.
     */
    public LinearExecuter(LinearReport rpt, Map tableDataMap) {
        this.parameterTableDataMap = tableDataMap;
        // getLastRow and getLastColumn return indices, so one is added to get counts; a report
        // whose last row index is 4 gets five heights.
        int row = rpt.getLastRow() + 1;
        int col = rpt.getLastColumn() + 1;
        for (int i = 0; i < row; i++) {
            rowHeightList.add(rpt.getRowHeight(i));
        }
        for (int i = 0; i < col; i++) {
            columnWidthList.add(rpt.getColumnWidth(i));
        }
        int maxColumnCount = 0;
        int len = rpt.getCellElementCount();
        for (int cellIndex = 0; cellIndex < len; cellIndex++) {
            CellElement cellElement = rpt.getCellElement(cellIndex);
            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            // Only cells with an expand attribute get their parent positions resolved into
            // CellElements. The resolved cells are stored back on the attribute objects the
            // template cells already hold, so the template is changed in place.
            if (cellExpandAttr != null) {
                ColumnRow leftColumnRow = cellExpandAttr.getLeftParentColumnRow();
                // A missing position or a row or column of -1 means "no left parent". Those cases,
                // a position with no cell, and a position naming the cell itself all clear the
                // parent, so a cell never becomes its own parent and isParentOrNot does not
                // recurse into the same cell.
                if (leftColumnRow == null || leftColumnRow.getColumn() == -1 || leftColumnRow.getRow() == -1) {
                    cellExpandAttr.setLeftParentCellElement(null);
                } else {
                    int leftColumn = leftColumnRow.getColumn();
                    int leftRow = leftColumnRow.getRow();
                    // getCellElement takes the column first and the row second, matching the order
                    // of ColumnRow.
                    CellElement leftCellElement = rpt.getCellElement(leftColumn, leftRow);
                    // The equals check rejects a left parent that is the cell itself; an empty
                    // position also ends with a null parent.
                    if (leftCellElement != null && !leftCellElement.equals(cellElement)) {
                        cellExpandAttr.setLeftParentCellElement(leftCellElement);
                    } else {
                        cellExpandAttr.setLeftParentCellElement(null);
                    }
                }
                ColumnRow upColumnRow = cellExpandAttr.getUpParentColumnRow();
                if (upColumnRow == null || upColumnRow.getColumn() == -1 || upColumnRow.getRow() == -1) {
                    cellExpandAttr.setUpParentCellElement(null);
                } else {
                    // The up-parent branch reuses the left-named locals; here they hold the up
                    // parent's column, row and cell.
                    int leftColumn = upColumnRow.getColumn();
                    int leftRow = upColumnRow.getRow();
                    CellElement leftCellElement = rpt.getCellElement(leftColumn, leftRow);
                    if (leftCellElement != null && !leftCellElement.equals(cellElement)) {
                        cellExpandAttr.setUpParentCellElement(leftCellElement);
                    } else {
                        cellExpandAttr.setUpParentCellElement(null);
                    }
                }
            }
            // Every cell is placed in dataList, including plain cells without an expand attribute,
            // because later lookups resolve template positions through this grid.
            addCellElement(cellElement);
            maxColumnCount = Math.max(maxColumnCount, cellElement.getColumn() + cellElement.getColumnSpan());
        }
        // The order matters: buildRelation needs dataList complete and parents already resolved,
        // and convertP2sToHiberarchy needs the finished pair list.
        buildRelation();
        convertP2sToHiberarchy();
    }

    /**
     * 数据包对象，包含若干个值对象（ValueObject），ValueObject表示一个数据项（一个格子中展开的多个数据视为一个数据包）
     */
    class PackageData implements Cloneable, Serializable {
        /**
         * One ValueObject per value that the package expands into. Generators may set an empty
         * array for an empty expansion; the field is null until setValues or the array constructor
         * sets it.
         */
        private ValueObject[] values;

        public PackageData() {
        }

        public PackageData(ValueObject[] values) {
            this.values = values;
        }

        public ValueObject[] getValues() {
            return this.values;
        }

        public void setValues(ValueObject[] values) {
            this.values = values;
        }

        /**
         * Joins the values with commas and writes nothing for a null entry or a null value, so
         * values 3, null and "a" give "3,,a". noneExpand uses this text when a package holds more
         * than one value.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < values.length; i++) {
                if (i != 0) {
                    sb.append(',');
                }
                ValueObject valueObject = values[i];
                if (valueObject == null || valueObject.getValue() == null) {
                    sb.append("");
                } else {
                    sb.append(valueObject.getValue().toString());
                }
            }
            return sb.toString();
        }
        
        /**
         * The copy shares the same values array as the original, so replacing a ValueObject in one
         * package is visible in the other.
         */
        public Object clone() throws CloneNotSupportedException {
        	PackageData returnPackageData = (PackageData)super.clone();
        	returnPackageData.setValues(values);
        	return returnPackageData;
        }
    }

    /**
     * 封装一个单元格扩展结果的PackageData二维数组
     */
    class DataObject implements Cloneable, Serializable {
        /**
         * Indexed [row][column]. With two parents the rows follow the left parent's values and the
         * columns the up parent's values, giving leftCount by upCount packages; with one parent or
         * none there is a single row.
         */
        private PackageData[][] packageData;

        public DataObject() {
        }

        public PackageData[][] getPackageData() {
            return packageData;
        }

        public void setPackageData(PackageData[][] packageData) {
            this.packageData = packageData;
        }
    }

    /**
     * 将指定单元格CellElement添加到二维列表dataList中，合并区域内的其他格子用LinearTmpCESpan占位
     * @param cellElement 指定的单元格CellElement
     */
    private void addCellElement(CellElement cellElement) {
        //单元格为空直接返回
        if (cellElement == null) {
            return;
        }
        // Appends empty rows first so that dataList.get(r) has a row for every row the cell spans.
        adjustMaxRowCount(cellElement.getRow() + cellElement.getRowSpan());
        int row = cellElement.getRow();
        int column = cellElement.getColumn();
        int rowSpan = cellElement.getRowSpan();
        int columnSpan = cellElement.getColumnSpan();
        Object tmpObj = null;
        Object tmpArrayList = null;
        // Writes the whole merged area. The top-left slot gets the cell itself, every other slot a
        // LinearTmpCESpan holding its column and row distance from that corner; a 2x2 cell at row
        // 1, column 1 puts span (1,0) at row 1 column 2, span (0,1) at row 2 column 1 and span
        // (1,1) at row 2 column 2.
        for (int r = row; r < row + rowSpan; r++) {
            for (int c = column; c < column + columnSpan; c++) {
                tmpArrayList = dataList.get(r);
                // Only the corner holds the CellElement; buildRelation and other scans skip span
                // slots, so a merged cell is seen once.
                if (r == row && c == column) {
                    ((ElementArrayList) tmpArrayList).set(c, cellElement);
                } else {
                    // Arguments are the cell, then the distance to its left edge, then the
                    // distance to its top edge.
                    tmpObj = new LinearTmpCESpan(cellElement, c - column, r - row);
                    ((ElementArrayList) tmpArrayList).set(c, tmpObj);
                }
            }
        }
    }

    /**
     * 根据左父格和上父格在单元格之间建立父子关系
     */
    private void buildRelation() {
        // Scans dataList row by row, left to right, so the pairs are recorded in template order.
        // Cells without an expand attribute get no pair, never enter the hierarchy and therefore
        // never get a DataObject.
        Object tmpObj = null;
        for (int r = 0; r < dataList.size(); r++) {
            ElementArrayList rowElementList = (ElementArrayList) dataList.get(r);
            for (int c = 0; c < rowElementList.size(); c++) {
                tmpObj = rowElementList.get(c);
                // Span placeholders are skipped, so a merged cell is related once through its
                // top-left slot.
                if (tmpObj instanceof CellElement) {
                    CellElement cellElement = (CellElement) tmpObj;
                    CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
                    if (cellExpandAttr != null) {
                        if (cellExpandAttr.getLeftParentCellElement() != null) {
                            CellElement parentCellElement = cellExpandAttr.getLeftParentCellElement();
                            buildRelationBetweenCellElement(parentCellElement, cellElement);
                        }
                        if (cellExpandAttr.getUpParentCellElement() != null) {
                            CellElement parentCellElement = cellExpandAttr.getUpParentCellElement();
                            buildRelationBetweenCellElement(parentCellElement, cellElement);
                        }
                        // A cell with an expand attribute but neither parent still gets a pair
                        // with a null parent, which makes it a root at level 0.
                        if (cellExpandAttr.getUpParentCellElement() == null && cellExpandAttr.getLeftParentCellElement() == null) {
                            buildRelationBetweenCellElement(null, cellElement);
                        }
                    }
                }
            }
        }
    }

    /**
     * 在单元格之间建立一个父子对应关系，parent为son在逻辑上的父块，不代表物理位置上的左上方
     * @param parent 逻辑上的父块
     * @param son 扩展后的子块
     */
    private void buildRelationBetweenCellElement(CellElement parent, CellElement son) {
        // The pair array is built before the duplicate check and dropped if an equal pair already
        // exists.
        CellElement[] cellElementArray = new CellElement[2];
        cellElementArray[0] = parent;
        cellElementArray[1] = son;
        // Duplicates are found by identity on both cells. A cell whose left and up parent are the
        // same cell therefore yields one pair, since the second call finds the first.
        for (int i = 0; i < parentToSonRelationList.size(); i++) {
            if ((((CellElement[]) parentToSonRelationList.get(i))[0] == parent) && (((CellElement[]) parentToSonRelationList.get(i))[1] == son)) {
                return;
            }
        }
        parentToSonRelationList.add(cellElementArray);
    }

    /**
     * 将父子关系列表转换为按层次排列的单元格列表
     */
    private void convertP2sToHiberarchy() {
        try {
            // Works on copies of the pair arrays so removing pairs here leaves
            // parentToSonRelationList intact; each copy still refers to the same CellElements.
            List cloneList = new ArrayList();
            for (int i = 0; i < parentToSonRelationList.size(); i++) {
                CellElement[] tmpArray = (CellElement[]) parentToSonRelationList.get(i);
                cloneList.add(tmpArray.clone());
            }
            // Each pass removes one pair and restarts the scan at index 0. Roots are placed as
            // soon as they are met; a child pair is consumed only once its parent is on some
            // level, so pairs (A,B), (null,A), (B,C) place A at level 0, then B at level 1, then C
            // at level 2.
            while (cloneList.size() > 0) {
                for (int i = 0; i < cloneList.size(); i++) {
                    CellElement[] tmpArray = (CellElement[]) cloneList.get(i);
                    // A root pair needs no parent lookup, so it can be placed before anything
                    // else; the first root also creates level 0.
                    if (tmpArray[0] == null) {//没有父亲节点以直接挂在根节点下即可
                        if (hiberarchyRelationList.size() == 0) {
                            List firstList = new ArrayList();//层次关系List第一层为根节点
                            hiberarchyRelationList.add(firstList);
                            firstList.add(tmpArray[1]);
                        } else {
                            List firstList = (ArrayList) hiberarchyRelationList.get(0);
                            firstList.add(tmpArray[1]);
                        }
                        // The break ends the pass right after the removal, so the loop index never
                        // runs past a shifted list.
                        cloneList.remove(i);
                        break;
                    } else if ((hiberarchyRelationList.size() != 0) && checkCellElementInList(tmpArray[0], tmpArray[1])) {
                        cloneList.remove(i);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // Converts whatever was thrown into an unchecked exception so the method needs no
            // throws clause.
            throw rethrow$(e);
        }
    }

    /**
     * 将捕获的异常转为非受检异常交给调用者抛出：RuntimeException原样返回，Error直接抛出，其余包装为RuntimeException
     */
    private static RuntimeException rethrow$(Throwable e) {
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        }
        if (e instanceof Error) {
            // An Error is thrown from here rather than returned, so the caller's throw statement
            // only ever receives RuntimeExceptions.
            throw (Error) e;
        }
        return new RuntimeException(e);
    }

    /**
     * 将子单元格放到父单元格的下一层，父单元格尚未进入层次列表时返回false
     */
    private boolean checkCellElementInList(CellElement parentCellElement, CellElement sonCellElement) {
        // Both lookups match cells by row and column, not identity, through getListIndex.
        int sonListIndex = getListIndex(sonCellElement);
        int parentListIndex = getListIndex(parentCellElement);
        // Returning false keeps the pair in the work list, so convertP2sToHiberarchy tries it
        // again on a later pass once the parent has been placed.
        if (parentListIndex == -1) {//找不到父亲结点直接返回
            return false;
        }
        //儿子不在父亲下一层之后时，把儿子放到父亲的下一层
        if (sonListIndex < parentListIndex + 1) {
            // Under the outer test, only a son that is not yet on any level reaches this branch; a
            // son already placed on a shallower level goes to the move branch below.
            if ((sonListIndex == -1) || (sonListIndex >= parentListIndex + 1)) {//儿子没有挂在结点树上
                // The level below the parent either exists already or is exactly the next one to
                // create, because parentListIndex is smaller than the list size and levels are
                // only appended.
                if (parentListIndex + 1 < hiberarchyRelationList.size()) {//如果已经有层次关系的链表存在
                    List existedList = (ArrayList) hiberarchyRelationList.get(parentListIndex + 1);
                    existedList.add(sonCellElement);
                } else {
                    List newList = new ArrayList();
                    hiberarchyRelationList.add(newList);
                    newList.add(sonCellElement);
                }
            } else {//移动分量
                // A son found on a level no deeper than its parent is taken off that level and put
                // one level below the parent, e.g. son at level 0 and parent at level 1 moves the
                // son to level 2.
                List sonList = (ArrayList) hiberarchyRelationList.get(sonListIndex);
                sonList.remove(sonCellElement);
                if (parentListIndex + 1 < hiberarchyRelationList.size()) {
                    List existedList = (ArrayList) hiberarchyRelationList.get(parentListIndex + 1);
                    existedList.add(sonCellElement);
                } else {
                    List newList = new ArrayList();
                    hiberarchyRelationList.add(newList);
                    newList.add(sonCellElement);
                }
            }
        }
        // Also returns true when the son already sits below the parent, so the pair is consumed
        // without any change.
        return true;
    }

    /**
     * 获取CellElement扩展分量层次关系中的层次
     */
    private int getListIndex(CellElement cellElement) {
        // Walks the levels from the top and returns the first level holding a cell at the same row
        // and column, or -1 when no level does.
        for (int listIndex = 0; listIndex < hiberarchyRelationList.size(); listIndex++) {
            List list = (ArrayList) hiberarchyRelationList.get(listIndex);
            for (int cellIndex = 0; cellIndex < list.size(); cellIndex++) {
                CellElement cell = (CellElement) list.get(cellIndex);
                // Position equality stands in for identity, so two distinct CellElement objects at
                // one template position count as the same cell.
                if ((cellElement.getRow() == cell.getRow()) && (cellElement.getColumn() == cell.getColumn())) {
                    return listIndex;
                }
            }
        }
        return -1;
    }

    /**
     * 按层次顺序为各扩展单元格生成DataObject对象并填入datas
     * @param report DataObject对象要填充的报表源
     */
    private void fillReportWithData(Report report) {
        // Holds ExpandSerial cells whose start or end source cell has no DataObject yet; they are
        // generated after all levels are done.
        List expandSerialList = new ArrayList();
        //datas按报表的行列范围建立
        int lastColumn = report.getLastColumn();
        int lastRow = report.getLastRow();
        // Sized by the report passed to expandAll, so every template cell's row and column must
        // lie within that report's last row and column; each call replaces any previous datas.
        datas = new DataObject[lastRow + 1][lastColumn + 1];
        //按层次顺序生成各单元格的扩展数据
        for (int listIndex = 0; listIndex < hiberarchyRelationList.size(); listIndex++) {
            // Levels are visited in order, so a cell's parents, which sit on shallower levels,
            // already have their DataObjects when the cell reads them.
            List list = (ArrayList) hiberarchyRelationList.get(listIndex);
            for (int i = 0; i < list.size(); i++) {
                CellElement cellElement = (CellElement) list.get(i);
                CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
                CellElement leftParent = cellExpandAttr.getLeftParentCellElement();
                CellElement upParent = cellExpandAttr.getUpParentCellElement();
                // Parent positions are passed as {row, column}, with -1 in both entries when the
                // parent is missing, which is the form generateDataObject checks.
                int[] leftPosition = new int[2];
                int[] upPosition = new int[2];
                if (leftParent != null) {
                    leftPosition[0] = leftParent.getRow();
                    leftPosition[1] = leftParent.getColumn();
                } else {
                    leftPosition[0] = -1;
                    leftPosition[1] = -1;
                }
                if (upParent != null) {
                    upPosition[0] = upParent.getRow();
                    upPosition[1] = upParent.getColumn();
                } else {
                    upPosition[0] = -1;
                    upPosition[1] = -1;
                }
                // Every cell in the hierarchy came from a pair whose son has an expand attribute,
                // so this test passes for all of them; the value type only decides which generator
                // runs later.
                if ((cellElement.getValue() instanceof LinearDSColumn) || (cellElement.getValue() instanceof ExpandNumber) || (cellElement.getCellExpandAttr() != null)) {
                    //扩展序列的起止格数据尚未生成时，延后处理该单元格
                    if (cellElement.getValue() instanceof ExpandSerial) {
                        // A serial numbers from a start value and an end value read out of other
                        // cells' DataObjects, so those cells must be generated first.
                        ExpandSerial expandSerial = (ExpandSerial) cellElement.getValue();
                        ColumnRowIsFirst startColumnRowIsFirst = expandSerial.getStartColumnRowIsFirst();
                        if (startColumnRowIsFirst != null) {
                            int startColumn = startColumnRowIsFirst.getColumn();
                            int startRow = startColumnRowIsFirst.getRow();
                            // A start reference outside dataList yields null and skips the
                            // deferral check.
                            Object startOb = getObjectFromList2D(startColumn, startRow, dataList);
                            if ((startOb != null) && (startOb instanceof CellElement)) {
                                Object startValue = ((CellElement) startOb).getValue();
                                if ((startValue != null) && ((startValue instanceof LinearDSColumn) || (startValue instanceof ExpandNumber))) {
                                    // Only data or serial source cells are checked; a source of
                                    // any other type never defers the serial.
                                    DataObject dataObject = this.datas[startRow][startColumn];
                                    if (dataObject == null) {
                                        // The continue skips generation for now; the cell is
                                        // handled once after the level loop, in the order it was
                                        // deferred.
                                        expandSerialList.add(cellElement);
                                        continue;
                                    }
                                }
                            }
                        }
                        ColumnRowIsFirst endColumnRowIsFirst = expandSerial.getEndColumnRowIsFirst();
                        if (endColumnRowIsFirst != null) {
                            int endColumn = endColumnRowIsFirst.getColumn();
                            int endRow = endColumnRowIsFirst.getRow();
                            Object endOb = getObjectFromList2D(endColumn, endRow, dataList);
                            if ((endOb != null) && (endOb instanceof CellElement)) {
                                Object endValue = ((CellElement) endOb).getValue();
                                if ((endValue != null) && ((endValue instanceof LinearDSColumn) || (endValue instanceof ExpandNumber))) {
                                    DataObject dataObject = this.datas[endRow][endColumn];
                                    if (dataObject == null) {
                                        expandSerialList.add(cellElement);
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                    generateDataObject(cellElement, leftPosition, upPosition);//扩展一个单元格生成一个DataObject对象
                }
            }
        }
        //处理前面延后的扩展序列单元格
        for (int i = 0; i < expandSerialList.size(); i++) {
            // Second pass for deferred serials: by now every non-deferred cell has its DataObject,
            // so their start and end sources can be read.
            CellElement cellElement = (CellElement) expandSerialList.get(i);
            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            CellElement leftParent = cellExpandAttr.getLeftParentCellElement();
            CellElement upParent = cellExpandAttr.getUpParentCellElement();
            int[] leftPosition = new int[2];
            int[] upPosition = new int[2];
            if (leftParent != null) {
                leftPosition[0] = leftParent.getRow();
                leftPosition[1] = leftParent.getColumn();
            } else {
                leftPosition[0] = -1;
                leftPosition[1] = -1;
            }
            if (upParent != null) {
                upPosition[0] = upParent.getRow();
                upPosition[1] = upParent.getColumn();
            } else {
                upPosition[0] = -1;
                upPosition[1] = -1;
            }
            generateDataObject(cellElement, leftPosition, upPosition);
        }
    }

    /**
     * 从二维列表中获取指定行指定列的单元格对象或合并占位对象
     * @param column 要获取的指定列
     * @param row 要获取的指定行
     * @param list 指定的二维列表
     * @return 指定行列上的对象，超出范围时返回null
     */
    private Object getObjectFromList2D(int column, int row, ElementArrayList list) {
        // Returns null when the row or the column lies past the end of the list, which callers
        // treat as "no cell".
        if (list.size() > row) {
            ElementArrayList rowList = (ElementArrayList) list.get(row);
            if (rowList.size() > column) {
                return rowList.get(column);
            }
        }
        return null;
    }

    /**
     * 根据扩展单元格中的内容，产生一个DataObject对象并填充到datas这个二维数组中去，填入的位置按照扩展单元格的行列号
     * @param expandCellElement 要扩展的单元格
     * @param leftPosition 左父格的位置{行, 列}，为-1表明没有
     * @param upPosition 上父格的位置{行, 列}，为-1表明没有
     */
    private void generateDataObject(CellElement expandCellElement, int[] leftPosition, int[] upPosition) {
        // Parent positions arrive as {row, column}; a null array or a -1 entry means that side has
        // no parent.
        DataObject dataObject = new DataObject();
        int row = expandCellElement.getRow();
        int column = expandCellElement.getColumn();
        // The new DataObject is stored in datas first and filled in place by whichever generator
        // runs below.
        datas[row][column] = dataObject;
        PackageData[][] leftPackageDatas = null, upPackageDatas = null;
        ColumnRow leftColumnRow = null;
        ColumnRow upColumnRow = null;
        // ColumnRow takes the column first, so the {row, column} array is read in reverse order
        // here.
        if ((leftPosition != null) && (leftPosition[0] != -1) && (leftPosition[1] != -1)) {
            leftColumnRow = new ColumnRow(leftPosition[1], leftPosition[0]);
            // A parent position without a DataObject leaves that side's packages null, so the cell
            // is generated as if it had no parent on that side.
            Object leftObject = this.datas[leftPosition[0]][leftPosition[1]];
            if (leftObject instanceof DataObject) {
                DataObject leftDataObject = (DataObject) leftObject;
                leftPackageDatas = leftDataObject.getPackageData();
            }
        }
        if ((upPosition != null) && (upPosition[0] != -1) && (upPosition[1] != -1)) {
            upColumnRow = new ColumnRow(upPosition[1], upPosition[0]);
            Object upObject = this.datas[upPosition[0]][upPosition[1]];
            if (upObject instanceof DataObject) {
                DataObject upDataObject = (DataObject) upObject;
                upPackageDatas = upDataObject.getPackageData();
            }
        }
        // ExpandNumber values go to the numbering generator, LinearDSColumn values to table
        // filtering, and any other value is repeated once per parent value.
        if (expandCellElement.getValue() instanceof ExpandNumber) {
            generateDataObjectFromExpandNumber(dataObject, expandCellElement, leftPackageDatas, upPackageDatas);
        } else if (expandCellElement.getValue() instanceof LinearDSColumn) {
            generateDataObjectFromComplexDSColumn(dataObject, expandCellElement, leftColumnRow, upColumnRow, leftPackageDatas, upPackageDatas);
        } else {
            generateDataObjectFromGeneral(dataObject, expandCellElement, leftPackageDatas, upPackageDatas);
        }
        // Numbers every value after generation. For package row i, valueIndex counts values across
        // that row's packages, so packages holding 2, 1 and 3 values get indices 0-1, 2 and 3-5,
        // and each value records its package position (j, i).
        PackageData[][] packageData2D = dataObject.getPackageData();
        if (packageData2D != null) {
            for (int i = 0; i < packageData2D.length; i++) {
                PackageData[] packageData1D = packageData2D[i];
                // The counter restarts for each package row, so an index is unique only within one
                // row of packages.
                int valueIndex = 0;
                for (int j = 0; j < packageData1D.length; j++) {
                    PackageData packageData = packageData1D[j];
                    if (packageData != null) {
                        ValueObject[] valueObjects = packageData.getValues();
                        ColumnRow packagePosition = new ColumnRow(j, i);
                        for (int v = 0; v < valueObjects.length; v++) {
                            ValueObject valueObject = valueObjects[v];
                            // Only a package with exactly one value gives that value its own
                            // position; values in multi-value packages keep only their index and
                            // package position.
                            if (valueObjects.length == 1) {
                                ColumnRow valuePositionInDataObject = new ColumnRow(j, i);
                                valueObject.setValuePositionInDataObject(valuePositionInDataObject);
                            }
                            valueObject.setValueIndexInDataObject(valueIndex);
                            valueObject.setPackagePositionInDataObject(packagePosition);
                            valueIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * 通过扩展编号方式扩展单元格生成DataObject的时候使用
     */
    private void generateDataObjectFromExpandNumber(DataObject dataObject, CellElement cellElement, PackageData[][] leftPackageDatas, PackageData[][] upPackageDatas) {
        Object value = cellElement.getValue();
        // When both parents exist the up parent's packages are dropped, so numbering follows the
        // left parent only.
        if ((leftPackageDatas != null) && (upPackageDatas != null)) {
            upPackageDatas = null;
        }
        //只处理扩展序列
        if (value instanceof ExpandSerial) {
            // Only ExpandSerial values are handled; any other ExpandNumber leaves the DataObject
            // without packages, and fillTargetDataList then skips the cell.
            ExpandSerial expandSerial = (ExpandSerial) value;
            // The template's serial is cloned so that setting start and end lists and counts
            // changes only this generation; if cloning fails the blank ExpandSerial created here
            // is used.
            ExpandSerial cloneExpandSerial = new ExpandSerial();
            try {
                cloneExpandSerial = (ExpandSerial) expandSerial.clone();
            } catch (CloneNotSupportedException e1) {
                ExpManager.printStackTrace(e1);
            }
            // The start bound comes from another cell's first (or last) value and is then
            // adjusted, e.g. a source value of 5 with startOp 1 and startOpValue 2 gives a start
            // list of [7].
            if (cloneExpandSerial.getStartColumnRowIsFirst() != null) {
                IntList startIntList = new IntList();
                convertColumnRowIsFirstToIntList(cloneExpandSerial.getStartColumnRowIsFirst(), startIntList);
                cloneExpandSerial.setStartNumberList(startIntList);
                if (cloneExpandSerial.getStartOp() != 0) {
                    additionalOperation(cloneExpandSerial.getStartOp(), cloneExpandSerial.getStartOpValue(), startIntList);
                }
            }
            if (cloneExpandSerial.getEndColumnRowIsFirst() != null) {
                IntList endIntList = new IntList();
                convertColumnRowIsFirstToIntList(cloneExpandSerial.getEndColumnRowIsFirst(), endIntList);
                cloneExpandSerial.setEndNumberList(endIntList);
                if (cloneExpandSerial.getEndOp() != 0) {
                    additionalOperation(cloneExpandSerial.getEndOp(), cloneExpandSerial.getEndOpValue(), endIntList);
                }
            }
            // Without parents the whole serial result is one package, so the cell later expands
            // into all numbers at once.
            if ((leftPackageDatas == null) && (upPackageDatas == null)) {//如果父分量为空
                Object[] ss = cloneExpandSerial.getResult();
                PackageData[][] packageDatas = new PackageData[1][1];//没有父分量时，所有结果放在一个数据包中
                PackageData packageData = new PackageData();
                packageDatas[0][0] = packageData;
                ValueObject[] valueObjects = new ValueObject[ss.length];
                packageData.setValues(valueObjects);
                for (int i = 0; i < ss.length; i++) {
                    ValueObject valueObject = new ValueObject();
                    valueObject.setValue(ss[i]);
                    valueObjects[i] = valueObject;
                }
                dataObject.setPackageData(packageDatas);
                return;
            }
            // Only the first package row of the parent is read, which is the single row that
            // parents with one or no parent produce.
            PackageData[] parentP;//取存在的那个父分量的第一行（两个都存在时前面已忽略上父分量）
            if (leftPackageDatas != null) {
                parentP = leftPackageDatas[0];
            } else {
                parentP = upPackageDatas[0];
            }
            // count is the total number of parent values; parent packages holding 2 and 3 values
            // give count 5 and a 1 by 5 result.
            int count = 0;
            for (int i = 0; i < parentP.length; i++) {
                ValueObject[] values = parentP[i].getValues();
                count += values.length;
            }
            PackageData[][] packageDatas = new PackageData[1][count];
            dataObject.setPackageData(packageDatas);
            //如果是不分组的序号
            if (cloneExpandSerial.getType() == ExpandNumber.GLOBE) {
                // Global numbering runs one serial over all parent values, and each slot gets its
                // own single-value package.
                cloneExpandSerial.setTotalNumberCount(count);
                Object[] ss = cloneExpandSerial.getResult();
                for (int i = 0; i < ss.length && i < count; i++) {
                    PackageData packageData = new PackageData();
                    packageDatas[0][i] = packageData;
                    ValueObject[] valueObjects = new ValueObject[1];
                    packageData.setValues(valueObjects);
                    ValueObject valueObject = new ValueObject();
                    valueObject.setValue(ss[i]);
                    valueObjects[0] = valueObject;
                }
                // When the serial yields fewer numbers than there are parent values, the remaining
                // slots get "0" for numberType 0 and "零" for any other number type.
                if (count > ss.length) {//如果算出来的序列号少于实际的数量
                    PackageData packageData = new PackageData();
                    ValueObject[] valueObjects = new ValueObject[1];
                    packageData.setValues(valueObjects);
                    ValueObject valueObject = new ValueObject();
                    if (cloneExpandSerial.getNumberType() == 0) {
                        valueObject.setValue("0");
                    } else {
                        valueObject.setValue("零");
                    }
                    valueObjects[0] = valueObject;
                    // Every remaining slot refers to the same package object built just above.
                    for (int i = ss.length; i < count; i++) {
                        packageDatas[0][i] = packageData;
                    }
                }
                return;
            }
            // Grouped numbering restarts the serial for each parent package; startNumber is the
            // slot where the current group begins, so groups of 2 and 3 values fill slots 0-1 and
            // then 2-4.
            int startNumber = 0;
            for (int pi = 0; pi < parentP.length; pi++) {
                ValueObject[] values = parentP[pi].getValues();
                int groupCount = values.length;
                // Each group clones the prepared serial so that setting its total count does not
                // change the count seen by the next group.
                ExpandSerial groupCloneExpandSerial = new ExpandSerial();
                try {
                    groupCloneExpandSerial = (ExpandSerial) cloneExpandSerial.clone();
                } catch (CloneNotSupportedException e) {
                    ExpManager.printStackTrace(e);
                }
                // The group's total count is the number of values in that parent package.
                groupCloneExpandSerial.setTotalNumberCount(groupCount);
                Object[] ss = groupCloneExpandSerial.getResult();
                for (int i = 0; i < ss.length && i < groupCount; i++) {
                    PackageData packageData = new PackageData();
                    packageDatas[0][i + startNumber] = packageData;
                    ValueObject[] valueObjects = new ValueObject[1];
                    packageData.setValues(valueObjects);
                    ValueObject valueObject = new ValueObject();
                    valueObject.setValue(ss[i]);
                    valueObjects[0] = valueObject;
                }
                if (groupCount > ss.length) {//如果算出来的序列号少于实际的数量
                    PackageData packageData = new PackageData();
                    ValueObject[] valueObjects = new ValueObject[1];
                    packageData.setValues(valueObjects);
                    ValueObject valueObject = new ValueObject();
                    if (groupCloneExpandSerial.getNumberType() == 0) {
                        valueObject.setValue("0");
                    } else {
                        valueObject.setValue("零");
                    }
                    valueObjects[0] = valueObject;
                    for (int i = ss.length; i < groupCount; i++) {
                        packageDatas[0][i + startNumber] = packageData;
                    }
                }
                // Moves the write position past this group's slots.
                startNumber += groupCount;
            }
        }
    }

    /**
     * 将首末性质的标识转换成整型表
     * @param columnRowIsFirst 首末性质标识
     * @param intList   整型数组
     */
    private void convertColumnRowIsFirstToIntList(ColumnRowIsFirst columnRowIsFirst, IntList intList) {
        // Reads one bound for a serial from another cell: the first value of its first package
        // when isFirst is set, otherwise the last value of its last package.
        int column = columnRowIsFirst.getColumn();
        int row = columnRowIsFirst.getRow();
        boolean isFirst = columnRowIsFirst.isFirst();

        // The list is cleared so it ends up holding exactly one number.
        intList.clear();

        if(row < dataList.size()) {  //如果有数据
            ElementArrayList rowList = (ElementArrayList)dataList.get(row);
            if(column < rowList.size()) {   //如果有数据
                Object ob = rowList.get(column);
                if(ob instanceof CellElement) {
                    Object value = ((CellElement)ob).getValue();
                    // Only data or serial cells supply a bound; a reference to any other cell
                    // falls through to the default of 0.
                    if(value instanceof LinearDSColumn || value instanceof ExpandNumber) { //确保是数据列或流水列
                        DataObject dataObject = datas[row][column];
                        if(dataObject != null) {
                            PackageData[][] packageDatas = dataObject.getPackageData();
                            if(packageDatas != null) {
                                // isFirst reads package [0][0]; otherwise the bottom-right package
                                // of the DataObject is used.
                                if(isFirst) {
                                    PackageData packageData = packageDatas[0][0];
                                    if(packageData.getValues().length > 0) {
                                        Object firstValue = packageData.getValues()[0].getValue();
                                        if(firstValue instanceof Number) {
                                            // The Number is converted by its int value. For
                                            // example, an Integer or Long 7 becomes 7.
                                            intList.add(((Number) firstValue).intValue());
                                        } else {
                                            intList.add(0);
                                        }
                                    }
                                } else {
                                    // Empty rows or packages supply nothing, which again leads to
                                    // the default of 0.
                                    int rowLength = packageDatas.length;
                                    if(rowLength > 0){
                                        int columnLength = packageDatas[rowLength - 1].length;
                                        if(columnLength > 0) {
                                            PackageData packageData = packageDatas[rowLength - 1][columnLength - 1];
                                            if(packageData.getValues().length > 0) {
                                                int valueLength = packageData.getValues().length;
                                                Object lastValue = packageData.getValues()[valueLength - 1].getValue();
                                                if(lastValue instanceof Number) {
                                                    intList.add(((Number) lastValue).intValue());
                                                } else {
                                                    intList.add(0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Falls back to 0 whenever nothing was added, e.g. when the referenced cell has no
        // DataObject yet, so callers always get one entry.
        if(intList.size() == 0) {
            intList.add(0);
        }
    }

    /**
     * 增加偏移操作
     * @param op 操作类型(1加, 2减, 3乘, 4除)
     * @param opValue 操作的数值
     * @param intList 整型列表
     */
    private void additionalOperation(int op, int opValue, IntList intList) {
        // Applies the same operation to each entry; an op other than 1 to 4 leaves the value as it
        // was. Arithmetic is int, so 7 with op 4 and opValue 2 gives 3, and large products wrap
        // around.
        for(int i=0;i<intList.size();i++) {
            int result = intList.get(i);
            if(op == 1) {
                result = result + opValue;
            } else if(op == 2) {
                result = result - opValue;
            } else if(op == 3) {
                result = result * opValue;
            } else if(op == 4){
                // Dividing by zero gives Integer.MAX_VALUE instead of throwing
                // ArithmeticException.
                if(opValue == 0) {
                    result = Integer.MAX_VALUE;
                } else {
                    result = result / opValue;
                }
            }
            intList.set(i, result);
        }
    }

    /**
     * 根据联动条件和数据集列的单元格值中的包信息填写包数据(DataObject数据)
     * @param dataObject 单元格包数据
     * @param expandCellElement 存在流水列或者数据的单元格
     * @param leftColumnRow 左联动条件的Column、Row
     * @param upColumnRow 上联动条件的Column、Row
     * @param leftPackageDatas 左边单元格的包数据
     * @param upPackageDatas 上边单元格的包数据
     */
    private void generateDataObjectFromComplexDSColumn(DataObject dataObject, CellElement expandCellElement, ColumnRow leftColumnRow, ColumnRow upColumnRow, PackageData[][] leftPackageDatas, PackageData[][] upPackageDatas) {
        // The data source is looked up by name; an unknown name leaves sourceTableData null.
        LinearDSColumn dsColumn = (LinearDSColumn)expandCellElement.getValue();
        String datasourceName = dsColumn.getDSName();
        TableData sourceTableData = (TableData)parameterTableDataMap.get(datasourceName);
        // The template's conditions are copied into a local list and rewritten afresh for every
        // parent value below.
        List lineJoinConditionList = new ArrayList();
        for(int i = 0;i < dsColumn.getLineJoinConditionCount();i++){
            lineJoinConditionList.add(dsColumn.getLineJoinCondition(i));
        }
        // A root data cell filters the whole table once, and all matching values form one package.
        if(leftPackageDatas == null && upPackageDatas == null) {  //仅以父值的联动条件
            PackageData[][] packageDatas = new PackageData[1][1];
            packageDatas[0][0]=generatePackageData(expandCellElement,datasourceName,lineJoinConditionList);
            dataObject.setPackageData(packageDatas);
        } else if(leftPackageDatas != null && upPackageDatas != null) {  //左上均以联动条件
            //将上左包数据摊铺成一维数据
            PackageData[] leftP = leftPackageDatas[0];
            // Both parents: one condition list is built for every pair of a left value and an up
            // value, laid out as a leftCount by upCount grid.
            PackageData[] upP = upPackageDatas[0];

            int leftCount = 0;
            int upCount = 0;
            for(int i=0;i<leftP.length;i++) {
                ValueObject[] values = leftP[i].getValues();
                leftCount = leftCount + values.length;
            }
            for(int i=0;i<upP.length;i++) {
                ValueObject[] values = upP[i].getValues();
                upCount = upCount + values.length;
            }

            // An empty parent on either side gives a single empty package, which
            // fillTargetDataList turns into an empty-string cell.
            if(leftCount == 0 || upCount == 0) { //如果左边或上边的展开为0时, 就不展开(一个空的数据就可以了)
                PackageData[][] packageDatas = new PackageData[1][1];
                dataObject.setPackageData(packageDatas);
                PackageData packageData = new PackageData();
                packageDatas[0][0] = packageData;
                ValueObject[] valueObjects = new ValueObject[0];  //最后值什么都不存了
                packageData.setValues(valueObjects);
                return;
            }

            // Left values a and b (leftCount 2) and up values x, y and z (upCount 3) give six
            // packages; the pair (b, z) lands at [1][2].
            PackageData[][] packageDatas = new PackageData[leftCount][upCount];
            dataObject.setPackageData(packageDatas);
            //将上、左的值及连接条件保存至二维的连接条件表中
            List[][] conditionArray = new List[leftCount][upCount];
            // dataListArray receives the ValueObjects that fillArrayWithData picks for each pair;
            // markConditions receives the grouped condition indices for each pair.
            List[][] dataListArray = new List[leftCount][upCount];
            //增加一维变量保存联动条件标记，如果有，会把所有联动条件都追加到  '$$$' 的后面
            List[][] markConditions = new List[leftCount][upCount];
            // valueRowIndex counts left values across all left packages; valueColumnIndex restarts
            // for each left value and counts up values.
            int valueRowIndex = -1;
            for(int leftIndex=0;leftIndex<leftP.length;leftIndex++) {
                PackageData leftPackageData = leftP[leftIndex];
                ValueObject[] leftValueObjects = leftPackageData.getValues();
                for(int leftValueIndex=0;leftValueIndex<leftValueObjects.length;leftValueIndex++) {
                    valueRowIndex++;
                    int valueColumnIndex = -1;
                    for(int upIndex=0;upIndex<upP.length;upIndex++) {
                        PackageData upPackageData = upP[upIndex];
                        ValueObject[] upValueObjects = upPackageData.getValues();
                        for(int upValueIndex=0;upValueIndex<upValueObjects.length;upValueIndex++) {
                            valueColumnIndex++;

                            ValueObject leftValueObject = leftValueObjects[leftValueIndex];   //联动条件中左部期待的值
                            ValueObject upValueObject = upValueObjects[upValueIndex];        //联动条件中上部期待的值
                            //将旧的联动条件塞到新的联动条件表中
                            List directLineJoinConditionList = new ArrayList();
                            // A fresh list is registered for each pair before it is filled, so
                            // every slot of the three grids is non-null.
                            conditionArray[valueRowIndex][valueColumnIndex] = directLineJoinConditionList;
                            markConditions[valueRowIndex][valueColumnIndex] = new ArrayList();
                            dataListArray[valueRowIndex][valueColumnIndex] = new ArrayList();
                            boolean isLeftAdded = false;    //是否左边值已经用一个固定值来替换某个联动条件
                            boolean isUpAdded = false;      //是否上部值已经用一个固定值来替换某个联动条件
                            // A template condition whose value names the left parent's position
                            // takes the current left value, one naming the up parent takes the up
                            // value, one naming another cell takes that cell's String or Number
                            // value, and a condition with a plain value is kept as written.
                            for(int i=0;i<lineJoinConditionList.size();i++) {
                                LineJoinCondition oldLineJoinCondition = (LineJoinCondition)lineJoinConditionList.get(i);
                                Condition oldCondition = oldLineJoinCondition.getCondition();
                                Object oldValue = oldCondition.getValue();
                                if(oldValue instanceof ColumnRow) { //旧条件的值对应原先位置中的固定值
                                    ColumnRow columnRow = (ColumnRow)oldValue;
                                    if(columnRow.equals(leftColumnRow)) {
                                        //根据旧的联动条件连接生成新的联动条件,并保存新的联动条件
                                        SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
                                        LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(),                      leftValueObject.getValue());
                                        directLineJoinConditionList.add(newLineJoinCondition);
                                        isLeftAdded = true;
                                    } else if(columnRow.equals(upColumnRow)) {
                                        //根据旧的联动条件连接生成新的联动条件,并保存新的联动条件
                                        SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
                                        LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(),                      upValueObject.getValue());
                                        directLineJoinConditionList.add(newLineJoinCondition);
                                        isUpAdded = true;
                                    } else { //如果是某个普通固定值情况
                                        // A condition naming a cell whose value is neither String
                                        // nor Number is dropped for this pair.
                                        ElementArrayList rowList = (ElementArrayList)dataList.get(columnRow.getRow());
                                        Object ob = rowList.get(columnRow.getColumn());
                                        if(ob instanceof CellElement) {
                                            CellElement tmpCellElement = (CellElement)ob;
                                            Object tmpValue = tmpCellElement.getValue();
                                            if(tmpValue instanceof String || tmpValue instanceof Number) {
                                                //根据旧的联动条件连接生成新的联动条件,并保存新的联动条件
                                                SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
                                                LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(), tmpValue);
                                                directLineJoinConditionList.add(newLineJoinCondition);
                                            }
                                        }
                                    }
                                } else {  //如果是某个普通固定值情况
                                    directLineJoinConditionList.add(oldLineJoinCondition);
                                }
                            }

                            //用当前的值来添加联动条件中不带值(取依赖上级单元格Column、Row的值)的条件
                            if(!isLeftAdded) {
                                // No template condition named the left parent, so a condition on
                                // the parent's data column with the current left value is derived,
                                // with join and op both 0.
                                ElementArrayList rowList = (ElementArrayList)dataList.get(leftColumnRow.getRow());
                                Object ob = rowList.get(leftColumnRow.getColumn());
                                if(ob != null){//ob有可能为null
                                    if(ob instanceof CellElement){
                                        if (((CellElement)ob).getValue() instanceof DSColumn) {
                                            Object cellElementValue = ((CellElement) ob).getValue();

                                            //根据上级单元格Column、Row的值衍生出一个联动条件
                                            String columnName = ((DSColumn) cellElementValue).getColumnName();
                                            SelectionColumn selectionColumn = new SelectionColumn(columnName);
                                            LineJoinCondition leftLineJoinCondition = new LineJoinCondition(0, selectionColumn, 0, leftValueObject.getValue());
                                            directLineJoinConditionList.add(leftLineJoinCondition);
                                        } else {
                                            // This continue, and the ones below, skip the rest of
                                            // the pair: no up-parent condition, no "$$$" marker
                                            // and no inherited conditions are added to its list.
                                            continue;
                                        }
                                    }else if(ob instanceof LinearTmpCESpan){
                                        continue;
                                    }else{
                                        continue;
                                    }
                                }
                            }
                            if(!isUpAdded) {
                                ElementArrayList rowList = (ElementArrayList)dataList.get(upColumnRow.getRow());
                                Object ob = rowList.get(upColumnRow.getColumn());
                                if(ob != null){//ob有可能为null
                                    if(ob instanceof CellElement){
                                        if (((CellElement)ob).getValue() instanceof DSColumn) {
                                            Object cellElementValue = ((CellElement) ob).getValue();

                                            //根据上级单元格Column、Row的值衍生出一个联动条件
                                            String columnName = ((DSColumn) cellElementValue).getColumnName();
                                            SelectionColumn selectionColumn = new SelectionColumn(columnName);
                                            LineJoinCondition upLineJoinCondition = new LineJoinCondition(0, selectionColumn, 0, upValueObject.getValue());
                                            directLineJoinConditionList.add(upLineJoinCondition);
                                        } else {
                                            continue;
                                        }
                                    }else if(ob instanceof LinearTmpCESpan){
                                        continue;
                                    }else{
                                        continue;
                                    }
                                }

                            }

                            //左右值表格中的联动条件也merge到directLineJoinConditionList中
                            //展开方向上没有变的连接条件要保留到下一次的展开包中进行判断
                            directLineJoinConditionList.add("$$$");//添加标识，标识上部和左部有联动条件的连接条件
                            // Conditions inherited from the two parent values follow the marker,
                            // so later steps can pass only them on to the new values.
                            List leftLineJoinConditionList = leftValueObject.getValueLineJoinConditionList();
                            for(int i=0;i<leftLineJoinConditionList.size();i++) {
                                directLineJoinConditionList.add(leftLineJoinConditionList.get(i));
                            }
                            List upLineJoinConditionList = upValueObject.getValueLineJoinConditionList();
                            for(int i=0;i<upLineJoinConditionList.size();i++) {
                                directLineJoinConditionList.add(upLineJoinConditionList.get(i));
                            }
                        }
                    }
                }
            }

            // When the table has several columns with the same name, the last one wins because the
            // loop does not stop at the first match.
            String columnName = dsColumn.getColumnName();  //获取列名
            int columnIndex = -1;     //获取列名所对应的数据表序号
            for(int index=0;index<sourceTableData.getColumnCount();index++) {
                if(sourceTableData.getColumnName(index).equals(columnName)) {
                    columnIndex = index;
                }
            }
            if(columnIndex > -1) {
                // When the column is not found nothing below runs and the packages stay null.
                if(dsColumn.getType() == LinearDSColumn.DEFAULT) {
                    //进行普通数据的展开
                    //依常规次序进行展开
                    int tableDataRowCount = sourceTableData.getRowCount();
                    // The DEFAULT type does no filtering: every package holds the value from the
                    // table row its left value came from, repeated across all up columns, so a
                    // left value from table row 4 puts row 4 of this column into every package of
                    // that row.
                    for(int listC=0;listC<upCount;listC++) {
                        int listR = 0;
                        for(int i=0;i<leftP.length;i++) {
                            ValueObject[] values = leftP[i].getValues();
                            for(int j=0;j<values.length;j++) {
                                PackageData packageData = new PackageData();
                                packageDatas[listR][listC] = packageData;
                                ValueObject[] valueObjects = new ValueObject[1];
                                packageData.setValues(valueObjects);
                                ValueObject valueObject = new ValueObject();
                                valueObjects[0] = valueObject;
                                // The table row is taken from the left value only; the up value
                                // does not change which row is read.
                                int rowIndex = values[j].getFirstValueRowIndex();
                                Object ob = null;
                                // A row index at or past the table's row count leaves the value
                                // null.
                                if(rowIndex < tableDataRowCount) {
                                    ob = sourceTableData.getValueAt(rowIndex, columnIndex);
                                }
                                valueObject.setValue(ob);
                                valueObject.setFirstValueRowIndex(rowIndex);
                                List useLineJoinConditionList = new ArrayList();
                                //从标记表中提取标志位 '$$$' 之后的联动条件

                                List markedLineJoinConditionList = conditionArray[listR][listC];
                                // Only entries after the "$$$" marker are passed on, i.e. the
                                // conditions inherited from the parents, not this cell's own
                                // rewritten conditions.
                                if(markedLineJoinConditionList != null) {
                                    boolean startAdd = false;
                                    for(int m = 0;m < markedLineJoinConditionList.size();m++){

                                        Object tmpObj = markedLineJoinConditionList.get(m);
                                        if(startAdd && tmpObj != null && tmpObj instanceof LineJoinCondition){
                                            useLineJoinConditionList.add(tmpObj);
                                        }else if(!startAdd && tmpObj != null && "$$$".equals(tmpObj)) {
                                            startAdd = true;
                                        }
                                    }
                                }

                                valueObject.setValueLineJoinConditionList(useLineJoinConditionList);
                                listR++;
                            }
                        }
                    }
                } else {
                    // Other types filter the table per pair through fillArrayWithData and then
                    // copy each pair's ValueObjects into one package.
                    fillArrayWithData(conditionArray, markConditions, dataListArray,sourceTableData, dsColumn.getType(), columnIndex, dsColumn.getDataFunction());
                    for(int listR=0;listR<leftCount;listR++) {
                        for(int listC=0;listC<upCount;listC++) {
                            PackageData packageData = new PackageData();
                            packageDatas[listR][listC] = packageData;
                            List valueObjectList = dataListArray[listR][listC];
                            int vSize = valueObjectList.size();
                            ValueObject[] valueObjects = new ValueObject[vSize];
                            packageData.setValues(valueObjects);
                            for(int vi=0;vi<vSize;vi++) {
                                valueObjects[vi] = (ValueObject)valueObjectList.get(vi);
                            }
                        }
                    }
                }
            }
        } else {  //左上只有一个是联动条件
            //获取二维中第一位的元素
            PackageData[] parentP;
            ColumnRow parentColumnRow;
            // Exactly one parent: its first package row and its position drive everything below.
            if(leftPackageDatas != null){
                parentP = leftPackageDatas[0];
                parentColumnRow = leftColumnRow;
            } else {
                parentP = upPackageDatas[0];
                parentColumnRow = upColumnRow;
            }
            //将上、左的值及连接条件保存至二维的连接条件表中
            int count = 0;
            // count is the total number of parent values; packages of 2 and 3 values give 5.
            for(int i=0;i<parentP.length;i++) {
                ValueObject[] values = parentP[i].getValues();
                count = count + values.length;
            }
            // An empty parent gives one empty package, so the cell later shows an empty string.
            if(count == 0) {
                PackageData[][] packageDatas = new PackageData[1][1];
                dataObject.setPackageData(packageDatas);
                PackageData packageData = new PackageData();
                packageDatas[0][0] = packageData;
                ValueObject[] valueObjects = new ValueObject[0];  //最后值什么都不存了
                packageData.setValues(valueObjects);
                return;
            }

            // One package per parent value, in a single row.
            PackageData[][] packageDatas = new PackageData[1][count];
            dataObject.setPackageData(packageDatas);
            List[][] conditionArray = new List[1][count];
            List[][] dataListArray = new List[1][count];
            //增加一维变量保存联动条件标记，如果有，会把所有联动条件都追加到  '$$$' 的后面
            List[][] markConditions = new List[1][count];
            // count is reset and reused as the running slot index while the condition lists are
            // built.
            count = 0;
            for(int parentIndex=0;parentIndex<parentP.length;parentIndex++) {
                PackageData parentPackageData = parentP[parentIndex];
                ValueObject[] parentValueObjects = parentPackageData.getValues();
                for(int valueIndex=0;valueIndex<parentValueObjects.length;valueIndex++) {
                    ValueObject parentValueObject = parentValueObjects[valueIndex];
                    List directLineJoinConditionList = new ArrayList();
                    conditionArray[0][count] = directLineJoinConditionList;
                    markConditions[0][count] = new ArrayList();
                    dataListArray[0][count] = new ArrayList();
                    count++;
                    boolean isParentAdded = false;
                    // The same rewriting rules as the two-parent case apply, with only one parent
                    // position to match.
                    for(int i=0;i<lineJoinConditionList.size();i++) {
                        LineJoinCondition oldLineJoinCondition = (LineJoinCondition)lineJoinConditionList.get(i);
                        Condition oldCondition = oldLineJoinCondition.getCondition();
                        Object oldValue = oldCondition.getValue();
                        if(oldValue instanceof ColumnRow) { //旧条件的值对应原先位置中的固定值
                            ColumnRow columnRow = (ColumnRow)oldValue;
                            if(columnRow.equals(parentColumnRow)) {
                                //根据旧的联动条件连接生成新的联动条件,并保存新的联动条件
                                SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
                                LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(),      parentValueObject.getValue());
                                directLineJoinConditionList.add(newLineJoinCondition);
                                isParentAdded = true;
                            } else { //如果是某个普通固定值情况
                                // The referenced cell's value becomes the condition value only
                                // when it is a String or a Number; otherwise the condition is
                                // dropped.
                                ElementArrayList rowList = (ElementArrayList)dataList.get(columnRow.getRow());
                                Object ob = rowList.get(columnRow.getColumn());
                                if(ob instanceof CellElement) {
                                    CellElement tmpCellElement = (CellElement)ob;
                                    Object tmpValue = tmpCellElement.getValue();
                                    if(tmpValue instanceof String || tmpValue instanceof Number) {
                                        //根据旧的联动条件连接生成新的联动条件,并保存新的联动条件
                                        SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
                                        LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(), tmpValue);
                                        directLineJoinConditionList.add(newLineJoinCondition);
                                    }
                                }
                            }
                        } else {  //如果是某个普通固定值情况
                            directLineJoinConditionList.add(oldLineJoinCondition);
                        }
                    }
                    //用当前的值来添加联动条件中不带值(取依赖上级单元格Column、Row的值)的条件
                    if(!isParentAdded) {
                        // No template condition named the parent, so a condition on the parent's
                        // data column with the current parent value is derived.
                        ElementArrayList rowList = (ElementArrayList)dataList.get(parentColumnRow.getRow());
                        Object ob = rowList.get(parentColumnRow.getColumn());
                        if(ob != null){//ob有可能为null
                            if(ob instanceof CellElement){
                                if (((CellElement)ob).getValue() instanceof DSColumn) {
                                    Object cellElementValue = ((CellElement) ob).getValue();

                                    //根据上级单元格Column、Row的值衍生出一个联动条件
                                    String columnName = ((DSColumn) cellElementValue).getColumnName();
                                    SelectionColumn selectionColumn = new SelectionColumn(columnName);
                                    LineJoinCondition leftLineJoinCondition = new LineJoinCondition(0, selectionColumn, 0, parentValueObject.getValue());
                                    directLineJoinConditionList.add(leftLineJoinCondition);
                                } else {
                                    // As in the two-parent case, this continue ends the slot
                                    // without the marker or the inherited conditions.
                                    continue;
                                }
                            }else if(ob instanceof LinearTmpCESpan){
                                continue;
                            }else{
                                continue;
                            }
                        }
                    }

                    //父值表格中的联动条件也merge到directLineJoinConditionList中
                    //展开方向上没有变的连接条件要保留到下一次的展开包中进行判断
                    directLineJoinConditionList.add("$$$");
                    // Inherited conditions follow the marker so later steps can pass only them on
                    // to the values.
                    List parentLineJoinConditionList = parentValueObject.getValueLineJoinConditionList();
                    for(int i=0;i<parentLineJoinConditionList.size();i++) {
                        directLineJoinConditionList.add(parentLineJoinConditionList.get(i));
                    }
                }
            }
            // Resolves the data column by name, with the last match winning.
            String columnName = dsColumn.getColumnName();  //获取列名
            int columnIndex = -1;     //获取列名所对应的数据表序号
            for(int index=0;index<sourceTableData.getColumnCount();index++) {
                if(sourceTableData.getColumnName(index).equals(columnName)) {
                    columnIndex = index;
                }
            }
            // An unknown column leaves every package null.
            if(columnIndex == -1) {
                return;
            }

            //进行数据展开动作
            if(dsColumn.getType() == LinearDSColumn.DEFAULT) {
                //进行普通数据的展开
                //依常规次序进行展开
                count = 0;
                // The DEFAULT type reads this column at the table row each parent value came from,
                // giving one single-value package per parent value.
                int tableDataRowCount = sourceTableData.getRowCount();
                for(int i=0;i<parentP.length;i++) {
                    ValueObject[] values = parentP[i].getValues();
                    for(int j=0;j<values.length;j++) {
                        ValueObject sourceValueObject = values[j];
                        // firstValueRowIndex keeps its initial -1 unless a generator set it, e.g.
                        // values built from a DataFunction result.
                        int rowIndex = sourceValueObject.getFirstValueRowIndex();
                        Object ob = null;
                        if(rowIndex < tableDataRowCount) {
                            ob = sourceTableData.getValueAt(rowIndex, columnIndex);
                        }
                        ValueObject valueObject = new ValueObject();
                        valueObject.setValue(ob);
                        valueObject.setFirstValueRowIndex(rowIndex);
                        //合并之前的所有联动条件
                        List useLineJoinConditionList = new ArrayList();
                        //从标记表中提取标志位 '$$$' 之后的联动条件

                        List markedLineJoinConditionList = conditionArray[0][count];
                        if(markedLineJoinConditionList != null) {
                            boolean startAdd = false;
                            for(int m = 0;m < markedLineJoinConditionList.size();m++){
                                Object tmpObj = markedLineJoinConditionList.get(m);
                                if(startAdd && tmpObj != null && tmpObj instanceof LineJoinCondition){
                                    useLineJoinConditionList.add(tmpObj);
                                }else if(!startAdd && tmpObj != null && "$$$".equals(tmpObj)) {
                                    startAdd = true;
                                }
                            }
                        }
                        valueObject.setValueLineJoinConditionList(useLineJoinConditionList);
                        ValueObject[] valueObjects = new ValueObject[1];
                        valueObjects[0] = valueObject;
                        // Each slot gets a new package so values are never shared between slots.
                        packageDatas[0][count] = new PackageData();
                        packageDatas[0][count].setValues(valueObjects);
                        count++;
                    }
                }
            } else {
                // Non-DEFAULT types filter the table per slot and copy the chosen ValueObjects
                // into each package.
                fillArrayWithData(conditionArray, markConditions, dataListArray, sourceTableData, dsColumn.getType(), columnIndex, dsColumn.getDataFunction());
                for(int listR=0;listR<dataListArray.length;listR++) {
                    for(int listC=0;listC<dataListArray[listR].length;listC++) {
                        PackageData packageData = new PackageData();
                        packageDatas[listR][listC] = packageData;
                        List valueObjectList = dataListArray[listR][listC];
                        int vSize = valueObjectList.size();
                        ValueObject[] valueObjects = new ValueObject[vSize];
                        packageData.setValues(valueObjects);
                        for(int vi=0;vi<vSize;vi++) {
                            valueObjects[vi] = (ValueObject)valueObjectList.get(vi);
                        }
                    }
                }
            }
        }
    }
    /**
     * 列索引与条件索引
     */
    class ColumnIndexAndConditionIndex {
        /**
         * Index of the table column whose grouped condition list holds the condition.
         */
        private int columnIndex;
        private int conditionIndex;

        public ColumnIndexAndConditionIndex(int columnIndex, int conditionIndex) {
            this.columnIndex = columnIndex;
            this.conditionIndex = conditionIndex;
        }

        public int getColumnIndex() {
            return columnIndex;
        }

        public int getConditionIndex() {
            return conditionIndex;
        }
    }

    /**
     * 根据条件列表数组和表数据计算所得的数据列表数组
     *
     * @param conditionListArray 条件列表数组
     * @param dataListArray      数据列表数组
     * @param tableData          表数据
     * @param columnIndex        列索引
     * @description 根据条件列表数组和表数据计算所得的数据列表数组
     */
    private void fillArrayWithData(List[][] conditionListArray,
                                   List[][] markConditions, List[][] dataListArray,
                                   TableData tableData, int type, int columnIndex, DataFunction function) {
        // Callers return before this point when a parent has no values, so there is always at
        // least one row to read the width from.
        int arrayRowCount = conditionListArray.length;
        int arrayColumnCount = conditionListArray[0].length;
        // Removes the "$$$" marker and any other non-condition entry, so a slot's own and
        // inherited conditions are grouped together as one flat list.
        List[][] conditionListWithoutMarkArray = new List[arrayRowCount][arrayColumnCount];

        for (int i = 0; i < arrayRowCount; i++) {
            for (int j = 0; j < arrayColumnCount; j++) {
                List useConditionList = new ArrayList();
                List tmpConditionList = conditionListArray[i][j];
                for (int t = 0; t < tmpConditionList.size(); t++) {
                    Object tmpObj = tmpConditionList.get(t);
                    if (tmpObj != null && tmpObj instanceof LineJoinCondition) {
                        useConditionList.add(tmpObj);
                    }
                }
                conditionListWithoutMarkArray[i][j] = useConditionList;
            }
        }

        // One group list per table column collects the distinct conditions that test that column.
        int columnCount = tableData.getColumnCount();
        List[] groupedColumnConditionListArray = new List[columnCount];
        for (int i = 0; i < groupedColumnConditionListArray.length; i++) {
            groupedColumnConditionListArray[i] = new ArrayList();
        }

        // Maps a column name to its index for the grouping step.
        HashMap nameIndexMap = new HashMap();
        List nameList = new ArrayList();
        for (int i = 0; i < columnCount; i++) {
            nameList.add(tableData.getColumnName(i));
            nameIndexMap.put(tableData.getColumnName(i), new Integer(i));
        }

        //归组动作
        groupConditionsIntoList(conditionListWithoutMarkArray, markConditions, groupedColumnConditionListArray, nameIndexMap, nameList);

        //取值动作
        //存入的内容为需要取值的rowIndex
        int resultRowCount = conditionListWithoutMarkArray.length;
        // Result grid with the same shape as the condition grid.
        int resultColumnCount = 0;
        if (resultRowCount > 0) {
            resultColumnCount = conditionListWithoutMarkArray[0].length;
        }
        // Each slot receives the table row indices that satisfy its conditions.
        IntList[][] resultRowIndexIntListArray = new IntList[resultRowCount][resultColumnCount];
        // Computes the row sets from the grouped conditions and the per-slot marks.
        fillDataListArrayAccordingToMarkCondition(markConditions, groupedColumnConditionListArray, resultRowIndexIntListArray, tableData);

        //将结果存入dataListArray
        for (int listR = 0; listR < resultRowCount; listR++) {
            for (int listC = 0; listC < resultColumnCount; listC++) {
                IntList resultRowIndexList = resultRowIndexIntListArray[listR][listC];
                List packageValueList = new ArrayList();
                dataListArray[listR][listC] = packageValueList;
                // Type 2 keeps every matching row, and each value carries only the conditions that
                // followed the marker.
                if (type == 2) {//不是去重
                    for (int r = 0; r < resultRowIndexList.size(); r++) {
                        int rowIndex = resultRowIndexList.get(r);
                        ValueObject valueObject = new ValueObject();
                        valueObject.setValue(tableData.getValueAt(rowIndex, columnIndex));
                        valueObject.setFirstValueRowIndex(rowIndex);
                        //取"$$$"标记之后的条件
                        List useLineJoinConditionList = new ArrayList();
                        List markedLineJoinConditionList = conditionListArray[listR][listC];
                        if (markedLineJoinConditionList != null) {
                            boolean startAdd = false;
                            for (int m = 0; m < markedLineJoinConditionList.size(); m++) {
                                Object tmpObj = markedLineJoinConditionList.get(m);
                                if (startAdd == true && tmpObj != null && tmpObj instanceof LineJoinCondition) {
                                    useLineJoinConditionList.add(tmpObj);
                                } else if (startAdd == false && tmpObj != null && "$$$".equals(tmpObj)) {
                                    startAdd = true;
                                }
                            }
                        }
                        valueObject.setValueLineJoinConditionList(useLineJoinConditionList);
                        packageValueList.add(valueObject);
                    }
                } else {
                    // Type 1 keeps the first row of each distinct value, compared through the
                    // HashMap's equals and hashCode, so rows with values A, B, A give two values
                    // from the first A and from B.
                    if (type == 1) {
                        //去重时的数据填充
                        HashMap tmpMap = new HashMap();
                        // Here each value carries the slot's full condition list, both its own and
                        // inherited conditions.
                        for (int r = 0; r < resultRowIndexList.size(); r++) {
                            int rowIndex = resultRowIndexList.get(r);
                            Object value = tableData.getValueAt(rowIndex, columnIndex);
                            if (tmpMap.containsKey(value) == false) {
                                tmpMap.put(value, new Object());
                                ValueObject valueObject = new ValueObject();
                                valueObject.setValue(value);
                                valueObject.setFirstValueRowIndex(rowIndex);
                                valueObject.setValueLineJoinConditionList(conditionListWithoutMarkArray[listR][listC]);
                                packageValueList.add(valueObject);
                            }
                        }
                    } else if (type == 3) {
                        // Type 3 reduces all matching values to one through the DataFunction; the
                        // same function object serves every slot, so it is reset first.
                        function.reset();
                        for (int r = 0; r < resultRowIndexList.size(); r++) {
                            int rowIndex = resultRowIndexList.get(r);
                            Object value = tableData.getValueAt(rowIndex, columnIndex);
                            function.addData(value);
                        }
                        // The aggregated value keeps a row index of -1 because it comes from no
                        // single row.
                        ValueObject valueObject = new ValueObject();
                        valueObject.setValue(function.getResult());
                        List useLineJoinConditionList = new ArrayList();
                        List markedLineJoinConditionList = conditionListArray[listR][listC];
                        if (markedLineJoinConditionList != null) {
                            boolean startAdd = false;
                            for (int m = 0; m < markedLineJoinConditionList.size(); m++) {
                                Object tmpObj = markedLineJoinConditionList.get(m);
                                if (startAdd == true && tmpObj != null && tmpObj instanceof LineJoinCondition) {
                                    useLineJoinConditionList.add(tmpObj);
                                } else if (startAdd == false && tmpObj != null && "$$$".equals(tmpObj)) {
                                    startAdd = true;
                                }
                            }
                        }
                        valueObject.setValueLineJoinConditionList(useLineJoinConditionList);
                        packageValueList.add(valueObject);
                    } else {
                        // Any other type takes the value of the first matching row when there is
                        // one.
                        if (resultRowIndexList.size() > 0) {
                            packageValueList.add(tableData.getValueAt(resultRowIndexList.get(0), columnIndex));
                        }
                    }
                }
            }
        }
    }

    /**
     * 归组动作，取出Conditionlist中不同的条件并归纳
     *
     * @param conditionListArray        条件列表数组
     * @param markConditions            markConditions
     * @param groupedColumnConditionList groupedColumnConditionList
     * @param nameIndexMap              nameIndexMap
     * @param nameList                  nameList
     */
    private void groupConditionsIntoList(List[][] conditionListArray, List[][] markConditions,
                                         List[] groupedColumnConditionList, HashMap nameIndexMap, List nameList) {

        //开始归组
        for (int nameIndex = 0; nameIndex < nameList.size(); nameIndex++) {
            // The outer loop runs over table columns, so a slot's marks come out ordered by column
            // index first and by the slot's condition order within a column second, not in the
            // order the conditions were written.
            String columnName = (String) nameList.get(nameIndex);
            int columnIndex = ((Integer) nameIndexMap.get(columnName)).intValue();
            for (int conditionArrayR = 0; conditionArrayR < conditionListArray.length; conditionArrayR++) {
                for (int conditionArrayC = 0; conditionArrayC < conditionListArray[conditionArrayR].length; conditionArrayC++) {
                    List conditionList = conditionListArray[conditionArrayR][conditionArrayC];
                    // Each condition is compared by its column name against the column being
                    // grouped.
                    for (int il = 0; il < conditionList.size(); il++) {
                        LineJoinCondition lineJoinCondition = (LineJoinCondition) conditionList.get(il);
                        if (lineJoinCondition.getSelectionColumn().getName().equals(columnName) == false) {
                            continue;
                        }

                        // fillArrayWithData fills every entry beforehand, so the list comes from
                        // the array.
                        List groupedConditionList = groupedColumnConditionList[columnIndex];
                        if (groupedConditionList == null) {
                            groupedConditionList = new ArrayList();
                        }

                        //判断是否有相同的条件
                        boolean isMarked = false;
                        // Finds an already-grouped equal condition so equal conditions from
                        // different slots share one cached row set.
                        for (int i = 0; i < groupedConditionList.size(); i++) {
                            LineJoinCondition groupedLineJoinCondition = (LineJoinCondition) groupedConditionList.get(i);
                            if (lineJoinConditionEquals(groupedLineJoinCondition, lineJoinCondition) == false) {
                                continue;
                            }

                            // Points the slot at the existing grouped condition instead of adding
                            // a copy.
                            ColumnIndexAndConditionIndex index = new ColumnIndexAndConditionIndex(columnIndex, i);
                            // Callers create a list for every slot, so the index is appended to
                            // the caller's list.
                            List markConditionList = markConditions[conditionArrayR][conditionArrayC];
                            if (markConditionList == null) {
                                markConditionList = new ArrayList();
                            }
                            markConditionList.add(index);

                            isMarked = true;
                            break;
                        }
                        // A new distinct condition is appended to the column's group, and the slot
                        // points at its new last position.
                        if (isMarked == false) {//lineJoinConditionList中没有一样的lineJoinCondition
                            groupedConditionList.add(lineJoinCondition);
                            List markConditionList = markConditions[conditionArrayR][conditionArrayC];
                            ColumnIndexAndConditionIndex index = new ColumnIndexAndConditionIndex(columnIndex, groupedConditionList.size() - 1);
                            if (markConditionList == null) {
                                markConditionList = new ArrayList();
                            }
                            markConditionList.add(index);
                        }

                    }
                }
            }
        }
    }

    /**
     * 判断两个LineJoinCondition是否相同
     *
     * @param lineJoinCondition1 lineJoinCondition1
     * @param lineJoinCondition2 lineJoinCondition2
     * @return if equals true otherwise false
     * @description 判断两个LineJoinCondition是否相同
     */
    private boolean lineJoinConditionEquals(LineJoinCondition lineJoinCondition1, LineJoinCondition lineJoinCondition2) {
        // Two null conditions count as equal, and a null against a non-null one as different.
        if (lineJoinCondition1 == null && lineJoinCondition2 == null) {
            return true;
        }

        if (lineJoinCondition1 == null || lineJoinCondition2 == null) {
            return false;
        }

        // Conditions are equal when join, column name, op and value all match; no other field is
        // compared.
        int join1 = lineJoinCondition1.getJoin();
        String columnName1 = lineJoinCondition1.getSelectionColumn().getName();
        int op1 = lineJoinCondition1.getCondition().getOp();
        Object value1 = lineJoinCondition1.getCondition().getValue();

        int join2 = lineJoinCondition2.getJoin();
        String columnName2 = lineJoinCondition2.getSelectionColumn().getName();
        int op2 = lineJoinCondition2.getCondition().getOp();
        Object value2 = lineJoinCondition2.getCondition().getValue();

        if (join1 != join2) {
            return false;
        }
        if (columnName1.equals(columnName2) == false) {
            return false;
        }

        if (op1 != op2) {
            return false;
        }

        // Values are compared with equals, so a String "1" and an Integer 1 differ, while two null
        // values count as equal.
        if (value1 == null && value2 != null) {
            return false;
        }

        if (value1 == null) {
            return true;
        }
        return value1.equals(value2);

    }

    /**
     * 为数据单元格确定取值行
     *
     * @param markConditions             markConditions
     * @param groupedColumnConditionListArray groupedColumnConditionListArray
     * @param resultIntListArray          resultIntListArray
     * @param tableData                   tableData
     * @description 根据归组标志确定取值行，将取值行号存入resultIntListArray中
     */
    private void fillDataListArrayAccordingToMarkCondition(List[][] markConditions,
                                                           List[] groupedColumnConditionListArray, IntList[][] resultIntListArray, TableData tableData) {
        //开始计算其需要取得行索引的列表

        int rowCount = markConditions.length;
        // The column count is read from row 0, which every caller fills.
        int columnCount = 0;
        if (rowCount > 0) {
            columnCount = markConditions[0].length;
        }

        //首先确定tmpRowIndexIntList的结构
        List[] tmpRowIndexIntListArray = new List[groupedColumnConditionListArray.length];
        // For every grouped condition a cache list starts empty and is filled with the rows that
        // satisfy that condition alone the first time it is needed.
        for (int gi = 0; gi < groupedColumnConditionListArray.length; gi++) {
            List groupedColumnConditionList = groupedColumnConditionListArray[gi];
            tmpRowIndexIntListArray[gi] = new ArrayList();
            for (int i = 0; i < groupedColumnConditionList.size(); i++) {
                tmpRowIndexIntListArray[gi].add(new IntList());
            }
        }

        for (int ri = 0; ri < rowCount; ri++) {
            for (int ci = 0; ci < columnCount; ci++) {
                List markedConditionList = markConditions[ri][ci];

                IntList resultIntList = new IntList();
                resultIntListArray[ri][ci] = resultIntList;
                //如果没有条件判断，则把所有的行都加到rowIndex中
                if (markedConditionList.size() == 0) {
                    // A slot without conditions receives every table row.
                    int tableDataRowCount = tableData.getRowCount();
                    for (int ti = 0; ti < tableDataRowCount; ti++) {
                        resultIntList.add(ti);
                    }
                }

                for (int mi = 0; mi < markedConditionList.size(); mi++) {
                    ColumnIndexAndConditionIndex index = (ColumnIndexAndConditionIndex) markedConditionList.get(mi);
                    int columnIndex = index.getColumnIndex();
                    int conditionIndex = index.getConditionIndex();
                    // The first mark seeds the row set, from the cache or by scanning the table;
                    // its join value is not consulted.
                    if (mi == 0) {//对于首个条件，将其对应的tmpRowIndexIntList对应的列表拓展至resultIntList中
                        // An empty cache list also means "not computed yet", so a condition that
                        // matches no rows is scanned again on each use.
                        IntList tmpRowIndexList = (IntList) tmpRowIndexIntListArray[columnIndex].get(conditionIndex);
                        if (tmpRowIndexList.size() > 0) {
                            for (int ti = 0; ti < tmpRowIndexList.size(); ti++) {
                                resultIntList.add(tmpRowIndexList.get(ti));
                            }
                        } else {
                            // fillBaseIntList adds the matching rows to the result and returns
                            // them so they can be cached.
                            LineJoinCondition lineJoinCondition = (LineJoinCondition) groupedColumnConditionListArray[columnIndex].get(conditionIndex);
                            IntList toFillIntList = fillBaseIntList(resultIntList, lineJoinCondition, tableData);
                            tmpRowIndexIntListArray[columnIndex].set(conditionIndex, toFillIntList);
                        }

                    } else {//非首个条件
                        LineJoinCondition lineJoinCondition = (LineJoinCondition) groupedColumnConditionListArray[columnIndex].get(conditionIndex);
                        // An AND condition removes rows that fail it from the running set, e.g.
                        // rows [1,3,5] with a condition true on rows 3 to 5 leaves [3,5].
                        if (lineJoinCondition.getJoin() == DataConstants.AND) {//如果连接方式为and连接，则从basicIntList中执行排出动作
                            excludeFromBaseIntList(resultIntList, lineJoinCondition, tableData);
                        } else {//如果连接方式为or连接
                            // An OR condition adds its rows to the running set, so [3,5] with OR
                            // rows [0] becomes [3,5,0]; rows stay in the order they were added,
                            // not sorted.
                            IntList tmpRowIndexList = (IntList) tmpRowIndexIntListArray[columnIndex].get(conditionIndex);
                            if (tmpRowIndexList.size() > 0) {
                                absorbOrExcludeIntList(resultIntList, tmpRowIndexList, true);
                            } else {
                                IntList toFillIntList = fillBaseIntList(resultIntList, lineJoinCondition, tableData);
                                tmpRowIndexIntListArray[columnIndex].set(conditionIndex, toFillIntList);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 填充resultIntList的动作，按照条件选择表格中的行并加入该列表
     *
     * @param baseIntList       baseIntList
     * @param lineJoinCondition lineJoinCondition
     * @param tableData         tableData
     * @return toFillIntList int列表
     * @description 按照条件选择表格中的行并加入该列表，返回选择的对应列表
     */
    private IntList fillBaseIntList(IntList baseIntList, LineJoinCondition lineJoinCondition, TableData tableData) {
        // Returns the rows that satisfy this condition alone and also merges them into
        // baseIntList.
        IntList toFillIntList = new IntList();
        int columnIndex = -1;
        String columnName = lineJoinCondition.getSelectionColumn().getName();
        int columnCount = tableData.getColumnCount();
        // Uses the first column with the matching name; an unknown name matches no rows.
        for (int ci = 0; ci < columnCount; ci++) {
            if (tableData.getColumnName(ci).equals(columnName)) {
                columnIndex = ci;
                break;
            }
        }

        // Every table row is tested, whatever baseIntList already holds.
        if (columnIndex != -1) {
            Condition condition = lineJoinCondition.getCondition();
            int rowCount = tableData.getRowCount();
            for (int ri = 0; ri < rowCount; ri++) {
                Object value = tableData.getValueAt(ri, columnIndex);
                if (condition.eval(value) == true) {
                    toFillIntList.add(ri);
                }
            }
        }

        //加上之前的条件
        absorbOrExcludeIntList(baseIntList, toFillIntList, true);

        // The returned list holds only this condition's rows, which lets the caller cache them.
        return toFillIntList;

    }

    /**
     * 按照条件从表中排出非满足当前条件的行
     *
     * @param baseIntList       baseIntList
     * @param lineJoinCondition lineJoinCondition
     * @param tableData         tableData
     * @description 按照条件从表中排出非满足当前条件的行
     */
    private void excludeFromBaseIntList(IntList baseIntList, LineJoinCondition lineJoinCondition, TableData tableData) {
        // Keeps only the rows of baseIntList that pass the condition; an unknown column leaves the
        // list unchanged.
        int columnIndex = -1;
        String columnName = lineJoinCondition.getSelectionColumn().getName();
        int columnCount = tableData.getColumnCount();
        for (int ci = 0; ci < columnCount; ci++) {
            if (tableData.getColumnName(ci).equals(columnName)) {
                columnIndex = ci;
                break;
            }
        }
        if (columnIndex != -1) {
            Condition condition = lineJoinCondition.getCondition();
            for (int bi = 0; bi < baseIntList.size(); bi++) {
                int rowIndex = baseIntList.get(bi);
                Object value = tableData.getValueAt(rowIndex, columnIndex);
                // After a removal the index is decreased so the element that moved into this slot
                // is tested next.
                if (condition.eval(value) == false) {
                    baseIntList.remove(bi);
                    bi--;
                }
            }
        }

    }

    /**
     * 将两个List合并（合并的时候要求List中内容类型必须为基本类型）,从otherList中吸收key或从MainList中排除其中不在otherList中的Key
     *
     * @param mainList  mainList
     * @param otherList otherList
     * @param isAbsorb  isAbsorb
     * @description 将两个List合并（合并的时候要求List中内容类型必须为基本类型），需要区分吸收与排除
     */
    private void absorbOrExcludeIntList(IntList mainList, IntList otherList, boolean isAbsorb) {
        // With isAbsorb true, values of otherList missing from mainList are appended; otherwise
        // mainList keeps only values also in otherList. Main [1,3] with other [3,4] gives [1,3,4]
        // when absorbing and [3] when excluding.
        if (isAbsorb == true) {//吸收
            for (int oi = 0; oi < otherList.size(); oi++) {
                int value = otherList.get(oi);
                boolean isFound = false;
                for (int mi = 0; mi < mainList.size(); mi++) {
                    if (mainList.get(mi) == value) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound == false) {
                    mainList.add(value);
                }
            }
        } else {//排出
            // Each removal decreases the index so no element is skipped.
            for (int mi = 0; mi < mainList.size(); mi++) {
                int value = mainList.get(mi);
                boolean isFound = false;
                for (int oi = 0; oi < otherList.size(); oi++) {
                    if (otherList.get(oi) == value) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound == false) {
                    mainList.remove(mi);
                    mi--;
                }
            }
        }

    }
	
	/**
	 * Builds the single package of a data cell that has no parent: resolves its condition values,
	 * filters every table row, then turns the matching rows into values according to the column
	 * type.
	 */
	private PackageData generatePackageData(CellElement cellElement, String datasourceName, List tableDataLineJoinConditionList){
		TableData sourceTableData = (TableData)parameterTableDataMap.get(datasourceName);
		List newLineJoinConditionList = new ArrayList();
		
		// A condition value naming a cell is replaced by that cell's String or Number value; a
		// reference to a cell holding anything else drops the condition.
		for (int i = 0; i < tableDataLineJoinConditionList.size(); i++) {
			LineJoinCondition oldLineJoinCondition = (LineJoinCondition) tableDataLineJoinConditionList.get(i);
			Condition oldCondition = oldLineJoinCondition.getCondition();
			Object oldValue = oldCondition.getValue();
			if (oldValue instanceof ColumnRow) {  // 链接条件是需要取值的
				ColumnRow columnRow = (ColumnRow)oldValue;
				
				ElementArrayList rowList = (ElementArrayList) dataList.get(columnRow.getRow());
				Object ob =  rowList.get(columnRow.getColumn());
				if (ob instanceof CellElement) {
					CellElement tmpCellElement = (CellElement)ob;
					Object tmpValue = tmpCellElement.getValue();
					if(tmpValue instanceof String || tmpValue instanceof Number) {
						SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
						LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(), tmpValue);
						newLineJoinConditionList.add(newLineJoinCondition);
					}
				}			
			} else {  // 链接条件是常量
				newLineJoinConditionList.add(oldLineJoinCondition);
			}
		}
		
		// Reads the table's size once; both row lists below start out holding every row index.
		int columnCount = sourceTableData.getColumnCount();
		int tableDataRowCount = sourceTableData.getRowCount();
		HashMap nameIndexMap = new HashMap();
		
		for (int i = 0; i < columnCount; i++) {
			nameIndexMap.put(sourceTableData.getColumnName(i), new Integer(i));
		}
		
		// orgRowIndexList never shrinks and is what OR conditions scan; resultRowIndexList is the
		// running result, filtered by AND conditions. A table of 4 rows with AND matching rows 1
		// and 2 gives [1,2], and a following OR matching row 3 gives [1,2,3].
		IntList orgRowIndexList = new IntList();
		IntList resultRowIndexList = new IntList();
		
		for (int i = 0; i < tableDataRowCount; i++) {
			orgRowIndexList.add(i);
			resultRowIndexList.add(i);		
		}
		// Conditions apply in the order they are listed, so a leading OR adds nothing while the
		// result still holds every row.
		int conditionCount = newLineJoinConditionList.size();
		
		for (int i = 0; i < conditionCount; i++) {
			LineJoinCondition lineJoinCondition = (LineJoinCondition)newLineJoinConditionList.get(i);
			Condition condition = lineJoinCondition.getCondition();
			
			String conditionColumnName = lineJoinCondition.getSelectionColumn().getName();
			Object conditionColumnIndexObject = nameIndexMap.get(conditionColumnName);
			
			// A condition on a column the table lacks is skipped.
			if (conditionColumnIndexObject != null) {
				int conditionColumnIndex = ((Integer)conditionColumnIndexObject).intValue();
				
				//0:and 其它:or
				int join = lineJoinCondition.getJoin();
				// AND filters the running result in place.
				if (join == DataConstants.AND) { //and的关系直接过滤resultRowIndexList					
					for (int r = 0; r < resultRowIndexList.size(); r++) {
						int rowIndex = resultRowIndexList.get(r);
						//假设已经可以取到数据了
						if (rowIndex < tableDataRowCount) {
							Object value = sourceTableData.getValueAt(rowIndex, conditionColumnIndex);
							if(!condition.eval(value)) {
								resultRowIndexList.remove(r);
								r--;
							}
						} else {
							resultRowIndexList.remove(r);
							r--;
						}
					}
				} else { // or的关系先将符合的row放在tmpRowIndexList中，然后使用absorbOrExcludeIntList做合并
					// OR collects the matching rows from the full row list and merges them into
					// the result.
					IntList tmpRowIndexList = new IntList();
					
					int orgRowCount = orgRowIndexList.size();
					
					for (int r = 0; r < orgRowCount; r++) {
						int rowIndex = orgRowIndexList.get(r);
						
						if (rowIndex < tableDataRowCount) {
							Object value = sourceTableData.getValueAt(rowIndex, conditionColumnIndex);
							
							if(condition.eval(value)) {
								tmpRowIndexList.add(rowIndex);
							}
						}
					}
					// Merging skips rows the result already holds.
					this.absorbOrExcludeIntList(resultRowIndexList, tmpRowIndexList, true);
				}
			}
		}
		
		// The column type decides how the matching rows become values.
		PackageData packageData = new PackageData();
		LinearDSColumn dsColumn = (LinearDSColumn)cellElement.getValue();
		int type = dsColumn.getType();
		// 查要取的数据的列位置
		String columnName = dsColumn.getColumnName();
		int columnIndex = -1;
		// The last column with the matching name is used.
		for (int index = 0; index < sourceTableData.getColumnCount(); index++) {
			if (sourceTableData.getColumnName(index).equals(columnName)) {
				columnIndex = index;
			}
		}
		// A missing column gives a package with no values, handled in the else branch below.
		if(columnIndex != -1) {
			List packageValueList = new ArrayList();
			int resultRowCount = resultRowIndexList.size();

			// Type 2 gives one value per matching row, each remembering its table row.
			if (type == 2) { // 非重复非统计
				for (int i = 0; i < resultRowCount; i++) {
					int rowIndex = resultRowIndexList.get(i);
					Object value = sourceTableData.getValueAt(rowIndex,
							columnIndex);
					ValueObject valueObject = new ValueObject();
					packageValueList.add(valueObject);
					valueObject.setValue(value);
					valueObject.setFirstValueRowIndex(rowIndex);
					// 常量取值，不影响其它列的取值
					valueObject.setValueLineJoinConditionList(new ArrayList()); 
				}

			} else if (type == 1) { // 重复非统计
				// Type 1 keeps the first row for each distinct value, and every kept value shares
				// the one resolved condition list.
				HashMap tmpMap = new HashMap();
				for (int i = 0; i < resultRowCount; i++) {
					int rowIndex = resultRowIndexList.get(i);
					Object value = sourceTableData.getValueAt(rowIndex,
							columnIndex);
					if (!tmpMap.containsKey(value)) {
						tmpMap.put(value, new Object());
						ValueObject valueObject = new ValueObject();
						packageValueList.add(valueObject);
						valueObject.setValue(value);
						valueObject.setFirstValueRowIndex(rowIndex);
						valueObject
								.setValueLineJoinConditionList(newLineJoinConditionList);
					}
				}

			} else if (type == 3) { // 重复统计
				// 统计用dataFunction处理
				DataFunction function = dsColumn.getDataFunction();
				// The function instance comes from the column definition, so it is reset before
				// this cell's values are added.
				function.reset();
				for (int i = 0; i < resultRowCount; i++) {
					int rowIndex = resultRowIndexList.get(i);
					Object value = sourceTableData.getValueAt(rowIndex,columnIndex);
					function.addData(value);
				}
				ValueObject valueObject = new ValueObject();
				packageValueList.add(valueObject);
				valueObject.setValue(function.getResult());
				valueObject.setValueLineJoinConditionList(new ArrayList());

			} else {
				// Any other type takes only the first matching row, or gives no value when none
				// matched.
				if (resultRowCount > 0) {
					int firstRowIndex = resultRowIndexList.get(0);
					ValueObject valueObject = new ValueObject();
					packageValueList.add(valueObject);
					valueObject.setValue(sourceTableData.getValueAt(
							firstRowIndex, columnIndex));
					valueObject.setFirstValueRowIndex(firstRowIndex);
					valueObject.setValueLineJoinConditionList(new ArrayList());
				}
			}
			
			int valueCount = packageValueList.size();
			ValueObject[] valueObjects = new ValueObject[valueCount];
			packageData.setValues(valueObjects);
			
			for (int i = 0; i < valueCount; i++) {
				valueObjects[i] = (ValueObject)packageValueList.get(i);
			}
			
			return packageData;
			
		} else {
			// An unknown column gives an empty package rather than null.
			ValueObject[] valueObjects = new ValueObject[0];	
			packageData.setValues(valueObjects);
		
			return packageData;
		}
	}
	
	/**
	 * Fills cells whose value is neither a data column nor a serial: the template value is
	 * repeated once for every parent value, in the same grid shape a data cell with those parents
	 * would get.
	 */
	private void generateDataObjectFromGeneral(DataObject dataObject,
			CellElement cellElement, PackageData[][] leftPackageDatas,
			PackageData[][] upPackageDatas) {
        ValueObject valueObject = new ValueObject();
        valueObject.setValue(cellElement.getValue());
        ValueObject[] valueObjects = new ValueObject[1];
        valueObjects[0] = valueObject;
        PackageData packageData = new PackageData();
        packageData.setValues(valueObjects);
        // With two parents the grid is leftCount by upCount; with one it is a single row of count
        // packages.
        if (leftPackageDatas != null || upPackageDatas != null) {
        	if (leftPackageDatas != null && upPackageDatas != null) {
        		PackageData[] leftP = leftPackageDatas[0];
        		PackageData[] upP = upPackageDatas[0];
        		int leftCount = 0;
        		int upCount = 0;
        		for(int i = 0; i < leftP.length; i++) {
        			ValueObject[] values = leftP[i].getValues();
        			leftCount += values.length;
        		}
        		for(int i = 0; i < upP.length; i++) {
        			ValueObject[] values = upP[i].getValues();
        			upCount += values.length;
        		}
        		// Left parent values of 2 and up values of 3 give a 2 by 3 grid with six copies of
        		// the value.
        		PackageData[][] packageDatas = new PackageData[leftCount][upCount];
        		for(int i = 0; i < leftCount; i++) {
        			for (int j = 0; j < upCount; j++) {
        	            ValueObject[] tmpValueObjects = packageData.getValues();
        	            ValueObject useValueObject = null;
        	            // Each slot gets a clone of the same ValueObject, so the index numbering
        	            // that generateDataObject writes later stays separate per slot while the
        	            // value itself is shared.
        	            try {
							useValueObject = (ValueObject)tmpValueObjects[0].clone();
						} catch (CloneNotSupportedException e) {
							ExpManager.printStackTrace(e); 
						}
        	            ValueObject[] useValueObjects = new ValueObject[1];
        	            useValueObjects[0] = useValueObject;
        	            packageDatas[i][j] = new PackageData(useValueObjects);
        			}
        			dataObject.setPackageData(packageDatas);
        		}
        	
        	} else {
        		// Exactly one parent: its first package row gives the number of copies.
        		PackageData[] parentP;
        		if (leftPackageDatas != null) {
        			parentP = leftPackageDatas[0];
        		} else {
        			parentP = upPackageDatas[0];
        		}
        		int count = 0;
        		for(int i = 0; i < parentP.length; i++) {
        			ValueObject[] values = parentP[i].getValues();
        			count += values.length;
        		}
        		PackageData[][] packageDatas = new PackageData[1][count];
        		for(int i = 0; i < count; i++) {
                    ValueObject[] tmpValueObjects = packageData.getValues();
                    ValueObject useValueObject = null;
                    try {
						useValueObject = (ValueObject)tmpValueObjects[0].clone();
					} catch (CloneNotSupportedException e) {
						ExpManager.printStackTrace(e); 
					}
                    ValueObject[] useValueObjects = new ValueObject[1];
                    useValueObjects[0] = useValueObject;
                    packageDatas[0][i] = new PackageData(useValueObjects);
                }
        		dataObject.setPackageData(packageDatas);
        	}
        
        } else {
            // Without parents the cell keeps one package holding its own value.
            PackageData[][] packageDatas = new PackageData[1][1];
            packageDatas[0][0] = packageData;
            dataObject.setPackageData(packageDatas);
        }
	}
	
	/**
	 * 给targetDataList赋默认值
	 */
	private void fillTargetDataList(Report report) {
		// Rebuilds the grid from scratch with one empty row per report row; rows are filled by the
		// cells below.
		targetDataList.clear();

		int lastRow = report.getLastRow();
		for (int r = 0; r <= lastRow; r++) {
			ElementArrayList rowList = new ElementArrayList();
			targetDataList.add(rowList);
		}

		// Walks the report's cells, not dataList, and wraps each cell by its value type and
		// DataObject.
		int cellElementCount = report.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = report.getCellElement(i);

			int row = cellElement.getRow();
			int column = cellElement.getColumn();
			int rowSpan = cellElement.getRowSpan();
			int columnSpan = cellElement.getColumnSpan();
			Object value = cellElement.getValue();

			Object object = null;
			// A data cell with a single package becomes a PackageDataAndCellElement, which
			// expandAll expands; with several packages it becomes a DataObjectAndCellElement,
			// which waits for a parent to split it; with no DataObject the cell is left out and
			// its slots stay empty.
			if (value instanceof LinearDSColumn) { // 数据集格
				DataObject dataObject = datas[row][column];
				if (dataObject != null && dataObject.getPackageData() != null) {
					if (dataObject.getPackageData().length == 1
							&& dataObject.getPackageData()[0].length == 1) {
						PackageData packageData = dataObject.getPackageData()[0][0];
						// A single package with no values becomes an empty string instead of an
						// expansion.
						if (packageData.values.length > 0) {
							object = new PackageDataAndCellElement(
									dataObject.getPackageData()[0][0],
									cellElement, rowSpan, columnSpan);
						} else {
							object = new ValueAndCellElement("", cellElement,
									rowSpan, columnSpan);
						}
					} else {
						// Several packages mean the cell depends on a parent that has not expanded
						// yet.
						object = new DataObjectAndCellElement(dataObject,
								cellElement, rowSpan, columnSpan);
					}
				} else {
					continue;
				}
			} else if (value instanceof Formula) {
				// A formula with one package shows its first ValueObject directly; without a
				// DataObject the formula itself is kept.
				DataObject dataObject = datas[row][column];
				if (dataObject != null && dataObject.getPackageData() != null) {
					PackageData[][] packageDatas = dataObject.getPackageData();
					if (packageDatas.length == 1 && packageDatas[0].length == 1) {
						object = new ValueAndCellElement(
								packageDatas[0][0].getValues()[0], cellElement,
								rowSpan, columnSpan);
					} else {
						object = new DataObjectAndCellElement(dataObject,
								cellElement, rowSpan, columnSpan);
					}
				} else {
					object = new ValueAndCellElement(value, cellElement,
							rowSpan, columnSpan);
				}
			} else if (value instanceof ExpandNumber) { // 扩展序号
				// Serials are handled like data cells, except that an empty package is still
				// wrapped for expansion.
				DataObject dataObject = datas[row][column];
				if (dataObject != null && dataObject.getPackageData() != null) {
					if (dataObject.getPackageData().length == 1
							&& dataObject.getPackageData()[0].length == 1) {
						object = new PackageDataAndCellElement(
								dataObject.getPackageData()[0][0],
								cellElement, rowSpan, columnSpan);
					} else {
						object = new DataObjectAndCellElement(dataObject,
								cellElement, rowSpan, columnSpan);
					}
				} else {
					continue;
				}
			} else {
				// Other expanding cells show their single value directly or wait on their parent
				// when they have several packages.
				if (cellElement.getCellExpandAttr() != null) { // 扩展格
					DataObject dataObject = datas[row][column];
					if (dataObject != null && dataObject.getPackageData() != null) {
						PackageData[][] packageDatas = dataObject.getPackageData();
						if (packageDatas.length == 1
								&& packageDatas[0].length == 1) {
							object = new ValueAndCellElement(
									packageDatas[0][0].getValues()[0],
									cellElement, rowSpan, columnSpan);
						} else {
							object = new DataObjectAndCellElement(dataObject,
									cellElement, rowSpan, columnSpan);
						}
					} else {
						object = new ValueAndCellElement(value, cellElement,
								rowSpan, columnSpan);
					}
				} else { // 普通格
					object = new ValueAndCellElement(value, cellElement, rowSpan, columnSpan);
				}
			}
			// The cell's corner slot gets the wrapper, then every other slot of its merged area
			// gets a span.
			setTargetDataListValue(targetDataList, row, column, object);
			for (int r = 0; r < rowSpan; r++) {
				for (int c = 0; c < columnSpan; c++) {
					if (r == 0 && c == 0) {
						continue;
					}
					// Span offsets are the column distance then the row distance from the corner,
					// as in addCellElement.
					LinearTmpCESpan span = new LinearTmpCESpan(cellElement, c, r);
					setTargetDataListValue(targetDataList, row + r, c + column,	span);
				}
			}
		}
	}

    public void expandAll(final Report originalReport) {

        // fillReportWithData must run first because fillTargetDataList reads the DataObjects it
        // stores in datas.
        fillReportWithData(originalReport);
        // Rebuilding targetDataList here means any earlier expansion result is discarded.
        fillTargetDataList(originalReport);

        boolean isFinished = false;

        // 每次只处理一个待展开的格子，处理完后从头重新扫描，直到没有PackageDataAndCellElement为止。
        while (!isFinished) {
            isFinished = true;

            for (int r = 0; r < targetDataList.size(); r++) {
                ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
                for (int c = 0; c < rowList.size(); c++) {

                    Object ob = rowList.get(c);

                    // The first PackageDataAndCellElement in row-major order picks the template
                    // cell; every slot of that same cell is then handled in one sweep.
                    if (ob instanceof PackageDataAndCellElement) {

                        isFinished = false;

                        PackageDataAndCellElement packageDataAndCellElement = (PackageDataAndCellElement) ob;
                        CellElement cellElement = packageDataAndCellElement.getCellElement();

                        List sonCellElementList = new ArrayList();

                        // Collects all template descendants of the cell through either parent,
                        // which sets how far the copied area must reach.
                        getSonCellElementFromOriginal(cellElement, sonCellElementList);

                        // 查找所有左父或上父是该格的格子，作为直接子节点。
                        List directSonList = new ArrayList();
                        // Direct sons are DataObjectAndCellElement slots whose left or up parent
                        // is this cell, with positions taken before any insertion.
                        List directSonPositionList = new ArrayList();
                        getDirectSons(cellElement, directSonList, directSonPositionList);

                        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
                        // Direction 0 expands downward by inserting rows, direction 1 rightward by
                        // inserting columns; any other direction places each package without
                        // expanding.
                        if (cellExpandAttr.getDirection() == 0) {
                            int firstPackageRowIndex = -1;
                            int firstPackageColumnIndex = -1;
                            // Caches one insert area and distance per column index, so slots of
                            // the cell in the same column reuse the area computed when the first
                            // of them was met.
                            List insertAreaList = new ArrayList(); // 按列号索引。
                            IntList distanceList = new IntList(); // 按列号索引。
                            for (int r1 = 0; r1 < targetDataList.size(); r1++) {
                                ElementArrayList r1List = (ElementArrayList) targetDataList.get(r1);
                                for (int c1 = 0; c1 < r1List.size(); c1++) {
                                    Object o = r1List.get(c1);
                                    if (o instanceof PackageDataAndCellElement &&
                                            ((PackageDataAndCellElement) o).getCellElement().equals(cellElement)) {
                                        PackageDataAndCellElement pAndCellElement = (PackageDataAndCellElement) o;
                                        ColumnRow pPosition = new ColumnRow(c1, r1);
                                        int valueCount = pAndCellElement.getPackageData().getValues().length;

                                        // A package with no values is placed unexpanded, which
                                        // shows as an empty string through PackageData.toString.
                                        if (valueCount != 0) {
                                            ElementArrayList insertArea = new ElementArrayList();
                                            int relativeDistanceToAreaTop;
                                            // A cached area is reused for a slot in a column
                                            // already seen during this sweep.
                                            if (c1 < insertAreaList.size() && insertAreaList.get(c1) != null) {
                                                // 缓存结果
                                                insertArea = (ElementArrayList) insertAreaList.get(c1);
                                                relativeDistanceToAreaTop = distanceList.get(c1);
                                            } else {
                                                // 首次生成该列的插入区域
                                                relativeDistanceToAreaTop = generateInsertRowArea(pAndCellElement, pPosition,
                                                        sonCellElementList, insertArea);

                                                // Pads the caches with null and -1 up to index c1 so
                                                // the new area lands exactly at that index.
                                                if (c1 >= insertAreaList.size()) {
                                                    int delta = c1 - insertAreaList.size();
                                                    for (int n = 0; n < delta; n++) {
                                                        insertAreaList.add(null);
                                                        distanceList.add(-1);
                                                    }
                                                    insertAreaList.add(c1, insertArea);
                                                    distanceList.add(relativeDistanceToAreaTop);
                                                } else {
                                                    insertAreaList.set(c1, insertArea);
                                                    distanceList.set(c1, relativeDistanceToAreaTop);
                                                }
                                            }

                                            // 计算子节点的新位置
                                            List sonPositionList = new ArrayList();
                                            // The first slot uses the son positions as recorded; a
                                            // later slot shifts them by its offset from the first
                                            // slot, so with the first slot at row 2 and a son at
                                            // row 3, a slot found at row 7 of the same column
                                            // places that son at row 8.
                                            for (int sonIndex = 0; sonIndex < directSonPositionList.size(); sonIndex++) {
                                                ColumnRow sonPosition = (ColumnRow) directSonPositionList.get(sonIndex);
                                                if (firstPackageRowIndex != -1) {
                                                    ColumnRow p = new ColumnRow(sonPosition.getColumn(), sonPosition.getRow());
                                                    p.setRow(sonPosition.getRow() + r1 - firstPackageRowIndex);
                                                    p.setColumn(sonPosition.getColumn() + c1 - firstPackageColumnIndex);
                                                    sonPositionList.add(p);
                                                } else {
                                                    ColumnRow p = new ColumnRow(sonPosition.getColumn(), sonPosition.getRow());
                                                    sonPositionList.add(p);
                                                }
                                            }

                                            // The first slot's position is recorded only after its
                                            // son positions are computed, so those stay unshifted.
                                            if (firstPackageRowIndex == -1) {
                                                firstPackageRowIndex = r1;
                                            }
                                            if (firstPackageColumnIndex == -1) {
                                                firstPackageColumnIndex = c1;
                                            }

                                            // Expand type 1 places the package's value without
                                            // inserting rows.
                                            if (cellExpandAttr.getType() == 1) {
                                                noneExpand(pAndCellElement, pPosition);
                                                continue;
                                            }
                                            // Rows inserted here hold only value wrappers and
                                            // spans of this cell, never a
                                            // PackageDataAndCellElement for it, so continuing the
                                            // scan below them does not handle the same package
                                            // twice.
                                            expandTopToBottom(pAndCellElement, pPosition, directSonList, sonPositionList,
                                                    insertArea, relativeDistanceToAreaTop);
                                        } else {
                                            // An empty package is placed in its slot without
                                            // expansion.
                                            noneExpand(pAndCellElement, pPosition);
                                        }

                                    }
                                }
                            }
                            // After one sweep the column loop stops; the check further down breaks
                            // the row loop too, so the scan restarts from the top on the changed
                            // grid.
                            break;
                        } else if (cellExpandAttr.getDirection() == 1) {
                            // Horizontal counterpart of the branch above: areas are cached per row
                            // index and columns are inserted instead of rows.
                            int firstPackageColumnIndex = -1;
                            int firstPackageRowIndex = -1;
                            List insertAreaList = new ArrayList(); // 按行号索引。
                            IntList distanceList = new IntList(); // 按行号索引。
                            for (int r1 = 0; r1 < targetDataList.size(); r1++) {
                                ElementArrayList r1List = (ElementArrayList) targetDataList.get(r1);
                                for (int c1 = 0; c1 < r1List.size(); c1++) {
                                    Object o = r1List.get(c1);
                                    if (o instanceof PackageDataAndCellElement &&
                                            ((PackageDataAndCellElement) o).getCellElement().equals(cellElement)) {
                                        PackageDataAndCellElement pAndCellElement = (PackageDataAndCellElement) o;
                                        ColumnRow pPosition = new ColumnRow(c1, r1);
                                        int valueCount = pAndCellElement.getPackageData().getValues().length;

                                        if (valueCount != 0) {
                                            ElementArrayList insertArea = new ElementArrayList();
                                            int relativeDistanceToAreaLeft;
                                            // A cached area is reused for a slot in a row already
                                            // seen during this sweep.
                                            if (r1 < insertAreaList.size() && insertAreaList.get(r1) != null) {
                                                // 缓存结果
                                                insertArea = (ElementArrayList) insertAreaList.get(r1);
                                                relativeDistanceToAreaLeft = distanceList.get(r1);
                                            } else {
                                                // 首次生成该行的插入区域
                                                relativeDistanceToAreaLeft = generateInsertColumnArea(pAndCellElement, pPosition,
                                                        sonCellElementList, insertArea);

                                                if (r1 >= insertAreaList.size()) {
                                                    int delta = r1 - insertAreaList.size();
                                                    for (int n = 0; n < delta; n++) {
                                                        insertAreaList.add(null);
                                                        distanceList.add(-1);
                                                    }
                                                    insertAreaList.add(r1, insertArea);
                                                    distanceList.add(relativeDistanceToAreaLeft);
                                                } else {
                                                    insertAreaList.set(r1, insertArea);
                                                    distanceList.set(r1, relativeDistanceToAreaLeft);
                                                }
                                            }

                                            // 计算子节点的新位置
                                            List sonPositionList = new ArrayList();
                                            // Son positions are shifted by the offset from the
                                            // first slot, as in the vertical case.
                                            for (int sonIndex = 0; sonIndex < directSonPositionList.size(); sonIndex++) {
                                                ColumnRow sonPosition = (ColumnRow) directSonPositionList.get(sonIndex);
                                                // The first slot is recognised by
                                                // firstPackageColumnIndex still being -1; both first
                                                // indices are set together below.
                                                if (firstPackageColumnIndex != -1) {
                                                    ColumnRow p = new ColumnRow(sonPosition.getColumn(), sonPosition.getRow());
                                                    p.setRow(sonPosition.getRow() + r1 - firstPackageRowIndex);
                                                    p.setColumn(sonPosition.getColumn() + c1 - firstPackageColumnIndex);
                                                    sonPositionList.add(p);
                                                } else {
                                                    ColumnRow p = new ColumnRow(sonPosition.getColumn(), sonPosition.getRow());
                                                    sonPositionList.add(p);
                                                }
                                            }

                                            if (firstPackageRowIndex == -1) {
                                                firstPackageRowIndex = r1;
                                            }
                                            if (firstPackageColumnIndex == -1) {
                                                firstPackageColumnIndex = c1;
                                            }

                                            if (cellExpandAttr.getType() == 1) {
                                                noneExpand(pAndCellElement, pPosition);
                                                continue;
                                            }
                                            // Inserts one column block per extra value and places
                                            // values and son data in them.
                                            expandLeftToRight(pAndCellElement, pPosition, directSonList, sonPositionList,
                                                    insertArea, relativeDistanceToAreaLeft);
                                        } else {
                                            noneExpand(pAndCellElement, pPosition);
                                        }

                                    }
                                }
                            }
                            break;
                        } else {
                            // Cells with any other direction have every package slot replaced by
                            // its value or joined text.
                            for (int r1 = 0; r1 < targetDataList.size(); r1++) {
                                ElementArrayList r1List = (ElementArrayList) targetDataList.get(r1);
                                for (int c1 = 0; c1 < r1List.size(); c1++) {
                                    Object o = r1List.get(c1);
                                    if (o instanceof PackageDataAndCellElement &&
                                            ((PackageDataAndCellElement) o).getCellElement().equals(cellElement)) {
                                        PackageDataAndCellElement pAndCellElement = (PackageDataAndCellElement) o;
                                        ColumnRow pPosition = new ColumnRow(c1, r1);
                                        noneExpand(pAndCellElement, pPosition);
                                    }
                                }
                            }
                            break;
                        }

                    }
                }
                // Any handled package ends the pass early so the scan restarts from the top.
                if (!isFinished) {
                    break;
                }
            }
        }

        // Row or column division runs once all packages are expanded; the report passed in must be
        // a LinearReport.
        modifyReportWithComplexSheetAttr((LinearReport) originalReport);
    }

    // 找到所有直接子节点及其位置。
    private void getDirectSons(CellElement cellElement, List sonDataObjectAndCellElementList, List sonPositionList) {
        // Scans the whole grid, so a son with several waiting slots contributes one entry per
        // slot, in row-major order, with positions in a parallel list.
        for (int r = 0; r < targetDataList.size(); r++) {
            ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
            for (int c = 0; c < rowList.size(); c++) {
                Object ob = rowList.get(c);
                // Only slots still waiting on a parent are collected; settled value wrappers are
                // not sons.
                if (ob instanceof DataObjectAndCellElement) {

                    DataObjectAndCellElement dataObjectAndCellElement = (DataObjectAndCellElement) ob;
                    CellElement sonCellElement = dataObjectAndCellElement.getCellElement();

                    CellExpandAttr cellExpandAttr = sonCellElement.getCellExpandAttr();
                    if (cellExpandAttr != null &&
                            ((cellExpandAttr.getLeftParentCellElement() != null &&
                                    cellExpandAttr.getLeftParentCellElement().equals(cellElement)) ||
                            (cellExpandAttr.getUpParentCellElement() != null &&
                                    cellExpandAttr.getUpParentCellElement().equals(cellElement)))) {
                        sonDataObjectAndCellElementList.add(ob);
                        ColumnRow position = new ColumnRow(c, r);
                        sonPositionList.add(position);
                    }
                }
            }
        }
    }


    // 与getDirectSons的区别如下：
    // sonCellElementList里面不含DataObjectAndCellElement, 只含CellElement.
    // 这一步是为了知道子孙的范围。
    private void getSonCellElementFromOriginal(CellElement parentCellElement, List sonCellElementList) {

        // Reads the template hierarchy, not the expanded grid, and keeps every cell the given cell
        // is an ancestor of, grandchildren included.
        for (int r = 0; r < hiberarchyRelationList.size(); r++) {
            List rowList = (List) hiberarchyRelationList.get(r);
            for (int c = 0; c < rowList.size(); c++) {
                Object ob = rowList.get(c);
                if (ob instanceof CellElement) {

                    CellElement sonCellElement = (CellElement) ob;

                    // isParentOrNot follows both left and up parent chains, so a descendant
                    // reached through either parent qualifies.
                    if (isParentOrNot(parentCellElement, sonCellElement)) {
                        sonCellElementList.add(sonCellElement);
                    }
                }
            }
        }
    }

    // 生成纵向展开时的插入区域，返回展开格到区域顶部的行距。
    private int generateInsertRowArea(PackageDataAndCellElement packageDataAndCellElement,
                                      ColumnRow packagePosition,
                                      List sonCellElementList,
                                      ElementArrayList insertArea) {
        // Builds a template of the rows one value of the package occupies: the package rows plus
        // every row holding a waiting slot of a descendant.
        CellElement cellElement = packageDataAndCellElement.getCellElement();
        int packageTop = packagePosition.getRow();
        int packageBottom = packageTop + packageDataAndCellElement.getRowSpan();
        int packageLeft = packagePosition.getColumn();
        int packageRight = packageLeft + packageDataAndCellElement.getColumnSpan();

        // 用子孙格所在的行范围扩大区域的上下边界
        int top = packageTop;
        // A package at row 2 with rowSpan 1 and a descendant slot at row 4 gives top 2 and bottom
        // 5, so the area covers rows 2 to 4.
        int bottom = packageBottom;
        for (int sonIndex = 0; sonIndex < sonCellElementList.size(); sonIndex++) {
            CellElement sonCellElement = (CellElement) sonCellElementList.get(sonIndex);
            for (int r = 0; r < targetDataList.size(); r++) {
                ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
                for (int c = 0; c < rowList.size(); c++) {
                    Object ob = rowList.get(c);
                    if (ob instanceof DataObjectAndCellElement) {
                        DataObjectAndCellElement tmpDataObjectAndCellElement = (DataObjectAndCellElement) ob;
                        CellElement tmpCellElement = tmpDataObjectAndCellElement.getCellElement();
                        if (tmpCellElement.equals(sonCellElement)) {
                            top = Math.min(top, r);
                            bottom = Math.max(bottom, r + tmpDataObjectAndCellElement.getRowSpan());
                        }
                    }
                }
            }
        }

        // Each area row starts as a clone of the current row and is rewritten from right to left.
        for (int r = top; r < bottom; r++) {
            ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
            ElementArrayList newRowList;
            try {
                // If cloning fails the area built so far is kept and the distance is returned
                // early.
                newRowList = (ElementArrayList) rowList.clone();
            } catch (CloneNotSupportedException e) {
                ExpManager.printStackTrace(e);
                return packageTop - top;
            }
            for (int c = newRowList.size() - 1; c >= 0; c--) {
                Object ob = newRowList.get(c);
                // Within the package rows, plain and non-descendant cells become span placeholders
                // pointing one row up, so each copy merges with the cell above it; a plain cell is
                // kept only when it is a descendant or lies right of the package.
                if (r >= packageTop && r < packageBottom) {
                    if (ob instanceof ValueAndCellElement) {
                        ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement) ob;
                        CellElement tmpCellElement = tmpValueAndCellElement.getCellElement();
                        if (!isParentOrNot(cellElement, tmpCellElement)
                                && (tmpCellElement.getCellExpandAttr() != null || c < packageRight)) {
                            // Span (0, 1) points to the cell one row above in the same column.
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpValueAndCellElement.getCellElement(),
                                    0, 1);
                            newRowList.set(c, insertObject);
                        } else {
                            ValueAndCellElement insertObject = new ValueAndCellElement(tmpValueAndCellElement.getValue(),
                                    tmpValueAndCellElement.getCellElement(),
                                    tmpValueAndCellElement.getRowSpan(),
                                    tmpValueAndCellElement.getColumnSpan());
                            newRowList.set(c, insertObject);
                        }
                    } else if (ob instanceof PackageDataAndCellElement) {
                        PackageDataAndCellElement tmpPackageDataAndCellElement = (PackageDataAndCellElement) ob;
                        if (c >= packageLeft && c < packageRight) {
                            ValueAndCellElement insertObject = new ValueAndCellElement();
                            insertObject.setCellElement(tmpPackageDataAndCellElement.getCellElement());
                            insertObject.setRowSpan(tmpPackageDataAndCellElement.getRowSpan());
                            insertObject.setColumnSpan(tmpPackageDataAndCellElement.getColumnSpan());
                            newRowList.set(c, insertObject);
                        } else {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpPackageDataAndCellElement.getCellElement(),
                                    0, 1);
                            newRowList.set(c, insertObject);
                        }
                    } else if (ob instanceof DataObjectAndCellElement) {
                        DataObjectAndCellElement tmpDataObjectAndCellElement = (DataObjectAndCellElement) ob;
                        CellElement tmpCellElement = tmpDataObjectAndCellElement.getCellElement();
                        // Descendant slots are cleared because the expansion writes each value's
                        // son data into them.
                        if (isParentOrNot(cellElement, tmpCellElement)) {
                            newRowList.set(c, null);
                        } else {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpCellElement, 0, 1);
                            newRowList.set(c, insertObject);
                        }
                    } else if (ob instanceof LinearTmpCESpan) {
                        LinearTmpCESpan span = (LinearTmpCESpan) ob;
                        LinearTmpCESpan insertObject = new LinearTmpCESpan(span.getCellElement(),
                                span.getDistanceToLeft(), span.getDistanceToTop());
                        newRowList.set(c, insertObject);
                    }
                } else if (!(ob instanceof ValueAndCellElement)) {
                    // 展开格所在行之外只保留普通值
                    newRowList.set(c, null);
                } else {
                    // Outside the package rows only plain values are copied; every other object
                    // was set to null above.
                    ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement) ob;
                    ValueAndCellElement insertObject = new ValueAndCellElement(tmpValueAndCellElement.getValue(),
                            tmpValueAndCellElement.getCellElement(),
                            tmpValueAndCellElement.getRowSpan(),
                            tmpValueAndCellElement.getColumnSpan());
                    newRowList.set(c, insertObject);
                }
            }
            insertArea.add(newRowList);
        }
        // The package row minus the area top, e.g. 0 when no descendant lies above the package.
        return packageTop - top;
    }

    // 生成横向展开时的插入区域，返回展开格到区域左边的列距。
    private int generateInsertColumnArea(PackageDataAndCellElement packageDataAndCellElement,
                                         ColumnRow packagePosition,
                                         List sonCellElementList,
                                         ElementArrayList insertArea) {
        // Column counterpart of generateInsertRowArea: builds, for every grid row, the columns one
        // value of the package occupies.
        CellElement cellElement = packageDataAndCellElement.getCellElement();
        int packageTop = packagePosition.getRow();
        int packageBottom = packageTop + packageDataAndCellElement.getRowSpan();
        int packageLeft = packagePosition.getColumn();
        int packageRight = packageLeft + packageDataAndCellElement.getColumnSpan();

        // 用子孙格所在的列范围扩大区域的左右边界
        int left = packageLeft;
        // The area columns are widened to cover every waiting slot of a descendant.
        int right = packageRight;
        for (int sonIndex = 0; sonIndex < sonCellElementList.size(); sonIndex++) {
            CellElement sonCellElement = (CellElement) sonCellElementList.get(sonIndex);
            for (int r = 0; r < targetDataList.size(); r++) {
                ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
                for (int c = 0; c < rowList.size(); c++) {
                    Object ob = rowList.get(c);
                    if (ob instanceof DataObjectAndCellElement) {
                        DataObjectAndCellElement tmpDataObjectAndCellElement = (DataObjectAndCellElement) ob;
                        CellElement tmpCellElement = tmpDataObjectAndCellElement.getCellElement();
                        if (tmpCellElement.equals(sonCellElement)) {
                            left = Math.min(left, c);
                            right = Math.max(right, c + tmpDataObjectAndCellElement.getColumnSpan());
                        }
                    }
                }
            }
        }

        // Rows are built from the bottom up and each is inserted at index 0, so the area ends up
        // in grid order with one area row per grid row.
        for (int r = targetDataList.size() - 1; r >= 0; r--) {
            ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
            ElementArrayList newRowList = new ElementArrayList();
            for (int c = left; c < right; c++) {
                Object ob = rowList.get(c);
                // Within the package columns, plain and non-descendant cells become spans pointing
                // one column left; outside them only plain values are kept.
                if (c >= packageLeft && c < packageRight) {
                    if (ob instanceof ValueAndCellElement) {
                        ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement) ob;
                        CellElement tmpCellElement = tmpValueAndCellElement.getCellElement();
                        // A plain cell is kept only when it is a descendant or lies below the
                        // package's bottom row.
                        if (!isParentOrNot(cellElement, tmpCellElement)
                                && (tmpCellElement.getCellExpandAttr() != null || r < packageBottom)) {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpValueAndCellElement.getCellElement(),
                                    1, 0);
                            newRowList.set(c - left, insertObject);
                        } else {
                            ValueAndCellElement insertObject = new ValueAndCellElement(tmpValueAndCellElement.getValue(),
                                    tmpValueAndCellElement.getCellElement(),
                                    tmpValueAndCellElement.getRowSpan(),
                                    tmpValueAndCellElement.getColumnSpan());
                            newRowList.set(c - left, insertObject);
                        }
                    } else if (ob instanceof PackageDataAndCellElement) {
                        PackageDataAndCellElement tmpPackageDataAndCellElement = (PackageDataAndCellElement) ob;
                        // The package's own slot becomes an empty value wrapper; any other package
                        // slot in these columns becomes a span.
                        if (r >= packageTop && r < packageBottom) {
                            ValueAndCellElement insertObject = new ValueAndCellElement();
                            insertObject.setCellElement(tmpPackageDataAndCellElement.getCellElement());
                            insertObject.setRowSpan(tmpPackageDataAndCellElement.getRowSpan());
                            insertObject.setColumnSpan(tmpPackageDataAndCellElement.getColumnSpan());
                            newRowList.set(c - left, insertObject);
                        } else {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpPackageDataAndCellElement.getCellElement(),
                                    1, 0);
                            newRowList.set(c - left, insertObject);
                        }
                    } else if (ob instanceof DataObjectAndCellElement) {
                        DataObjectAndCellElement tmpDataObjectAndCellElement = (DataObjectAndCellElement) ob;
                        CellElement tmpCellElement = tmpDataObjectAndCellElement.getCellElement();
                        // Descendant slots are cleared because the expansion writes each value's
                        // son data there.
                        if (isParentOrNot(cellElement, tmpCellElement)) {
                            newRowList.set(c - left, null);
                        } else {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpCellElement, 1, 0);
                            newRowList.set(c - left, insertObject);
                        }
                    } else if (ob instanceof LinearTmpCESpan) {
                        LinearTmpCESpan span = (LinearTmpCESpan) ob;
                        LinearTmpCESpan insertObject = new LinearTmpCESpan(span.getCellElement(),
                                span.getDistanceToLeft(), span.getDistanceToTop());
                        newRowList.set(c - left, insertObject);
                    }
                } else if (!(ob instanceof ValueAndCellElement)) {
                    // 展开格所在列之外只保留普通值
                    newRowList.set(c - left, null);
                } else {
                    ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement) ob;
                    ValueAndCellElement insertObject = new ValueAndCellElement(tmpValueAndCellElement.getValue(),
                            tmpValueAndCellElement.getCellElement(),
                            tmpValueAndCellElement.getRowSpan(),
                            tmpValueAndCellElement.getColumnSpan());
                    newRowList.set(c - left, insertObject);
                }
            }
            // Inserting at the front reverses the bottom-up build order.
            insertArea.add(0, newRowList);
        }
        // The package column minus the area's left column.
        return packageLeft - left;
    }

    /**
     * 上下展开
     */
    private void expandTopToBottom(PackageDataAndCellElement
                                   packageDataAndCellElement, ColumnRow
                                   packagePosition, List
                                   sonDataObjectAndCellElementList, List
                                   sonPositionList,
                                   ElementArrayList insertList, int
                                   relativeDistanceToAreaTop) { //当前展开数据所在点区域绝对位置

        //准备数据
        PackageData packageData = packageDataAndCellElement.getPackageData();
        // Expands one package downward: the first value stays in place, and each further value
        // gets a fresh copy of the insert area inserted below, holding its own son data.
        CellElement cellElement = packageDataAndCellElement.getCellElement();

        int rowSpan = packageDataAndCellElement.getRowSpan();
        int columnSpan = packageDataAndCellElement.getColumnSpan();
        ValueObject[] valueObjects = packageData.getValues();

        //得到展开点在目标数据区域的位置
        int areaTop = packagePosition.getRow() - relativeDistanceToAreaTop;

        // Every value takes a block of height rows; with an area of rows 3 to 4 and three values,
        // value 1 goes into new rows 5 to 6 and value 2 into new rows 7 to 8.
        int  height= insertList.size();
        // Row heights are copied before any insertion, because insertions shift rowHeightList.
        double[] insertRowHeight = new double[height];
        for (int i = 0; i < height; i++) {
            insertRowHeight[i] = rowHeightList.get(areaTop + i);
        }

        //要顺序的循环展开
        for (int valueIndex = 0; valueIndex < valueObjects.length; valueIndex++) {
            // Values are handled in order, so each inserted block lands directly below the
            // previous one.
            ValueObject valueObject = valueObjects[valueIndex];

            // The value's index in its DataObject picks which package of every direct son belongs
            // to this value.
            int valueIndexInDataObject = valueObject.getValueIndexInDataObject();

            // The first value reuses the existing rows, so nothing is inserted for it.
            if (valueIndex == 0) { //第一个需要不同处理，不需要插入操作，只需要扩展，所以不同处理
                //设置展开值
                ValueAndCellElement ob = new ValueAndCellElement(valueObject,
                        cellElement, rowSpan, columnSpan);

                //展开值，从上到下展开
                int valueObjectX = packagePosition.getRow() +
                                   height * valueIndex;

                // The value is written at the package's own slot.
                int valueObjectY = packagePosition.getColumn();
                setTargetDataListValue(targetDataList, valueObjectX,
                                       valueObjectY, ob);
                //展开值放入列表

                //展开子值
                for (int sonIndex = 0; sonIndex < sonDataObjectAndCellElementList.size();
                     sonIndex++) {
                    DataObjectAndCellElement sonDataObjectAndCellElement =
                            (DataObjectAndCellElement)
                            sonDataObjectAndCellElementList.get(sonIndex);

                    //獲得元素格數據
                    CellElement sonCellElement = sonDataObjectAndCellElement.
                                                 getCellElement();
                    //獲得元素格數據

                    //獲得元素格上下文（行和列的跨度）數據
                    int sonRowSpan = sonDataObjectAndCellElement.getRowSpan();
                    int sonColumnSpan = sonDataObjectAndCellElement.
                                        getColumnSpan();
                    //獲得元素格上下文（行和列的跨度）數據

                    //放入windowValueObject位置數據
                    ColumnRow sonPosition = (ColumnRow) sonPositionList.
                                            get(sonIndex);
                    int sonPackageDataX = sonPosition.getRow();
                    int sonPackageDataY = sonPosition.getColumn();
                    //放入windowValueObject位置數據

                    ////如果只含一個值，則放入packageData
                    DataObject sonDataObject = sonDataObjectAndCellElement.
                                               getDataObject();
                    PackageData[][] sonPackageData2D = sonDataObject.
                            getPackageData();
                    // A son with one package row is given the package at this value's index, ready
                    // to expand in a later pass; a son with several rows is given the row at this
                    // index, as a new DataObject that still waits on its other parent.
                    if (sonPackageData2D.length == 1) {
                        PackageData sonPackageData = sonPackageData2D[0][
                                valueIndexInDataObject];

                        //新增一个包以及对应单元格对象
                        PackageDataAndCellElement obP = new
                                PackageDataAndCellElement(
                                sonPackageData, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obP);
                        //把新含有新包对象的容器放入目标数据表中
                    } else { //如果大于一个值，则放入他的从属dataObject

                        // The row at this value's index holds the son packages for this left value
                        // across all up values.
                        PackageData[] sonPackageData1D = sonPackageData2D[
                                valueIndexInDataObject];
                        PackageData[][] packageData2D = new PackageData[1][];
                        packageData2D[0] = sonPackageData1D;
                        DataObject dataObject = new DataObject();
                        dataObject.setPackageData(packageData2D);

                        //新增一个数据对象以及对应单元格对象
                        DataObjectAndCellElement obD = new
                                DataObjectAndCellElement(
                                dataObject, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //新建一个dataObject
                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obD);

                    }

                }
            }
            else { //不是第一个的情况

                // The block for value k starts height times k rows below the area top.
                int startInsertRowIndex = areaTop +
                                          height * valueIndex;

                // Each area row is copied into a new list so that blocks share no wrappers or
                // spans.
                for (int insertRowIndex = 0; insertRowIndex < insertList.size(); insertRowIndex++) {
                    ElementArrayList insertRowList = (ElementArrayList)
                            insertList.get(insertRowIndex);
                    // Value wrappers keep the same cell and value with copied spans; spans get new
                    // objects; anything else becomes null.
                    ElementArrayList list = new ElementArrayList();
                    for (int i = 0; i < insertRowList.size(); i++) {
                        Object ob = insertRowList.get(i);
                        if (ob instanceof ValueAndCellElement) {
                            ValueAndCellElement formerObject = (ValueAndCellElement)
                                    ob;
                            ValueAndCellElement insertObject = new
                                    ValueAndCellElement();
                            insertObject.setCellElement(formerObject.getCellElement());
                            insertObject.setValue(formerObject.getValue());
                            insertObject.setRowSpan(formerObject.getRowSpan());
                            insertObject.setColumnSpan(formerObject.
                                    getColumnSpan());
                            list.add(insertObject);
                        }
                        else if (ob instanceof LinearTmpCESpan) {
                            LinearTmpCESpan formerSpan = (LinearTmpCESpan) ob;
                            LinearTmpCESpan insertObject = new
                                    LinearTmpCESpan(formerSpan.getCellElement(),
                                    formerSpan.getDistanceToLeft(),
                                    formerSpan.getDistanceToTop());
                            list.add(insertObject);
                        }
                        else {
                            list.add(null);
                        }

                    }
                    // Inserting at this index pushes every later row down by one.
                    targetDataList.add(startInsertRowIndex + insertRowIndex,
                                       list);

                }
                // Merged cells that reach into the row just above the block are stretched down
                // over the copied spans.
                modifySpanBelow(startInsertRowIndex - 1);

                // The copied heights are inserted at the same index as the rows, keeping
                // rowHeightList aligned with the grid.
                addDatasIntoDoubleList(rowHeightList, startInsertRowIndex,
                                  insertRowHeight);

                // The value is written at the package row plus the block offset, inside the block
                // just inserted.
                ValueAndCellElement ob = new ValueAndCellElement(valueObject,
                        cellElement, rowSpan, columnSpan);

                //展开值，从上到下展开
                int valueObjectX = packagePosition.getRow() +
                                   height * valueIndex;

                int valueObjectY = packagePosition.getColumn();
                setTargetDataListValue(targetDataList, valueObjectX,
                                       valueObjectY, ob);


                //展开子值
                for (int sonIndex = 0; sonIndex < sonDataObjectAndCellElementList.size();
                     sonIndex++) {
                    DataObjectAndCellElement sonDataObjectAndCellElement =
                            (DataObjectAndCellElement)
                            sonDataObjectAndCellElementList.get(sonIndex);

                    //獲得元素格數據
                    CellElement sonCellElement = sonDataObjectAndCellElement.
                                                 getCellElement();
                    //獲得元素格數據

                    //獲得元素格上下文（行和列的跨度）數據
                    int sonRowSpan = sonDataObjectAndCellElement.getRowSpan();
                    int sonColumnSpan = sonDataObjectAndCellElement.
                                        getColumnSpan();
                    //獲得元素格上下文（行和列的跨度）數據

                    //放入windowValueObject位置數據
                    ColumnRow sonPosition = (ColumnRow) sonPositionList.
                                            get(sonIndex);
                    // Son slots move by the same block offset as the value.
                    int sonPackageDataX = sonPosition.getRow() +
                                          height * valueIndex;
                    int sonPackageDataY = sonPosition.getColumn();
                    //放入windowValueObject位置數据

                    ////如果只含一個值，則放入packageData
                    DataObject sonDataObject = sonDataObjectAndCellElement.
                                               getDataObject();
                    PackageData[][] sonPackageData2D = sonDataObject.
                            getPackageData();
                    if (sonPackageData2D.length == 1) {
                        PackageData sonPackageData = sonPackageData2D[0][
                                valueIndexInDataObject];

                        //新增一个包以及对应单元格对象
                        PackageDataAndCellElement obP = new
                                PackageDataAndCellElement(
                                sonPackageData, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obP);
                        //把新含有新包对象的容器放入目标数据表中
                    } else { //如果大于一个值，则放入他的从属dataObject

                        PackageData[] sonPackageData1D = sonPackageData2D[
                                valueIndexInDataObject];
                        PackageData[][] packageData2D = new PackageData[1][];
                        packageData2D[0] = sonPackageData1D;
                        DataObject dataObject = new DataObject();
                        dataObject.setPackageData(packageData2D);

                        //新增一个数据对象以及对应单元格对象
                        DataObjectAndCellElement obD = new
                                DataObjectAndCellElement(
                                dataObject, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //新建一个dataObject
                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obD);

                    }

                }

            }
        }
    }
 /**
  * 上下扩展
  * @param packageDataAndCellElement PackageDataAndCellElement
  * @param packagePosition ColumnRow
  * @param sonDataObjectAndCellElementList List
  * @param sonPositionList List
  * @param relativeDistanceToAreaTop int
  */
 private void extendTopToBottom(PackageDataAndCellElement
                                   packageDataAndCellElement, ColumnRow
                                   packagePosition, List
                                   sonDataObjectAndCellElementList, List
                                   sonPositionList,
                                    int relativeDistanceToAreaTop){

 }






    /**
     * 左右展开
     */
    private void expandLeftToRight(PackageDataAndCellElement
                                   packageDataAndCellElement, ColumnRow
                                   packagePosition, List
                                   sonDataObjectAndCellElementList, List
                                   sonPositionList,
                                   ElementArrayList insertList, int
                                   relativeDistanceToAreaLeft) { //当前展开数据所在点区域绝对位置

        //准备数据
        PackageData packageData = packageDataAndCellElement.getPackageData();
        // Expands one package rightward: the first value stays in place, and each further value
        // gets a block of columns inserted into every grid row.
        CellElement cellElement = packageDataAndCellElement.getCellElement();

        int rowSpan = packageDataAndCellElement.getRowSpan();
        int columnSpan = packageDataAndCellElement.getColumnSpan();
        ValueObject[] valueObjects = packageData.getValues();

        //得到展开点在目标数据区域的位置
        int areaLeft = packagePosition.getColumn() -
                       relativeDistanceToAreaLeft;

        // The block width is the widest area row.
        int  width= 0;
        for (int i = 0; i < insertList.size(); i++) {
            width = Math.max(((ElementArrayList) insertList.get(i)).size(),
                             width);
        }
        // Column widths are copied before insertion shifts columnWidthList.
        double[] insertColumnWidth = new double[width];
        for (int i = 0; i < width; i++) {
            insertColumnWidth[i] = columnWidthList.get(areaLeft + i);
        }

        //要顺序的循环展开
        for (int valueIndex = 0; valueIndex < valueObjects.length; valueIndex++) {
            ValueObject valueObject = valueObjects[valueIndex];
            // Picks, for every son, the packages that belong to this value.
            int valueIndexInDataObject = valueObject.getValueIndexInDataObject();

            if (valueIndex == 0) { //第一个需要不同处理，不需要插入操作，只需要扩展，所以不同处理
                //设置展开值
                ValueAndCellElement ob = new ValueAndCellElement(valueObject,
                        cellElement, rowSpan, columnSpan);

                //展开值，从左到右展开
                int valueObjectX = packagePosition.getRow();

                // The first value stays in the package's own column.
                int valueObjectY = packagePosition.getColumn() +
                                   width * valueIndex;
                setTargetDataListValue(targetDataList, valueObjectX,
                                       valueObjectY, ob);
                //展开值放入列表

                //展开子值
                for (int sonIndex = 0; sonIndex < sonDataObjectAndCellElementList.size();
                     sonIndex++) {
                    DataObjectAndCellElement sonDataObjectAndCellElement =
                            (DataObjectAndCellElement)
                            sonDataObjectAndCellElementList.get(sonIndex);

                    //獲得元素格數據
                    CellElement sonCellElement = sonDataObjectAndCellElement.
                                                 getCellElement();
                    //獲得元素格數據

                    //獲得元素格上下文（行和列的跨度）數據
                    int sonRowSpan = sonDataObjectAndCellElement.getRowSpan();
                    int sonColumnSpan = sonDataObjectAndCellElement.
                                        getColumnSpan();
                    //獲得元素格上下文（行和列的跨度）數據

                    //放入windowValueObject位置數據
                    ColumnRow sonPosition = (ColumnRow) sonPositionList.
                                            get(sonIndex);
                    int sonPackageDataX = sonPosition.getRow();
                    int sonPackageDataY = sonPosition.getColumn();
                    //放入windowValueObject位置數據

                    //如果含值大于1个时，则该子值放入他的从属dataObject
                    DataObject sonDataObject = sonDataObjectAndCellElement.
                                               getDataObject();
                    PackageData[][] sonPackageData2D = sonDataObject.
                            getPackageData();
                    // A son with several package rows gets a new single row made from column
                    // valueIndexInDataObject of each of its rows, e.g. a 2 by 3 son and value
                    // index 1 give the row [p[0][1], p[1][1]].
                    if (sonPackageData2D.length != 1) {

                        //所以需要把它从每个父数据对应上第i个子数据或从属数据，即二维转三维
                        PackageData[][] packageData2D = new PackageData[1][sonPackageData2D.
                                                           length];
                        // New packages are made around the existing value arrays, so the values
                        // are shared with the son's original packages.
                        for (int i = 0; i < sonPackageData2D.length; i++) {
                            PackageData tmpPackageData = sonPackageData2D[i][
                                              valueIndexInDataObject];
                            packageData2D[0][i] = new PackageData(tmpPackageData.
                                    getValues());
                        }
                        DataObject dataObject = new DataObject();
                        dataObject.setPackageData(packageData2D);

                        //新增一个数据对象以及对应单元格对象
                        DataObjectAndCellElement obD = new
                                DataObjectAndCellElement(
                                dataObject, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //新建一个dataObject
                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obD);

                    }
                    else { //如果含值等于1个，则放入packageData


                        // A son with one package row receives the package at this value's index,
                        // to expand later.
                        PackageData sonPackageData = sonPackageData2D[0][
                                valueIndexInDataObject];

                        //新增一个包以及对应单元格对象
                        PackageDataAndCellElement obP = new
                                PackageDataAndCellElement(
                                sonPackageData, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obP);
                        //把新含有新包对象的容器放入目标数据表中
                    }

                }
            }
            else { //不是第一个的情况


                // The block for value k starts width times k columns right of the area's left
                // column.
                int startInsertColumnIndex = areaLeft + width * valueIndex;

                // Every grid row gets the new columns; area row r was built from grid row r.
                for (int r = 0; r < targetDataList.size(); r++) {
                    ElementArrayList rowList = (ElementArrayList) targetDataList.
                            get(r);


                    ElementArrayList insertRowList = new ElementArrayList();
                    // A failed clone leaves an empty row list in use.
                    try {
                        insertRowList = (ElementArrayList) ( (ElementArrayList)
                                                            insertList.get(r)).
                                        clone();
                    }
                    catch (CloneNotSupportedException e) {
                        ExpManager.printStackTrace(e);
                    }

                    // Each area slot is copied into a new wrapper or span, or inserted as null.
                    for (int c = 0; c < width; c++) {
                        Object ob = insertRowList.get(c);
                        if (ob instanceof ValueAndCellElement) {
                            ValueAndCellElement formerObject = (ValueAndCellElement)
                                    ob;
                            ValueAndCellElement insertObject = new
                                    ValueAndCellElement();
                            insertObject.setCellElement(formerObject.getCellElement());
                            insertObject.setValue(formerObject.getValue());
                            insertObject.setRowSpan(formerObject.getRowSpan());
                            insertObject.setColumnSpan(formerObject.
                                    getColumnSpan());
                            // Inserting at the index shifts the row's later slots right by one.
                            rowList.add(c + startInsertColumnIndex,
                                        insertObject);
                        }
                        else if (ob instanceof LinearTmpCESpan) {
                            LinearTmpCESpan formerSpan = (LinearTmpCESpan) ob;
                            LinearTmpCESpan insertObject = new
                                    LinearTmpCESpan(formerSpan.getCellElement(),
                                    formerSpan.getDistanceToLeft(),
                                    formerSpan.getDistanceToTop());
                            rowList.add(c + startInsertColumnIndex,
                                        insertObject);
                        }
                        else {
                            rowList.add(c + startInsertColumnIndex,
                                        null);
                        }

                    }

                }

                //插入列后跨度和列宽也要改变
                modifySpanRight(startInsertColumnIndex - 1);

                // Copied widths are inserted at the block's start, keeping columnWidthList aligned
                // with the grid columns.
                addDatasIntoDoubleList(columnWidthList, startInsertColumnIndex,
                                  insertColumnWidth);

                // The value is written at the block's copy of the package column.
                ValueAndCellElement ob = new ValueAndCellElement(valueObject,
                        cellElement, rowSpan, columnSpan);

                //展开值，从左到右展开
                int valueObjectX = packagePosition.getRow();
                int valueObjectY = packagePosition.getColumn() +
                                   width * valueIndex;

                setTargetDataListValue(targetDataList, valueObjectX,
                                       valueObjectY, ob);


                //展开子值
                for (int sonIndex = 0; sonIndex < sonDataObjectAndCellElementList.size();
                     sonIndex++) {
                    DataObjectAndCellElement sonDataObjectAndCellElement =
                            (DataObjectAndCellElement)
                            sonDataObjectAndCellElementList.get(sonIndex);

                    //獲得元素格數據
                    CellElement sonCellElement = sonDataObjectAndCellElement.
                                                 getCellElement();
                    //獲得元素格數據

                    //獲得元素格上下文（行和列的跨度）數據
                    int sonRowSpan = sonDataObjectAndCellElement.getRowSpan();
                    int sonColumnSpan = sonDataObjectAndCellElement.
                                        getColumnSpan();
                    //獲得元素格上下文（行和列的跨度）數據

                    //放入windowValueObject位置數據
                    ColumnRow sonPosition = (ColumnRow) sonPositionList.
                                            get(sonIndex);
                    int sonPackageDataX = sonPosition.getRow();
                    // Son slots move right by the same block offset.
                    int sonPackageDataY = sonPosition.getColumn() +
                                          width * valueIndex;
                    //放入windowValueObject位置数据
                    DataObject sonDataObject = sonDataObjectAndCellElement.
                                               getDataObject();
                    PackageData[][] sonPackageData2D = sonDataObject.
                            getPackageData();
                    // As for the first value, a son with several package rows receives the column
                    // that belongs to this value.
                    if (sonPackageData2D.length != 1) {
                        //多个子值
                        //把子值放置到父值展开数据下，
                        PackageData[][] packageData2D = new PackageData[1][sonPackageData2D.
                                length];
                        for (int i = 0; i < sonPackageData2D.length; i++) {
                            PackageData tmpPackageData = sonPackageData2D[i][
                                    valueIndexInDataObject];
                            packageData2D[0][i] = new PackageData(tmpPackageData.
                                    getValues());
                        }
                        DataObject dataObject = new DataObject();
                        //sonPackageData2D 是父值所在点的子值二维数组，
                        //需要把它从每个父数据对应上第i个子数据或从属数据

                        dataObject.setPackageData(packageData2D);


                        //新增一个数据对象以及对应单元格对象
                        DataObjectAndCellElement obD = new
                                DataObjectAndCellElement(
                                dataObject, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obD);
                    } else {
                        //单个值

                        PackageData sonPackageData = sonPackageData2D[0][
                                valueIndexInDataObject];

                        //新增一个包以及对应单元格对象
                        PackageDataAndCellElement obP = new
                                PackageDataAndCellElement(
                                sonPackageData, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obP);
                        //把新含有新包对象的容器放入目标数据表中
                    }

                }

            }
        }
    }


    /**
     * 不展开, 只需要把数据放置到指定的位置即可
     */
    private void noneExpand(PackageDataAndCellElement packageDataAndCellElement,
                            ColumnRow packagePosition) { //当前展开数据所在点区域绝对位置

        //准备数据
        CellElement cellElement = packageDataAndCellElement.getCellElement();
        // Settles a package without inserting anything: its slot is replaced by a plain value
        // wrapper.
        PackageData packageData = packageDataAndCellElement.getPackageData();
        int rowSpan = packageDataAndCellElement.getRowSpan();
        int columnSpan = packageDataAndCellElement.getColumnSpan();
        ValueObject[] valueObjects = packageData.getValues();

        //放入targetDataList数据表
        Object value;
        // A single value keeps its ValueObject so that formula and position data survive.
        if (valueObjects.length == 1) {
            value = valueObjects[0];
        }
        else {
            // Several values become one joined text, e.g. values 1, 2 and 3 give "1,2,3", and no
            // values give "".
            value = packageData.toString();
        }

        ValueAndCellElement valueAndCellElement = new ValueAndCellElement(value,
                cellElement, rowSpan, columnSpan);
        setTargetDataListValue(targetDataList, packagePosition.getRow(),
                               packagePosition.getColumn(), valueAndCellElement);
    }


    /**
     * 插值
     * @param list ElementArrayList 目标数据
     * @param r int 行
     * @param c int 列
     * @param object Object 值对象
     */
    private void setTargetDataListValue(ElementArrayList list, int r, int c,
                                        Object object) {
        // Writes one slot; the caller's row index must address an existing row.
        ElementArrayList rowList = (ElementArrayList) list.get(r);
        if (rowList != null) {
            rowList.set(c, object);
        }
        else {
            // When the row slot is null only the row index is printed and nothing is written.
            System.out.println("r=" + r);

        }
    }

    /**
     * 在指定行的行高改变后，即有单元格中rowSpan单元格的单元格发生改变，指定行之下的所有这些单元格都需要相应改变
     * @param startRow int 被插入的目标数据表的起始行（从此行以下开始遍历所有在此列中的相关数据，并修改数据）
     */

    private  void modifySpanBelow(int startRow) {
        // startRow is the row just above a newly inserted block. For each column, spans below that
        // continue a merged cell are renumbered and the owner's row span is reset to the length of
        // the run.
        ElementArrayList startRowList = (ElementArrayList) targetDataList.get(
                startRow);
        for (int c = 0; c < startRowList.size(); c++) {
            Object ob = startRowList.get(c);
            // A non-span slot starts a run: following spans with left distance 0 get tops 1, 2 and
            // so on, so a cell at row 4 with spans in rows 5 and 6 ends with rowSpan 3.
            if (!(ob instanceof LinearTmpCESpan)) {
               int distanceToTop = 0;
                boolean isDone = false;
                int modifyRowIndex = startRow + 1;
                while (!isDone) {
                    ElementArrayList modifyRowList = (ElementArrayList)
                            targetDataList.get(modifyRowIndex++);
                    if (modifyRowList != null) {
                        Object modifyObject = modifyRowList.get(c);
                        if (modifyObject instanceof LinearTmpCESpan) {
                            LinearTmpCESpan modifySpan = (LinearTmpCESpan)
                                    modifyObject;
                            // Only spans in the owner's first column extend the run; any other
                            // object ends it.
                            if (modifySpan.getDistanceToLeft() == 0) {
                                modifySpan.setDistanceToLeft(0);
                                distanceToTop++;
                                modifySpan.setDistanceToTop(distanceToTop);
                                // The slot gets a new span object with the renumbered distances;
                                // the old object was changed as well.
                                LinearTmpCESpan p = new
                                        LinearTmpCESpan(modifySpan.
                                        getCellElement(),
                                        modifySpan.getDistanceToLeft(),
                                        modifySpan.getDistanceToTop());
                                //把新的跨度对象放入list指定位置中
                                setTargetDataListValue(targetDataList,
                                        modifyRowIndex - 1,
                                        c, p);
                            }
                            else {
                                isDone = true;
                            }
                        }
                        else {
                            isDone = true;
                        }
                    }
                    else {
                        isDone = true;
                    }
                }
                // Sets only the row span; -1 keeps the column span.
                setObjectSpan(ob, distanceToTop + 1, -1);
            }
            else{
                // startRow holds a span in the owner's first column: the owner is found
                // distanceToTop rows up, and numbering goes on from that span's top distance.
                LinearTmpCESpan span = (LinearTmpCESpan)ob;
                if(span.getDistanceToLeft() == 0){
                    int distanceToTop = span.getDistanceToTop();
                    // With left distance 0 the owner is in the same column.
                    ElementArrayList rowList = (ElementArrayList)targetDataList.get(startRow - distanceToTop);
                    Object object = rowList.get(c);
                    boolean isDone = false;
                    int modifyRowIndex = startRow + 1;
                    while (!isDone) {
                        ElementArrayList modifyRowList = (ElementArrayList)
                                targetDataList.get(modifyRowIndex++);
                        if (modifyRowList != null) {
                            Object modifyObject = modifyRowList.get(c);
                            if (modifyObject instanceof LinearTmpCESpan) {
                                LinearTmpCESpan modifySpan = (LinearTmpCESpan)
                                        modifyObject;
                                // Spans continue the run only while their left distance matches
                                // that of the span at startRow.
                                if (modifySpan.getDistanceToLeft() == span.
                                    getDistanceToLeft()) {
                                    modifySpan.setDistanceToLeft(0);
                                    distanceToTop++;
                                    modifySpan.setDistanceToTop(distanceToTop);
                                    LinearTmpCESpan p = new
                                            LinearTmpCESpan(modifySpan.
                                            getCellElement(),
                                            modifySpan.getDistanceToLeft(),
                                            modifySpan.getDistanceToTop());
                                    //把新的跨度对象放入list指定位置中
                                    setTargetDataListValue(targetDataList,
                                            modifyRowIndex - 1,
                                            c, p);
                                }
                                else {
                                    isDone = true;
                                }
                            }
                            else {
                                isDone = true;
                            }
                        }
                        else {
                            isDone = true;
                        }
                    }
                    setObjectSpan(object, distanceToTop + 1, -1);
                }
                else{
                    // A span in a later column of a merged cell: spans below are renumbered up to
                    // the owner's existing row span, and the owner's span itself is left to its
                    // first column's pass.
                    int distanceToTop = span.getDistanceToTop();
                    int distanceToLeft = span.getDistanceToLeft();
                    int maxRowSpan = 0;
                    ElementArrayList cellRowList = (ElementArrayList)targetDataList.get(startRow-distanceToTop);
                    Object cell = cellRowList.get(c - distanceToLeft);
                    // When the owner is not a value wrapper, maxRowSpan stays 0 and the loop below
                    // does not run.
                    if(cell instanceof ValueAndCellElement){
                        maxRowSpan = ((ValueAndCellElement)cell).getRowSpan();
                    }
                    boolean isDone = false;
                    int modifyRowIndex = startRow + 1;
                    // The loop stops once the distance reaches the owner's last row.
                    while (!isDone && distanceToTop < maxRowSpan - 1) {
                        ElementArrayList modifyRowList = (ElementArrayList)
                                targetDataList.get(modifyRowIndex++);
                        if (modifyRowList != null) {
                            Object modifyObject = modifyRowList.get(c);
                            if (modifyObject instanceof LinearTmpCESpan) {
                                LinearTmpCESpan modifySpan = (LinearTmpCESpan)
                                        modifyObject;
                                if (modifySpan.getDistanceToLeft() == span.
                                    getDistanceToLeft()) {
                                    modifySpan.setDistanceToLeft(distanceToLeft);
                                    distanceToTop++;
                                    modifySpan.setDistanceToTop(distanceToTop);
                                    LinearTmpCESpan p = new
                                            LinearTmpCESpan(modifySpan.
                                            getCellElement(),
                                            modifySpan.getDistanceToLeft(),
                                            modifySpan.getDistanceToTop());
                                    //把新的跨度对象放入list指定位置中
                                    setTargetDataListValue(targetDataList,
                                            modifyRowIndex - 1,
                                            c, p);
                                }
                                else {
                                    isDone = true;
                                }
                            }
                            else {
                                isDone = true;
                            }
                        }
                        else {
                            isDone = true;
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * Column counterpart of modifySpanBelow: for every row, spans right of startColumn are
	 * renumbered and the owner's column span is reset.
	 */
	private void modifySpanRight(int startColumn){
		for(int r = 0; r < targetDataList.size(); r++){
			ElementArrayList startRowList = (ElementArrayList)targetDataList.get(r);
			Object ob = startRowList.get(startColumn);
			// A non-span slot starts a run over the following spans with top distance 0.
			if(!(ob instanceof LinearTmpCESpan)){
				int distanceToLeft = 0;
				boolean isDone = false;
				int modifyColumnIndex = startColumn + 1;
				while(!isDone){
					ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
					Object modifyObject = rowList.get(modifyColumnIndex);
					if(modifyObject instanceof LinearTmpCESpan){
						LinearTmpCESpan modifySpan = (LinearTmpCESpan)modifyObject;
						// Only spans in the owner's top row extend the run.
						if(modifySpan.getDistanceToTop() == 0){
							modifySpan.setDistanceToTop(0);
							distanceToLeft++;
							modifySpan.setDistanceToLeft(distanceToLeft);
							LinearTmpCESpan p = new LinearTmpCESpan(modifySpan.getCellElement(), 
									modifySpan.getDistanceToLeft(), 
									modifySpan.getDistanceToTop());
							setTargetDataListValue(targetDataList, r, modifyColumnIndex++, p);
						}
						else
							isDone = true;
					}
					else
						isDone = true;
				}	
				// Sets only the column span; -1 keeps the row span.
				setObjectSpan(ob, -1, distanceToLeft + 1);
			}
			else{
				LinearTmpCESpan span = (LinearTmpCESpan)ob;
				ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
				// A span in the owner's top row: the owner is found distanceToLeft columns to the
				// left in this row.
				if(span.getDistanceToTop() == 0){
					int distanceToLeft = span.getDistanceToLeft();
					Object object = rowList.get(startColumn - distanceToLeft);
					boolean isDone = false;
					int modifyColumnIndex = startColumn + 1;
					while(!isDone){
						Object modifyObject = rowList.get(modifyColumnIndex);
						if(modifyObject instanceof LinearTmpCESpan){
							LinearTmpCESpan modifySpan = (LinearTmpCESpan)modifyObject;
							// Spans continue the run while their top distance matches that of the
							// span at startColumn.
							if(modifySpan.getDistanceToTop() == span.getDistanceToTop()){
								modifySpan.setDistanceToTop(0);//如果有距离，将距离设为0
								distanceToLeft++;
								modifySpan.setDistanceToLeft(distanceToLeft);
								LinearTmpCESpan p = new LinearTmpCESpan(modifySpan.getCellElement(), 
										modifySpan.getDistanceToLeft(), 
										modifySpan.getDistanceToTop());
								setTargetDataListValue(targetDataList, r, modifyColumnIndex++, p);
							}
							else
								isDone = true;
						}
						else
							isDone = true;
					}
					setObjectSpan(object, -1, distanceToLeft + 1);
				}
				else{
					// A span below the owner's top row: renumbers up to the owner's existing
					// column span.
					int distanceToTop = span.getDistanceToTop();
					int distanceToLeft = span.getDistanceToLeft();
					int maxColumnSpan = 0;
					ElementArrayList cellRowList = (ElementArrayList)targetDataList.get(r - distanceToTop);
					Object cell = cellRowList.get(startColumn - distanceToLeft);
					if(cell instanceof ValueAndCellElement)
						maxColumnSpan = ((ValueAndCellElement)cell).getColumnSpan();
					boolean isDone = false;
					int modifyColumnIndex = startColumn + 1;
					// The loop stops at the owner's last column, or at once when the owner is not
					// a value wrapper.
					while(!isDone && distanceToLeft < maxColumnSpan - 1){
						Object modifyObject = rowList.get(modifyColumnIndex);
						if(modifyObject instanceof LinearTmpCESpan){
							LinearTmpCESpan modifySpan = (LinearTmpCESpan)modifyObject;
							if(modifySpan.getDistanceToTop() == span.getDistanceToTop()){
								distanceToLeft++;
								modifySpan.setDistanceToLeft(distanceToLeft);
								modifySpan.setDistanceToTop(distanceToTop);
								LinearTmpCESpan p = new LinearTmpCESpan(modifySpan.getCellElement(), 
										modifySpan.getDistanceToLeft(), 
										modifySpan.getDistanceToTop());
								setTargetDataListValue(targetDataList, r, modifyColumnIndex++, p);
							}
							else
								isDone = true;
						}
						else
							isDone = true;
					}
				}
			}
		}	
	}
	/**
	 * -1 leaves that span unchanged; spans, null and other objects are ignored.
	 */
	private void setObjectSpan(Object object, int rowSpan, int columnSpan){
		if(object instanceof ValueAndCellElement){
			ValueAndCellElement ob = (ValueAndCellElement)object;
			if(rowSpan != -1) ob.setRowSpan(rowSpan);
			if(columnSpan != -1) ob.setColumnSpan(columnSpan);
		}
		else if(object instanceof PackageDataAndCellElement){
			PackageDataAndCellElement ob = (PackageDataAndCellElement)object;
			if(rowSpan != -1) ob.setRowSpan(rowSpan);
			if(columnSpan != -1) ob.setColumnSpan(columnSpan);			
		}
		else if(object instanceof DataObjectAndCellElement){
			DataObjectAndCellElement ob = (DataObjectAndCellElement)object;
			if(rowSpan != -1) ob.setRowSpan(rowSpan);
			if(columnSpan != -1) ob.setColumnSpan(columnSpan);					
		}
	}
	
	/**
	 * Returns true when cellElement is reached by following the left and up parent links of
	 * sonCellElement any number of steps; if C's left parent is B and B's up parent is A,
	 * isParentOrNot(A, C) is true.
	 */
	private boolean isParentOrNot(CellElement cellElement, CellElement sonCellElement){
		boolean isParent = false;
		// A null son ends the recursion; the recursion stops only if the parent links form no
		// cycle.
		if(sonCellElement != null){
			CellExpandAttr cellExpandAttr = sonCellElement.getCellExpandAttr();
			if(cellExpandAttr != null){
				CellElement leftCellElement = cellExpandAttr.getLeftParentCellElement();
				if(leftCellElement != null && leftCellElement.equals(cellElement)){
					isParent = true;
					return isParent;
				}
				else{
					// The whole left chain is searched before the up parent is tried.
					isParent = isParentOrNot(cellElement, leftCellElement);
					if(isParent)
						return isParent;
				}
				CellElement upCellElement = cellExpandAttr.getUpParentCellElement();
				if(upCellElement != null && upCellElement.equals(cellElement)){
					isParent = true;
					return isParent;
				}
				else{
					isParent = isParentOrNot(cellElement, upCellElement); 
					if(isParent)
						return isParent;
				}
			}
		}
		return isParent;
	}
	
	/**
	 * Turns the expanded grid into report cells in three passes: waiting slots and "$$$" formulas
	 * are settled, formulas and hyperlink parameters are rebased, then every value wrapper is
	 * written with its position and spans, followed by row heights and column widths.
	 */
	public void constructNewComplexSheet(Report report){
		ElementArrayList rowList;
		for(int r=0;r<targetDataList.size();r++){// 把DataObjectAndCellElement变成ValueAndCellElement
			// First pass: settle leftover waiting slots and substitute values into data column
			// formulas.
			rowList = (ElementArrayList)targetDataList.get(r);
			for(int c=0;c<rowList.size();c++){
				Object ob = rowList.get(c);
				// A slot still waiting on a parent becomes a clone of its template cell showing
				// the template value.
				if(ob instanceof DataObjectAndCellElement){
					CellElement cellElement = new CellElement();  
					try {
						cellElement = (CellElement)((DataObjectAndCellElement)ob).getCellElement().clone();
					} catch (CloneNotSupportedException e) {
						ExpManager.printStackTrace(e);
					}
					ValueAndCellElement tmp = new ValueAndCellElement();
					tmp.setCellElement(cellElement);
					tmp.setRowSpan(((DataObjectAndCellElement)ob).getRowSpan());
					tmp.setColumnSpan(((DataObjectAndCellElement)ob).getColumnSpan());
					tmp.setValue(cellElement.getValue());
                    setTargetDataListValue(targetDataList, r, c, tmp);
                    // Stepping back revisits this slot, now a value wrapper, so the formula branch
                    // below also runs for it.
                    c --;
				}				
				else if(ob instanceof ValueAndCellElement){//把列汇总变成相应的数值
					ValueAndCellElement vce = ((ValueAndCellElement)ob);  
					CellElement cellElement = vce.getCellElement();
					Object resultValue = vce.getValue();
					Object orgValue = cellElement.getValue();
					// A data column formula containing "$$$" gets every occurrence replaced by the
					// cell's value: numbers as text, anything else in double quotes, so "=$$$*2"
					// with value 5 becomes "=5*2".
					if(orgValue instanceof LinearDSColumn){
						String oldFormulaContent = ((LinearDSColumn)orgValue).getFormula().getContent();
						// A formula that is exactly "=$$$" means show the value itself, so the
						// cell is left as it is.
						if(!oldFormulaContent.equals("=$$$")){
	                		int index = oldFormulaContent.indexOf("$$$");
	                		String newFormulaContent;
	                		if(index == -1){
	                			newFormulaContent = oldFormulaContent;
	                		}
	                		else{
		                		if(resultValue instanceof ValueObject) 
		                			resultValue  = ((ValueObject)resultValue).getValue();
								String rep;
								// Quoting makes a non-numeric value a string literal, e.g. ab
								// becomes "ab".
								if(resultValue instanceof Number) rep = resultValue.toString();
								else
									rep = new StringBuffer().append("\"").append(resultValue.toString()).append("\"").toString();
								// A formula without "$$$" is still rewrapped as a new Formula with
								// unchanged content.
								newFormulaContent = BaseCoreUtils.replaceAll(oldFormulaContent, "$$$", rep);
	                		}
	                		ValueAndCellElement tmp = new ValueAndCellElement();
						   
	    					tmp.setCellElement(cellElement);
	    					tmp.setColumnSpan(vce.getColumnSpan());
	    					tmp.setRowSpan(vce.getRowSpan());
	    					tmp.setValue(new Formula(newFormulaContent));
	                        setTargetDataListValue(targetDataList, r, c, tmp);
	                	} 
					}	
				}
			}
		}

		Calculator calculator = null;
		//处理公式 
		for(int r=0;r<targetDataList.size();r++){
			rowList = (ElementArrayList)targetDataList.get(r);
			for(int c=0;c<rowList.size();c++){
				Object ob = rowList.get(c);
				if(ob instanceof ValueAndCellElement){
					ValueAndCellElement valueAndCellElement = (ValueAndCellElement)ob;
					CellElement cellElement = valueAndCellElement.getCellElement();
					CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
					// The cell's template parents are passed to the rewriting so references are
					// resolved relative to this cell's expansion.
					CellElement leftParentCellElement = null;
					CellElement upParentCellElement = null;
					if(cellExpandAttr != null){
						leftParentCellElement = cellExpandAttr.getLeftParentCellElement();
						upParentCellElement = cellExpandAttr.getUpParentCellElement();
					}
					Object object = ((ValueAndCellElement)ob).getValue();
					
					//强行把ValueAndCellElement里面的公式做相对处理。
					if(object instanceof ValueObject){
						// The value's position in its DataObject tells the rewriting which
						// expanded copy this formula belongs to.
						ValueObject valueObject = (ValueObject)object;
						Object value = valueObject.getValue();
						ColumnRow valuePositionInDataObject = valueObject.getValuePositionInDataObject();
						if(value instanceof Formula){
							if(calculator == null){
								calculator = new Calculator(report);
							}
							Formula formula = (Formula)value;
                            // The first character of the content, the leading "=", is dropped
                            // before rewriting.
                            String newFormulaContext = ScriptUtil.changeFormulaContentComplex(
                            		formula.getContent().substring(1),  
                            		this,  
                            		leftParentCellElement, 
                            		upParentCellElement,
                            		valuePositionInDataObject);
							Formula  newFormula = new Formula(newFormulaContext);
							valueObject.setValue(newFormula);
						}
						else{//如果没有公式，检查是否有超链
							// A value without a formula may still need its hyperlink parameters
							// rebased.
							if(cellElement.getHyperlink() != null){
								try {
									CellElement newCellElement = (CellElement)cellElement.clone();
									// Any exception here, including a failed cast to
									// ReportletHyperlink, is printed and the cell keeps its
									// original hyperlink.
									ReportletHyperlink hyperlink = (ReportletHyperlink)newCellElement.getHyperlink(); 
									Parameter[] parameters = hyperlink.getParameters();
									if(parameters != null){
										int pCount  = parameters.length;
										Parameter[] newParameters = new Parameter[parameters.length];
										for(int i=0;i<pCount;i++){
											// Parameters of other types are cloned unchanged.
											if(!(parameters[i] instanceof ReportletParameter)){
												newParameters[i] = (Parameter)parameters[i].clone();
												continue;
											}
											ReportletParameter parameter = (ReportletParameter)parameters[i];
											// A formula parameter is rebased like a cell formula,
											// with a leading "=" stripped only if present.
											if(parameter.getType() == ReportletParameter.FORMULA_TYPE){
												Formula oldFormula = (Formula)parameter.getValue();
												if(calculator == null)
													calculator = new Calculator(report);
                                                String oldName  = oldFormula.getContent();
	                                            String toChangeName;
	                                            if(oldName.startsWith("="))
	                                            	toChangeName = oldName.substring(1);
	                                            else
	                                            	toChangeName = oldName;
	                                            String newName = ScriptUtil.changeFormulaContentComplex(
	                                            		toChangeName, 
	                                            		this, 
	                                            		leftParentCellElement, 
	                                            		upParentCellElement, 
	                                            		valuePositionInDataObject);
		                    					// The parameter is cloned before setting the new
		                    					// formula, so the template's parameter stays
		                    					// unchanged.
		                    					ReportletParameter newParameter = (ReportletParameter)parameter.clone();
		                    					newParameter.setValue(new Formula(newName));
		                    					newParameters[i] = newParameter;
											}
											else{
												newParameters[i] = (Parameter)parameters[i].clone();
											}
										}
										// The cell and its hyperlink are cloned per slot, so
										// rewritten parameters do not reach other slots that share
										// the template cell.
										ReportletHyperlink newHyperlink  = (ReportletHyperlink)hyperlink.clone();
										newHyperlink.setParameters(newParameters);
										newCellElement.setHyperlink(newHyperlink);
										valueAndCellElement.setCellElement(newCellElement);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}								
							}
						}
					}
					else if(object instanceof Formula){
						if(calculator == null)
							calculator = new Calculator(report);
						// A plain formula not taken from a DataObject is rebased with a null
						// position.
						Formula formula = (Formula)object;
                        // The leading character is dropped, as in the ValueObject case.
                        String newFormulaContext = ScriptUtil.changeFormulaContentComplex(
                        		formula.getContent().substring(1), 
                        		this, 
                        		leftParentCellElement, 
                        		upParentCellElement, 
                        		null);
						Formula  newFormula = new Formula(newFormulaContext);
						((ValueAndCellElement)ob).setValue(newFormula);						
					}
				}
				else if(ob instanceof DataObjectAndCellElement){
					CellElement cellElement = new CellElement();  
					try {
						cellElement = (CellElement)((DataObjectAndCellElement)ob).getCellElement().clone();
					} catch (CloneNotSupportedException e) {
						ExpManager.printStackTrace(e);
						}

					ValueAndCellElement tmp = new ValueAndCellElement();
					tmp.setCellElement(cellElement);
					tmp.setRowSpan(((DataObjectAndCellElement)ob).getRowSpan());
					tmp.setColumnSpan(((DataObjectAndCellElement)ob).getColumnSpan());
					tmp.setValue(cellElement.getValue());
                    setTargetDataListValue(targetDataList, r, c, tmp);
                    c --;
				}
			}
		}

		// Final pass: every value wrapper becomes a cloned cell at its grid position with the grid
		// spans; spans and null slots are not written.
		for(int r=0;r<targetDataList.size();r++){
			ElementArrayList tmpElementArrayList = (ElementArrayList)targetDataList.get(r);
			for(int c=0;c<tmpElementArrayList.size();c++){
				Object tmpObj = tmpElementArrayList.get(c);
				if(tmpObj instanceof ValueAndCellElement){
					CellElement cellElement = new CellElement();
					try {
						cellElement = (CellElement)((ValueAndCellElement)tmpObj).getCellElement().clone();
					} catch (CloneNotSupportedException e) {
						ExpManager.printStackTrace(e);
					}
					// Row and column come from the grid, not the template, so cells land at their
					// expanded positions.
					cellElement.setColumn(c);
					cellElement.setRow(r);
					cellElement.setRowSpan(((ValueAndCellElement)tmpObj).getRowSpan());
					cellElement.setColumnSpan(((ValueAndCellElement)tmpObj).getColumnSpan());
					Object object = ((ValueAndCellElement)tmpObj).getValue();  
					if (object instanceof Formula) {}
					// A ValueObject is unwrapped so the report holds the plain value or formula.
					if(object instanceof ValueObject){
						ValueObject valueObject = (ValueObject)object;
						cellElement.setValue(valueObject.getValue());
					}
					else if(object instanceof String){// 把String的数字过滤掉，并转化为数值
						String str = (String)object;
				        try {
				            // Text that parses as a double is stored as a Double, e.g. "12.5"
				            // becomes 12.5 and " 7 " becomes 7.0, while "abc" stays a String.
				            Double data = new Double(Double.parseDouble(str));
				            cellElement.setValue(data);
				        }catch(Exception e){
				        		cellElement.setValue(str);
				        }
					}
					else{
						cellElement.setValue(object);
					}
					// Only corner cells are added; merged areas come from the spans set on them.
					report.addCellElement(cellElement, false);
				}
			}
		}
		// Every index of the size lists is written, and they were kept aligned with the grid rows
		// and columns.
		for(int i=0;i<rowHeightList.size();i++){
			report.setRowHeight(i, rowHeightList.get(i));
		}
		for(int i=0;i<columnWidthList.size();i++){
			report.setColumnWidth(i, columnWidthList.get(i));
		}
	}

    /**
     * 按LinearReportAttr中的设置对行或列进行切割分栏，并复制需要重复的行/列.
     *
     */
    private void modifyReportWithComplexSheetAttr(LinearReport linearReport) {
        // Splits a long run of rows into side-by-side groups, or columns into stacked groups, as
        // set in LinearReportAttr; row division is used when both are set.
        LinearReportAttr linearReportAttr = linearReport.getLinearReportAttr();
        if(linearReportAttr != null){
            // A start row index above -1 selects row division.
            if(linearReportAttr.getStartRowIndexToDivide() > -1){
                /**
                 * 行切割复制
                 */
                int startRow = linearReportAttr.getStartRowIndexToDivide();
                // Template start and end rows are translated to the expanded grid below.
                int endRow = linearReportAttr.getEndRowIndexToDivide();
                // The template range is mapped to the first and last expanded rows of those
                // template rows.
                int[] actualStartAndEndRow = getActualStartAndEndRow(startRow,endRow);
                if(actualStartAndEndRow == null){
                    return;
                }
                startRow = actualStartAndEndRow[0];
                endRow = actualStartAndEndRow[1];
                // The range is inclusive, so rows 3 to 12 give 10 rows.
                int totalRowCountToCut = endRow - startRow + 1;
                int columnCount = linearReportAttr.getRowOrColumnCount();
                int maxRowCount = linearReportAttr.getMaxRowOrColumnCount();
                // columnLength is the widest row from the start row down; each group is pasted
                // that many columns further right.
                int columnLength = -1;
                for(int r = startRow; r < targetDataList.size(); r++){
                    ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
                    columnLength = Math.max(columnLength,rowList.size());
                }
                // A fixed group count: each group takes the ceiling of rows per group, e.g. 10
                // rows in 3 groups gives 4; fewer rows than groups gives 0 and no change.
                if(columnCount > -1){
                    // Integer division rounds down; the remainder test below rounds up.
                    int eachRowCount = totalRowCountToCut / columnCount;
                    if(eachRowCount == 0){
                        return;
                    }
                    if(totalRowCountToCut % columnCount != 0){
                        eachRowCount++;
                    }
                    // endRow becomes the first row after the group that stays in place.
                    endRow = startRow + eachRowCount;
                    //多切几次
                    for(int i = 0; i < columnCount - 2; i++){
                        // Each cut takes the block just below the kept group, since earlier cuts
                        // removed theirs, and pastes it at the next column offset.
                        cutRow(startRow + eachRowCount,eachRowCount,new ColumnRow(columnLength * (i + 1),startRow),eachRowCount);
                    }
                    //最后一次切特殊处理
                    cutRow(startRow + eachRowCount,totalRowCountToCut - (columnCount - 1) * eachRowCount,new ColumnRow(columnLength * (columnCount - 1),startRow),eachRowCount);
                } else if(maxRowCount > -1){
                    // A maximum of rows per group: the kept group is maxRowCount rows long.
                    endRow = startRow + maxRowCount;
                    if(totalRowCountToCut > maxRowCount){
                        // For 25 rows and a maximum of 10, one full cut moves rows 11 to 20, then
                        // 5 rows remain for a third group, so three groups in all.
                        int cutTimes = 1;
                        for(; totalRowCountToCut >= maxRowCount * (cutTimes + 1); cutTimes++){
                            cutRow(startRow + maxRowCount,maxRowCount,new ColumnRow(columnLength * cutTimes,startRow),maxRowCount);
                        }
                        // Rows left over after the full cuts go into one last, partly blank group.
                        int rowsLeft = totalRowCountToCut - cutTimes * maxRowCount;
                        if(rowsLeft > 0){
                            cutRow(startRow + maxRowCount,rowsLeft,new ColumnRow(columnLength * cutTimes,startRow),maxRowCount);
                            cutTimes++;
                        }
                        // The number of groups is recorded for the width and copy steps below.
                        columnCount = cutTimes;
                    } else if(totalRowCountToCut < maxRowCount){
                        //某次循环最后一个子表中所需行数小于maxSheetcount时，最后一个子表的分页复制区域填充空白
                        ElementArrayList lastRowList = (ElementArrayList)targetDataList.get(totalRowCountToCut + startRow - 1);
                        // Fewer rows than the maximum: the group is padded with blank rows built
                        // from the last row's value cells; every padding row is the same list
                        // object.
                        ElementArrayList newRowList = new ElementArrayList();
                        for(int c = 0; c < lastRowList.size(); c++){
                            Object ob = lastRowList.get(c);
                            if(ob instanceof ValueAndCellElement){
                                //为了防止重复编辑cellElement，要克隆一个新的ValueAndCellElement
                                ValueAndCellElement former = ((ValueAndCellElement)ob);
                                ValueAndCellElement value = new ValueAndCellElement("",former.getCellElement(),former.getRowSpan(),former.getColumnSpan());
                                newRowList.add(value);
                            } else if(ob instanceof LinearTmpCESpan){
                                newRowList.add(null);
                            } else {
                                newRowList.add(null);
                            }
                        }
                        //填充空行
                        for(int i = totalRowCountToCut; i < maxRowCount; i++){
                            // Each padding row is inserted right after the last real row.
                            targetDataList.add(totalRowCountToCut + startRow,newRowList);
                        }
                    }
                }
                //列宽复制
                double[] widthToAddArray = new double[columnLength];
                // The widths of the first columnLength columns are inserted again at index 0 once
                // per extra group, so widths w0, w1 and w2 with three groups become w0 to w2 three
                // times before the rest.
                for(int i = 0; i < widthToAddArray.length; i++){
                    widthToAddArray[i] = columnWidthList.get(i);
                }
                // One copy of the widths per extra group.
                for(int i = 0; i < columnCount - 1; i++){
                    addDatasIntoDoubleList(columnWidthList, 0, widthToAddArray);
                }


                /**
                 * 第二行到第n行做复制行/列的复制操作，并修改ValueAndCellElement中的cellElement的Row/ColumnSpan和tmpCESpan
                 */
                if (columnCount > 1) {
                    // Rows outside the divided block either repeat across every group, when listed
                    // to be copied, or get their last cell stretched across the added columns.
                    IntList formerRowToCopyList = linearReportAttr.getRowToCopyList();
                    int formerRowToCopyListCount = formerRowToCopyList.size();
                    IntList[] copyRowArray = new IntList[formerRowToCopyListCount];
                    for (int i = 0; i < copyRowArray.length; i++) {
                        copyRowArray[i] = new IntList();
                    }
                    if (formerRowToCopyListCount > 0) {
                        int timesToCopy = columnCount - 1;
                        if (timesToCopy > 0) {
                            for (int i = 0; i < formerRowToCopyListCount; i++) {
                                IntList intList = copyRowArray[i];
                                // A template row can expand into several grid rows, and each of
                                // them is copied.
                                getAllRowInTargetDataList(intList, formerRowToCopyList.get(i));
                                for (int il = 0; il < intList.size(); il++) {
                                    copyRow(intList.get(il), timesToCopy);
                                }
                            }
                        }
                    }
                    //修改每一行最后的ValueAndCellElement,只在右边扩展跨列数
                    int addedColumnCount = (columnCount - 1) * columnLength;
                    // addedColumnCount is the extra width, e.g. 3 groups of width 4 add 8 columns.
                    for (int r = 0; r < targetDataList.size(); r++) {
                        // Rows inside the block or already copied keep their layout.
                        if (!contain(copyRowArray, r) && (r < startRow || r >= endRow)) {
                            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
                            // The last column of the first group holds the cell to stretch, or a
                            // span of it.
                            Object ob = rowList.get(columnLength - 1);
                            if(ob instanceof ValueAndCellElement){
                                ValueAndCellElement value = (ValueAndCellElement)ob;
                                value.setColumnSpan(value.getColumnSpan() + addedColumnCount);
                            } else if(ob instanceof LinearTmpCESpan){
                                //columnLength - 1下面存储的是LinearTmpCESpan,找到其对应的ValueAndCellElement,扩展跨列数
                                LinearTmpCESpan span = (LinearTmpCESpan)ob;
                                // Only a span in the owner's top row widens the owner, so a merged
                                // cell is widened once.
                                if(span.getDistanceToTop() == 0){
                                    //非extendCellElement，如进行了水平合并等，则没有extendCellElement避免重复增加
                                    Object modifyObject = rowList.get(columnLength - 1 - span.getDistanceToLeft());
                                    // The owner sits distanceToLeft columns left of the span.
                                    if(modifyObject instanceof ValueAndCellElement){
                                        ValueAndCellElement valueAndCellElement = (ValueAndCellElement)modifyObject;
                                        valueAndCellElement.setColumnSpan(valueAndCellElement.getColumnSpan() + addedColumnCount);
                                    }
                                }
                            }
                            //顺便填充空列
                            for(int i = 0; i < addedColumnCount; i++){
                                // Null slots are inserted after the first group so the row has
                                // room for the added columns.
                                rowList.add(columnLength,null);
                            }
                        }
                    }
                }
            } else if(linearReportAttr.getStartColumnIndexToDivide() > -1){
                 //列切割复制
                 int startColumn = linearReportAttr.getStartColumnIndexToDivide();
                 int endColumn = linearReportAttr.getEndColumnIndexToDivide();
                 // The column range is clamped and mapped to expanded columns like the row range.
                 int[] actualStartAndEndColumn = getActualStartAndEndColumn(startColumn,endColumn);
                 if(actualStartAndEndColumn == null){
                     return;
                 }
                 startColumn = actualStartAndEndColumn[0];
                 endColumn = actualStartAndEndColumn[1];
                 int totalColumnCountToCut = endColumn - startColumn + 1;
                 int rowCount = linearReportAttr.getRowOrColumnCount();
                 int maxColumnCount = linearReportAttr.getMaxRowOrColumnCount();
                 // Only rows long enough to reach the start column take part; rowLength is the
                 // span from the first to the last such row.
                 int minRowIndex = -1,maxRowIndex = -1;
                 for(int r = 0; r < targetDataList.size(); r++){
                     ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
                     if(rowList.size() >= startColumn + 1){
                         if(minRowIndex == -1){
                             minRowIndex = r;
                             maxRowIndex = r;
                         } else {
                             maxRowIndex = r;
                         }
                     }
                 }
                 // Each stacked group is placed rowLength rows further down.
                 int rowLength = maxRowIndex - minRowIndex + 1;
                 if(rowCount > -1){
                     // Group width is the ceiling of columns per group; fewer columns than groups
                     // means no change.
                     int eachColumnCount = totalColumnCountToCut / rowCount;
                     if(eachColumnCount == 0){
                         return;
                     }
                     if(totalColumnCountToCut % rowCount != 0){
                         eachColumnCount++;
                     }
                     // endColumn becomes the first column after the group that stays in place.
                     endColumn = startColumn + eachColumnCount;
                     //多切几次
                     for(int i = 0; i < rowCount - 2; i++){
                         // Each cut moves the next block of columns into new rows below, offset by
                         // rowLength times the group number.
                         cutColumn(startColumn + eachColumnCount,eachColumnCount,new ColumnRow(startColumn,rowLength * (i + 1)),eachColumnCount,maxRowIndex);
                     }
                     //最后一次切特殊处理
                     cutColumn(startColumn + eachColumnCount,totalColumnCountToCut - (rowCount - 1) * eachColumnCount,new ColumnRow(startColumn,rowLength * (rowCount - 1)),eachColumnCount,maxRowIndex);
                 } else if(maxColumnCount > -1){
                     // A maximum of columns per group, handled like the row case.
                     endColumn = startColumn + maxColumnCount;
                     if(totalColumnCountToCut > maxColumnCount){
                         //下面是大数据多切几次，选中的列所包含的列数超过maxColumnCount时重复切割
                         int cutTimes = 1;
                         // Full groups are cut while at least one more full group of columns
                         // remains.
                         for(; totalColumnCountToCut >= maxColumnCount * (cutTimes + 1); cutTimes++){
                             cutColumn(startColumn + maxColumnCount,maxColumnCount,new ColumnRow(startColumn,rowLength * cutTimes),maxColumnCount,maxRowIndex);
                         }
                         // Columns left over go into one last, partly blank group.
                         int rowsLeft = totalColumnCountToCut - cutTimes * maxColumnCount;
                         if(rowsLeft > 0){
                             cutColumn(startColumn + maxColumnCount,rowsLeft,new ColumnRow(startColumn,rowLength * cutTimes),maxColumnCount,maxRowIndex);
                             cutTimes++;
                         }
                         // The number of groups is recorded for the height and copy steps below.
                         rowCount = cutTimes;
                     } else if(totalColumnCountToCut < maxColumnCount){
                         //某次循环最后一个子表中所需列数小于maxSheetcount时，最后一个子表的分页复制区域填充空白
                         for(int r = minRowIndex; r <= maxRowIndex; r++){
                             // Fewer columns than the maximum: each row is padded with blank
                             // copies of its last column's value cell, or with null.
                             ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
                             Object ob = rowList.get(startColumn + totalColumnCountToCut - 1);
                             Object toFillObject = null;
                             if(ob instanceof ValueAndCellElement){
                                 //为了防止重复编辑cellElement，要克隆一个新的ValueAndCellElement
                                 ValueAndCellElement former = ((ValueAndCellElement)ob);
                                 // A new wrapper with an empty value is made per row so the padded
                                 // cells are separate from the original.
                                 toFillObject = new ValueAndCellElement("",former.getCellElement(),former.getRowSpan(),former.getColumnSpan());
                             }
                             // The same fill object is inserted into every padding slot of the
                             // row.
                             for(int c = totalColumnCountToCut; c < maxColumnCount; c++){
                                 //填充空白列
                                 rowList.add(c + startColumn,toFillObject);
                             }
                         }
                     }
                 }
                 //行高复制
                 double[] heightToAddArray = new double[rowLength];
                 // Row heights of the first rowLength rows are inserted again at index 0 once per
                 // extra group.
                 for(int i = 0; i < heightToAddArray.length; i++){
                     heightToAddArray[i] = rowHeightList.get(i);
                 }
                 // One copy of the heights per extra group.
                 for(int i = 0; i < rowCount - 1; i++){
                     addDatasIntoDoubleList(rowHeightList, 0 , heightToAddArray);
                 }

                 /**
                  * 第二行到第n行做复制行/列的复制操作，并修改ValueAndCellElement中的cellElement的Row/ColumnSpan和tmpCESpan
                  */
                 if(rowCount > 1){
                     IntList formerColumnToCopyList = linearReportAttr.getColumnToCopyList();
                     int formerColumnToCopyListCount = formerColumnToCopyList.size();
                     IntList[] copyColumnArray = new IntList[formerColumnToCopyListCount];
                     for(int i = 0; i < copyColumnArray.length; i++){
                         copyColumnArray[i] = new IntList();
                     }
                     if(formerColumnToCopyListCount > 0){
                         //只需要做n-1次复制操作即可
                         int timesToCopy = rowCount - 1;
                         // Listed columns repeat in every group; each group below gets the same
                         // objects.
                         if(timesToCopy > 0){
                             for(int i = 0; i < formerColumnToCopyListCount; i++){
                                 IntList intList = copyColumnArray[i];
                                 // A template column can expand into several grid columns, and
                                 // each of them is copied.
                                 getAllColumnInTargetDataList(intList,formerColumnToCopyList.get(i));
                                 for(int il = 0; il < intList.size(); il++){
                                     // Copies the top rowLength slots of the column into each
                                     // following group of rows.
                                     copyColumn(intList.get(il),rowLength, timesToCopy);
                                 }
                             }
                         }
                     }
                     //修改最后一行的ValueAndCellElement,只在下边扩展跨行数
                     int addedRowCount = (rowCount - 1) * rowLength;
                     // Cells in the block's last row, outside the cut columns and not copied, are
                     // stretched down over the added rows.
                     ElementArrayList rowList = (ElementArrayList)targetDataList.get(maxRowIndex);
                     for(int c = 0; c < rowList.size(); c++){
                         // Columns inside the block or already copied keep their layout.
                         if(!contain(copyColumnArray,c) && (c < startColumn || c >= endColumn)){
                             Object ob = rowList.get(c);
                             if(ob instanceof ValueAndCellElement){
                                 ValueAndCellElement value = (ValueAndCellElement)ob;
                                 value.setRowSpan(value.getRowSpan() + addedRowCount);
                             } else if(ob instanceof LinearTmpCESpan){
                                 //这里存储的是LinearTmpCESpan,找到其对应的ValueAndCellElement,扩展跨行数
                                 LinearTmpCESpan span = (LinearTmpCESpan)ob;
                                 // Only a span in the owner's first column stretches the owner, so
                                 // a merged cell is stretched once.
                                 if(span.getDistanceToLeft() == 0){
                                     //非extendCellElement，如进行了水平合并等，则没有extendCellElement避免重复增加
                                     int cellElementRowIndex = maxRowIndex - span.getDistanceToTop();
                                     // The owner sits distanceToTop rows above the last row.
                                     ElementArrayList toMRowList = (ElementArrayList)targetDataList.get(cellElementRowIndex);
                                     Object modifyObject = toMRowList.get(c);
                                     if(modifyObject instanceof ValueAndCellElement){
                                         ValueAndCellElement valueAndCellElement = (ValueAndCellElement)modifyObject;
                                         valueAndCellElement.setRowSpan(valueAndCellElement.getRowSpan() + addedRowCount);
                                     }
                                 }
                             }
                         }
                     }
                 }
            }
        }
    }

    /**
     * Maps a source row range in dataList to the matching rows of the expanded targetDataList. A
     * start or end past the end is clamped to the last row, and endRow -1 means a single row.
     */
    private int[] getActualStartAndEndRow(int startRow,int endRow){
        // The result never is null; a template row with no cell is returned unchanged.
        int[] actualStartAndEndRow = new int[2];
        int rowCount = dataList.size();
        if(startRow >= rowCount){
            startRow = rowCount - 1;
        }
        // A template row that expanded into grid rows 3 to 7 gives start 3.
        actualStartAndEndRow[0] = getFirstRowInTargetDataList(startRow);
        if(endRow == -1){
            endRow = startRow;
        } else if(endRow >= rowCount){
            endRow = rowCount - 1;
        }
        actualStartAndEndRow[1] = getLastRowInTargetDataList(endRow);
        return actualStartAndEndRow;
    }

    /**
     * Column counterpart: a start or end at or past the widest template row is set to that width,
     * and an end of -1 means a single column.
     */
    private int[] getActualStartAndEndColumn(int startColumn,int endcolumn){
         int[] actualStartAndEndColumn = new int[2];
         int maxColumnSize = -1;
         for(int r = 0; r < dataList.size(); r++){
             maxColumnSize = Math.max(maxColumnSize,((ElementArrayList)dataList.get(r)).size());
         }
         // Clamping uses the widest row of dataList.
         if(startColumn >= maxColumnSize){
             startColumn = maxColumnSize;
         }
         actualStartAndEndColumn[0] = getFirstColumnInTargetDataList(startColumn);
         if(endcolumn == -1){
             endcolumn = startColumn;
         } else if(endcolumn >= maxColumnSize){
             endcolumn = maxColumnSize;
         }
         actualStartAndEndColumn[1] = getLastColumnInTargetDataList(endcolumn);
         return actualStartAndEndColumn;
    }

    /**
     * 获得targetDataList里面的从哪行开始的cellElement
     *
     */
    private int getFirstRowInTargetDataList(int rowIndex){
        // Uses the first cell of the template row as a marker and returns the first grid row, at
        // or below rowIndex, that holds a value of that cell.
        CellElement coordinateCellElement = null;
        ElementArrayList formerDataList = (ElementArrayList)dataList.get(rowIndex);
        for(int c = 0; c < formerDataList.size(); c++){
            Object ob = formerDataList.get(c);
            if(ob instanceof CellElement){
                coordinateCellElement = (CellElement)ob;
                break;
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            // A template row with no cell is returned unchanged.
            return rowIndex;
        }
        // The search starts at the template index, since expansion inserts rows and moves a
        // template row down, never up.
        for(int r = rowIndex; r < targetDataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            for(int c = 0; c < rowList.size(); c++){
                Object ob = rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        return r;
                    }
                }
            }
        }
        return rowIndex;
    }

    /**
     * Same marker as getFirstRowInTargetDataList, searched from the bottom so the last expanded
     * row of the template row is found.
     */
    private int getLastRowInTargetDataList(int rowIndex){
        CellElement coordinateCellElement = null;
        ElementArrayList formerDataList = (ElementArrayList)dataList.get(rowIndex);
        for(int c = 0; c < formerDataList.size(); c++){
            Object ob = formerDataList.get(c);
            if(ob instanceof CellElement){
                coordinateCellElement = (CellElement)ob;
                break;
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            return rowIndex;
        }
        // The search stops at rowIndex; if no match exists rowIndex is returned.
        for(int r = targetDataList.size() - 1; r >= rowIndex; r--){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            for(int c = 0; c < rowList.size(); c++){
                Object ob = rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        return r;
                    }
                }
            }
        }
        return rowIndex;
    }

    /**
     * 获得targetDataList里面的从哪列开始的cellElement
     *
     */
    private int getFirstColumnInTargetDataList(int columnIndex){
        // The marker is the top-most cell in the template column, and the first grid column at or
        // right of columnIndex holding its value is returned.
        CellElement coordinateCellElement = null;
        for(int r = 0; r < dataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)dataList.get(r);
            Object ob = rowList.get(columnIndex);
            if(ob instanceof CellElement){
                coordinateCellElement = (CellElement)ob;
                break;
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            return columnIndex;
        }
        // Rows are searched in order and the first match wins, even if a later row holds the cell
        // further left.
        for(int r = 0; r < targetDataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            for(int c = columnIndex; c < rowList.size(); c++){
                Object ob =rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        return c;
                    }
                }
            }
        }
        return columnIndex;
    }

    /**
     * Returns the right-most grid column holding the marker cell, checked over every row.
     */
    private int getLastColumnInTargetDataList(int columnIndex){
        int returnColumnIndex = columnIndex;
        CellElement coordinateCellElement = null;
        for(int r = 0; r < dataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)dataList.get(r);
            Object ob = rowList.get(columnIndex);
            if(ob instanceof CellElement){
                coordinateCellElement = (CellElement)ob;
                break;
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            return columnIndex;
        }
        // Each row is searched right to left and the largest column found is kept.
        for(int r = 0; r < targetDataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            for(int c = rowList.size() - 1; c >= columnIndex; c--){
                Object ob =rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        returnColumnIndex = Math.max(returnColumnIndex,c);
                    }
                }
            }
        }
        return returnColumnIndex;
    }

    //获得与这一行中CellElement所在的长短格的所有加入targetDatlist中的行
    private void getAllRowInTargetDataList(IntList intList,int rowIndex){
        // Lists every grid row, at or below rowIndex, that holds the template row's first cell or
        // one of its spans; each row is listed once and rows come in ascending order.
        intList.clear();
        CellElement coordinateCellElement = null;
        ElementArrayList formerDataList = (ElementArrayList)dataList.get(rowIndex);
        for(int c = 0; c < formerDataList.size(); c++){
            Object ob = formerDataList.get(c);
            if(ob instanceof CellElement){
                coordinateCellElement = (CellElement)ob;
                break;
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            intList.add(rowIndex);
            return;
        }
        // Rows above rowIndex are not searched.
        for(int r = rowIndex; r < targetDataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            for(int c = 0; c < rowList.size(); c++){
                Object ob = rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        intList.add(r);
                        // Stops at the first hit so a row is added only once.
                        break;
                    }
                } else if(ob instanceof LinearTmpCESpan){
                    LinearTmpCESpan span = (LinearTmpCESpan)ob;
                    if(span.getCellElement().equals(coordinateCellElement)){
                        intList.add(r);
                        break;
                    }
                }
            }
        }
    }

    //获得与这一列中CellElement所在的长短格的所有加入targetDatlist中的列
    private void getAllColumnInTargetDataList(IntList intList,int columnIndex){
        // Lists every grid column, at or right of columnIndex, that holds the column's marker cell
        // or one of its spans.
        intList.clear();
        CellElement coordinateCellElement = null;
        for(int r = 0; r < dataList.size(); r++){
            ElementArrayList formerDataList = (ElementArrayList)dataList.get(r);
            if(formerDataList.size() > columnIndex){
                if (formerDataList.get(columnIndex) != null) {
                    Object ob = formerDataList.get(columnIndex);
                    if (ob instanceof CellElement) {
                        coordinateCellElement = (CellElement) ob;
                        break;
                    }
                }
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            intList.add(columnIndex);
            return;
        }
        // Each row is searched for marker columns.
        for(int r = 0; r < targetDataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            int startColumn = columnIndex;
            // The search starts after the last column already found, so the list stays increasing
            // and holds no duplicate.
            if(intList.size() > 0){
                startColumn = intList.get(intList.size() - 1) + 1;
            }
            for(int c = startColumn; c < rowList.size(); c++){
                Object ob = rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        intList.add(c);
                    }
                } else if(ob instanceof LinearTmpCESpan){
                    LinearTmpCESpan span = (LinearTmpCESpan)ob;
                    if(span.getCellElement().equals(coordinateCellElement)){
                        intList.add(c);
                    }
                }
            }
        }
    }

    /**
     * 从cutRowIndex行开始切下cutRowLength行，粘贴到pasteColumnRow处
     *
     */
    private void cutRow(int cutRowIndex,int cutRowLength,ColumnRow pasteColumnRow,int pasteRowLength){
        // Moves cutRowLength rows starting at cutRowIndex to the right of rows pasteRow onward.
        // When fewer rows are cut than pasted, the extra paste rows receive blank copies of the
        // last cut row's value cells, so cutting 2 rows into 4 fills two rows with data and two
        // with blanks.
        if(cutRowLength == 0){
            return;
        }
        int pasteRow = pasteColumnRow.getRow();
        int pasteColumn = pasteColumnRow.getColumn();
        // Every paste row is filled, whether from a cut row or from a blank copy.
        for(int i = 0; i < pasteRowLength; i++){
            ElementArrayList cutRowList = (ElementArrayList)targetDataList.get(cutRowIndex);
            ElementArrayList pasteRowList = (ElementArrayList)targetDataList.get(pasteRow + i);
            if(i < cutRowLength){
                for(int c = 0; c < cutRowList.size(); c++){
                    pasteRowList.add(pasteColumn + c,cutRowList.get(c));
                }
                // Each cut row except the last is removed at once so the next one moves up to
                // cutRowIndex; the last is kept so blank copies can still be made from it.
                if(i < cutRowLength - 1){
                    targetDataList.remove(cutRowIndex);
                }
            } else {
                //如果粘贴是不足一个，那么被切掉的格子中是包括了cellElement的，但是这时不能删除
                for(int c = 0; c < cutRowList.size(); c++){
                    Object ob = cutRowList.get(c);
                    // Blank copies keep the cell and spans with an empty value, so the copies are
                    // separate objects.
                    if(ob instanceof ValueAndCellElement){
                        //为了防止重复编辑cellElement，要克隆一个新的ValueAndCellElement
                        ValueAndCellElement former = ((ValueAndCellElement)ob);
                        ValueAndCellElement value = new ValueAndCellElement("",former.getCellElement(),former.getRowSpan(),former.getColumnSpan());
                        pasteRowList.add(pasteColumn + c,value);
                    } else{
                        pasteRowList.add(pasteColumn + c,null);
                    }
                }
            }
        }
        // Finally removes the last cut row.
        targetDataList.remove(cutRowIndex);
    }

    /**
     * 将rowIndex指定行中的所有格子复制后追加到该行中，times为复制的次数
     *
     */
    private void copyRow(int rowIndex,int times){
        // Appends the row's own slots to it times more times, sharing the same objects, so a row
        // of 3 slots with times 2 ends with 9 slots.
        if(rowIndex >= targetDataList.size() || times < 1){
            return;
        }
        ElementArrayList rowList = (ElementArrayList)targetDataList.get(rowIndex);
        if(rowList != null){
            int length = rowList.size();
            for(int i = 0; i < times; i++){
                for(int o = 0; o < length; o++){
                    // length is fixed before the loop, so each copy repeats only the original
                    // slots.
                    rowList.add(length + o,rowList.get(o));
                }
            }
        }
    }
	
	/**
	 * Moves pasteColumnLength columns starting at cutColumnIndex out of rows 0 to endRowIndex and
	 * inserts them as new rows at pasteRow, each row offset right by pasteColumn nulls.
	 */
	private void cutColumn(int cutColumnIndex, int cutColumnLength,
			ColumnRow pasteColumnRow, int pasteColumnLength, int endRowIndex) {
		if(cutColumnLength == 0){
			return;
		}
		int pasteRow = pasteColumnRow.getRow();
		int pasteColumn = pasteColumnRow.getColumn();
		
		ElementArrayList toPasteArrayList = new ElementArrayList();
		for(int r = 0; r <= endRowIndex; r++){
			ElementArrayList toCutRowList = (ElementArrayList)targetDataList.get(r);
			ElementArrayList toPasteRowList = new ElementArrayList();
			int cutLength = 0;
			// Rows shorter than the cut give fewer columns; cutLength records how many were taken.
			for(int c = 0; c < pasteColumnLength && toCutRowList.size() > cutColumnIndex + c; c++){
				toPasteRowList.add(toCutRowList.get(c + cutColumnIndex));
				cutLength = c + 1;
			}
			Object ob = toCutRowList.get(cutLength + cutColumnIndex - 1);
			Object toFillObject = null;
			// A blank copy of the last taken value cell pads short rows up to the group width.
			if(ob instanceof ValueAndCellElement){
				ValueAndCellElement former = (ValueAndCellElement)ob;
				toFillObject = new ValueAndCellElement("", former.getCellElement(), former.getRowSpan(), former.getColumnSpan());
			}
			
			// The same fill object goes into every padding slot.
			for(int c = cutLength; c < pasteColumnLength; c++){
				toPasteRowList.add(c, toFillObject);
			}
			
			// Taken columns are removed by repeatedly removing at the cut index.
			for(int c = 0; c < cutLength; c++){
				toCutRowList.remove(cutColumnIndex);
			}
			toPasteArrayList.add(toPasteRowList);
		}
		// New rows are inserted from last to first at pasteRow, so they end up in their original
		// order.
		for(int toPasteIndex = toPasteArrayList.size() - 1; toPasteIndex >= 0; toPasteIndex--){
			ElementArrayList toPasteRowList = (ElementArrayList)toPasteArrayList.get(toPasteIndex);
			// Leading nulls move the pasted block to the paste column.
			for(int i = 0; i < pasteColumn; i++){
				toPasteRowList.add(0, null);
			}
			targetDataList.add(pasteRow, toPasteRowList);
		}
	}

	/**
	 * Copies the top rowCount slots of a column into the same column of each later group of
	 * rowCount rows, sharing the objects; rowCount 3 and times 2 fill rows 3 to 5 and 6 to 8.
	 */
	private void copyColumn(int columnIndex, int rowCount, int times) {
		Object[] toCopyObjectArray = new Object[rowCount];
		for(int r = 0; r < rowCount; r++){
			ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
			toCopyObjectArray[r] = rowList.get(columnIndex);
		}
		
		for(int o = 0; o < toCopyObjectArray.length; o++){
			for(int t = 0; t < times; t++){
				// The row for copy t of slot o is rowCount times (t + 1) plus o.
				ElementArrayList tmpList = (ElementArrayList)targetDataList.get(rowCount * (t + 1) + o);
				tmpList.set(columnIndex, toCopyObjectArray[o]);
			}
		}
	}

	/**
	 * True when any of the lists holds the value.
	 */
	private boolean contain(IntList[] array, int o) {
		for(int i = 0; i < array.length; i++){
			IntList intList = array[i];
			for(int il = 0; il < intList.size();il++){
				if(intList.get(il) == o){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Rewrites a cell reference such as "path!!sheet!B2:C3" so that each template position becomes
	 * the list of its expanded positions. The reportlet and sheet prefixes are kept, positions
	 * within a part are joined by commas and parts by colons; any reference that cannot be parsed
	 * or lies outside the template returns the trimmed text unchanged.
	 */
	public String convertAmbigousNameToNewText(String oldAmbigousText, CellElement leftParent, CellElement upParent, ColumnRow formulaPositionInDataObject){
		if(oldAmbigousText == null){
			return oldAmbigousText;
		}
		String ambigousText = oldAmbigousText.trim();
		
		String reportletPath = null;
		String sheetName = null;
		// "!!" is looked for before "!", since a search for the single mark would stop inside the
		// double one.
		int reportletIdx = ambigousText.indexOf("!!");
		String allSheetText;
		if(reportletIdx != -1){
			reportletPath = ambigousText.substring(0, reportletIdx);
			allSheetText = ambigousText.substring(reportletIdx + 2);
		}else{
			allSheetText = ambigousText;
		}
		// Text before the first remaining "!" is the sheet name.
		int sheetIdx = allSheetText.indexOf("!");
		String cellText;
		if(sheetIdx != -1){
			sheetName = allSheetText.substring(0, sheetIdx);
			cellText = allSheetText.substring(sheetIdx + 1);
		}else{
			cellText = allSheetText;
		}
		
		if(cellText == null){
			return ambigousText;
		}
		StringBuffer newCellTextBuf = new StringBuffer();
		// Each colon-separated part is mapped on its own.
		String[] argTextArray = Utils.splitString(cellText, ':');
		for(int i = 0; i < argTextArray.length; i++){
			// analyzeColumnRow returns {column, row}, with -1 when the text is not a cell
			// reference.
			int[] columnRowInt = FunctionHelper.analyzeColumnRow(argTextArray[i]);
			if(columnRowInt[0] == -1 || columnRowInt[1] == -1){
				return ambigousText;
			}
			if(i!=0){
				newCellTextBuf.append(":");
			}
			// A reference outside the template grid returns the trimmed text unchanged.
			if(columnRowInt[1] >= dataList.size()){
				//错了
				return ambigousText;
			}
				
			ElementArrayList backupElementArrayList = (ElementArrayList)dataList.get(columnRowInt[1]);
			if(columnRowInt[0] >= backupElementArrayList.size()){
				return ambigousText;
			}
	
			ColumnRow primaryPosition = new ColumnRow(columnRowInt[0], columnRowInt[1]);
			List positionList = new ArrayList();
			// Each position is written as convertIntToABC(column + 1) followed by row + 1; an
			// empty list writes nothing for that part.
			getExpandedPositionList(primaryPosition, positionList, leftParent, upParent, formulaPositionInDataObject);
			for(int pIndex = 0; pIndex < positionList.size(); pIndex++){
				ColumnRow position = (ColumnRow)positionList.get(pIndex);
				newCellTextBuf.append(ReportUtils.convertIntToABC(position.getColumn() + 1));
				newCellTextBuf.append(position.getRow() + 1);
				if(pIndex != positionList.size() - 1){
					newCellTextBuf.append(',');
				}
			}
		}
		StringBuffer newAmbigousTextBuf = new StringBuffer();
		if(reportletPath != null){
			newAmbigousTextBuf.append(reportletPath);
			newAmbigousTextBuf.append("!!");
		}
		if(sheetName != null){
			newAmbigousTextBuf.append(sheetName);
			newAmbigousTextBuf.append("!");
		}
		newAmbigousTextBuf.append(newCellTextBuf);
		return newAmbigousTextBuf.toString();
		
	}
	
	/**
	 * Chooses expanded positions for one template cell, based on how the referenced cell relates
	 * to the formula cell's parents and on the formula's position in its DataObject.
	 */
	private void getExpandedPositionList(ColumnRow primaryPosition, List positionList, CellElement leftParent, CellElement upParent, ColumnRow formulaPositionInDataObject){
		int primaryRow = primaryPosition.getRow();
		int primaryColumn = primaryPosition.getColumn();
		ElementArrayList dataRowList = (ElementArrayList)dataList.get(primaryRow);
		Object ob = dataRowList.get(primaryColumn);
		if(ob instanceof CellElement){
			CellElement cellElement = (CellElement)ob;
			// A null position picks only the first expanded copy found in row-major order.
			if(formulaPositionInDataObject == null){
				for(int r = 0; r < targetDataList.size(); r++){
					boolean isFound = false;
					ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
					for(int c = 0; c < rowList.size(); c++){
						Object firstObject = rowList.get(c);
						if(firstObject != null && firstObject instanceof ValueAndCellElement && ((ValueAndCellElement)firstObject).getCellElement().equals(cellElement)){
							positionList.add(new ColumnRow(c, r));
							isFound = true;
							break;
						}
					}
					if(isFound){
						return;
					}
				}
				return;
			}
			// Without parents every expanded copy of the referenced cell is used.
			if(leftParent == null && upParent == null){
				fillPositionListAccordingToCellElementAll(cellElement, positionList);
			}else if(leftParent != null && upParent == null){
				// The referenced cell is the formula's own parent, so only the copy whose value
				// index equals the formula's index is used.
				if(leftParent.equals(cellElement)){
					fillPositionListAccordingToCellElementSelf(cellElement, positionList, formulaPositionInDataObject.getColumn());
				}else if(!isParentOrNot(leftParent, cellElement)){
					if(isParentOrNot(cellElement, leftParent)){
						fillPositionListWithParentOfCellElement(cellElement, positionList, leftParent, formulaPositionInDataObject.getColumn());
					}else{
						fillPositionListAccordingToCellElementAll(cellElement, positionList);
					}
				}else{
					// The referenced cell is below the parent, so the chain from the parent down
					// narrows its copies to those under the formula's parent value.
					CellExpandAttr leftCellExpandAttr = leftParent.getCellExpandAttr();
					int direction = leftCellExpandAttr.getDirection();
					fillPositionListAccordingToCellElementParent(cellElement, positionList, leftParent, formulaPositionInDataObject.getColumn(), direction);
				}
			}else if(leftParent == null){
				// Same rules as the left-parent case, for a formula with only an up parent.
				if(upParent.equals(cellElement)){
					fillPositionListAccordingToCellElementSelf(cellElement, positionList, formulaPositionInDataObject.getColumn());
				}else if(!isParentOrNot(upParent, cellElement)){
					if(isParentOrNot(cellElement, upParent)){
						fillPositionListWithParentOfCellElement(cellElement, positionList, upParent, formulaPositionInDataObject.getColumn());
					}else{
						fillPositionListAccordingToCellElementAll(cellElement, positionList);
					}
				}else{
					CellExpandAttr upCellExpandAttr = upParent.getCellExpandAttr();
					int direction = upCellExpandAttr.getDirection();
					fillPositionListAccordingToCellElementParent(cellElement, positionList, upParent, formulaPositionInDataObject.getColumn(), direction);
				}
			}else{
				// With two parents, the row of the formula's position belongs to the left parent
				// and the column to the up parent.
				if(leftParent.equals(cellElement)){
					fillPositionListAccordingToCellElementSelf(cellElement, positionList, formulaPositionInDataObject.getRow());
				}else if(upParent.equals(cellElement)){
					fillPositionListAccordingToCellElementSelf(cellElement, positionList, formulaPositionInDataObject.getColumn());
				}else if(isParentOrNot(leftParent, cellElement) && isParentOrNot(upParent, cellElement)){
					// A descendant of both parents gets only the copies reached through both
					// chains.
					fillPositionListAccordingToDoubleParent(cellElement, positionList, leftParent, upParent, formulaPositionInDataObject);
					
				}else if(isParentOrNot(leftParent, cellElement)){
					CellExpandAttr leftCellExpandAttr = leftParent.getCellExpandAttr();
					int direction = leftCellExpandAttr.getDirection();
					fillPositionListAccordingToCellElementParent(cellElement, positionList, leftParent, formulaPositionInDataObject.getRow(), direction);
				}else if(isParentOrNot(upParent, cellElement)){
					CellExpandAttr upCellExpandAttr = upParent.getCellExpandAttr();
					int direction = upCellExpandAttr.getDirection();
					fillPositionListAccordingToCellElementParent(cellElement, positionList, upParent, formulaPositionInDataObject.getColumn(), direction);
				}else if(isParentOrNot(cellElement, leftParent)){
					fillPositionListWithParentOfCellElement(cellElement, positionList, leftParent, formulaPositionInDataObject.getRow());
				}else if(isParentOrNot(cellElement, upParent)){
					fillPositionListWithParentOfCellElement(cellElement, positionList, upParent, formulaPositionInDataObject.getColumn());
				}else{
					fillPositionListAccordingToCellElementAll(cellElement, positionList);
				}
			}
		}else if(ob instanceof LinearTmpCESpan){
			// spanned placeholders have no position of their own
		}else{
			// A template position holding no cell stays as written.
			positionList.add(primaryPosition);
		}
	}
	
	/**
	 * Narrows a cell's copies through its left chain and its up chain and keeps the positions both
	 * give, e.g. left (1,4), (1,5) and up (1,5), (2,5) give (1,5).
	 */
	private void fillPositionListAccordingToDoubleParent(CellElement cellElement, List positionList, CellElement leftParent, CellElement upParent, ColumnRow formulaPosition) {
		List leftParentToCellElementList = new ArrayList();
		addCellElementToList(leftParent, cellElement, leftParentToCellElementList);
		List leftPositionList = new ArrayList();
		int listSize = leftParentToCellElementList.size();
		// The left chain starts from the row of the formula's position.
		int[] indices = new int[]{formulaPosition.getRow()};
		for(int i = listSize - 1; i>=0; i--){
			CellElement targetCellElement = (CellElement)leftParentToCellElementList.get(i);
			if(i > 0){
				indices = modifyIndices(targetCellElement, indices);
			}else{
				// Index 0 is the referenced cell itself; direction 0 lets a cell with two parents
				// match on its package row.
				fillPositionWithIndices(targetCellElement, leftPositionList, indices, 0);
			}
		}
		List upParentToCellElementList = new ArrayList();
		addCellElementToList(upParent, cellElement, upParentToCellElementList);
		List upPositionList = new ArrayList();
		int upListSize = upParentToCellElementList.size();
		int[] upIndices = new int[]{formulaPosition.getColumn()};
		for(int i = upListSize - 1; i >= 0; i--){
			CellElement targetCellElement = (CellElement)upParentToCellElementList.get(i);
			if(i > 0){
				upIndices = modifyIndices(targetCellElement, upIndices);
			}else{
				// Direction 1 matches on the package column, which follows the up parent.
				fillPositionWithIndices(targetCellElement, upPositionList, upIndices, 1);
			}
		}
		// Positions are compared with equals; each left position is added once at most.
		for(int leftI = 0; leftI < leftPositionList.size(); leftI++){
			ColumnRow leftColumnRow = (ColumnRow)leftPositionList.get(leftI);
			for(int upI = 0; upI < upPositionList.size(); upI++){
				ColumnRow upColumnRow = (ColumnRow)upPositionList.get(upI);
				if(leftColumnRow.equals(upColumnRow)){
					positionList.add(leftColumnRow);
					break;
				}
			}
		}
	}
	
	/**
	 * Collects every copy of the cell at or right of and below its first copy; a cell that never
	 * appears gives nothing.
	 */
	private void fillPositionListAccordingToCellElementAll(CellElement cellElement, List positionList) {
		ColumnRow startColumnRow = getStartSearchColumnRow(cellElement);
		if(startColumnRow == null){
			return;
		}
		//start to expand
		int startSearchRow = startColumnRow.getRow();
		int startSearchColumn = startColumnRow.getColumn();
		
		CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
		// A cell without an expand attribute has a single copy, its first occurrence.
		if(cellExpandAttr == null){
			searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, false, false);
			return;
		}
		CellElement leftParent = cellExpandAttr.getLeftParentCellElement();
		CellElement upParent = cellExpandAttr.getUpParentCellElement();
		// every expanding case searches along both rows and columns
		if(leftParent == null && upParent == null){
			if(cellExpandAttr.getDirection() == 0){
				searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, true, true);
			}else if(cellExpandAttr.getDirection() == 1){
				searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, true, true);
			}else{
				searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, true, true);
			}
		}else if(leftParent != null && upParent != null){
			searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, true, true);
		}else{
			searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, true, true);
		}
	}
	
	/**
	 * Like the all-copies case, but stops at the first copy whose value index equals index.
	 */
	private void fillPositionListAccordingToCellElementSelf(CellElement cellElement, List positionList, int index) {
		ColumnRow startColumnRow = getStartSearchColumnRow(cellElement);
		if(startColumnRow == null){
			return;
		}
		//start to expand
		int startSearchRow = startColumnRow.getRow();
		int startSearchColumn = startColumnRow.getColumn();
		
		CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
		// Without an expand attribute the index is not used and the first occurrence is returned.
		if(cellExpandAttr == null){
			searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, false, false);
			return;
		}
		CellElement leftParent = cellExpandAttr.getLeftParentCellElement();
		CellElement upParent = cellExpandAttr.getUpParentCellElement();
		// every expanding case searches along both rows and columns
		if(leftParent == null && upParent == null){
			if(cellExpandAttr.getDirection() == 0){
				searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, true, true);
			}else if(cellExpandAttr.getDirection() == 1){
				searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, true, true);
			}else{
				searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, true, true);
			}
		}else if(leftParent != null && upParent != null){
			searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, true, true);
		}else{
			searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, true, true);
		}
	}
	
	/**
	 * Walks the chain from the parent's child down to the cell, turning the parent's value index
	 * into the matching value indices at each level, then collects the cell's copies for them.
	 */
	private void fillPositionListAccordingToCellElementParent(CellElement cellElement, List positionList, CellElement parentCellElement, int index, int direction) {
		List parentToCellElementList = new ArrayList();
		addCellElementToList(parentCellElement, cellElement, parentToCellElementList);
		int listSize = parentToCellElementList.size();
		int[] indices = new int[]{index};
		for(int i = listSize - 1; i>=0; i--){
			CellElement targetCellElement = (CellElement)parentToCellElementList.get(i);
			if(i > 0){
				indices = modifyIndices(targetCellElement, indices);
			}else{
				fillPositionWithIndices(targetCellElement, positionList, indices, direction);
			}
		}
	}
	
	/**
	 * Maps the formula index up from sonCellElement to its ancestor cellElement: each step turns a
	 * value index into the index of the package holding it, which is the parent's value index at
	 * that level.
	 */
	private void fillPositionListWithParentOfCellElement(CellElement cellElement, List positionList, CellElement sonCellElement, int formulaIndex) {
		List sonToParentList = new ArrayList();
		addCellElementToList(cellElement, sonCellElement, sonToParentList);
		int packageIndex = 0;
		for(int i = 0; i < sonToParentList.size(); i++){
			CellElement tmpCellElement = (CellElement)sonToParentList.get(i);
			if(i == 0){
				// The first step uses the formula's own index; each later step uses the previous
				// result.
				packageIndex = getPackageIndexAccordingToValueIndex(tmpCellElement, formulaIndex);
			}else{
				packageIndex = getPackageIndexAccordingToValueIndex(tmpCellElement, packageIndex);
			}
		}
		// Only the ancestor's copy for the resulting value index is returned.
		fillPositionListAccordingToCellElementSelf(cellElement, positionList, packageIndex);
	}

	/**
	 * Packages of 2 and 3 values and value index 3 give package 1, since the count first passes 3
	 * at the second package; an index past the end, or a missing DataObject, gives 0.
	 */
	private int getPackageIndexAccordingToValueIndex(CellElement cellElement, int valueIndex) {
		int packageIndex = 0;
		int row = cellElement.getRow();
		int column = cellElement.getColumn();
		DataObject dataObject = datas[row][column];
		if(dataObject == null){
			return packageIndex;
		}
		PackageData[][] packageData2D = dataObject.getPackageData();
		// Only package row 0 is counted.
		if(packageData2D == null || packageData2D.length <= 0){
			return packageIndex;
		}
		PackageData[] packageData1D = packageData2D[0];
		int count = 0;
		// Running total of values up to and including package i.
		for(int i = 0; i < packageData1D.length; i++){
			count += packageData1D[i].getValues().length;
			if(count > valueIndex){
				return i;
			}
		}
		return packageIndex;
	}

	/**
	 * Position of the cell's first value wrapper in row-major order, or null when the cell does
	 * not appear.
	 */
	private ColumnRow getStartSearchColumnRow(CellElement cellElement) {
		ColumnRow columnRow = new ColumnRow(cellElement.getColumn(), cellElement.getRow());
		for(int r = 0; r < targetDataList.size(); r++){
			ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
			for(int c = 0; c < rowList.size(); c++){
				Object ob = rowList.get(c);
				if(ob instanceof ValueAndCellElement){
					ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
					if(tmpValueAndCellElement.getCellElement().equals(cellElement)){
						columnRow.setRow(r);
						columnRow.setColumn(c);
						return columnRow;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * One expanded value with where it came from: its table row, the conditions its descendants
	 * inherit, and the index and package position that generateDataObject assigns inside its
	 * DataObject.
	 */
	class ValueObject implements Cloneable, Serializable{
		//值本身
		private Object value;
		//值所在行的第1个单元素的索引
		private int firstValueRowIndex = -1;
		//值所在行的第1个单元素的连接条件(值在最终结果集中占跨格)
		private List valueLineJoinConditionList;
		//值在最终结果集中的索引
		private int valueIndexInDataObject;
		//值所在包行，列按照模板中的位置
		private ColumnRow packagePositionInDataObject;
		//值所在行，列按照模板中的位置
		private ColumnRow valuePositionInDataObject;
		
		public ValueObject() {
			
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public int getFirstValueRowIndex() {
			return firstValueRowIndex;
		}

		public void setFirstValueRowIndex(int firstValueRowIndex) {
			this.firstValueRowIndex = firstValueRowIndex;
		}

		public List getValueLineJoinConditionList() {
			return valueLineJoinConditionList;
		}

		public void setValueLineJoinConditionList(List valueLineJoinConditionList) {
			this.valueLineJoinConditionList = valueLineJoinConditionList;
		}

		public int getValueIndexInDataObject() {
			return valueIndexInDataObject;
		}

		public void setValueIndexInDataObject(int valueIndexInDataObject) {
			this.valueIndexInDataObject = valueIndexInDataObject;
		}

		public ColumnRow getPackagePositionInDataObject() {
			return packagePositionInDataObject;
		}

		public void setPackagePositionInDataObject(
				ColumnRow packagePositionInDataObject) {
			this.packagePositionInDataObject = packagePositionInDataObject;
		}

		public ColumnRow getValuePositionInDataObject() {
			return valuePositionInDataObject;
		}

		public void setValuePositionInDataObject(
				ColumnRow valuePositionInDataObject) {
			this.valuePositionInDataObject = valuePositionInDataObject;
		}
		
		/**
		 * Uses the value's own text; noneExpand and formula substitution go through this for
		 * ValueObject values.
		 */
		public String toString() {
			return value.toString();
		}
		
		/**
		 * The copy shares the value, the condition list and the ColumnRows with the original.
		 */
		public Object clone() throws CloneNotSupportedException {
			ValueObject returnValueObject = (ValueObject)super.clone();
			returnValueObject.setValue(value);
			returnValueObject.setFirstValueRowIndex(firstValueRowIndex);
			returnValueObject.setValueLineJoinConditionList(valueLineJoinConditionList);
			returnValueObject.setValueIndexInDataObject(valueIndexInDataObject);
			returnValueObject.setPackagePositionInDataObject(packagePositionInDataObject);
			returnValueObject.setValuePositionInDataObject(valuePositionInDataObject);
			return returnValueObject;
		}
	}
	
	/**
	 * Grid slot for a settled value. The value may be a ValueObject, a Formula, a String or a
	 * template value, and its spans are changed in place by the span-fixing steps.
	 */
	class ValueAndCellElement implements Cloneable, Serializable{
		private Object value;
		private CellElement cellElement;
		private int rowSpan;
		private int columnSpan;
		
		public ValueAndCellElement() {
			
		}
		
		public ValueAndCellElement(Object value, CellElement cellElement, int rowSpan, int columnSpan) {
			this.value = value;
			this.cellElement = cellElement;
			this.rowSpan = rowSpan;
			this.columnSpan = columnSpan;
		}
		
		public CellElement getCellElement() {
			return cellElement;
		}
		public void setCellElement(CellElement cellElement) {
			this.cellElement = cellElement;
		}
		public int getColumnSpan() {
			return columnSpan;
		}
		public void setColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
		}
		public int getRowSpan() {
			return rowSpan;
		}
		public void setRowSpan(int rowSpan) {
			this.rowSpan = rowSpan;
		}
		public Object getValue() {
			return value;
		}
		
		public void setValue(Object value) {
			this.value = value;
		}
		
		/**
		 * The cell element is cloned, so the copy can be edited apart from the template cell; the
		 * value itself is shared.
		 */
		public Object clone() throws CloneNotSupportedException {
			ValueAndCellElement tmp = (ValueAndCellElement)super.clone();
			CellElement tmpCellElement = (CellElement)cellElement.clone();
			tmp.setCellElement(tmpCellElement);
			tmp.setColumnSpan(columnSpan);
			tmp.setRowSpan(rowSpan);
			tmp.setValue(value);
			return tmp;
		}
		
		public String toString() {
			return value.toString();
		}
	}
	
	/**
	 * Grid slot for a cell whose DataObject still waits for a parent's expansion to pick the row
	 * or column that belongs to each parent value.
	 */
	class DataObjectAndCellElement implements Cloneable, Serializable{
		private DataObject dataObject;
		private CellElement cellElement;
		private int rowSpan;
		private int columnSpan;
		public DataObjectAndCellElement(DataObject dataObject, CellElement cellElement, int rowSpan, int columnSpan) {
			this.dataObject = dataObject;
			this.cellElement = cellElement;
			this.rowSpan = rowSpan;
			this.columnSpan = columnSpan;
		}
		
		public CellElement getCellElement() {
			return cellElement;
		}
		public void setCellElement(CellElement cellElement) {
			this.cellElement = cellElement;
		}
		public int getColumnSpan() {
			return columnSpan;
		}
		public void setColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
		}
		public DataObject getDataObject() {
			return dataObject;
		}
		public void setDataObject(DataObject dataObject) {
			this.dataObject = dataObject;
		}
		public int getRowSpan() {
			return rowSpan;
		}
		public void setRowSpan(int rowSpan) {
			this.rowSpan = rowSpan;
		}
		
		/**
		 * Clones the cell element but shares the DataObject.
		 */
		public Object clone() throws CloneNotSupportedException {
			DataObjectAndCellElement tmp = (DataObjectAndCellElement)super.clone();
			CellElement tmpCellElement = (CellElement)cellElement.clone();
			tmp.setCellElement(tmpCellElement);
			tmp.setColumnSpan(columnSpan);
			tmp.setRowSpan(rowSpan);
			tmp.setDataObject(dataObject);
			return tmp;
		}
		
		public String toString() {
			return dataObject.toString();
		}
	}
	
	/**
	 * Grid slot holding one package that expandAll will expand into separate values.
	 */
	class PackageDataAndCellElement implements Cloneable, Serializable{
		private PackageData packageData;
		private CellElement cellElement;
		private int rowSpan;
		private int columnSpan;
		public PackageDataAndCellElement(PackageData packageData, CellElement cellElement, int rowSpan, int columnSpan) {
			this.packageData = packageData;
			this.cellElement = cellElement;
			this.rowSpan = rowSpan;
			this.columnSpan = columnSpan;
		}
		
		public CellElement getCellElement() {
			return cellElement;
		}
		public void setCellElement(CellElement cellElement) {
			this.cellElement = cellElement;
		}
		public int getColumnSpan() {
			return columnSpan;
		}
		public void setColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
		}
		public PackageData getPackageData() {
			return packageData;
		}
		public void setPackageData(PackageData packageData) {
			this.packageData = packageData;
		}
		public int getRowSpan() {
			return rowSpan;
		}
		public void setRowSpan(int rowSpan) {
			this.rowSpan = rowSpan;
		}
		
		public Object clone() throws CloneNotSupportedException {
			PackageDataAndCellElement tmp = (PackageDataAndCellElement)super.clone();
			CellElement tmpCellElement = (CellElement)cellElement.clone();
			tmp.setCellElement(tmpCellElement);
			tmp.setColumnSpan(columnSpan);
			tmp.setRowSpan(rowSpan);
			tmp.setPackageData(packageData);
			return tmp;
		}
		
		public String toString() {
			return packageData.toString();
		}
	}

	/**
	 * Collects copies of the cell starting from a position: with index -1 every copy, otherwise
	 * only the first copy whose value index matches. Both flags scan every row from startRow and
	 * columns from startColumn, one flag limits the scan to the start row or start column, and no
	 * flag returns just the start position.
	 */
	private void searchArea(CellElement cellElement, int cellElementIndex, List positionList,
			int startRow, int startColumn,
			boolean moreColumns, boolean moreRows) {
		
		// Callers in this class pass both flags true or both false.
		if(moreColumns || moreRows) {
			if(moreColumns && moreRows) {
				//行列都扩大
	   	    	for(int r = startRow; r <  targetDataList.size(); r++) {
	   	   			ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
	   	   			for(int c = startColumn; c < rowList.size(); c++) {
	   	   				Object ob = rowList.get(c);
	   	   				if(ob instanceof ValueAndCellElement) {
	   	   					ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
	   	   					if(tmpValueAndCellElement.getCellElement().equals(cellElement)) {
	   	   						// Index -1 keeps scanning and collects every match.
	   	   						if(cellElementIndex == -1) {
	   	   							ColumnRow position = new ColumnRow(c, r);
	   	   		   	   			positionList.add(position);
	   	   						} else {
		   	   						Object object = tmpValueAndCellElement.getValue();
		   	   						if(object instanceof ValueObject) {
		   	   							ValueObject valueObject = (ValueObject)object;
		   	   							if(valueObject.getValueIndexInDataObject() == cellElementIndex) {
		   	   								ColumnRow position = new ColumnRow(c, r);
			   	   		   	   			    positionList.add(position);
			   	   		   	   				return;
		   	   							}
		   	   						}
	   	   						}
	   	   					}
	   	   				}
	   	   			}
	   	   		}
			} else {
				// Only the start row is scanned.
				if(moreColumns) {
					//只扩大列
					ElementArrayList rowList = (ElementArrayList)targetDataList.get(startRow);
	   	   			for(int c = startColumn; c < rowList.size(); c++) {
	   	   				Object ob = rowList.get(c);
	   	   				if(ob instanceof ValueAndCellElement) {
	   	   				    ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
	   	   				    if(cellElementIndex == -1) {
	   	   				    	if(tmpValueAndCellElement.getCellElement().equals(cellElement)) {
	   	   				    		ColumnRow position = new ColumnRow(c, startRow);
	   	   		   	   			    positionList.add(position);
	   	   				    	}
	   	   				    } else {
		   	   					Object object = tmpValueAndCellElement.getValue();
		   	   					if(object instanceof ValueObject) {
		   	   						ValueObject valueObject = (ValueObject)object;
		   	   						if(valueObject.getValueIndexInDataObject() == cellElementIndex) {
		   	   							ColumnRow position = new ColumnRow(c, startRow);
		   	   		   	   			    positionList.add(position);
		   	   		   	   				return;
		   	   						}
		   	   					}
	   	   				    }
	   	   			    }
	   	   		    }
				} else {
					//只扩大行数
					for(int r = startRow; r <  targetDataList.size(); r++) {
		   	   			ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
		   	   			Object ob = rowList.get(startColumn);
		   	   			if(ob instanceof ValueAndCellElement) {
		   	   				ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
		   	   				if(cellElementIndex == -1) {
		   	   					if(tmpValueAndCellElement.getCellElement().equals(cellElement)) {
	   	   							ColumnRow position = new ColumnRow(startColumn, r);
	   	   		   	   			positionList.add(position);
		   	   					}
		   	   				} else {
		   	   					Object object = tmpValueAndCellElement.getValue();
		   	   					if(object instanceof ValueObject) {
		   	   						ValueObject valueObject = (ValueObject)object;
		   	   						if(valueObject.getValueIndexInDataObject() == cellElementIndex) {
		   	   							ColumnRow position = new ColumnRow(startColumn, r);
		   	   		   	   			    positionList.add(position);
		   	   		   	   				return;
		   	   						}
		   	   					}
		   	   				}
		   	   			}
		   	   		}
				}
			}
		} else {
			// The start position itself is the only result.
			ColumnRow columnRow = new ColumnRow(startColumn, startRow);
			positionList.add(columnRow);
		}
	}

	/**
	 * 从右向左查找
	 */
	private void addCellElementToList(CellElement parent, CellElement cellElement,
			List parentToCellElementList) {
		// Adds cellElement and its ancestors up to, but not including, parent; for C with left
		// parent B and B with up parent A, addCellElementToList(A, C) gives [C, B].
		if(parent.equals(cellElement)) {
			return;
		}
		// Cells not below the parent add nothing, which ends the recursion.
		if(isParentOrNot(parent, cellElement)) {
			parentToCellElementList.add(cellElement);
			CellExpandAttr tmpCellExpandAttr = cellElement.getCellExpandAttr();
			// The left parent is followed when it leads to the parent; otherwise the up parent is.
			CellElement leftParent = tmpCellExpandAttr.getLeftParentCellElement();
			if(leftParent != null && 
					(isParentOrNot(parent, leftParent) || parent.equals(leftParent))) {
				addCellElementToList(parent, leftParent, parentToCellElementList);
			} else {
			    CellElement upParent = tmpCellExpandAttr.getUpParentCellElement();
			    addCellElementToList(parent, upParent, parentToCellElementList);
			}
		}
	}

	/**
	 * Turns a set of parent value indices into the value indices of the child's copies whose
	 * package column is in the set, e.g. indices [1] and copies with package columns 0, 1, 1 and
	 * value indices 0, 1, 2 give [1, 2].
	 */
	private int[] modifyIndices(CellElement targetCellElement, int[] indices) {
		IntList newIndexList = new IntList();
		for(int r = 0; r < targetDataList.size(); r++) {
   	   		ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
   	   		for(int c = 0; c < rowList.size(); c++) {
   	   			Object ob = rowList.get(c);
   	   			if(ob instanceof ValueAndCellElement) {
   	   			    ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
   	   			    if(tmpValueAndCellElement.getCellElement().equals(targetCellElement)) {
	   					Object object = tmpValueAndCellElement.getValue();
	   					if(object instanceof ValueObject) {
	   						ValueObject valueObject = (ValueObject)object;
	   						
		   	   				// The package column of a value is the parent value it belongs to.
		   	   				ColumnRow packagePosition = valueObject.getPackagePositionInDataObject();
			   				int packageColumnIndex = packagePosition.getColumn();
			   				boolean isContained = false;
		   				    for(int i = 0; i < indices.length; i++) {
		   					    if(indices[i] == packageColumnIndex) {
		   						    isContained = true;
		   						    break;
		   					    }
		   				    }
		   				    if(isContained) {
		   				    	newIndexList.add(valueObject.getValueIndexInDataObject());
		   				    }
	   					}
   	   				}
   	   			}
   	   		}
		}
		
		// The indices come in grid order, and a value found in several slots is listed each time.
		return newIndexList.toArray();
	}

	/**
	 * Collects the positions of the cell's copies whose package column, or package row, is in the
	 * index list.
	 */
	private void fillPositionWithIndices(CellElement targetCellElement, List positionList, int[] indices, int direction) {
		ColumnRow startColumnRow = getStartSearchColumnRow(targetCellElement);
		if(startColumnRow == null) {
			return;
		}
		
		int startSearchRow = startColumnRow.getRow();
		int startSearchColumn = startColumnRow.getColumn();
		
		// with both a left and an up parent, direction 0 matches on the package row instead of the column
		boolean useColumn = true;
		CellExpandAttr tmpCellExpandAttr = targetCellElement.getCellExpandAttr();
		if(tmpCellExpandAttr != null && 
				tmpCellExpandAttr.getLeftParentCellElement() != null &&
				tmpCellExpandAttr.getUpParentCellElement() != null &&
				direction == 0) {
			useColumn = false;
		}
		
		// The scan covers every row at or below the first copy and every column at or right of it.
		for(int r = startSearchRow; r <  targetDataList.size(); r++) {
   	   		ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
   	   		for(int c = startSearchColumn; c < rowList.size(); c++) {
   	   			Object ob = rowList.get(c);
   	   			if(ob instanceof ValueAndCellElement) {
   	   			    ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
   	   			    if(tmpValueAndCellElement.getCellElement().equals(targetCellElement)) {
	   					Object object = tmpValueAndCellElement.getValue();
	   					if(object instanceof ValueObject) {
	   						ValueObject valueObject = (ValueObject)object;
	   						
		   	   				ColumnRow packagePosition = valueObject.getPackagePositionInDataObject();
			   				int packageColumnIndex = packagePosition.getColumn();
			   				if(!useColumn) {
			   					packageColumnIndex = packagePosition.getRow();
			   				}
			   				boolean isContained = false;
		   				    for(int i = 0; i < indices.length; i++) {
		   					    if(indices[i] == packageColumnIndex) {
		   						    isContained = true;
		   						    break;
		   					    }
		   				    }
		   				    if(isContained) {
		   				    	ColumnRow position = new ColumnRow(c, r);
		   	   		   	   		positionList.add(position);
		   				    }
	   					}
   	   				}
   	   			}
   	   		}
		}
	}

	/**
	 * Appends empty rows until dataList has rowSize rows; it never shrinks.
	 */
	private void adjustMaxRowCount(int rowSize) {
		if(rowSize > dataList.size()) {
			for(int i = dataList.size(); i < rowSize; i++) {
				dataList.add(new ElementArrayList());
			}
		}
	}

	/**
	 * Rebuilds the list with datas inserted before the original element at startIndex, so
	 * [10,20,30] with startIndex 1 and datas [5,6] gives [10,5,6,20,30]; startIndex equal to the
	 * size appends at the end.
	 */
	private void addDatasIntoDoubleList(DoubleList list, int startIndex, double[] datas) {
		try {
			DoubleList tmpDoubleList = (DoubleList)list.clone();
			list.clear();
			// The loop ends once every original element is copied, after inserting datas when the
			// index matches.
			for(int i = 0; i < tmpDoubleList.size() + datas.length; i++) {
				if(i == startIndex) {
					list.add(datas);
				}
				if(i >= tmpDoubleList.size()) {
					break;
				}
				list.add(tmpDoubleList.get(i));
			}
		} catch (CloneNotSupportedException e) {
			// The clone happens before the clear, so a failed clone leaves the list unchanged.
			ExpManager.printStackTrace(e);
		}
	}

}
