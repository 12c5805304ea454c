/*
 * Draws a pie chart of the first series, either as a flat circle or as a tilted 3D ellipse with a
 * visible side band. paint moves the origin to the center of the bounds and sums the absolute
 * slice values. It can shrink the pie to make room for category labels, then fills slices
 * counterclockwise from 12 o'clock in proportion to their share. Each slice gets a ShapeKey in the
 * descriptor's shape map; in 3D the second pass extends the lists the first pass stored. Value,
 * percentage and label text are drawn last so they sit on top of the slices.
 */
package com.fr.chart.plot;

import com.fr.base.core.GraphHelper;
import com.fr.cell.locale.CellInter;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.PieChartStyle;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘制饼图
 */
public class PiePlot extends AbstractPlot {
	/**
	 * paint casts the descriptor's chart style to PieChartStyle, so the style must be of that
	 * type.
	 */
	public PiePlot (ChartDescriptor chartDescriptor) {
		super(chartDescriptor);
	}
	public void paint(Graphics2D g, Rectangle2D plotBounds, ChartData chartData) {
		// Works on a copy of the graphics so the translations below do not leak to the caller;
		// both exit paths dispose it.
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.translate(plotBounds.getX(), plotBounds.getY());
		// From here on, (0,0) is the center of plotBounds and every shape is laid out around it.
		g2d.translate(plotBounds.getWidth() / 2, plotBounds.getHeight()  / 2);

		PieChartStyle pieStyle = (PieChartStyle)getChartDescriptor().getChartStyle();
		//背景大小以绘图大小的最短边为直径
		double diameter = Math.min(plotBounds.getWidth(), plotBounds.getHeight());
		// With no series, draws an empty circle with a centered localized "No Data" text, stores
		// one shape key whose list holds that circle, and returns before any slice math.
		if ( chartData.getSeriesCount() <= 0 ){	
			List valueList = new ArrayList();
			ShapeKey shapeKey = new com.fr.chart.core.ShapeKey();
			Ellipse2D noDataElipse = new Ellipse2D.Double(-diameter/2, -diameter/2, diameter, diameter);
			g2d.setPaint(pieStyle.getBorderLineColor());
			GraphHelper.draw(g2d, noDataElipse);
			valueList.add(noDataElipse);
			String noDataString = CellInter.getLocText("No Data");
			java.awt.geom.Dimension2D textDimension  = GraphHelper.stringDimension(noDataString, g2d.getFont(), 0);
			GraphHelper.drawString(g2d, noDataString, -textDimension.getWidth()/2, -textDimension.getHeight()/2);			
			g2d.dispose();
			getChartDescriptor().setShapeMap(shapeKey, valueList);
			return;
		}

		// Sums the absolute values of series 0 over all categories, counting null as 0, so
		// negative values still get a positive share; e.g. values 1 and -3 give a total of 4.
		double totalValue = 0.0;
		Number tmpValue = null;
		double tmpDouble = 0.0;
		for ( int j = 0;j < chartData.getXLabelCount(); j ++ ) {
			tmpValue = chartData.getValueAt(0, j);
			if ( tmpValue == null ) {
				tmpDouble = 0.0;
			} else {
				tmpDouble = Math.abs(tmpValue.doubleValue());
			}
			totalValue += tmpDouble;
		}	
		
		if ( pieStyle.isShowLabels() ) {
			int labelSize = 0;
			for ( int j = 0;j < chartData.getXLabelCount(); j ++ ) {
				labelSize = Math.max(labelSize, GraphHelper.getFontMetrics(pieStyle.getValuesFRFont()).stringWidth(chartData.getXLabel(j)));
			}
			// Room for labels on both sides: twice the widest category label, shrunk by a fifth at
			// a time in integer math until it fits. Example: diameter 300 and widest label 200
			// give 400, 320, 256, leaving a pie diameter of 44.
			labelSize *= 2;
			//将直径收缩到能够包容Label.
			while (labelSize > diameter) {
				labelSize = labelSize * 4 / 5;
			}
			diameter -= labelSize;
		}

		double xDiameter = diameter;
		// The 3D ellipse is two-thirds as tall as it is wide, with a side depth of one sixth of
		// that height; e.g. diameter 300 gives 300 by 200 with depth about 33.3. The flat pie uses
		// only diameter.
		double yDiameter = xDiameter * 2 / 3;
		double arcX = -xDiameter / 2;
		double arcY = -yDiameter / 2;
		double depth = yDiameter / 6;
		//底座的扇形
		Arc2D paintArcTop = new Arc2D.Double(arcX, arcY, xDiameter, yDiameter, 0, 0, Arc2D.PIE);
		Arc2D paintArcBottom = new Arc2D.Double(arcX, arcY+depth, xDiameter, yDiameter, 0, 0, Arc2D.PIE);
		//绘图,区分3D和2D
		if ( pieStyle.is3D() ) {
			// Shifts up by half the depth so the top ellipse plus the side band, yDiameter+depth
			// tall, is centered vertically.
			g2d.translate(0, -depth/2);
			//背景
			if ( pieStyle.getPlotBackground() != null) {
				pieStyle.getPlotBackground().paint(g2d, 
						(Rectangle2D)new Rectangle2D.Double(arcX, arcY, xDiameter, yDiameter+depth));
			}
			//边框
			if ( pieStyle.getPlotBorderLineStyle() != 0) {
				g2d.setPaint(pieStyle.getPlotBorderLineColor());
				GraphHelper.drawRect(g2d, arcX, arcY, xDiameter, yDiameter+depth);
			}
			//底部的椭圆
			Ellipse2D top = new Ellipse2D.Double(arcX, arcY, xDiameter, yDiameter);
			Ellipse2D bottom = new Ellipse2D.Double(arcX, arcY+depth, xDiameter, yDiameter);
			Rectangle2D lower = new Rectangle2D.Double(top.getX(),
					top.getCenterY(),
					xDiameter,
					bottom.getMaxY()-top.getCenterY());
			Rectangle2D upper = new Rectangle2D.Double(arcX,
					top.getY(),
					xDiameter,
					bottom.getCenterY()-top.getY());
			// The top ellipse plus its lower rectangle, intersected with the bottom ellipse plus
			// its upper rectangle, gives the whole cylinder outline; removing the top ellipse
			// leaves frontArea, the visible side band that side faces are clipped to.
			Area topArea = new Area(top);
			topArea.add(new Area(lower));
			Area bottomArea = new Area(bottom);
			bottomArea.add(new Area(upper));
			Area pie = new Area(topArea);
			pie.intersect(bottomArea);
			Area frontArea = new Area(pie);
			frontArea.subtract(new Area(top));
			//先画底下的扇形，绘制背景
			double startAngle = 90.0;
			double extentAngle = 0.0;
			for ( int j = 0;j < chartData.getXLabelCount(); j ++ ) {
				// Two placeholders fill the list; the second pass inserts the top arc and side
				// area ahead of them when it finds this list under an equal key.
				List valueList = new ArrayList(2);
				valueList.add(""); //对应底部的弧
				valueList.add(""); //对应至于边的面
				ShapeKey shapeKey = new com.fr.chart.core.ShapeKey();
				tmpValue = chartData.getValueAt(0, j);
				if ( tmpValue == null ) {
					tmpValue = new Double(0);
				}
				shapeKey.setYValue(tmpValue.doubleValue());	
				shapeKey.setSeries(0);
				shapeKey.setXLabel(j);	
				shapeKey.setChartStyle(pieStyle);
				
				tmpDouble = Math.abs(tmpValue.doubleValue());

				startAngle += extentAngle;
				extentAngle = tmpDouble * 360.0/ totalValue;
				paintArcBottom.setAngleStart(startAngle);
				paintArcBottom.setAngleExtent(extentAngle);				
				
				Paint fillPaint = (Paint)getChartDescriptor().getChartFill(j);
				
				if ( fillPaint instanceof Color) {
					// A darker shade of a Color fill marks the underside, which shows only below
					// the top layer drawn later.
					g2d.setPaint(((Color)fillPaint).darker());
				}
				GraphHelper.fill(g2d, paintArcBottom);
				if ( pieStyle.isDrawBorder() ) {
					g2d.setPaint(pieStyle.getBorderLineColor());
					GraphHelper.draw(g2d, paintArcBottom);
				}
				getChartDescriptor().setShapeMap(shapeKey, valueList);
			}			
			

			//绘制扇形边缘面
			startAngle = 90.0;
			extentAngle = 0.0;
			for ( int j = 0;j < chartData.getXLabelCount(); j ++ ) {
				ShapeKey shapeKey = new com.fr.chart.core.ShapeKey();
				tmpValue = chartData.getValueAt(0, j);
				if ( tmpValue == null ) {
					tmpValue = new Double(0);
				}
				shapeKey.setYValue(tmpValue.doubleValue());	
				shapeKey.setSeries(0);
				shapeKey.setXLabel(j);	
				shapeKey.setChartStyle(pieStyle);

				tmpDouble = Math.abs(tmpValue.doubleValue());

				startAngle += extentAngle;
				extentAngle = tmpDouble * 360.0/ totalValue;
				paintArcTop.setAngleStart(startAngle);
				paintArcTop.setAngleExtent(extentAngle);

				double startX = paintArcTop.getStartPoint().getX();
				double startY = paintArcTop.getStartPoint().getY();
				double endX = paintArcTop.getEndPoint().getX();
				double endY = paintArcTop.getEndPoint().getY();
				// A slice spanning 180 degrees reaches the ellipse's left edge, so its side face
				// starts there instead of at the arc's start point; likewise a slice spanning 360
				// ends at the right edge. This keeps the front band filled out to the silhouette.
				if ( startAngle <= 180 && startAngle + extentAngle > 180 ) {
					startX = arcX-1;
					startY = 0;
				}
				if ( startAngle <= 360 && startAngle + extentAngle > 360 ) { 
					endX = xDiameter/2;
					endY = 0;
				}
				GeneralPath areaPaths = new GeneralPath(GeneralPath.WIND_NON_ZERO);
				// Quadrilateral from the start point down by depth, across to the end point and
				// back up; with startX set to arcX-1 above, the +1 puts that edge exactly on arcX.
				areaPaths.moveTo((float)startX+1, (float)(startY));
				areaPaths.lineTo((float)startX+1, (float)(startY+depth));
				areaPaths.lineTo((float)endX, (float)(endY+depth));
				areaPaths.lineTo((float)endX, (float)(endY));
				areaPaths.lineTo((float)startX+1, (float)(startY));


				Area areaPathsArea = new Area(areaPaths);
				// Clipping to frontArea keeps only the part of the face on the front of the
				// cylinder, so faces of slices on the back half fall away.
				areaPathsArea.intersect(frontArea);

				Paint fillPaint = (Paint)getChartDescriptor().getChartFill(j);
				if ( fillPaint instanceof Color) {
					g2d.setPaint(((Color)fillPaint).darker());
				}
				GraphHelper.fill(g2d, areaPathsArea);

				// The top arc is filled after the side face so it covers the face's upper edge.
				g2d.setPaint(fillPaint);
				GraphHelper.fill(g2d, paintArcTop);
				if ( pieStyle.isDrawBorder() ) {
					g2d.setPaint(pieStyle.getBorderLineColor());
					GraphHelper.draw(g2d, paintArcTop);
					if ( startAngle <= 180 && startAngle + extentAngle > 180 ) {
						// Vertical lines mark where slices meet on the side; the left silhouette
						// edge gets one only for the slice crossing 180 degrees.
						GraphHelper.drawLine(g2d, startX+1, startY, startX+1, startY+depth);
					}
					GraphHelper.drawLine(g2d, endX, endY, endX, endY+depth);
				}		
				//取shapeKey,当shapeKey已经存在时，添加
				Object tmpObject = getChartDescriptor().getShapeMap().get(shapeKey);
				// When the first pass's list is found, inserting at 0 and 1 puts the top arc and
				// side area ahead of its two placeholders, giving four entries.
				if ( tmpObject instanceof ArrayList) {
					((ArrayList)tmpObject).add(0, paintArcTop);
					((ArrayList)tmpObject).add(1, areaPathsArea);
				}
			}
		} else {
			// Flat pie: a full circle of the possibly shrunk diameter; each slice's list holds its
			// original, possibly negative, value.
			Arc2D paintArc = new Arc2D.Double(-diameter/2, -diameter/2, diameter, diameter, 0, 0, Arc2D.PIE);
			//背景
			if ( pieStyle.getPlotBackground() != null) {
				pieStyle.getPlotBackground().paint(g2d, 
						(Rectangle2D)new Rectangle2D.Double(-diameter/2, -diameter/2, diameter, diameter));
			}
			//边框
			if ( pieStyle.getPlotBorderLineStyle() != 0) {
				g2d.setPaint(pieStyle.getPlotBorderLineColor());
				GraphHelper.drawRect(g2d, -diameter/2, -diameter/2, diameter, diameter);
			}
			double startAngle = 90.0;
			double extentAngle = 0.0;
			for ( int j = 0;j < chartData.getXLabelCount(); j ++ ) {
				List valueList = new ArrayList();
				ShapeKey shapeKey = new com.fr.chart.core.ShapeKey();
				tmpValue = chartData.getValueAt(0, j);
				if ( tmpValue == null ) {
					tmpValue = new Double(0);
				}
				shapeKey.setYValue(tmpValue.doubleValue());	
				shapeKey.setSeries(0);
				shapeKey.setXLabel(j);	
				shapeKey.setChartStyle(pieStyle);

				tmpDouble = Math.abs(tmpValue.doubleValue());

				startAngle += extentAngle;
				extentAngle = tmpDouble * 360.0/ totalValue;
				paintArc.setAngleStart(startAngle);
				paintArc.setAngleExtent(extentAngle);
				g2d.setPaint(getChartDescriptor().getChartFill(j));
				GraphHelper.fill(g2d, paintArc);
				if ( pieStyle.isDrawBorder() ) {
					g2d.setPaint(pieStyle.getBorderLineColor());
					GraphHelper.draw(g2d, paintArc);
				}
				valueList.add(tmpValue);
				getChartDescriptor().setShapeMap(shapeKey, valueList);
			}			
		}
		//绘制label,区分3D和2D
		if ( pieStyle.isShowValues() || pieStyle.isShowPercentages() || pieStyle.isShowLabels()) {
			//先绘制值,然后绘制label
			double startAngle = 90.0;
			double extentAngle = 0.0;
			for ( int j = 0;j < chartData.getXLabelCount(); j ++ ) {
				//取值
				tmpValue = chartData.getValueAt(0, j);
				if ( tmpValue == null ) {
					tmpValue = new Double(0);
				}
				tmpDouble = Math.abs(tmpValue.doubleValue());

				startAngle += extentAngle;
				extentAngle = tmpDouble * 360.0/ totalValue;
				paintArcTop.setAngleStart(startAngle);
				paintArcTop.setAngleExtent(extentAngle / 2);				
				//decide the value string
				String valueString = null;
				if ( pieStyle.isShowValues() ) {
					if ( pieStyle.getValuesFormat() != null) {
						valueString = pieStyle.getValuesFormat().format(tmpValue);
					} else {
						valueString = Utils.objectToString(tmpValue);
					}
				} 
				if ( pieStyle.isShowPercentages()) {
					String valueString2 = null;
					if ( pieStyle.getPercentagesFormat() != null) {
						valueString2 = pieStyle.getPercentagesFormat().format(new Double(tmpDouble/totalValue));
					} else {
						valueString2 = NumberFormat.getPercentInstance().format(new Double(tmpDouble/totalValue));
					}
					if ( valueString == null ) {
						valueString = valueString2;
					} else {
						// With both options on the text reads e.g. "25 (25%)"; the percentage uses
						// the absolute share, abs(value)/total.
						valueString = valueString + " (" + valueString2 + ")";
					}
				} 
				if ( valueString != null ) {
					double valueX, valueY;
					if ( pieStyle.is3D() ) {
						// In 3D the value text sits halfway from the center to the rim point at
						// the middle angle.
						valueX = paintArcTop.getEndPoint().getX()/2;
						valueY = paintArcTop.getEndPoint().getY()/2;
					} else {
						//算起明半径
						double alpha = Math.toRadians(startAngle + extentAngle / 2);
						// Negating the angle turns Arc2D's counterclockwise degrees into screen
						// coordinates, where y grows downward; radius diameter/4 puts the text
						// halfway to the rim, e.g. a middle angle of 135 places it up and to the
						// left.
						valueX = Math.cos(-alpha) * 0.5 * diameter / 2;
						valueY = Math.sin(-alpha) * 0.5 * diameter / 2;
					}
					//调样子
					java.awt.geom.Dimension2D textDimension = ChartUtil.getTextDimension(valueString,  pieStyle.getValuesFRFont(), pieStyle.getValuesRotation(), pieStyle.getValuesBorderStyle());						
					// Subtracting half the text size centers the text box on the computed point.
					valueX -= textDimension.getWidth() / 2;
					valueY -= textDimension.getHeight() / 2;
					ChartUtil.paintText(g2d, new Rectangle2D.Double(valueX, valueY, textDimension.getWidth(), textDimension.getHeight()), 
							valueString, pieStyle.getValuesBackground(), pieStyle.getValuesFRFont(), pieStyle.getValuesRotation(),					
							pieStyle.getValuesBorderStyle(), pieStyle.getValuesBorderColor());

				}		
				
				if ( pieStyle.isShowLabels() ) { 
					//decide the location
					java.awt.geom.Dimension2D textDimension = ChartUtil.getTextDimension(chartData.getXLabel(j),  pieStyle.getValuesFRFont(), pieStyle.getValuesRotation(), pieStyle.getValuesBorderStyle());
					double valueX, valueY;
					if ( pieStyle.is3D() ) {
						valueX = paintArcTop.getEndPoint().getX();
						valueY = paintArcTop.getEndPoint().getY();
						//算起明半径
						if ( valueX > 0 ) {
							valueX += 2;
						} else {
							valueX -= textDimension.getWidth()+1;
						}
						if ( valueY > 0 ) {
							valueY += 2 + depth;
						} else {
							valueY -= textDimension.getHeight()+1;
						}
					} else {
						//算起明半径
						double alpha = Math.toRadians(startAngle + extentAngle / 2);
						// The flat pie puts labels at the rim itself, radius diameter/2, then
						// applies the same outward offsets as in 3D but without depth.
						valueX = Math.cos(-alpha) * 0.5 * diameter;
						valueY = Math.sin(-alpha) * 0.5 * diameter;
						if ( valueX > 0 ) {
							valueX += 2;
						} else {
							valueX -= textDimension.getWidth()+1;
						}
						if ( valueY > 0 ) {
							valueY += 2;
						} else {
							valueY -= textDimension.getHeight()+1;
						}
					}
					
					//调样子
					ChartUtil.paintText(g2d, new Rectangle2D.Double(valueX, valueY, textDimension.getWidth(), textDimension.getHeight()), 
							chartData.getXLabel(j), pieStyle.getValuesBackground(), pieStyle.getValuesFRFont(), pieStyle.getValuesRotation(),					
							pieStyle.getValuesBorderStyle(), pieStyle.getValuesBorderColor());
				}
			}
		}
		// Disposes the graphics copy made at the start of paint.
		g2d.dispose();
	}
}
