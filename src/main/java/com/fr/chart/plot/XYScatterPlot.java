/*
 * Draws an XY scatter chart: it builds the X axis from the category labels (numeric positions when
 * they parse, even steps otherwise) and the Y axis from the data, lays out both axis strips, and
 * raises the X axis to the Y zero line when zero is not at the bottom. Background, grid, border,
 * points and optional series lines are drawn on a copy whose origin is the left end of that zero
 * line, so positive values go up (negative y) and non-positive ones go down. paintPoint draws one
 * marker and its value text and returns the hit area that paint stores in the shape map per point.
 * The axes are painted last on the outer graphics.
 */
package com.fr.chart.plot;

import com.fr.base.core.GraphHelper;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.chart.style.marker.Marker;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * XYScatter Plot 散点图
 */
public class XYScatterPlot extends AbstractPlot {

	public XYScatterPlot(ChartDescriptor cd) {
		super(cd);
	}

	/**
	 * 绘制图像
	 * @param g2d 画笔
	 * @param rect 绘制范围
	 * @param chartData 统计图数据
	 */

	public void paint(Graphics2D g2d, Rectangle2D rect, ChartData chartData) {
		g2d = (Graphics2D) g2d.create();
		g2d.translate(rect.getX(), rect.getY()); // to paint plot

		//分别取得样式和坐标轴
		XYScatterChartStyle xyScatterStyle = (XYScatterChartStyle) getChartDescriptor().getChartStyle();
		ValueAxis xAxis = xyScatterStyle.getXAxis();
		ValueAxis yAxis = xyScatterStyle.getYAxis();

		Format yStyleFormate = yAxis.getLabelFormat();

		List xAxisLabelList = new ArrayList();
		List xAxisValueList = new ArrayList();
		//X列标签是否可解析为数值
		boolean isColumnParsed = PlotUtil.refreshXYScatterAxisList(xAxisLabelList, xAxisValueList, chartData, xAxis.getLabelFormat());
		// Only the labels are reversed; the value list keeps the maximum at index 0, as read
		// below.
		Collections.reverse(xAxisLabelList); // 重排为升序

		//数据是否为非日期类型
		boolean valueType = PlotUtil.isNonDateType(chartData);

		List yAxisLabelList = new ArrayList();
		List yAxisValueList = new ArrayList();
		PlotUtil.refreshValueAxisList(yAxisLabelList, yAxisValueList, chartData, yAxis.getLabelFormat());

		// Space reserved for the X axis strip at the bottom and the Y axis strip at the left; both
		// strips are shifted down by half a Y label font height so the top tick label fits.
		double xAxisHeight = xAxis.getMaxSpace(3, xAxisLabelList, true); // x轴轴标签
		double yAxisWidth = yAxis.getMaxSpace(2, yAxisLabelList, true); // y轴轴标签
		double yLabelFontHeight = GraphHelper.getFontMetrics(yAxis.getLabelFont()).getHeight();

		double xAxisWidth = rect.getWidth() - yAxisWidth;
		double yAxisHeight = rect.getHeight() - xAxisHeight;

		Rectangle2D xAxisBounds = new Rectangle2D.Double(yAxisWidth, rect.getHeight() - xAxisHeight + yLabelFontHeight / 2, xAxisWidth, xAxisHeight);
		Rectangle2D yAxisBounds = new Rectangle2D.Double(0, yLabelFontHeight / 2, yAxisWidth, yAxisHeight);

		//统计Y轴数值中零点的位置
		int zeroIndex = yAxisValueList.indexOf(new Double(0));
		if (zeroIndex < yAxisValueList.size() - 1) { // 零点不在纵坐标最底端
			double xAxisTitleHeight = xAxis.getTitleSpace(3);
			if (xAxisTitleHeight != 0) { // 设置了横坐标标题属性
				yAxisHeight = rect.getHeight() - xAxisTitleHeight - yLabelFontHeight;
				yAxisBounds.setRect(yAxisBounds.getX(), yAxisBounds.getY(), yAxisBounds.getWidth(), yAxisHeight);
			} else { // 没有横坐标标题
				yAxisHeight = rect.getHeight() - yLabelFontHeight;
				yAxisBounds.setRect(yAxisBounds.getX(), yAxisBounds.getY(), yAxisBounds.getWidth(), yAxisHeight);
			}
			// Puts the X axis top on the zero line, e.g. Y height 300, ticks 100, 50, 0, -50,
			// -100, zero at index 2: 300 * (5 - 1 - 2) / 4 = 150 below it, plus title space and
			// half a font height.
			xAxisHeight = (yAxisBounds.getHeight() * (yAxisValueList.size() - 1 - zeroIndex) / (yAxisValueList.size() -
					1)) + xAxisTitleHeight + yLabelFontHeight / 2;
			xAxisBounds.setRect(xAxisBounds.getX(), rect.getHeight() - xAxisHeight, xAxisBounds.getWidth(), xAxisHeight);
		}

		//PlotBounds
		Graphics2D g2dPlot = (Graphics2D) g2d.create();
		// From here y = 0 is the zero line; points above zero use negative y.
		g2dPlot.translate(xAxisBounds.getX(), xAxisBounds.getY());

		//纵标正负区域长度
		double maxValue = ((Number) yAxisValueList.get(0)).doubleValue();
		double minValue = ((Number) yAxisValueList.get(yAxisValueList.size() - 1)).doubleValue();
		// Y height split in proportion to the maximum and the minimum's size, e.g. max 100, min
		// -100, height 300 give 150 above and 150 below; min 0 gives all 300 above.
		double maxPlusHeight = Math.abs(yAxisHeight * maxValue / (maxValue + Math.abs(minValue)));
		double maxMinusHeight = Math.abs(yAxisHeight * minValue / (maxValue + Math.abs(minValue)));

		// plot背景
		if (xyScatterStyle.getPlotBackground() != null) {
			xyScatterStyle.getPlotBackground().paint(g2dPlot, new Rectangle2D.Double(0, -maxPlusHeight, xAxisBounds.getWidth(), yAxisHeight));
		}

		// plot网格线
		if (xyScatterStyle.getPlotGridLineStyle() != 0) {
			g2dPlot.setPaint(xyScatterStyle.getPlotGridLineColor());
			// Each grid line sits at a distance proportional to its value from the zero line,
			// above it for values of zero or more and below it for negative ones.
			for (int i = 0; i < yAxisValueList.size(); i++) {
				double tmpValue = ((Double) yAxisValueList.get(i)).doubleValue();
				double tmpHeight;
				if (tmpValue >= 0) {
					tmpHeight = Math.abs(yAxisHeight * tmpValue / (maxValue + Math.abs(minValue)));
					GraphHelper.drawLine(g2dPlot, 0, -tmpHeight, xAxisBounds.getWidth(), -tmpHeight, xyScatterStyle.getPlotGridLineStyle());
				} else {
					tmpHeight = Math.abs(yAxisHeight * tmpValue / (maxValue + Math.abs(minValue)));
					GraphHelper.drawLine(g2dPlot, 0, tmpHeight, xAxisBounds.getWidth(), tmpHeight, xyScatterStyle.getPlotGridLineStyle());
				}
			}
		}

		// plot边框线
		if (xyScatterStyle.getPlotBorderLineStyle() != 0) {
			g2dPlot.setPaint(xyScatterStyle.getPlotBorderLineColor());
			GraphHelper.drawRect(g2dPlot, 0, -maxPlusHeight, xAxisBounds.getWidth(), maxPlusHeight + maxMinusHeight, xyScatterStyle.getPlotBorderLineStyle());
		}

		//横标单位对应的像宽度,此宽度代表同一种颜色点列与点列之间的间距
		double xMaxValue = ((Number) xAxisValueList.get(0)).doubleValue();
		double xMinValue = ((Number) xAxisValueList.get(xAxisValueList.size() - 1)).doubleValue();

		// Value and pixel width of one X step, e.g. values 10 down to 0 in 6 ticks over 500 px: 2
		// per step and 100 px, so label "7" lands at 7 * 100 / 2 = 350.
		double centValue = (xMaxValue - xMinValue) / (xAxisValueList.size() - 1);
		double xCentWidth = xAxisBounds.getWidth() / (xAxisValueList.size() - 1);

		GeneralPath lineGeneralPath = new GeneralPath();

		// For date data the Y values are shifted by the earliest date before scaling.
		long innerMin = PlotUtil.getMindate(chartData);
		boolean dataType = PlotUtil.isNonDateType(chartData);

		//绘制各分类数据线
		for (int i = 0; i < chartData.getSeriesCount(); i++) {
			//当前数据分类对应的颜色与点标记
			Paint markerPaint = getChartDescriptor().getChartFill(i);
			Marker tmpMarker = getChartDescriptor().getLineMarker(i);
			double startX = 0;
			double startY = 0;
			lineGeneralPath.reset();

			//控制是否为第一个点
			boolean theFirstPoint = true;
			for (int j = 0; j < chartData.getXLabelCount(); j++) {
				ShapeKey shapeKey = new ShapeKey();
				Number tmpNumber = chartData.getValueAt(i, j);
				if (tmpNumber != null) {
					double tmpValue = tmpNumber.doubleValue(); // Y值
					shapeKey.setYValue(tmpValue);
					shapeKey.setXLabel(j);
					shapeKey.setSeries(i);
					shapeKey.setChartStyle(xyScatterStyle);
					if (!dataType) {
						tmpValue -= innerMin;
					}

					if (isColumnParsed) { // X标签为数值
						String tmpColumnName = chartData.getXLabel(j);
						double tmpColumnDouble;
						if (tmpColumnName == null) {
							tmpColumnDouble = 0;
						} else {
							// Runs only when the label parse flag is set; a null label is placed
							// at X value 0.
							tmpColumnDouble = Double.parseDouble(tmpColumnName);
						}
						startX = (tmpColumnDouble - xMinValue) * xCentWidth / centValue;
					} else {// X标签不是数值，按等距排列
						// Evenly spaced columns start one step in, so the first point is at
						// xCentWidth, not 0; an empty cell advances the step too.
						startX += xCentWidth;
					}
					List valueList;
					if (tmpValue > 0) {
						// Positive values scale against the maximum within the upper part, e.g.
						// max 100, upper 150 px, value 40 gives 60 px above the zero line.
						startY = Math.abs(maxPlusHeight * tmpValue / (maxValue));
						valueList = paintPoint(g2dPlot, xyScatterStyle, tmpNumber, markerPaint, tmpMarker, startX, -startY, valueType, yStyleFormate);
						if (j == 0 || theFirstPoint) { // 画整个空间的第一点
							lineGeneralPath.moveTo((float) startX, (float) (-startY));
						} else { // 其他点
							lineGeneralPath.lineTo((float) startX, (float) (-startY));
						}
					} else {
						// Non-positive values scale against the minimum within the lower part; a
						// zero minimum or date data puts them on the zero line.
						if (dataType) {
							if (minValue != 0) {
								startY = Math.abs(maxMinusHeight * tmpValue / minValue);
							} else {
								startY = 0;
							}
						} else {
							startY = 0;
						}

						valueList = paintPoint(g2dPlot, xyScatterStyle, tmpNumber, markerPaint, tmpMarker, startX, startY, valueType, yStyleFormate);
						if (j == 0 || theFirstPoint) {
							lineGeneralPath.moveTo((float) startX, (float) startY);
						} else { // 其他点
							lineGeneralPath.lineTo((float) startX, (float) startY);
						}
					}
					// One shape map entry per non-null cell, holding the hit area paintPoint
					// returned.
					getChartDescriptor().setShapeMap(shapeKey, valueList);
					if (theFirstPoint) {
						theFirstPoint = false;
					}
				} else {
					startX += xCentWidth;
				}
			}
			// The series line is stroked after all of its markers, so it lies on top of them.
			if (xyScatterStyle.isShowLine()) {
				g2dPlot.setPaint(markerPaint);
				GraphHelper.draw(g2dPlot, lineGeneralPath, 1);
			}
		}

		// The plot copy is released before the axes are painted on the outer graphics over the
		// plot.
		g2dPlot.dispose();

		//横坐标
		xAxis.paint(g2d, xAxisBounds, 3, xAxisLabelList, true);
		//纵坐标
		yAxis.paint(g2d, yAxisBounds, 2, yAxisLabelList, true);

		g2d.dispose();
	}

