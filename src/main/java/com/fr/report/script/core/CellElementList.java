package com.fr.report.script.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元格引用的值. The values of the cells a reference such as A1:B3 covers, column by column,
 * as ScriptUtil reads them. A function argument that is a CellElementList gives the function one
 * argument per value; a list of one value stands for that value in an expression.
 */
public class CellElementList {
    private List valueList = new ArrayList();

    /**
     * getValue returns values in push order, which ScriptUtil makes column by column.
     */
    public void pushValue(Object value) {
        valueList.add(value);
    }

    public int size() {
        return valueList.size();
    }

    /**
     * An index outside 0 to size() - 1 throws IndexOutOfBoundsException.
     */
    public Object getValue(int index) {
        return valueList.get(index);
    }
}
