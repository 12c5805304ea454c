/*
 * Draws a radar chart centred in the given rectangle, with a radius shrunk to leave a margin for
 * the category labels, then paints the background, border, spokes, grid rings, series polygons,
 * markers, value texts and the value axis in that order. One pass over the categories stores each
 * spoke's grid points and each series' data points in two lists. Later loops read those lists back
 * to build closed paths. Each data point's hit area is stored in the chart descriptor's shape map
 * under a ShapeKey of series, category index and value.
 */
package com.fr.chart.plot;

import com.fr.base.core.GraphHelper;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.axis.RadarAxis;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.RadarChartStyle;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图
 */
public class RadarPlot extends AbstractPlot {

	/**
	 * 新建雷达图
	 * @param cd 统计图摘要
	 */
	public RadarPlot(ChartDescriptor cd) {
		super(cd);
	}

	/**
	 * 绘制
	 * @param g2d 画笔
	 * @param rect 绘制范围
	 * @param chartData 统计图数据
	 */
	public void paint(Graphics2D g2d, Rectangle2D rect, ChartData chartData) {
		// Works on a copy so the translations and composite changes below stay off the caller's
		// graphics; the copy is disposed at the end.
		g2d = (Graphics2D) g2d.create();
		g2d.translate(rect.getX(), rect.getY()); // to paint plot
		// 原点移到绘制范围中心
		g2d.translate(rect.getWidth() / 2, rect.getHeight() / 2);

		// 取得样式
		RadarChartStyle radarStyle = (RadarChartStyle) getChartDescriptor().getChartStyle();

		// Widest and tallest category label over all categories, used to reserve a margin around
		// the radar for the labels.
		double maxTextWidth = 0;
		double maxTextHeight = 0;
		Dimension2D tmpLabelsDimension;
		for (int i = 0; i < chartData.getXLabelCount(); i++) {
			tmpLabelsDimension = ChartUtil.getTextDimension(
					chartData.getXLabel(i),
					radarStyle.getValuesFRFont(),
					radarStyle.getValuesRotation(),
					radarStyle.getValuesBorderStyle()
			);
			maxTextWidth = Math.max(maxTextWidth, tmpLabelsDimension.getWidth());
			maxTextHeight = Math.max(maxTextHeight, tmpLabelsDimension.getHeight());
		}
		// Shrinks the margin by quarters until both margins fit in the rectangle, e.g. width 100
		// with an 80-wide label: 160 > 100 gives 20, and 40 <= 100 stops; the horizontal room is
		// then 100 - 40 = 60.
		while (maxTextWidth * 2 > rect.getWidth()) {
			maxTextWidth = maxTextWidth / 4;
		}
		while (maxTextHeight * 2 > rect.getHeight()) {
			maxTextHeight = maxTextHeight / 4;
		}
		// Radius is half the smaller remaining side, e.g. rooms of 60 and 90 give 30.
		double radius = Math.min(rect.getWidth() - maxTextWidth * 2, rect.getHeight() - maxTextHeight * 2) / 2;

		// 绘制背景图案
		if (radarStyle.getPlotBackground() != null) {
			radarStyle.getPlotBackground().paint(g2d, new Rectangle2D.Double(-radius, -radius, radius * 2, radius * 2));
		}

		// 绘制边框线
		if (radarStyle.getPlotBorderLineStyle() != 0) {
			g2d.setPaint(radarStyle.getPlotBorderLineColor());
			GraphHelper.drawRect(g2d, -radius, -radius, 2 * radius, 2 * radius);
		}

		RadarAxis radarAxis = radarStyle.getRadarAxis();
		List axisLabelList = new ArrayList();
		List axisValueList = new ArrayList();
		// The value list is read with the maximum at index 0 and the minimum last; with n values
		// there are n - 1 rings, each scaleValue apart in value and scaleRadius apart in pixels.
		PlotUtil.refreshValueAxisList(axisLabelList, axisValueList, chartData, radarAxis.getLabelFormat());
		double maxValue = (Double) axisValueList.get(0);
		double minValue = (Double) axisValueList.get(axisValueList.size() - 1);
		double scaleValue = (maxValue - minValue) / (axisValueList.size() - 1);
		double scaleRadius = radius / (axisValueList.size() - 1);
		double angle = Math.PI * 2 / chartData.getXLabelCount(); // 计算角

		List gridLinePointList = new ArrayList();
		List rowDataPointList = new ArrayList();
		for (int i = 0; i < chartData.getXLabelCount(); i++) {
			// Spokes start at the top and turn clockwise: with 4 categories, i = 0 gives (0,
			// -radius) and i = 1 gives (radius, 0), since screen y grows downward.
			double tmpAngle = Math.PI / 2 + angle * i;
			double startX = -radius * Math.cos(tmpAngle);
			double startY = -radius * Math.sin(tmpAngle);

			// 绘制坐标轴
			g2d.setPaint(radarAxis.getAxisLineColor());
			GraphHelper.drawLine(g2d, startX, startY, 0, 0);

			// 网格线上的点
			Point2D[] tmpGridLinePointArray = new Point2D[axisValueList.size() - 1];
			// Ring points sit at (j+1)/n of the spoke, e.g. 5 axis values give 4 rings at 1/4,
			// 2/4, 3/4 and the spoke tip.
			for (int j = 0; j < tmpGridLinePointArray.length; j++) {
				tmpGridLinePointArray[j] = new Point2D.Double(startX * (j + 1) / tmpGridLinePointArray.length, startY *
						(j + 1) / tmpGridLinePointArray.length);
			}
			gridLinePointList.add(tmpGridLinePointArray);

			Point2D[] tmpRowDataPointArray = new Point2D[chartData.getSeriesCount()];
			for (int j = 0; j < chartData.getSeriesCount(); j++) {
				Number tmpNumber = chartData.getValueAt(j, i);
				if (tmpNumber == null) {
					tmpNumber = new Double(0);
				}
				double tmpValue = tmpNumber.doubleValue();
				// Distance from centre grows linearly with the value above the minimum, e.g. min
				// 0, max 100, 5 values, radius 200: scaleValue 25, scaleRadius 50, so value 60
				// lies 50 * 60 / 25 = 120 from the centre.
				double tmpRadioValue = scaleRadius * (tmpValue - minValue) / scaleValue;
				tmpRowDataPointArray[j] = new Point2D.Double(-tmpRadioValue * Math.cos(tmpAngle), -tmpRadioValue * Math.sin(tmpAngle));
			}
			rowDataPointList.add(tmpRowDataPointArray);

			// 绘制属性列标题
			tmpLabelsDimension = ChartUtil.getTextDimension(
					chartData.getXLabel(i),
					radarStyle.getValuesFRFont(),
					radarStyle.getValuesRotation(),
					radarStyle.getValuesBorderStyle()
			);
			// The first label is centred above the top tip, lifted by half the axis label font
			// height; the others go right of or below the tip when its coordinate is positive,
			// otherwise left of or above it, with a gap of 1 or 2 pixels.
			if (i == 0) {
				startX = startX - tmpLabelsDimension.getWidth() / 2;
				startY = startY - tmpLabelsDimension.getHeight() - GraphHelper.getFontMetrics(radarAxis.getLabelFont()).getHeight() / 2;
			} else {
				if (startX > 0) {
					startX = startX + 2;
				} else {
					startX = startX - tmpLabelsDimension.getWidth() - 1;
				}
				if (startY > 0) {
					startY = startY + 2;
				} else {
					startY = startY - tmpLabelsDimension.getHeight() - 1;
				}
			}

			ChartUtil.paintText(g2d,
					new Rectangle2D.Double(startX, startY, tmpLabelsDimension.getWidth(), tmpLabelsDimension.getHeight()),
					chartData.getXLabel(i),
					radarStyle.getValuesBackground(),
					radarStyle.getValuesFRFont(),
					radarStyle.getValuesRotation(),
					radarStyle.getValuesBorderStyle(),
					radarStyle.getValuesBorderColor()
			);
		}

		// 绘制纵坐标内部网格线
		GeneralPath tmpGeneralPath = new GeneralPath();
		g2d.setPaint(radarStyle.getPlotGridLineColor());
		Point2D[] tmpPoint2DArray;
		// Rings are drawn from the outermost inward; the outer ring is always drawn, and the inner
		// ones only when a grid line style is set, otherwise the loop stops after the outer ring.
		for (int i = axisValueList.size() - 2; i >= 0; i--) {
			tmpGeneralPath.reset();
			// The path starts at the last spoke's point so the lineTo calls through every spoke
			// end back at the start and close the polygon.
			if (gridLinePointList.size() > 0) {
				tmpPoint2DArray = (Point2D[]) gridLinePointList.get(gridLinePointList.size() - 1);
				tmpGeneralPath.moveTo((float) tmpPoint2DArray[i].getX(), (float) tmpPoint2DArray[i].getY());
			}
			for (int j = 0; j < gridLinePointList.size(); j++) {
				tmpPoint2DArray = (Point2D[]) gridLinePointList.get(j);
				tmpGeneralPath.lineTo((float) tmpPoint2DArray[i].getX(), (float) tmpPoint2DArray[i].getY());
			}
			if (i == axisValueList.size() - 2) {
				GraphHelper.draw(g2d, tmpGeneralPath);
			} else {
				if (radarStyle.getPlotGridLineStyle() != 0) {
					GraphHelper.draw(g2d, tmpGeneralPath);
				} else {
					break;
				}
			}
		}

		// 绘制数据多边形背景
		for (int i = 0; i < chartData.getSeriesCount(); i++) {
			// Each series polygon is built the same way as the rings, from index i of every
			// category's point array.
			tmpGeneralPath.reset();
			if (rowDataPointList.size() > 0) {
				tmpPoint2DArray = (Point2D[]) rowDataPointList.get(rowDataPointList.size() - 1);
				tmpGeneralPath.moveTo((float) tmpPoint2DArray[i].getX(), (float) tmpPoint2DArray[i].getY());
			}
			for (int j = 0; j < rowDataPointList.size(); j++) {
				tmpPoint2DArray = (Point2D[]) rowDataPointList.get(j);
				tmpGeneralPath.lineTo((float) tmpPoint2DArray[i].getX(), (float) tmpPoint2DArray[i].getY());
			}
			g2d.setPaint(getChartDescriptor().getChartFill(i));
			if (radarStyle.isFilled()) {
				// Fills at the style's alpha, then restores full opacity so the outline, markers
				// and texts drawn afterwards are opaque.
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, radarStyle.getAlpha()));
				GraphHelper.fill(g2d, tmpGeneralPath);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 1));
			}
			if (radarStyle.isShowLine()) {
				GraphHelper.draw(g2d, tmpGeneralPath);
			}
		}

		// 绘制标签标记值
		for (int i = 0; i < chartData.getSeriesCount(); i++) {
			tmpGeneralPath.reset();
			if (rowDataPointList.size() > 0) {
				tmpPoint2DArray = (Point2D[]) rowDataPointList.get(rowDataPointList.size() - 1);
				tmpGeneralPath.moveTo((float) tmpPoint2DArray[i].getX(), (float) tmpPoint2DArray[i].getY());
			}
			for (int j = 0; j < rowDataPointList.size(); j++) {
				// Hit area for one point: a square of side twice the marker size around the
				// marker, or the rounded point itself when markers are off.
				List valueList = new ArrayList();
				ShapeKey shapeKey = new ShapeKey();
				shapeKey.setSeries(i);
				shapeKey.setXLabel(j);
				Number yNumber = chartData.getValueAt(i, j);
				// A null cell is stored as 0 in the key, matching the 0 used when placing the
				// point.
				shapeKey.setYValue(yNumber == null ? 0 : yNumber.doubleValue());
				shapeKey.setChartStyle(radarStyle);
				tmpPoint2DArray = (Point2D[]) rowDataPointList.get(j);
				tmpGeneralPath.lineTo((float) tmpPoint2DArray[i].getX(), (float) tmpPoint2DArray[i].getY());
				if (radarStyle.isShowMarker()) {
					g2d.setPaint(getChartDescriptor().getChartFill(i));
					getChartDescriptor().getLineMarker(i).paint(g2d, tmpPoint2DArray[i].getX(),
							tmpPoint2DArray[i].getY(), radarStyle.getMarkerSize());
					double x = tmpPoint2DArray[i].getX();
					double y = tmpPoint2DArray[i].getY();
					double size = radarStyle.getMarkerSize();
					valueList.add(new Rectangle2D.Double(x - size, y - size, 2 * size, 2 * size));
				} else { // 把线折点放在表
					valueList.add(new Point(Math.round((float) tmpPoint2DArray[i].getX()), Math.round((float)
							tmpPoint2DArray[i].getY())));
				}
				// 绘制数值
				if (radarStyle.isShowValues()) {
					// 文本
					Number valueNumber = chartData.getValueAt(i, j);
					if (valueNumber == null) {
						valueNumber = new Double(0);
					}
					String valueString;
					if (radarStyle.getValuesFormat() != null) {
						valueString = radarStyle.getValuesFormat().format(valueNumber);
					} else {
						valueString = Utils.objectToString(valueNumber);
					}
					Dimension2D titleDimension = ChartUtil.getTextDimension(
							valueString,
							radarStyle.getValuesFRFont(),
							radarStyle.getValuesRotation(),
							radarStyle.getValuesBorderStyle()
					);
					// 数值文本位于标记右侧
					double stringX = tmpPoint2DArray[i].getX() + radarStyle.getMarkerSize();
					// Value text starts one marker size to the right of the point and is centred
					// vertically on it.
					double stringY = tmpPoint2DArray[i].getY() - titleDimension.getHeight() / 2;
					ChartUtil.paintText(g2d,
							new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()),
							valueString,
							radarStyle.getValuesBackground(),
							radarStyle.getValuesFRFont(),
							radarStyle.getValuesRotation(),
							radarStyle.getValuesBorderStyle(),
							radarStyle.getValuesBorderColor()
					);
				}
				// Called once per series and category, so each data point gets its own entry.
				getChartDescriptor().setShapeMap(shapeKey, valueList);
			}
		}

		// 绘制坐标轴刻度
		double maxSpace = radarAxis.getMaxSpace(2, axisLabelList, false);
		// The axis labels are painted in a strip of width maxSpace left of the top spoke, from the
		// top tip down to the centre.
		radarAxis.paint(g2d, new Rectangle2D.Double(-maxSpace, -radius, maxSpace, radius), 2, axisLabelList, true);

		g2d.dispose();
	}

}
