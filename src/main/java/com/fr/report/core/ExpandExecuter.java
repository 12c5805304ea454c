/*
 * Expands a worksheet template into a report by laying its cells out on a row-by-row grid, cloning
 * each expand-bound cell once per matching table-data row and shifting neighbouring cells to make
 * room. The constructor fills the grid from the sheet, marking slots covered by merged cells, and
 * snapshots it into a backup grid that keeps each original slot. expandAll then grows vertical
 * bindings in a top-to-bottom pass and horizontal ones in a left-to-right pass, both rewriting the
 * shared grid in place. constructNewExpandSheet reads whatever the grid holds, so it places
 * expanded cells only after expandAll has run; it also records in the backup where each original
 * cell landed and rewrites original formulas. convertAmbigousNameToNewText maps an old cell
 * reference to the first of those recorded positions, so it gives new references only after
 * constructNewExpandSheet has filled them in.
 */
package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.BindColumnPainter;
import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;
import com.fr.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandExecuter {
    /**
     * Working grid: one ElementArrayList per row, indexed by column. A slot holds a CellElement at
     * a cell's top-left position, an ExpandTmpCESpan marker for a slot covered by a merged cell,
     * Boolean.TRUE as filler, or null. Both passes of expandAll and the shift helpers edit it in
     * place.
     */
    private ElementArrayList dataList = new ElementArrayList();
    /**
     * Snapshot of the grid taken once in the constructor, with every slot wrapped in an
     * ObjectAndColumnRowList. It keeps the original layout while dataList changes, and is indexed
     * by a cell's original row and column to record and look up where that cell's copies ended up.
     */
    private ElementArrayList backupDataList;
    /**
     * Maps a data-set name, as returned by BindColumnPainter.getDSName, to the TableData used for
     * expansion; a name with no entry leaves its cell unexpanded.
     */
    private Map parameterTableDataMap;
    
    public ExpandExecuter(WorkSheet expandSheet, Map parameterTableDataMap) {
        this.parameterTableDataMap = parameterTableDataMap;
        
        int maxColumnCount = 0;
        int cellElementCount = expandSheet.getCellElementCount();
        for(int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = expandSheet.getCellElement(i);
            addCellElement(cellElement);
            maxColumnCount = Math.max(maxColumnCount, cellElement.getColumn() + cellElement.getColumnSpan());
        }
        // The backup copies each row slot by slot, wrapping the same slot objects rather than
        // cloning them, so an original CellElement is shared by both grids until an expansion
        // writes a clone over its slot in dataList.
        backupDataList = new ElementArrayList();
        for(int i = 0; i < dataList.size(); i++) {
            ElementArrayList newElementArrayList = new ElementArrayList();
            ElementArrayList tmpElementArrayList = (ElementArrayList)dataList.get(i);
            for(int j = 0; j < tmpElementArrayList.size(); j++)
                newElementArrayList.add(new ObjectAndColumnRowList(tmpElementArrayList.get(j)));
            
            backupDataList.add(newElementArrayList);
        }
    }
    
    /**
     * Writes one cell into the grid at its row and column. Rows below the origin get a marker in
     * the origin's column only, and the origin's row gets a marker in each further column; each
     * marker carries its offset from the origin and the span. For a block of 2 rows by 3 columns
     * at row 1, column 2, markers go to (2,2) with offset 1 and to (1,3) and (1,4) with offsets 1
     * and 2; the other covered slots get no marker.
     */
    private void addCellElement(CellElement cellElement) {
        if(cellElement == null)
            return;
        
        // The grid must reach the cell's last spanned row before any of those rows is read below.
        adjustMaxRowCount(cellElement.getRow() + cellElement.getRowSpan());
        for(int i = cellElement.getRow() + 1; i < cellElement.getRow() + cellElement.getRowSpan(); i++) {
            ElementArrayList elementArrayList = (ElementArrayList)dataList.get(i);
            elementArrayList.set(cellElement.getColumn(), new ExpandTmpCESpan(i - cellElement.getRow(), cellElement.getRowSpan()));
        }
        ElementArrayList elementArrayList = (ElementArrayList)dataList.get(cellElement.getRow());
        for(int i = cellElement.getColumn() + 1; i < cellElement.getColumn() + cellElement.getColumnSpan(); i++) {
            elementArrayList.set(i, new ExpandTmpCESpan(i - cellElement.getColumn(), cellElement.getColumnSpan()));
        }
        // The origin goes in after the column markers, at its own column.
        elementArrayList.set(cellElement.getColumn(), cellElement);
        // After each cell, every null slot across the whole grid, not only the ones touched here,
        // is replaced by Boolean.TRUE, so this is a full scan per placed cell.
        for(int i = 0; i < dataList.size(); i++) {
            elementArrayList = (ElementArrayList)dataList.get(i);
            for(int j = 0; j < elementArrayList.size(); j++) {
                Object object = elementArrayList.get(j);
                if(object == null)
                    elementArrayList.set(j, Boolean.TRUE);
            }
        }
    }

    /**
     * Expands every cell whose value is an expand-type BindColumnPainter, using one Calculator
     * over originalReport for all evaluations and newReport only to copy row heights and column
     * widths. Vertical bindings (direction 0) are handled in a first full pass and horizontal ones
     * (direction 1) in a second, so a horizontal cell already moved down by the first pass is
     * expanded at its new row.
     */
    public void expandAll(Report originalReport, Report newReport) {
        Calculator calculator = new Calculator(originalReport);
        
        //从上至下拉
        for(int i = 0; i < dataList.size(); i++) {
            // The loop bound is re-read each time, so rows appended during this pass and cells
            // pushed down by moveTopToBottom are still visited later in the same pass.
            ElementArrayList tmpElementArrayList = (ElementArrayList)dataList.get(i);
            for(int j = 0; j < tmpElementArrayList.size(); j++) {
                Object tmpObj = tmpElementArrayList.get(j);
                if(tmpObj instanceof CellElement) {
                    CellElement cellElement = (CellElement)tmpObj;
                    Object value = cellElement.getValue();
                    if(value instanceof BindColumnPainter) {
                        BindColumnPainter bindColumnPainter = (BindColumnPainter)value;
                        if(bindColumnPainter.getType() == BindColumnPainter.EXPAND_TYPE) {
                            // Cells whose data set is absent from the map are skipped and keep
                            // their painter value.
                            Object tmpTableDataObj = parameterTableDataMap.get(bindColumnPainter.getDSName());
                            if(tmpTableDataObj == null) {
                                continue;
                            }
                            TableData tmpTableData = (TableData)tmpTableDataObj;
                            
                            // Join conditions and the full list of column names are passed to
                            // evalTableData, which returns the table row indices to expand into;
                            // its size is the number of copies.
                            List lineJoinConditionList = new ArrayList();
                            for(int li = 0; li < bindColumnPainter.getLineJoinConditionCount(); li++)
                                lineJoinConditionList.add(bindColumnPainter.getLineJoinCondition(li));
                                
                            List columnNameList = new ArrayList();
                            // tmpColumnIndex ends as the last column whose name equals the bound
                            // name, or -1 when none matches.
                            int tmpColumnIndex = -1;
                            String columnName = bindColumnPainter.getColumnName();
                            int columnCount = tmpTableData.getColumnCount();
                            for(int c = 0; c < columnCount; c++) {
                                columnNameList.add(tmpTableData.getColumnName(c));
                                if(ComparatorUtils.equals(columnName, tmpTableData.getColumnName(c)))
                                    tmpColumnIndex = c;
                            }
                            
                            IntList rowIndexList = bindColumnPainter.evalTableData(lineJoinConditionList, tmpTableData, calculator, columnNameList);
                            int rowCount = rowIndexList.size();
                            
                            // The direction test comes after evaluation, so horizontal cells are
                            // also evaluated in this pass but left unchanged until the second
                            // pass.
                            if(bindColumnPainter.getDirection() == 0) {
                                // The original's value is blanked before cloning, so it no longer
                                // holds a painter and is not expanded again; each clone then gets
                                // its own value below. With zero matching rows nothing is written
                                // and the cell stays blank.
                                cellElement.setValue("");
                                
                                // Appends rows until the grid size exceeds i + rowCount * rowSpan.
                                // Example: size 5, i 3, rowCount 2, rowSpan 1 gives 5 >= 5, so rr
                                // runs once and one row is added, making size 6.
                                if(rowCount * cellElement.getRowSpan() + i >= dataList.size()) {
                                    for(int rr = rowCount * cellElement.getRowSpan() + i - dataList.size(); rr >= 0; rr--)
                                        dataList.add(new ElementArrayList());
                                }
                                    
                                // With pushing enabled, each spanned column is shifted down from
                                // the row below the block by the extra rows the copies take:
                                // rowCount 3 and rowSpan 2 shift by (3 - 1) * 2 = 4, since the
                                // first copy reuses the original block.
                                if(bindColumnPainter.isPushNextCell()) {
                                    for(int cspan = 0; cspan < cellElement.getColumnSpan(); cspan++)
                                        moveTopToBottom(i + cellElement.getRowSpan(), 
                                                        j + cspan, 
                                                        (rowCount - 1) * cellElement.getRowSpan());
                                }
                                    
                                // Only the top-left slot of each copy is a fresh clone; the
                                // remaining slots are read from the original block rows i to i +
                                // rowSpan - 1 and written unchanged, so span markers repeat with
                                // each copy. Copy 0 overwrites the original position with its
                                // clone.
                                for(int trow = 0; trow < rowCount; trow++) {
                                    for(int cspan = 0; cspan < cellElement.getColumnSpan(); cspan++) {
                                        for(int rspan = 0; rspan < cellElement.getRowSpan(); rspan++) {
                                            Object newObject;
                                            if(cspan == 0 && rspan == 0) {
                                                CellElement cloneCellElement;
                                                try {
                                                    cloneCellElement = (CellElement)cellElement.clone();
                                                } catch(CloneNotSupportedException exp) {
                                                    // A cell that refuses to be cloned leaves this slot
                                                    // of the copy unwritten.
                                                    continue;
                                                }
                                                // The bound column of the trow-th selected table row
                                                // supplies the value.
                                                Object tableValue = tmpTableData.getValueAt(rowIndexList.get(trow), tmpColumnIndex);
                                                String oldFormulaContent = bindColumnPainter.getFormula().getContent();
                                                // A formula that is exactly "=$$$" takes the raw
                                                // table value. Otherwise every "$$$" is replaced:
                                                // numbers are inserted as text, and other values are
                                                // wrapped in double quotes, with their quotes and
                                                // backslashes escaped. A null table value is
                                                // inserted as an empty quoted string.
                                                if(oldFormulaContent.equals("=$$$"))
                                                    cloneCellElement.setValue(tableValue);
                                                else {
                                                    int index = oldFormulaContent.indexOf("$$$");
                                                    String newFormulaContent;
                                                    if(index == -1)
                                                        newFormulaContent = oldFormulaContent;
                                                    else {
                                                        String rep;
                                                        if(tableValue instanceof Number)
                                                            rep = tableValue.toString();
                                                        else if(tableValue == null)
                                                            rep = "\"\"";
                                                        else
                                                            rep = new StringBuffer().append("\"").append(Utils.javascriptEncode(tableValue.toString())).append("\"").toString();
                                                        newFormulaContent = BaseCoreUtils.replaceAll(oldFormulaContent, "$$$", rep);
                                                    }
                                                        
                                                    cloneCellElement.setValue(new Formula(newFormulaContent));
                                                }
                                                newObject = cloneCellElement;
                                            } else {
                                                ElementArrayList newTmpElementArrayList = (ElementArrayList)dataList.get(i + rspan);
                                                newObject = newTmpElementArrayList.get(j + cspan);
                                            }
                                            // The target row grows with the copy number: copy 2 of
                                            // a cell with rowSpan 2 at grid row 4 writes rows 8
                                            // and 9.
                                            ElementArrayList newTmpElementArrayList = (ElementArrayList)dataList.get(i + trow * cellElement.getRowSpan() + rspan);
                                            newTmpElementArrayList.set(j + cspan, newObject);
                                            // Row heights are copied from the cell's own getRow,
                                            // not the grid index i: a cell at row 2 with rowSpan 1
                                            // and three copies sets rows 2, 3 and 4 to row 2's
                                            // height.
                                            if(bindColumnPainter.isRepeatRowHeightOrColumnWidth())
                                                newReport.setRowHeight(cellElement.getRow() + trow * cellElement.getRowSpan(), originalReport.getRowHeight(cellElement.getRow()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        //从左至右拉
        for(int ci = 0; ci < Integer.MAX_VALUE; ci++) {
            // hasElement stays false only when no row reaches column ci, which ends the column
            // loop; rows widened by moveLeftToRight extend the scan.
            boolean hasElement = false;
            for(int j = 0; j < dataList.size(); j++) {
                ElementArrayList tmpElementArrayList = (ElementArrayList)dataList.get(j);
                if(tmpElementArrayList.size() > ci) {
                    hasElement = true;
                    Object tmpObj = tmpElementArrayList.get(ci);
                    if(tmpObj instanceof CellElement) {
                        CellElement cellElement = (CellElement)tmpObj;
                        Object value = cellElement.getValue();
                        if(value instanceof BindColumnPainter) {
                            BindColumnPainter bindColumnPainter = (BindColumnPainter)value;
                            if(bindColumnPainter.getType() == BindColumnPainter.EXPAND_TYPE) {
                                Object tmpTableDataObj = parameterTableDataMap.get(bindColumnPainter.getDSName());
                                if(tmpTableDataObj == null) {
                                    // Here continue moves on to the next row in the same column.
                                    continue;
                                }
                                TableData tmpTableData = (TableData)tmpTableDataObj;
                                
                                List lineJoinConditionList = new ArrayList();
                                for(int li = 0; li < bindColumnPainter.getLineJoinConditionCount(); li++)
                                    lineJoinConditionList.add(bindColumnPainter.getLineJoinCondition(li));
                                
                                List columnNameList = new ArrayList();
                                int tmpColumnIndex = -1;
                                String columnName = bindColumnPainter.getColumnName();
                                int columnCount = tmpTableData.getColumnCount();
                                for(int c = 0; c < columnCount; c++) {
                                    columnNameList.add(tmpTableData.getColumnName(c));
                                    if(ComparatorUtils.equals(columnName, tmpTableData.getColumnName(c)))
                                        tmpColumnIndex = c;
                                }
                                
                                IntList rowIndexList = bindColumnPainter.evalTableData(lineJoinConditionList, tmpTableData, calculator, columnNameList);
                                int rowCount = rowIndexList.size();
                                
                                // Only horizontal bindings expand in this pass; vertical ones are
                                // left untouched here.
                                if(bindColumnPainter.getDirection() == 1) {
                                    cellElement.setValue("");
                                    
                                    // Each spanned row is pushed right from the column after the
                                    // block by (rowCount - 1) * columnSpan; for example 4 copies
                                    // of a 1-wide cell move the rest of the row 3 columns.
                                    if(bindColumnPainter.isPushNextCell()) {
                                        for(int rspan = 0; rspan < cellElement.getRowSpan(); rspan++) {
                                            moveLeftToRight(ci + cellElement.getColumnSpan(), 
                                                            j + rspan, 
                                                            (rowCount - 1) * cellElement.getColumnSpan());
                                        }
                                    }
                                    
                                    // Copy trow occupies columns from ci + trow * columnSpan in
                                    // rows j to j + rowSpan - 1; non-origin slots are copied from
                                    // the original block.
                                    for(int trow = 0; trow < rowCount; trow++) {
                                        for(int rspan = 0; rspan < cellElement.getRowSpan(); rspan++) {
                                            for(int cspan = 0; cspan < cellElement.getColumnSpan(); cspan++) {
                                                Object newObject;
                                                if(cspan == 0 && rspan == 0) {
                                                    CellElement cloneCellElement;
                                                    try {
                                                        cloneCellElement = (CellElement)cellElement.clone();
                                                    } catch(CloneNotSupportedException exp) {
                                                        continue;
                                                    }
                                                    Object tableValue = tmpTableData.getValueAt(rowIndexList.get(trow), tmpColumnIndex);
                                                    String oldFormulaContent = bindColumnPainter.getFormula().getContent();
                                                    // For formula =LEN($$$) and the String value abc the
                                                    // clone gets =LEN("abc"); for the Number 7 it gets
                                                    // =LEN(7); a formula without $$$ is kept as is.
                                                    if(oldFormulaContent.equals("=$$$"))
                                                        cloneCellElement.setValue(tableValue);
                                                    else {
                                                        int index = oldFormulaContent.indexOf("$$$");
                                                        String newFormulaContent;
                                                        if(index == -1)
                                                            newFormulaContent = oldFormulaContent;
                                                        else {
                                                            String rep;
                                                            if(tableValue instanceof Number)
                                                                rep = tableValue.toString();
                                                            else if(tableValue == null)
                                                                rep = "\"\"";
                                                            else
                                                                rep = new StringBuffer().append("\"").append(Utils.javascriptEncode(tableValue.toString())).append("\"").toString();
                                                            newFormulaContent = BaseCoreUtils.replaceAll(oldFormulaContent, "$$$", rep);
                                                        }
                                                            
                                                        cloneCellElement.setValue(new Formula(newFormulaContent));
                                                    }
                                                    newObject = cloneCellElement;
                                                } else {
                                                    ElementArrayList newTmpElementArrayList = (ElementArrayList)dataList.get(j + rspan);
                                                    newObject = newTmpElementArrayList.get(ci + cspan);
                                                }
                                                ElementArrayList newTmpElementArrayList = (ElementArrayList)dataList.get(j + rspan);
                                                // Copy 2 of a 2-wide cell at column 3 writes columns
                                                // 7 and 8.
                                                newTmpElementArrayList.set(ci + trow * cellElement.getColumnSpan() + cspan, newObject);
                                                // Column widths follow the same rule as row heights,
                                                // using the cell's own getColumn.
                                                if(bindColumnPainter.isRepeatRowHeightOrColumnWidth())
                                                    newReport.setColumnWidth(cellElement.getColumn() + trow * cellElement.getColumnSpan(), originalReport.getColumnWidth(cellElement.getColumn()));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if(!hasElement)
                break;
        }
    }
    
    /**
     * One planned shift: the row (horizontal case) or column (vertical case) to move, the index to
     * start from, how far to move, and addedDistance, which is moveDistance less the null slots
     * found from the start to the end of that line.
     */
    class MaxExpandRowColumnIndex {
        private int rowIndex;
        private int columnIndex;
        private int moveDistance;
        private int addedDistance;
        
        public MaxExpandRowColumnIndex() { }
        
        public MaxExpandRowColumnIndex(int rowIndex, int columnIndex, int moveDistance, int addedDistance) {
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
            this.moveDistance = moveDistance;
            this.addedDistance = addedDistance;
        }
        
        public int getRowIndex() {
            return rowIndex;
        }
        public void setRowIndex(int rowIndex) {
            this.rowIndex = rowIndex;
        }
        public int getColumnIndex() {
            return columnIndex;
        }
        public void setColumnIndex(int columnIndex) {
            this.columnIndex = columnIndex;
        }
        public int getMoveDistance() {
            return moveDistance;
        }
        public void setMoveDistance(int moveDistance) {
            this.moveDistance = moveDistance;
        }
        public int getAddedDistance() {
            return addedDistance;
        }
        public void setAddedDistance(int addedDistance) {
            this.addedDistance = addedDistance;
        }
    }
    
    /**
     * Pairs an original grid slot with the positions, as ColumnRow(column, row), where
     * constructNewExpandSheet placed cells whose row and column pointed to this slot; the
     * enclosing class reads columnRowList directly.
     */
    class ObjectAndColumnRowList {
        private Object object;
        private List columnRowList;
        
        public ObjectAndColumnRowList(Object object) {
            this.columnRowList = new ArrayList();
            this.object = object;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }
    }
    
    /**
     * Shifts row rowIndex right from startColumn together with every row tied to it through merged
     * cells, so a block spanning several rows moves as one. The plan is built in full first, then
     * each planned row is moved by moveRange with its own start column, distance and added
     * distance.
     */
    private void moveLeftToRight(int startColumn, int rowIndex, int moveDistance) {
        List pointArrayList = new ArrayList();
        
        createLeftToRightPointArrayList(pointArrayList, rowIndex, startColumn, moveDistance);
        
        for(int i = 0; i < pointArrayList.size(); i++) {
            MaxExpandRowColumnIndex tmpMaxExpandRowColumnIndex = (MaxExpandRowColumnIndex)pointArrayList.get(i);
            
            ElementArrayList tmpElementArrayList = (ElementArrayList)dataList.get(tmpMaxExpandRowColumnIndex.getRowIndex());
            tmpElementArrayList.moveRange(tmpMaxExpandRowColumnIndex.getColumnIndex(), 
                           tmpMaxExpandRowColumnIndex.getMoveDistance(), 
                           tmpMaxExpandRowColumnIndex.getAddedDistance());
        }
    }
    
    /**
     * Records the shift for rowIndex once, then follows merged cells. For an origin spanning more
     * rows, each of its lower rows is added. For a row-span marker, the row above at the marker's
     * offset is added. Each null slot passed reduces the remaining distance, because free space
     * absorbs the shift.
     */
    private void createLeftToRightPointArrayList(List pointArrayList, int rowIndex, int columnIndex, int moveDistance) {
        // Null slots from the start column to the row end reduce the room needed: moveDistance 4
        // with two such nulls gives addedDistance 2.
        int addedDistance = moveDistance;
        ElementArrayList tmpElementArrayList = (ElementArrayList)dataList.get(rowIndex);
        for(int i = columnIndex; i < tmpElementArrayList.size(); i++) {
            Object tmpObject = tmpElementArrayList.get(i);
            if(tmpObject == null)
                addedDistance--;
        }
        
        boolean isContainedRow = false;
        for(int p = 0; p < pointArrayList.size(); p++) {
            MaxExpandRowColumnIndex tmpMaxExpandRowColumnIndex = (MaxExpandRowColumnIndex)pointArrayList.get(p);
            if(tmpMaxExpandRowColumnIndex.getRowIndex() == rowIndex) {
                isContainedRow = true;
                break;
            }
        }
        if(!isContainedRow)
            pointArrayList.add(new MaxExpandRowColumnIndex(rowIndex, columnIndex, moveDistance, addedDistance));
            
        // Example: moveDistance 3 and one null before a two-row cell at column 6 give the row
        // below an entry starting at column 6 with moveDistance 2.
        tmpElementArrayList = (ElementArrayList)dataList.get(rowIndex);
        for(int i = columnIndex; i < tmpElementArrayList.size(); i++) {
            Object tmpObject = tmpElementArrayList.get(i);
            if(tmpObject == null) {
                moveDistance--;
                continue;
            } else if(tmpObject instanceof CellElement) {
                CellElement cellElement = (CellElement)tmpObject;
                if(cellElement.getRowSpan() > 1) {
                    for(int j = 1; j < cellElement.getRowSpan(); j++) {
                        if(isRowMissingFromPointArrayList(pointArrayList, rowIndex + j))
                            createLeftToRightPointArrayList(pointArrayList, rowIndex + j, i, moveDistance);
                    }
                }
            } else if(tmpObject instanceof ExpandTmpCESpan) {
                ExpandTmpCESpan expandTmpCESpan = (ExpandTmpCESpan)tmpObject;
                // A marker whose slot at its offset to the left is a cell covering that offset
                // belongs to a column span in this row and needs no other row. A marker with
                // offset 1 at column 4 checks column 3: a cell there spanning 2 columns makes it a
                // column marker.
                if(isSpanOrigin(rowIndex, i - expandTmpCESpan.getDistance(), expandTmpCESpan.getDistance(), true))
                    continue;
                if(isRowMissingFromPointArrayList(pointArrayList, rowIndex - expandTmpCESpan.getDistance()))
                    createLeftToRightPointArrayList(pointArrayList, rowIndex - expandTmpCESpan.getDistance(), i, moveDistance);
            }
        }
    }
    
    /**
     * Returns true when the row is not yet planned, meaning it still has to be added.
     */
    private boolean isRowMissingFromPointArrayList(List pointArrayList, int rowIndex) {
        for(int p = 0; p < pointArrayList.size(); p++) {
            MaxExpandRowColumnIndex tmpMaxExpandRowColumnIndex = (MaxExpandRowColumnIndex)pointArrayList.get(p);
            if(tmpMaxExpandRowColumnIndex.getRowIndex() == rowIndex)
                return false;
        }
        return true;
    }

    /**
     * Column counterpart of moveLeftToRight: plans every column tied to columnIndex through merged
     * cells, then for each planned column copies the column into a vertical list (null where a row
     * is too short), shifts that list with moveRange and writes its first dataList.size() entries
     * back into the column.
     */
    private void moveTopToBottom(int rowIndex, int columnIndex, int moveDistance) {
        List pointArrayList = new ArrayList();
        createTopToBottomPointArrayList(pointArrayList, columnIndex, rowIndex, moveDistance);
        for(int i = 0; i < pointArrayList.size(); i++) {
            MaxExpandRowColumnIndex tmpMaxExpandRowColumnIndex = (MaxExpandRowColumnIndex)pointArrayList.get(i);
            // Rows are appended per planned column, so the grid grows by the sum of all their
            // added distances, not only the largest.
            for(int newr = 0; newr < tmpMaxExpandRowColumnIndex.getAddedDistance(); newr++) {
                dataList.add(new ElementArrayList());
            }
            ElementArrayList verticalElementArrayList = new ElementArrayList();
            for(int r = 0; r < dataList.size(); r++) {
                ElementArrayList tmpElementArrayList = (ElementArrayList)dataList.get(r);
                if(tmpElementArrayList.size() <= tmpMaxExpandRowColumnIndex.getColumnIndex())
                    verticalElementArrayList.add(null);
                else
                    verticalElementArrayList.add(tmpElementArrayList.get(tmpMaxExpandRowColumnIndex.getColumnIndex()));
            }
            verticalElementArrayList.moveRange(tmpMaxExpandRowColumnIndex.getRowIndex(), 
                                               tmpMaxExpandRowColumnIndex.getMoveDistance(), 
                                               tmpMaxExpandRowColumnIndex.getAddedDistance());
            // Every row, including ones just appended, gets its slot at this column rewritten from
            // the shifted list.
            for(int r = 0; r < dataList.size(); r++) {
                ElementArrayList tmpElementArrayList = (ElementArrayList)dataList.get(r);
                tmpElementArrayList.set(tmpMaxExpandRowColumnIndex.getColumnIndex(), verticalElementArrayList.get(r));
            }
        }
    }
    
    /**
     * Plans column shifts from rowIndex: records this column, with addedDistance equal to
     * moveDistance less the rows from rowIndex down that are too short or null here, then walks
     * down the column. A cell spanning several columns brings each further column into the plan
     * from the current row, and a column-span marker brings in the origin column to its left;
     * moveDistance drops by one for each short or null row passed.
     */
    private void createTopToBottomPointArrayList(List pointArrayList, int columnIndex, int rowIndex, int moveDistance) {
        int addedDistance = moveDistance;
        for(int i = rowIndex; i < dataList.size(); i++) {
            ElementArrayList tmpElementArrayList = (ElementArrayList)dataList.get(i);
            if((tmpElementArrayList.size() <= columnIndex) || (tmpElementArrayList.get(columnIndex) == null))
                addedDistance--;
            
        }
        
        boolean isContainedColumn = false;
        for(int p = 0; p < pointArrayList.size(); p++) {
            MaxExpandRowColumnIndex tmpMaxExpandRowColumnIndex = (MaxExpandRowColumnIndex)pointArrayList.get(p);
            if(tmpMaxExpandRowColumnIndex.getColumnIndex() == columnIndex) {
                isContainedColumn = true;
                break;
            }
        }
        if(!isContainedColumn)
            pointArrayList.add(new MaxExpandRowColumnIndex(rowIndex, columnIndex, moveDistance, addedDistance));
            
        for(int i = rowIndex; i < dataList.size(); i++) {
            ElementArrayList tmpElementArrayList = (ElementArrayList)dataList.get(i);
            if(tmpElementArrayList.size() <= columnIndex) {
                moveDistance--;
                continue;
            }
            Object tmpObject = tmpElementArrayList.get(columnIndex);
            if(tmpObject == null) {
                moveDistance--;
                continue;
            } else if(tmpObject instanceof CellElement) {
                CellElement cellElement = (CellElement)tmpObject;
                if(cellElement.getColumnSpan() > 1) {
                    for(int j = 1; j < cellElement.getColumnSpan(); j++) {
                        if(isColumnMissingFromPointArrayList(pointArrayList, columnIndex + j))
                            createTopToBottomPointArrayList(pointArrayList, columnIndex + j, i, moveDistance);
                    }
                }
            } else if(tmpObject instanceof ExpandTmpCESpan) {
                ExpandTmpCESpan expandTmpCESpan = (ExpandTmpCESpan)tmpObject;
                // A marker whose slot at its offset above is a cell with enough row span belongs
                // to a row span in this column and is skipped; otherwise it is read as a column
                // offset. Example: offset 2 at row 7 checks row 5, and a cell there with rowSpan 3
                // marks it as a row marker.
                if(isSpanOrigin(i - expandTmpCESpan.getDistance(), columnIndex, expandTmpCESpan.getDistance(), false))
                    continue;
                if(isColumnMissingFromPointArrayList(pointArrayList, columnIndex - expandTmpCESpan.getDistance()))
                    createTopToBottomPointArrayList(pointArrayList, columnIndex - expandTmpCESpan.getDistance(), i, moveDistance);
            }
        }
    }
    
    /**
     * Returns true when no plan entry has this column yet, the only case in which the walk
     * recurses into it, so no column is planned twice.
     */
    private boolean isColumnMissingFromPointArrayList(List pointArrayList, int columnIndex) {
        for(int p = 0; p < pointArrayList.size(); p++) {
            MaxExpandRowColumnIndex tmpMaxExpandRowColumnIndex = (MaxExpandRowColumnIndex)pointArrayList.get(p);
            if(tmpMaxExpandRowColumnIndex.getColumnIndex() == columnIndex)
                return false;
        }
        return true;
    }

    /**
     * Returns true when the slot holds a cell whose column span (or row span) covers the given
     * distance.
     */
    private boolean isSpanOrigin(int row, int column, int distance, boolean isColumnSpan) {
        // Coordinates outside the grid, such as an offset reaching past row 0 or column 0, yield
        // false, so that marker is read as the other span kind.
        if(row < 0 || row >= dataList.size() || column < 0)
            return false;
        ElementArrayList list = (ElementArrayList)dataList.get(row);
        if(column >= list.size() || !(list.get(column) instanceof CellElement))
            return false;
        CellElement origin = (CellElement)list.get(column);
        return (isColumnSpan ? origin.getColumnSpan() : origin.getRowSpan()) > distance;
    }

    /**
     * Adds each CellElement of the grid to report at its grid position and logs that position in
     * the backup slot named by the cell's row and column. Cells are visited row by row, left to
     * right, so the first position recorded for a slot is its topmost, then leftmost copy.
     */
    public void constructNewExpandSheet(Report report) {
        for(int i = 0; i < dataList.size(); i++) {
            ElementArrayList tmpElementArrayList = (ElementArrayList)dataList.get(i);
            for(int j = 0; j < tmpElementArrayList.size(); j++) {
                Object tmpObj = tmpElementArrayList.get(j);
                if(tmpObj instanceof CellElement) {
                    CellElement cellElement = (CellElement)tmpObj;
                    // The lookup must use the cell's row and column before setColumn and setRow
                    // below replace them with the grid position.
                    ElementArrayList backupElementArrayList = (ElementArrayList)backupDataList.get(cellElement.getRow());
                    ObjectAndColumnRowList backObjectAndColumnRowList = (ObjectAndColumnRowList)backupElementArrayList.get(cellElement.getColumn());
                    backObjectAndColumnRowList.columnRowList.add(new ColumnRow(j, i));
                    cellElement.setColumn(j);
                    cellElement.setRow(i);
                    report.addCellElement(cellElement, false);
                }
            }
        }
        
        //纠正扩展单元格中的ambiguous idx
        Calculator calculator = null;
        // Each original cell with a Formula value has its content rewritten through
        // ScriptUtil.changeFormulaContent, which receives the content without its first character
        // and this executer. The backup holds the same CellElement objects as the grid, so for a
        // cell not overwritten by a clone the change reaches the object passed to
        // report.addCellElement.
        for(int i = 0; i < backupDataList.size(); i++) {
            ElementArrayList backupElementArrayList = (ElementArrayList)backupDataList.get(i);
            for(int j = 0; j < backupElementArrayList.size(); j++) {
                ObjectAndColumnRowList backupObjectAndColumnRowList = (ObjectAndColumnRowList)backupElementArrayList.get(j);
                Object backupObject = backupObjectAndColumnRowList.getObject();
                if(backupObject instanceof CellElement) {
                    CellElement backupCE = (CellElement)backupObject;
                    Object ceValue = backupCE.getValue();
                    if(ceValue instanceof Formula) {
                        Formula formula = (Formula)ceValue;
                        if(calculator == null) {
                            calculator = new Calculator(report);
                        }
                        String newFormulContext = ScriptUtil.changeFormulaContent(formula.getContent().substring(1), this);
                        formula.setContent(newFormulContext);
                    }
                }
            }
        }
    }
    
    /**
     * Rewrites a reference of the form [path!!][sheet!]cell[:cell...] so each cell part names
     * where its original cell's first copy was placed. The path is cut at the first "!!" and the
     * sheet name at the next "!"; both are kept verbatim. Any part that does not parse or lies
     * outside the original grid makes the method return the trimmed input, and null returns null.
     */
    public String convertAmbigousNameToNewText(String oldAmbigousText) {
        if(oldAmbigousText == null)
            return oldAmbigousText;
        String ambigousText = oldAmbigousText.trim();
        String reportletPath = null;
        String sheetName = null;
        String cellText = null;
        String allSheetText = null;
        StringBuffer newCellTextBuf = null;
        StringBuffer newAmbigousTextBuf = null;
        
        int reportletIdx = ambigousText.indexOf("!!");
        if(reportletIdx != -1) {
            reportletPath = ambigousText.substring(0, reportletIdx);
            allSheetText = ambigousText.substring(reportletIdx + 2);
        } else
            allSheetText = ambigousText;
            
        int sheetIdx = allSheetText.indexOf("!");
        if(sheetIdx != -1) {
            sheetName = allSheetText.substring(0, sheetIdx);
            cellText = allSheetText.substring(sheetIdx + 1);
        } else
            cellText = allSheetText;
            
        if(cellText == null)
            return ambigousText;
        newCellTextBuf = new StringBuffer();
        
        // Splitting on ':' handles ranges such as A1:B2, each end mapped on its own.
        String[] argTextArray = Utils.splitString(cellText, ':');
        
        for(int i = 0; i < argTextArray.length; i++) {
            // The column at index 0 and row at index 1 are used directly as indexes into the
            // backup grid; -1 in either marks an unparsable part.
            int[] columnRowInt = FunctionHelper.analyzeColumnRow(argTextArray[i]);
            if(columnRowInt[0] == -1 || columnRowInt[1] == -1)
                return ambigousText;
            
            if(i != 0)
                newCellTextBuf.append(":");
                    
            if(columnRowInt[1] >= backupDataList.size())
                return ambigousText;

            ElementArrayList backupElementArrayList = (ElementArrayList)backupDataList.get(columnRowInt[1]);
            if(columnRowInt[0] >= backupElementArrayList.size())
                return ambigousText;
            
            ObjectAndColumnRowList backupObjectAndColumnRowList = (ObjectAndColumnRowList)backupElementArrayList.get(columnRowInt[0]);

            // An original cell with no recorded copies keeps its original reference text.
            if(backupObjectAndColumnRowList.columnRowList.size() > 0) {
                // The zero-based column and row of the first recorded copy become text: a copy at
                // column 1, row 5 is written as convertIntToABC(2) followed by 6.
                ColumnRow columnRow = (ColumnRow)backupObjectAndColumnRowList.columnRowList.get(0);
                newCellTextBuf.append(BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1));
                newCellTextBuf.append(columnRow.getRow() + 1);
            } else
                newCellTextBuf.append(argTextArray[i]);
        }
        // The prefixes are rebuilt only when present, so an input without path or sheet returns
        // just the new cell text.
        newAmbigousTextBuf = new StringBuffer();
        if(reportletPath != null) {
            newAmbigousTextBuf.append(reportletPath);
            newAmbigousTextBuf.append("!!");
        }
        if(sheetName != null) {
            newAmbigousTextBuf.append(sheetName);
            newAmbigousTextBuf.append("!");
        }
        newAmbigousTextBuf.append(newCellTextBuf);
        
        return newAmbigousTextBuf.toString();
    }
    
    /**
     * Appends empty rows until the grid has rowSize rows; a smaller or equal rowSize changes
     * nothing, and rows are never removed.
     */
    private void adjustMaxRowCount(int rowSize) {
        if(rowSize > dataList.size()) {
            for(int i = dataList.size(); i < rowSize; i++)
                dataList.add(new ElementArrayList());
        } else
            return;
    }
}
