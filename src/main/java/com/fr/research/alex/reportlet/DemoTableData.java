/*
 * Serves a fixed in-memory table of three rows and three columns, one text column and two integer
 * columns, as report data.
 */
package com.fr.research.alex.reportlet;

import com.fr.data.AbstractTableData;

public class DemoTableData extends AbstractTableData {

    private String[] columnNames = {"Str1", "Num1", "Num2"};

    /**
     * Rows are indexed first, then columns in the order of columnNames, for example datas[1][2] is
     * 22.
     */
    private Object[][] datas = {{"row1", new Integer(1), new Integer(11)},
            {"row2", new Integer(2), new Integer(22)},
            {"row3", new Integer(3), new Integer(33)}};


    /**
     *      获取列数
     */
        public int getColumnCount() {
            return columnNames.length;
        }

    /**
     *   获取columnIndex对应的字段名
     */
        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex];
        }

    /**
     *      获取行数
     */
        public int getRowCount() {
            return datas.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Indexes past 2 in either dimension throw ArrayIndexOutOfBoundsException.
            return datas[rowIndex][columnIndex];
        }
}
