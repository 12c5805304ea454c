/*
 * A concrete CellElement that adds no behavior: each constructor passes its column, row, span and
 * value arguments unchanged to the matching CellElement constructor.
 */
package com.fr.report.cellElement;

import com.fr.report.CellElement;

public class DefaultCellElement extends CellElement {

    public DefaultCellElement() {
        super();
    }

    public DefaultCellElement(int column, int row) {
        super(column, row);
    }

    public DefaultCellElement(int column, int row, Object value) {
        super(column, row, value);
    }

    public DefaultCellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        super(column, row, columnSpan, rowSpan, value);
    }
}
