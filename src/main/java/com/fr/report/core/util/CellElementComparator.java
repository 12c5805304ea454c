/*
 * Orders cell elements by position, row first and then column, so sorting with it puts cells top
 * to bottom and left to right within a row.
 */
package com.fr.report.core.util;

import com.fr.report.CellElement;
import com.fr.report.core.GroupFormulColumnIndex;

import java.util.Comparator;

public class CellElementComparator implements Comparator {

    public CellElementComparator() {
    }

    public int compare(Object obj1, Object obj2) {
        // A GroupFormulColumnIndex is unwrapped to its cell element, so wrapped and bare cells can
        // be mixed in one sort.
        if (obj1 instanceof GroupFormulColumnIndex) {
            obj1 = ((GroupFormulColumnIndex) obj1).getCellElement();
        }

        if (obj2 instanceof GroupFormulColumnIndex) {
            obj2 = ((GroupFormulColumnIndex) obj2).getCellElement();
        }

        CellElement cell1, cell2;
        if (obj1 instanceof CellElement && obj2 instanceof CellElement) {

            cell1 = (CellElement) obj1;
            cell2 = (CellElement) obj2;

            // Example: (row 2, column 5) against (row 2, column 3) ties on row, so the column test
            // decides and returns 1.
            if (cell1.getRow() < cell2.getRow()) {
                return -1;
            } else if (cell1.getRow() > cell2.getRow()) {
                return 1;
            } else {
                if (cell1.getColumn() < cell2.getColumn()) {
                    return -1;
                } else if (cell1.getColumn() > cell2.getColumn()) {
                    return 1;
                }
                return 0;
            }
        }
        // Any pair where either side is not a cell element counts as equal, leaving its relative
        // order to the sort.
        return 0;
    }

}
