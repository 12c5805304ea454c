/*
 * Names one table column to be summarised and the two DataFunctions applied to it: a sub-total
 * function and a grand-total function. GroupSortTableDataDefinition matches the name against table
 * columns and passes both functions on, and either may be null. equals compares the name and both
 * functions, and clone copies each function.
 */
package com.fr.data.core.define;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.util.function.DataFunction;

import java.io.Serializable;

/**
 * 有关数据汇总和各级别的总结的相关信息
 */

public class SummaryColumn implements Cloneable, Serializable {

    private String name = null;
    private DataFunction subFunction = null;
    private DataFunction grandFunction = null;

    /**
     * 数据汇总列构造函数
     * @param name   选择列的name串
     */

    public SummaryColumn(String name) {
        // Both functions start as null, so a column built this way contributes null function
        // entries until the setters are called.
        this(name, null, null);
    }

    /**
     * 数据汇总列构造函数
     * @param name   选择列的name串
     * @param subFunction    子汇总函数
     * @param grandFunction  总汇函数
     */

    public SummaryColumn(String name, DataFunction subFunction, DataFunction grandFunction) {
        setName(name);
        setSubFunction(subFunction);
        setGrandFunction(grandFunction);
    }

    /**
     * 获取字段name串
     * @return   具体字段name串
     */

    public String getName() {
        return name;
    }

    /**
     * 设置字段名串
     * @param name 字段名串
     */

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 返回子汇总函数
     * @return  子汇总函数的值
     */

    public DataFunction getSubFunction() {
        return subFunction;
    }

    /**
     * 设置子汇总函数
     * @param dataFunction    子汇总函数
     */

    public void setSubFunction(DataFunction dataFunction) {
        subFunction = dataFunction;
    }

    /**
     * 返回总汇函数
     * @return  总汇函数的值
     */

    public DataFunction getGrandFunction() {
        return grandFunction;
    }

    /**
     * 设置总汇函数
     * @param dataFunction    总汇函数
     */
    public void setGrandFunction(DataFunction dataFunction) {
        grandFunction = dataFunction;
    }

    /**
     * 判断两个数据汇总是否相等
     * @param obj   用于比较的对象
     * @return  返回两个汇总列是否相等
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SummaryColumn)) {
            return false;
        }
        SummaryColumn sumColumn = (SummaryColumn) obj;
        // Nulls are handled through ComparatorUtils.equals, so two columns with no functions and
        // the same name are equal.
        return ComparatorUtils.equals(sumColumn.getName(), this.getName()) &&
                ComparatorUtils.equals(sumColumn.getSubFunction(), this.getSubFunction()) &&
                ComparatorUtils.equals(sumColumn.getGrandFunction(), this.getGrandFunction());
    }
    /**
     * 克隆
     * @return 克隆的对象
     * @exception CloneNotSupportedException 不支持克隆
     */

    public Object clone() throws CloneNotSupportedException {

        SummaryColumn newSummaryColumn = (SummaryColumn) super.clone();

        // super.clone would leave the copies sharing the same DataFunction instances, so each
        // non-null function is cloned. A null one stays null.
        if (getSubFunction() != null) {
            newSummaryColumn.setSubFunction((DataFunction) getSubFunction().clone());
        }
        if (getGrandFunction() != null) {
            newSummaryColumn.setGrandFunction((DataFunction) getGrandFunction().clone());
        }
        return newSummaryColumn;
    }
}
