/*
 * Pie chart editing panel: populate hands the descriptor's first chart style to PieStylePane when
 * it is a pie style, and to OtherSelectPane in any case; update stores PieStylePane's result back
 * only when that first style is still a pie style.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.PieChartStyle;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 饼图
 */
public class PiePane extends BaseChartPane {

	private Chart chart;
	
	private PieStylePane pieStylePane;
	
	private OtherSelectPane otherSelectPane;
	
	public PiePane() {
        initComponents();
    }
	
    protected void initComponents() {
        
    	this.setLayout(new BorderLayout());
    	
    	JPanel northPane = createNorthPane();
    	northPane.setLayout(new BorderLayout());
    	
    	// 图表style
    	pieStylePane = new PieStylePane();
    	northPane.add(pieStylePane, BorderLayout.CENTER);
    	
    	// otherSelect pane
    	otherSelectPane = new OtherSelectPane();
    	northPane.add(otherSelectPane, BorderLayout.SOUTH);    
    }
    
    public void populate(Chart chart) {
        this.chart = chart;
        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
        
        ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
        if(chartStyle instanceof PieChartStyle){
            pieStylePane.populate((PieChartStyle)chartStyle);
        }
        
        otherSelectPane.populate(chartStyle);
    }
    
    public void update() {
        
        // Before any populate there is no chart, and update does nothing.
        if(chart == null) return;
        
        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
        if (chartDescriptor.getChartStyle(0) instanceof PieChartStyle) {
            // PieStylePane.update returns the style object it was populated with, edited in place.
            chartDescriptor.setChartStyle(pieStylePane.update());
        }
    }
}
