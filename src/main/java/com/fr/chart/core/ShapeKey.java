/*
 * Identifies one plotted shape by category index, value, series index and style, for use as a map
 * or set key. Equality compares all four, and cloning copies the style as well.
 */
package com.fr.chart.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.chart.style.ChartStyle;

import java.io.Serializable;

public class ShapeKey implements Serializable, Cloneable {

    private int xLabel = 0;
    private double yValue = 0;
    private int series = 0;

    private ChartStyle chartStyle;

    /**
     * 取得横坐标标签
     */
    public int getXLabel() {
        return this.xLabel;
    }

    /**
     * 设置横坐标标签
     */
    public void setXLabel(int xLabel) {
        this.xLabel = xLabel;
    }

    /**
     * 取得纵坐标值
     */
    public double getYValue() {
        return this.yValue;
    }

    /**
     * 设置纵坐标值
     */
    public void setYValue(double yValue) {
        this.yValue = yValue;
    }

    /**
     * 取得系列序号
     */
    public int getSeries() {
        return this.series;
    }

    /**
     * 设置系列序号
     */
    public void setSeries(int series) {
        this.series = series;
    }

    /**
     * 设置风格
     */
    public void setChartStyle(ChartStyle chartStyle) {
        this.chartStyle = chartStyle;
    }

    /**
     * 取得风格
     */
    public ChartStyle getChartStyle() {
        return this.chartStyle;
    }

    /**
     * 取得Hash编号
     */
    public int hashCode() {
        // Every key hashes to 100, which stays consistent with equals whatever the fields hold. In
        // a hash table all keys share one bucket and are told apart by equals alone.
        return 100;
    }

    /**
     * 判断两个ShapeKey是否一样
     */
    public boolean equals(Object object) {
        if (!(object instanceof ShapeKey)) {
            return false;
        }
        ShapeKey newShapeKey = (ShapeKey) object;

        // Values compare with ==, so NaN never matches and 0.0 matches -0.0. Styles go through
        // ComparatorUtils.equals.
        return this.getXLabel() == newShapeKey.getXLabel() && this.getYValue() == newShapeKey.getYValue() && this.getSeries() == newShapeKey.getSeries() && ComparatorUtils.equals(this.getChartStyle(), newShapeKey.getChartStyle());
    }

    /**
     * 克隆本对象
     */
    public Object clone() throws CloneNotSupportedException {
        ShapeKey newShapeKey = (ShapeKey) super.clone();
        if (this.getChartStyle() != null) {
            // The style is cloned so the copy never shares a style object with this key.
            newShapeKey.setChartStyle((ChartStyle) this.getChartStyle().clone());
        }
        return newShapeKey;
    }

}
