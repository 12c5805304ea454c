/*
 * Serves 2D chart data from fixed arrays: series labels, x-axis labels, and a grid indexed first
 * by series and then by x label. The counts are the lengths of the label arrays, and getValueAt
 * turns each cell into a number when it is asked for.
 */
package com.fr.data.impl;

import com.fr.data.AbstractChartData;

import java.sql.Date;

/**
 * 2D 图表数据(为图表提供数据)
 */
public class ArrayChartData extends AbstractChartData {

    private String[] seriesLabelNames;
    private String[] xLabelNames;
    private Object[][] baseArrayData;

    public ArrayChartData(String[] seriesLabelNames, String[] xLabelNames,
        Object[][] datas) {
        super();
        this.seriesLabelNames = seriesLabelNames;
        this.xLabelNames = xLabelNames;
        this.baseArrayData = datas;
    }

    /**
     * 返回X轴标签的个数
     *
     * @return X轴标签的个数
     */
    public int getXLabelCount() {
        return xLabelNames.length;
    }

    /**
     * 返回索引指定X轴标签
     * @param xLabelIndex 索引号
     * @return 横坐标标签
     */
    public String getXLabel(int xLabelIndex) {
        return xLabelNames[xLabelIndex];
    }

    /**
     * 返回多序列的序列个数
     * @return 序列个数
     */
    public int getSeriesCount() {
        return seriesLabelNames.length;
    }

    /**
     * 返回指定索引的序列标签
     * @param seriesIndex  索引号
     * @return 序列标签
     */
    public String getSeriesLabel(int seriesIndex) {
        return seriesLabelNames[seriesIndex];
    }

    /**
     * 在指定的序列里获取相应的数据点数据
     * @param seriesIndex
     *          多序列索引序号
     * @param xLabelIndex
     *          横坐标索引序号
     * @return 数据点
     */
    public Number getValueAt(int seriesIndex, int xLabelIndex) {
        // Numbers pass through unchanged, and a java.sql.Date becomes its epoch milliseconds. A
        // string is parsed from its first ten characters in yyyy-mm-dd form, so any time part
        // after the date is dropped. Every other case gives null: any other type, a null cell, a
        // string shorter than ten characters, or a string that does not parse.
        Object dataBase = baseArrayData[seriesIndex][xLabelIndex];
        Long returnV = new Long(0);

        if (dataBase instanceof Number) {
            return (Number) dataBase;
        } else if (dataBase instanceof java.sql.Date) {
            java.sql.Date needConvert = (java.sql.Date) dataBase;

            returnV = new Long(needConvert.getTime());
            return returnV;
        } else if (dataBase instanceof String) {
            try {
                java.sql.Date need = java.sql.Date.valueOf(dataBase.toString()
                                                                   .substring(0,
                                                                              10));

                returnV = new Long(need.getTime());
                return returnV;
            } catch (IllegalArgumentException exp) {
            } catch (IndexOutOfBoundsException exp) {
            }
        }
        return null;
    }

    /**
     * Returns the raw cell without conversion, so a label can show a string that getValueAt could
     * not turn into a number.
     */
    public Object getYLabel(int seriesIndex, int xLabelIndex) {
        return baseArrayData[seriesIndex][xLabelIndex];
    }
}
