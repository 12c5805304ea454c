package com.fr.chart.style;

import com.fr.chart.axis.CategoryAxis;
import com.fr.chart.axis.ValueAxis;

/**
 * The style of the charts drawn over categories: bar, line and area. Their series can be mixed in
 * one plot, which takes its axes from the style of index 0.
 */
public abstract class CategoryChartStyle extends PlotableStyle {
	// series stacked on one another instead of side by side
	private boolean isStacked = false;

	/**
	 * The setters store the given axis itself, so two styles set with one axis share it until one
	 * of them is cloned.
	 */
	private CategoryAxis xAxis = new CategoryAxis();
	private ValueAxis yAxis = new ValueAxis();

	protected CategoryChartStyle() {
		super();
	}

	public boolean isStacked() {
		return isStacked;
	}

	public void setStacked(boolean isStacked) {
		this.isStacked = isStacked;
	}

	public CategoryAxis getXAxis() {
		return xAxis;
	}

	public void setXAxis(CategoryAxis xAxis) {
		this.xAxis = xAxis;
	}

	public ValueAxis getYAxis() {
		return yAxis;
	}

	public void setYAxis(ValueAxis yAxis) {
		this.yAxis = yAxis;
	}

	/**
	 * The axes are mutable, so the copy gets its own; a null axis stays null in the copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		CategoryChartStyle newStyle = (CategoryChartStyle) super.clone();
		if (xAxis != null) {
			newStyle.xAxis = (CategoryAxis) xAxis.clone();
		}
		if (yAxis != null) {
			newStyle.yAxis = (ValueAxis) yAxis.clone();
		}
		return newStyle;
	}
}
