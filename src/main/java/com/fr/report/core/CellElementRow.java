/*
 * Holds the cells of one row in insertion order; adding a cell first drops every existing cell
 * whose column range overlaps it, and rows are cloned deeply, cell by cell.
 */
package com.fr.report.core;

import com.fr.report.CellElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Define a row in a Table.
 */
public class CellElementRow implements Cloneable, Serializable {

    private List cellElementList = null;

    /**
     * Constructor
     */
    public CellElementRow() {
        cellElementList = new ArrayList();
    }

    /**
     * Add the <code>cellElement</code> to the row, removing the cells it overlaps.
     *
     * @param cellElement CellElement tried tobe added
     */
    public void addCellElement(CellElement cellElement) {
        // A cell covers columns column to column+span-1 and is removed if the new start or end
        // lies in its range or its start lies in the new range; e.g. a cell at column 2 with span
        // 3 covers 2 to 4, so a new cell at column 4 removes it, while one at column 5 does not.
        int column = cellElement.getColumn();
        int columnWidth = cellElement.getColumnSpan();

        // Iterates backward so removals do not shift entries still to be checked.
        for (int i = cellElementList.size() - 1; i >= 0; i--) {
            CellElement tmpCellElement = (CellElement) cellElementList.get(i);
            int tmpCol = tmpCellElement.getColumn();
            int tmpColumnWidth = tmpCellElement.getColumnSpan();

            if ((column >= tmpCol && column < tmpCol + tmpColumnWidth)
                    || ((column + columnWidth - 1) >= tmpCol && (column + columnWidth - 1) < tmpCol
                    + tmpColumnWidth)
                    || (tmpCol >= column && tmpCol < column + columnWidth)) {
                cellElementList.remove(i);
            }
        }

        // The new cell goes to the end, so the list is not ordered by column.
        cellElementList.add(cellElement);
    }
    
    public CellElement removeCellElement(int index) {
        return (CellElement)cellElementList.remove(index);
    }
    
    public boolean removeCellElement(CellElement cellElement) {
        return cellElementList.remove(cellElement);
    }
    
    public void clear() {
        cellElementList.clear();
    }
    
    public CellElement getCellElement(int index) {
        return (CellElement)cellElementList.get(index);
    }
    
    public int count() {
        return cellElementList.size();
    }
    
     public Object clone() throws CloneNotSupportedException {
        CellElementRow newTableRow = (CellElementRow) super.clone();
        List newCellElementList = new ArrayList();
        for (int i = 0; i < this.count(); i++) {
            // Each cell is cloned, so the copy shares no cells with this row.
            newCellElementList.add(this.getCellElement(i).clone());
        }
        newTableRow.cellElementList = newCellElementList;
        return newTableRow;
     }
     
    public int hashCode(){
        // Every row returns -1, so all rows hash alike.
        return -1;
    }
}
