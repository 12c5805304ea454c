/*
 * Top-level editor for an XY scatter chart: the style pane sits on top, with the axis and other
 * option panes side by side below. populate remembers the chart and feeds its first chart style to
 * the sub-panes; update later writes only the scatter style back into that same chart's
 * descriptor.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.XYScatterChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class XYScatterPane extends BaseChartPane{	
	private Chart chart;
	private XYScatterStylePane xyScatterStylePane;
	private AxisSelectPane axisSelectPane;
	private OtherSelectPane otherSelectPane;
	
	public XYScatterPane(){
		initComponents();
	}
	
	protected void initComponents() {
		this.setLayout(new BorderLayout());
		JPanel north = this.createNorthPane();
		north.setLayout(new BorderLayout());
		
		xyScatterStylePane = new XYScatterStylePane();
		north.add(xyScatterStylePane, BorderLayout.CENTER);
		
		JPanel south = new JPanel();
		north.add(south, BorderLayout.SOUTH);
		south.setLayout(new GridLayout(1,2));
		axisSelectPane = new AxisSelectPane();
		south.add(axisSelectPane);
		otherSelectPane = new OtherSelectPane();
		south.add(otherSelectPane);
	}
	
	/**
	 * 将图表传入面板中进行各控件的状态更新
	 * @param chart
	 */
	public void populate(Chart chart) {
		this.chart = chart;
		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		// Only the style at index 0 is read; the style and axis panes are filled only when it is
		// an XYScatterChartStyle, while otherSelectPane receives it whatever its type.
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		 
		if (chartStyle instanceof XYScatterChartStyle){
			xyScatterStylePane.populate((XYScatterChartStyle)chartStyle);
			axisSelectPane.populate(((XYScatterChartStyle)chartStyle).getXAxis(),((XYScatterChartStyle)chartStyle).getYAxis());
		}
		otherSelectPane.populate(chartStyle);
	}
	
	public void update() {
		// update does nothing until populate has stored a chart.
		if (chart == null) return;
		
		ChartDescriptor chartDescriptor = chart.getChartDescriptor();
		if (chartDescriptor.getChartStyle(0) instanceof XYScatterChartStyle) {
			chartDescriptor.setChartStyle(xyScatterStylePane.update());
		}
	}

}
