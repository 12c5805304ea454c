/*
 * Combines a stock style pane with axis and other option panes for a stock chart. populate reads
 * the first chart style from the chart's descriptor. It fills the stock-specific panes only when
 * that style is a StockChartStyle, and it always fills the other-options pane. update writes back
 * only the stock style pane's result, and only after populate has stored a chart.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.StockChartStyle;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The Pane Including The Stock Chart's Style Pane, Axis Pane etc. 
 * 
 */
public class StockPane extends BaseChartPane{

	private Chart chart;
	private StockStylePane stockStylePane;
	private AxisStockSelectPane axisSelectPane;
	private OtherSelectPane otherSelectPane;
	
	public StockPane(){
		initComponents();
	}
	
	protected void initComponents(){
		this.setLayout(new BorderLayout());
		
        JPanel northPane = createNorthPane();
        
        northPane.setLayout(new BorderLayout());
        
        stockStylePane = new StockStylePane();
        // The style pane takes the centre; the axis and other panes share a south strip below it.
        northPane.add(stockStylePane,"Center");
        
        
        JPanel southPane = new JPanel();
        northPane.add(southPane,"South");
        southPane.setLayout(new BorderLayout());
        
        axisSelectPane = new AxisStockSelectPane();
        southPane.add(axisSelectPane,"Center");
        
        otherSelectPane = new OtherSelectPane(); 
        southPane.add(otherSelectPane,"East");
	}
	
	public void populate(Chart chart){
		this.chart = chart;
		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		
		// Other style types leave the stock and axis panes with their existing contents.
		if(chartStyle instanceof StockChartStyle){
			stockStylePane.populate((StockChartStyle)chartStyle);
			axisSelectPane.populate((StockChartStyle)chartStyle);
		}
		otherSelectPane.populate(chartStyle);
	}
	
	public void update(){
		// Guards against update being called before populate.
		if(chart == null)
			return;
		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		
		// The style is re-checked here, so a chart whose first style is no longer a stock style is
		// left untouched.
		if (chartDescriptor.getChartStyle(0) instanceof StockChartStyle) {
			chartDescriptor.setChartStyle(stockStylePane.update());
		}
	}
}