	/**
	 * 绘制点(数值与标记)
	 * @param g2d 画笔
	 * @param style 图表样式
	 * @param valueNumber 数值
	 * @param markerPaint 标记颜色
	 * @param marker 标记类型
	 * @param startX 数据点起始横坐标
	 * @param startY 数据点起始纵坐标
	 * @param dataType 数据类型
	 * @param yStyleFormat 纵坐标标签格式
	 * @return 属于该图样包括绘制在内的所有范围
	 */
	private ArrayList paintPoint(Graphics2D g2d, XYScatterChartStyle style, Number valueNumber, Paint markerPaint, Marker marker, double startX, double startY, boolean dataType, Format yStyleFormat) {
		// A point nearer the zero line than the marker size, above or below it, is lifted to one
		// marker size above it so the marker stays clear of the axis, e.g. marker 4 and y 2 or -3
		// both become -4.
		if (Math.abs(startY) < style.getMarkerSize()) { // 修正标记图形溢出
			startY = (-1) * style.getMarkerSize();
		}

		ArrayList location = new ArrayList();
		//绘制标记
		if (style.isShowMarker()) {
			g2d.setPaint(markerPaint);
			marker.paint(g2d, startX, startY, style.getMarkerSize());
			// Hit area is the square of side twice the marker size centred on the point.
			location.add(new Rectangle2D.Double(startX - (style.getMarkerSize()), startY - (style.getMarkerSize()), 2 * (style.getMarkerSize()), 2 * (style.getMarkerSize())));
		} else { // 把线折点放在表
			location.add(new Point(Math.round((float) startX), Math.round((float) startY)));
		}
		// 绘制数值
		if (style.isShowValues()) {
			String valueString;
			if (style.getValuesFormat() != null) {
				// The data type flag picks number formatting; otherwise the value is taken as
				// milliseconds and shown as a date.
				if (dataType) {
					valueString = style.getValuesFormat().format(valueNumber);
				} else {
					if (yStyleFormat != null) {
						// When a values format is set, a date value is rendered through the y axis
						// format and cut to its first 10 characters. Formatted text shorter than
						// 10 is kept whole.
						String yText = yStyleFormat.format(new Date(valueNumber.longValue()));
						valueString = new StringBuffer().append("").append(yText.substring(0, Math.min(10, yText.length()))).toString();
					} else {
						// Without a Y axis format the date's default string is cut to its first 10
						// characters.
						valueString = Utils.objectToString(new Date(valueNumber.longValue())).substring(0, 10);
					}
				}
			} else {
				if (dataType) { // 数值类型
					// With no values format, numbers and dates use their default string, and dates
					// are not cut.
					valueString = Utils.objectToString(valueNumber);
				} else { // 时间类型
					valueString = Utils.objectToString(new Date(valueNumber.longValue()));
				}
			}
			Dimension2D titleDimension = ChartUtil.getTextDimension(
					valueString,
					style.getValuesFRFont(),
					style.getValuesRotation(),
					style.getValuesBorderStyle()
			);
			// 数值文本位于标记右侧
			double stringX = startX + style.getMarkerSize();
			// Text starts one marker size to the right of the point and is centred vertically on
			// it.
			double stringY = startY - titleDimension.getHeight() / 2;
			ChartUtil.paintText(g2d,
					new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()),
					valueString,
					style.getValuesBackground(),
					style.getValuesFRFont(),
					style.getValuesRotation(),
					style.getValuesBorderStyle(),
					style.getValuesBorderColor()
			);
		}
		// Holds one entry: the marker square or the rounded point.
		return location;
	}

}
