/*
 * Holds one chart summary column: a column name and an optional DataFunction used to aggregate it.
 * Two columns are equal when both name and function match through ComparatorUtils.equals, and
 * clone gives the copy its own clone of the function.
 */
package com.fr.data.core.define;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.util.function.DataFunction;

import java.io.Serializable;

/**
 * 图形统计列
 */
public class ChartSummaryColumn implements Cloneable, Serializable {
    /**
     * 名称
     */
    private String name = null;
    /**
     * 计算函数
     */
    private DataFunction function = null;

    /**
     * 构造函数
     */
    public ChartSummaryColumn(String name) {
        // Leaves the function null; ChartDataDefinition.readXML sets it afterwards when a function
        // attribute is present.
        this(name, null);
    }

    /**
     * 构造函数
     */
    public ChartSummaryColumn(String name, DataFunction function) {
        this.setName(name);
        this.setFunction(function);
    }

    /**
     * 获得名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 设置名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获得计算函数
     */
    public DataFunction getFunction() {
        return this.function;
    }

    /**
     * 设置计算函数
     */
    public void setFunction(DataFunction function) {
        this.function = function;
    }

    /**
     * 是否相等
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ChartSummaryColumn)) {
            return false;
        }
        ChartSummaryColumn chartSummaryColumn = (ChartSummaryColumn) obj;
        return (ComparatorUtils.equals(chartSummaryColumn.getName(), this.getName())) && ComparatorUtils.equals(chartSummaryColumn.getFunction(), this.getFunction());
    }

    /**
     * 重写clone方法.
     */
    public Object clone() throws CloneNotSupportedException {
        // 浅克隆.
        ChartSummaryColumn newSummaryColumn = (ChartSummaryColumn) super.clone();
        // A null function stays null; otherwise the copy gets a cloned function, so changes to one
        // column's function don't affect the other.
        if (this.getFunction() != null) {
            newSummaryColumn.setFunction((DataFunction) this.getFunction().clone());
        }
        return newSummaryColumn;
    }
}
