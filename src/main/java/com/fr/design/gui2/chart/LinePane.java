/*
 * Builds the line-chart editing panel: a style pane on top, with an axis-select pane and an
 * other-select pane side by side below it. populate keeps the chart and passes the style at index
 * 0 to the three sub-panes. update writes the edited line style back into the chart's descriptor.
 * populate has to be called first, because update returns early while no chart is stored.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class LinePane extends BaseChartPane {

	/**
	 * Set by populate; while it is null, update does nothing.
	 */
	private Chart chart;
	private LineStylePane lineStylePane;
	private AxisSelectPane axisSelectPane;
	private OtherSelectPane otherSelectPane;
	
	public LinePane() {
		initComponents();
	}
	
	protected void initComponents() {
		setLayout(new BorderLayout());
		
		// 主面板
		JPanel northPane = createNorthPane();
		northPane.setLayout(new BorderLayout());
		
		// 折线图样式面板
		lineStylePane = new LineStylePane();
		northPane.add(lineStylePane, BorderLayout.CENTER);
		JPanel southPane = new JPanel();
		northPane.add(southPane, BorderLayout.SOUTH);
		// One row and two equal cells: the axis pane fills the left cell and the other-select pane
		// the right, in the order they are added.
		southPane.setLayout(new GridLayout(1, 2));
		
		// 坐标选择面板
		axisSelectPane = new AxisSelectPane();
		southPane.add(axisSelectPane);
		
		// 其他选择面板
		otherSelectPane = new OtherSelectPane();
		southPane.add(otherSelectPane);
	}

	/**
	 * 初始化界面
	 * @param chart	图表
	 */
	public void populate(Chart chart) {
		this.chart = chart;
		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		// Index 0 is the style this pane edits. Only a LineChartStyle reaches the style and axis
		// panes, but the other-select pane is given whatever style is stored, line or not.
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		if(chartStyle instanceof LineChartStyle) {
			// 初始化折线图样式
			lineStylePane.populate((LineChartStyle)chartStyle);
			
			// 初始化坐标选择
			axisSelectPane.populate(((LineChartStyle)chartStyle).getXAxis(), ((LineChartStyle)chartStyle).getYAxis());
		}
		
		// 初始化其他选择
		otherSelectPane.populate(chartStyle);
	}
	
	/**
	 * 更新图表。
	 */
	public void update() {
		// Guards against update being called before populate.
		if (this.chart == null) {
			return;
		}
		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		// lineStylePane.update returns the style it was last populated with, edited in place; it
		// is written back only for a line-style chart.
		if (chartDescriptor.getChartStyle(0) instanceof LineChartStyle) {
			chartDescriptor.setChartStyle(this.lineStylePane.update());
		}
	}
	
}
