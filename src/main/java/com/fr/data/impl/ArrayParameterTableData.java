/*
 * Builds a fixed table of three rows and two columns. The Name column takes its values from the
 * parameters row1, row2 and row3, and the Score column is constant. Every accessor first rebuilds
 * the arrays from the current parameter values, so a parameter change shows on the next call.
 */
package com.fr.data.impl;

import com.fr.data.AbstractTableData;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

/**
 * 带参数功能的TableData
 * 自定义一个应用了参数功能的数据集合.可以直接参考改类的写法.
 * 数据中的值取自同名的Parameter.
 *
 */
public class ArrayParameterTableData extends AbstractTableData {

	//列名称
    private String[] columnNames;
    //数据内容.
    private Object[][] rowData;

    /**
     * Declares the three parameters with empty defaults so that getParamValue can find them by
     * name.
     */
    public ArrayParameterTableData() {
    	//提前声明3个参数
    	setParameters(new Parameter[] {
    			new DefaultParameter("row1", ""),
    			new DefaultParameter("row2", ""),
    			new DefaultParameter("row3", "")
    	});
    }

    //根据当前参数值初始化列名和数据.
    private void initDatas() {
        //Name和Score为2个列名
    	String[] columnNames = {"Name", "Score"};
    	//每行的Name取自参数"row1"、"row2"、"row3"的值.
        Object[][] datas = { { "" + getParamValue("row1"), new Integer(15) },
                             { "" + getParamValue("row2"), new Integer(22) },
                             { "" + getParamValue("row3"), new Integer(99) }
        };
        // Because each name is built by concatenation with an empty string, a missing parameter
        // becomes the text "null" rather than a null cell.
        this.columnNames = columnNames;
        this.rowData = datas;
    }
    /**
     * 返回 name 指定的Parameter的值,如果没有相应的parameter就返回null.
     */
    private Object getParamValue(String name) {
    	// Returns the value of the first parameter whose name matches exactly. A null parameter
    	// array, or no match, gives null.
    	Parameter[] parameters = getParameters();
    	if(parameters == null) {
    		return null;
    	}
    	for(int i = 0; i < parameters.length; i++) {
    		if(name.equals(parameters[i].getName())) {
    			return parameters[i].getValue();
    		}
    	}
    	return null;
    }

    /**
     * 返回列名的数量
     * @return 列名的数量
     */
    public int getColumnCount() {
    	initDatas();
        return columnNames.length;
    }

    /**
     * 返回指定索引号的列名
     */
    public String getColumnName(int columnIndex) {
    	initDatas();
        return columnNames[columnIndex];
    }

    /**
     * 返回数据列表的记录条数.
     */
    public int getRowCount() {
    	initDatas();
        return rowData.length;
    }

    /**
     * 返回制定索引号的列的数据项
     * @param rowIndex 行索引
     * @param columnIndex 列索引
     * @return 数据项
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
    	initDatas();
        return rowData[rowIndex][columnIndex];
    }
}
