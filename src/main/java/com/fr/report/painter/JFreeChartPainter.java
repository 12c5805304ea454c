/*
 * Draws a JFreeChart into a cell by sizing one reused rectangle to the cell and drawing the chart
 * into it.
 */
package com.fr.report.painter;

import com.fr.base.Style;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.JFreeChart;

/**
 * This class defines the painter of a JFreeChart chart.
 * 
 */
public class JFreeChartPainter  extends AbstractPainter{
	private Rectangle2D paintRectangle2D = new Rectangle2D.Double(0, 0, 0, 0);
	private JFreeChart jFreeChart;
	
    public JFreeChartPainter(JFreeChart jFreeChart) {
		this.jFreeChart = jFreeChart;
	}

	public void paint(Graphics g, double width, double height, Style arg) {
        // Reset on every call to the requested size at origin 0,0; g must be a Graphics2D for the
        // cast.
        this.paintRectangle2D.setRect(0,0,width,height);
        this.jFreeChart.draw((Graphics2D)g,this.paintRectangle2D);
	}
}
