/*
 * Assembles the bar chart editor: a BarStylePane on top, with axis settings and other settings
 * side by side in two equal columns below it. populate stores the chart and feeds its first chart
 * style to the sub-panes. update writes the style edited in BarStylePane back into that chart's
 * descriptor. update does nothing until populate has supplied a chart.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * 柱形图设置面板
 */
public class BarPane extends BaseChartPane {
	
	// 所关联及编辑的图表。编辑目前只有样式
	private Chart chart;
	
	// 柱形图样式设置面板
	private BarStylePane barStylePane;
	// 坐标轴设置面板
	private AxisSelectPane axisSelectPane;
	// 其他配置面板
	private OtherSelectPane otherSelectPane;
	
	/**
	 * 构建此图表面板
	 */
	public BarPane() {
		initComponents();
	}
	
	/**
	 * 布局页面结构及部分小型面板,并添加相应的小型面板
	 */
	protected void initComponents() {
		setLayout(new BorderLayout());
		
		JPanel northPane = createNorthPane();
		northPane.setLayout(new BorderLayout());
		{
			barStylePane = new BarStylePane();
			northPane.add(barStylePane, BorderLayout.CENTER);
			
			JPanel southPane = new JPanel();
			northPane.add(southPane, BorderLayout.SOUTH);
			southPane.setLayout(new GridLayout(1, 2));
			{
				axisSelectPane = new AxisSelectPane();
				southPane.add(axisSelectPane);
				
				otherSelectPane = new OtherSelectPane();
				southPane.add(otherSelectPane);
			}
		}
	}
	
	/**
	 * 在属性窗口中，图表对象指定后，根据其信息初始化页面
	 */
	public void populate(Chart chart) {
		this.chart = chart;
		
		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		// Only the style at index 0 is inspected. If that style is not a BarChartStyle, the bar
		// style and axis panes keep whatever values they showed before, while otherSelectPane is
		// still given the style.
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		{
			if (chartStyle instanceof BarChartStyle) {
				barStylePane.populate((BarChartStyle) chartStyle);
				
				axisSelectPane.populate(
					((BarChartStyle) chartStyle).getXAxis(),
					((BarChartStyle) chartStyle).getYAxis()
				);
			}
		}
		otherSelectPane.populate(chartStyle);
	}
	
	/**
	 * 更新相关的图表
	 */
	public void update() {
		if (chart == null) {
			return;
		}
		ChartDescriptor chartDescriptor = chart.getChartDescriptor();
		
		// For a bar-style chart the style from barStylePane is written back; the axis and other panes are not read here.
		if (chartDescriptor.getChartStyle(0) instanceof BarChartStyle) {
			// barStylePane.update returns the same object passed to barStylePane.populate,
			// modified in place from the checkboxes and color. This line therefore writes back the
			// style object read from the chart in populate.
			chartDescriptor.setChartStyle(barStylePane.update());
		}
	}
}
