/*
 * Draws a stock chart inside a plot rectangle: it lays out a category axis, a value axis and, for
 * the volume subtypes, a second value axis, then draws the plot background, grid lines, border and
 * one glyph per category column. paint does all layout and scaling, turns each column's values
 * into vertical offsets from a zero line, and hands them to one of four private painters chosen by
 * the style's subtype. Each painter returns the shapes it drew, and paint stores them in the chart
 * descriptor's shape map, keyed by column and series. When the series count does not fit the
 * subtype, a red message from getDataErrorText replaces the glyphs. The axes are painted after all
 * glyphs.
 */
package com.fr.chart.plot;

import com.fr.base.background.Background;
import com.fr.base.core.GraphHelper;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.axis.CategoryAxis;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.StockChartStyle;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields; every value it draws comes from the descriptor's StockChartStyle and the
 * ChartData passed to paint.
 */
public class StockPlot extends AbstractPlot {
    public StockPlot(ChartDescriptor chartDescriptor) {
        super(chartDescriptor);
    }

    /**
     * plotBounds is given in g's coordinates, and all layout below is relative to its top-left
     * corner. The first and last y axis values are read unconditionally, so the value list built
     * from chartData must not be empty.
     */
    public void paint(Graphics2D g, Rectangle2D plotBounds, ChartData chartData) {
        //获取画笔
        Graphics2D g2d = (Graphics2D) g.create();
        //偏移到相应坐标系
        g2d.translate(plotBounds.getX(), plotBounds.getY());
                
        // The cast throws ClassCastException for any other style, so this plot works only with a
        // stock chart style.
        StockChartStyle stockStyle = (StockChartStyle) getChartDescriptor().getChartStyle();
        // Four subtypes are handled: 0 high-low-close, 1 open-high-low-close, 2 volume plus
        // high-low-close, 3 volume plus open-high-low-close. Any other value gets axes, background
        // and grid but no glyphs, no second axis and no error text.
        int subType = stockStyle.getSubType();
        //取得坐标轴
        CategoryAxis xAxis = stockStyle.getXAxis();
        ValueAxis yAxis = stockStyle.getYAxis();
        ValueAxis y2Axis = stockStyle.getY2Axis();

        // Reassigned to a fresh ShapeKey for each column; that one key object is then updated and
        // passed again for every shape of the column.
        ShapeKey shapeKey = null;

        //处理xAxis
        List xAxisLabelList = new ArrayList();
        // Fills xAxisLabelList with the category labels in the x axis label format; the same list
        // sizes the x axis here and paints it at the end.
        PlotUtil.refreshCategoryAxisList(xAxisLabelList, chartData, xAxis.getLabelFormat());
        List yAxisLabelList = new ArrayList();
        List yAxisValueList = new ArrayList();
        // The volume subtypes measure only the volume (series 0) on this axis; the others put every price on it.
        PlotUtil.refreshValueAxisList(yAxisLabelList, yAxisValueList, chartData, 0, (subType == 2 || subType == 3) ? 1 : chartData.getSeriesCount(), yAxis.getLabelFormat());
        List y2AxisLabelList = new ArrayList();
        List y2AxisValueList = new ArrayList();
        
        // Measure the room the axis labels need: the height of the x axis band and the width of
        // the y axis band, both subtracted from plotBounds below.
        double xAxisHeight = xAxis.getMaxSpace(3, xAxisLabelList, true);
        double yAxisWidth = yAxis.getMaxSpace(2, yAxisLabelList, true);
        double y2AxisWidth = 0;
        // Half of this label height shifts both value axes and the default x axis band downward.
        double yLabelFontHeight = GraphHelper.getFontMetrics(yAxis.getLabelFont()).getHeight();
        double y2LabelFontHeight = 0;
        // Only the volume subtypes get a second axis, covering series 1 to the last. Otherwise its
        // width and label height stay 0, so the layout reserves no room for it.
        if (subType == 2 || subType == 3) {
            PlotUtil.refreshValueAxisList(y2AxisLabelList, y2AxisValueList, chartData, 1, chartData.getSeriesCount(), y2Axis.getLabelFormat());
            y2AxisWidth = y2Axis.getMaxSpace(2, y2AxisLabelList, true);
            y2LabelFontHeight = GraphHelper.getFontMetrics(y2Axis.getLabelFont()).getHeight();
        }
                
        // The plotting width is what remains between the axis bands; a 600 wide plot with a 50
        // wide y axis and a 40 wide y2 axis leaves 510.
        double xAxisWidth = plotBounds.getWidth() - yAxisWidth - y2AxisWidth;
        double yAxisHeight = plotBounds.getHeight() - xAxisHeight;
        // Default layout: the x axis band starts at yLabelFontHeight / 2 + yAxisHeight, exactly
        // where the y axis band ends, so the plot origin sits at the bottom of the value axis.
        Rectangle2D xAxisBounds = new Rectangle2D.Double(yAxisWidth, plotBounds.getHeight() - xAxisHeight + yLabelFontHeight / 2, xAxisWidth, xAxisHeight);
        Rectangle2D yAxisBounds = new Rectangle2D.Double(0, yLabelFontHeight / 2, yAxisWidth, yAxisHeight);
        // Zero width unless a volume subtype measured the second axis.
        Rectangle2D y2AxisBounds = new Rectangle2D.Double(yAxisWidth + xAxisWidth, yLabelFontHeight / 2, y2AxisWidth, yAxisHeight);
        //Title Height
        int zeroIndex = yAxisValueList.indexOf(new Double(0));
        // indexOf returns -1 when zero is not among the axis values, and that case is excluded
        // here. Otherwise the layout is rebuilt from the value list rather than from the label space
        // measured above.
        if (zeroIndex >= 0 && zeroIndex < yAxisValueList.size() - 1) {
            // Here the x axis moves up to the zero line, so its band must also cover the part of
            // the value axis below zero; of the x axis's own space only the title height is kept.
            double xAxisTitleHeight = xAxis.getTitleSpace(3);
            // The value axes now lose the title height and one full label line instead of the x
            // label space.
            yAxisHeight = plotBounds.getHeight() - xAxisTitleHeight - Math.max(yLabelFontHeight, y2LabelFontHeight);
            yAxisBounds.setRect(yAxisBounds.getX(), yAxisBounds.getY(),
                    yAxisBounds.getWidth(), yAxisHeight);
            y2AxisBounds.setRect(y2AxisBounds.getX(), y2AxisBounds.getY(),
                    y2AxisBounds.getWidth(), yAxisHeight);
            // Band height is the share of the value axis below zero plus the title and half a
            // label line. Example: values 20, 10, 0, -10, -20 give zeroIndex 2 over 4 steps; with
            // yAxisHeight 200, title 15 and label height 12 the plot is 227 high, the band is 200
            // * 2 / 4 + 15 + 6 = 121, and its top at 106 equals the zero label's position 6 + 200
            // * 2 / 4.
            xAxisHeight = yAxisBounds.getHeight() * (yAxisValueList.size() - 1 - zeroIndex) / (yAxisValueList.size() - 1) + xAxisTitleHeight + Math.max(yLabelFontHeight, y2LabelFontHeight) / 2;
            xAxisBounds.setRect(xAxisBounds.getX(), plotBounds.getHeight() - xAxisHeight,
                    xAxisBounds.getWidth(), xAxisHeight);
        }

        //做出偏移
        Graphics2D g2dPlot = (Graphics2D) g2d.create();

        // g2dPlot's origin is the top-left of the x axis band: the zero line when the block above
        // ran, otherwise the bottom of the value axis. Values above it are drawn at negative y.
        g2dPlot.translate(xAxisBounds.getX(), xAxisBounds.getY());
        
        //取Y步长
        double yAxisCentHeight = Math.abs(yAxisHeight / (yAxisValueList.size() - 1));
        // The first list entry is taken as the scale's maximum and the last as its minimum.
        double maxValue = ((Number) yAxisValueList.get(0)).doubleValue();
        double minValue = ((Number) yAxisValueList.get(yAxisValueList.size() - 1)).doubleValue();
        // Heights of the plotting area above and below zero, split in proportion to maxValue and
        // |minValue|. Example: max 30, min -10 and yAxisHeight 200 give 150 above and 50 below.
        double maxPlusHeight = Math.abs(yAxisHeight * maxValue / (maxValue + Math.abs(minValue)));
        double maxMinusHeight = Math.abs(yAxisHeight * minValue / (maxValue + Math.abs(minValue)));
        //plot背景修正，这样才能正确画出正值和负值
        if (stockStyle.getPlotBackground() != null) {
            // The background rectangle starts maxPlusHeight above the origin and spans both parts,
            // so the area of negative values is filled too.
            stockStyle.getPlotBackground().paint(g2dPlot, new Rectangle2D.Double(0, -maxPlusHeight, xAxisBounds.getWidth(), maxPlusHeight + maxMinusHeight));
        }
        //plot画网格线
        if (stockStyle.getPlotGridLineStyle() != 0) {
            g2dPlot.setPaint(stockStyle.getPlotGridLineColor());
            // One grid line per axis value; these entries must be Double objects, unlike the
            // Number casts above.
            for (int i = 0; i < yAxisValueList.size(); i++) {
                double tmpValue = ((Double) yAxisValueList.get(i)).doubleValue();
                double tmpHeight;
                // Both branches compute the same distance from the origin and differ only in
                // direction. Example with max 30, min -10 and height 200: the value 10 lies 200 *
                // 10 / 40 = 50 above the origin and -10 lies 50 below.
                if (tmpValue >= 0) {
                    tmpHeight = Math.abs(yAxisHeight * tmpValue / (maxValue + Math.abs(minValue)));
                    GraphHelper.drawLine(g2dPlot, 0, -tmpHeight,
                            xAxisBounds.getWidth(), -tmpHeight, stockStyle.getPlotGridLineStyle());
                } else {
                    tmpHeight = Math.abs(yAxisHeight * tmpValue / (maxValue + Math.abs(minValue)));
                    GraphHelper.drawLine(g2dPlot, 0, tmpHeight,
                            xAxisBounds.getWidth(), tmpHeight, stockStyle.getPlotGridLineStyle());
                }
            }
        }
        //plot画边线
        if (stockStyle.getPlotBorderLineStyle() != 0) {
            // The border outlines the same rectangle as the background.
            g2dPlot.setPaint(stockStyle.getPlotBorderLineColor());
            GraphHelper.drawRect(g2dPlot, 0, -maxPlusHeight, xAxisBounds.getWidth(),
                    maxPlusHeight + maxMinusHeight, stockStyle.getPlotBorderLineStyle());
        }

        //记录一下柱状图每步的步长
        int rowCount = chartData.getSeriesCount();
        // Series are rows and categories are columns; each glyph reads
        // chartData.getValueAt(series, column).
        int columnCount = chartData.getXLabelCount();

        // Each category gets an equal slot and its glyph is centred in it. Example: 510 wide with
        // 6 categories gives 85 per slot, with centres at 42.5, 127.5 and so on.
        double xAxisCentWidth = xAxisWidth / (columnCount);

        // Subtype 0 needs exactly three series, read as high, low and close.
        if (subType == 0) {
            //高低闭数据
            if (rowCount == 3) {
                double startX = xAxisCentWidth / 2;

                // These arrays are reused for every column, so slot [2] of the Y array still holds
                // the previous column's close offset when the next column starts, which the
                // connecting close line relies on.
                Number[] highLowCloseNumberArray = new Number[3];
                double[] highLowCloseValueArray = new double[3];
                double[] highLowCloseStartYArray = new double[3];

                for (int j = 0; j < columnCount; j++) {
                    List valueList = new ArrayList();
                    shapeKey = new ShapeKey();
                    shapeKey.setXLabel(j);

                    double lastStartX = startX;
                    // Captured before the inner loop overwrites the array; it is 0 for the first
                    // column, which draws no connecting line.
                    double lastCloseStartY = highLowCloseStartYArray[2];

                    for (int i = 0; i < 3; i++) {
                        // A missing value is treated as 0, so it is drawn on the origin line and
                        // its label shows 0.
                        highLowCloseNumberArray[i] = chartData.getValueAt(i, j);
                        if (highLowCloseNumberArray[i] == null) {
                            highLowCloseNumberArray[i] = new Double(0);
                        }
                        highLowCloseValueArray[i] = highLowCloseNumberArray[i].doubleValue();
                        // Positive values scale against maxPlusHeight and go upward; zero and
                        // negative values scale against maxMinusHeight and go downward. Example:
                        // maxValue 30 and maxPlusHeight 150 put a high of 12 at -150 * 12 / 30 =
                        // -60. This matches the grid, since maxPlusHeight / maxValue equals
                        // yAxisHeight / (maxValue + |minValue|).
                        if (highLowCloseValueArray[i] > 0) {
                            highLowCloseStartYArray[i] = -Math.abs(maxPlusHeight * highLowCloseValueArray[i] / maxValue);
                        } else {
                            highLowCloseStartYArray[i] = Math.abs(maxMinusHeight * highLowCloseValueArray[i] / minValue);
                        }
                    }

                    // The returned list holds a Point for high, a Point for low and a Line for the
                    // close, so each list index equals its series number in the loop below.
                    ArrayList location = paintHighLowClose(g2dPlot, stockStyle, startX, highLowCloseNumberArray, highLowCloseStartYArray);

                    // valueList grows by one shape per series and is stored again after each
                    // addition, with the key updated to that series and its value.
                    for (int index = 0; index < location.size(); index++) {
                        shapeKey.setYValue(highLowCloseNumberArray[index].doubleValue());
                        shapeKey.setSeries(index);
                        shapeKey.setChartStyle(stockStyle);
                        valueList.add(location.get(index));
                        getChartDescriptor().setShapeMap(shapeKey, valueList);
                    }

                    // startX is advanced before the close line is drawn, so the line is placed
                    // from lastStartX instead.
                    startX += xAxisCentWidth;

                    //画前后收盘点间的连线 ，若是第0组收盘点则不连线
                    if (j != 0 && stockStyle.getCloseLineStyle() != 0) {
                        g2dPlot.setPaint(stockStyle.getCloseLineColor());

                        // Joins the previous column's centre and close offset to this column's
                        // centre and close offset.
                        GraphHelper.drawLine(g2dPlot, lastStartX - xAxisCentWidth, lastCloseStartY, lastStartX,
                                highLowCloseStartYArray[2], stockStyle.getCloseLineStyle());
                    }

                }
            } else {
                // Wrong series count: the message is drawn in red about two value-axis steps above
                // the origin and wrapped to the plotting width less 2 pixels on each side.
                g2dPlot.setPaint(Color.red);
                GraphHelper.drawAutoWrapString(g2dPlot, getDataErrorText(subType), 2, -2 * yAxisCentHeight + 2, xAxisBounds.getWidth() - 4);
            }
        } else if (subType == 1) {

            //开高低闭数据
            if (rowCount == 4) {
                // Subtype 1 needs exactly four series: open, high, low and close, scaled the same
                // way as in subtype 0.
                double startX = xAxisCentWidth / 2;

                Number[] openHighLowCloseNumberArray = new Number[4];
                double[] openHighLowCloseValueArray = new double[4];
                double[] openHighLowCloseStartYArray = new double[4];

                for (int j = 0; j < columnCount; j++) {
                    List valueList = new ArrayList();

                    shapeKey = new ShapeKey();
                    shapeKey.setXLabel(j);

                    for (int i = 0; i < 4; i++) {
                        openHighLowCloseNumberArray[i] = chartData.getValueAt(i, j);
                        if (openHighLowCloseNumberArray[i] == null) {
                            openHighLowCloseNumberArray[i] = new Double(0);
                        }
                        openHighLowCloseValueArray[i] = openHighLowCloseNumberArray[i].doubleValue();
                        if (openHighLowCloseValueArray[i] > 0) {
                            openHighLowCloseStartYArray[i] = -Math.abs(maxPlusHeight * openHighLowCloseValueArray[i] / maxValue);
                        } else {
                            openHighLowCloseStartYArray[i] = Math.abs(maxMinusHeight * openHighLowCloseValueArray[i] / minValue);
                        }
                    }

                    // The returned list holds a Point for high, a Point for low, a String telling
                    // whether open ("0") or close ("3") forms the top of the body, and the body
                    // Rectangle.
                    ArrayList location = paintOpenHighLowClose(g2dPlot, stockStyle, startX, xAxisCentWidth, openHighLowCloseNumberArray, openHighLowCloseValueArray, openHighLowCloseStartYArray);

                    // Series number for the body shape, chosen from the String marker at index 2.
                    int tmpSpecial = 0;
                    for (int index = 0; index < location.size(); index++) {
                        // The two points belong to series 1 and 2, one ahead of their list index
                        // because series 0 is the open.
                        if (index < 2) {
                            shapeKey.setYValue(openHighLowCloseNumberArray[index + 1].doubleValue());
                            shapeKey.setSeries(index + 1);
                            shapeKey.setChartStyle(stockStyle);
                            valueList.add(location.get(index));
                            getChartDescriptor().setShapeMap(shapeKey, valueList);

                        } else if (index == 2) {
                            // 标记开盘或收盘序列
                            Object tmp = location.get(index);
                            // The marker only selects a series; it is not added to valueList, so
                            // the body becomes the third shape stored for the column.
                            if (tmp instanceof String && tmp.equals("0")) {
                                tmpSpecial = 0;
                            } else {
                                tmpSpecial = 3;
                            }
                        } else {
                            // Index 3 is the body rectangle, stored under the series at its top
                            // edge: the open when the bar falls or stays flat, the close when it
                            // rises.
                            shapeKey.setYValue(openHighLowCloseNumberArray[tmpSpecial].doubleValue());
                            shapeKey.setSeries(tmpSpecial);
                            valueList.add(location.get(index));
                            getChartDescriptor().setShapeMap(shapeKey, valueList);
                            shapeKey.setChartStyle(stockStyle);
                        }
                    }

                    // Advance to the next slot; this subtype draws no line between closes.
                    startX += xAxisCentWidth;

                }
            } else {
                g2dPlot.setPaint(Color.red);
                GraphHelper.drawAutoWrapString(g2dPlot, getDataErrorText(subType), 2, -2 * yAxisCentHeight + 2, xAxisBounds.getWidth() - 4);
            }
        } else if (subType == 2 || subType == 3) {
            //calc zero stamp
            int zero2Index = y2AxisValueList.indexOf(new Double(0));
            // Offset, from the top of the plot area, of the second axis's zero line; it becomes
            // the origin of the price coordinate system.
            double y2ZeroHeight = 0;
            // When zero is not the last axis value, the offset is its share of the value axis
            // height plus half a label line. Example: zero at index 3 of 5 values, height 200 and
            // label height 12 give 200 * 3 / 4 + 6 = 156. When zero is the last value, the price
            // origin is the top of the x axis band.
            if (zero2Index < y2AxisValueList.size() - 1) {
                y2ZeroHeight = yAxisBounds.getHeight() * zero2Index / (y2AxisValueList.size() - 1) + Math.max(yLabelFontHeight, y2LabelFontHeight) / 2;
            } else {
                y2ZeroHeight = xAxisBounds.getY();
            }

            //修正最大最小高度
            double maxValue2 = ((Number) y2AxisValueList.get(0)).doubleValue();
            double minValue2 = ((Number) y2AxisValueList.get(y2AxisValueList.size() - 1)).doubleValue();
            double maxPlusHeight2 = Math.abs(yAxisHeight * maxValue2 / (maxValue2 + Math.abs(minValue2)));
            double maxMinusHeight2 = Math.abs(yAxisHeight * minValue2 / (maxValue2 + Math.abs(minValue2)));
            //y2坐标系
            Graphics2D g2dPlot2 = (Graphics2D) g2d.create();
            // g2dPlot2's origin is the right end of the plotting width at the price zero line, so
            // price glyphs use x offsets measured back from that edge.
            g2dPlot2.translate(xAxisBounds.getX() + xAxisBounds.getWidth(), y2ZeroHeight);

            if (subType == 2) {
                //成交量高低闭数据
                if (rowCount == 4) {
                    double startX = xAxisCentWidth / 2;
                    // startX and startX2 name the same screen x, the first column's centre, in
                    // g2dPlot and g2dPlot2. Example: a 510 wide area with 85 wide slots gives 42.5
                    // and -510 + 42.5 = -467.5.
                    double startX2 = -xAxisBounds.getWidth() + xAxisCentWidth / 2;

                    Number[] volumeHighLowCloseNumberArray = new Number[4];
                    double[] volumeHighLowCloseValueArray = new double[4];
                    double[] volumeHighLowCloseStartYArray = new double[4];

                    for (int j = 0; j < columnCount; j++) {
                        List valueList = new ArrayList();

                        shapeKey = new ShapeKey();
                        shapeKey.setXLabel(j);

                        for (int i = 0; i < 4; i++) {
                            volumeHighLowCloseNumberArray[i] = chartData.getValueAt(i, j);
                            if (volumeHighLowCloseNumberArray[i] == null) {
                                volumeHighLowCloseNumberArray[i] = new Double(0);
                            }


                            volumeHighLowCloseValueArray[i] = volumeHighLowCloseNumberArray[i].doubleValue();

                            // Series 0, the volume, uses the first axis scale; every price series
                            // uses the second scale, matching the labels of the axis it is read
                            // against.
                            if (i == 0) {
                                if (volumeHighLowCloseValueArray[i] > 0) {
                                    volumeHighLowCloseStartYArray[i] = -Math.abs(maxPlusHeight * volumeHighLowCloseValueArray[i] / maxValue);
                                } else {
                                    volumeHighLowCloseStartYArray[i] = Math.abs(maxMinusHeight * volumeHighLowCloseValueArray[i] / minValue);
                                }
                            } else {
                                if (volumeHighLowCloseValueArray[i] > 0) {
                                    volumeHighLowCloseStartYArray[i] = -Math.abs(maxPlusHeight2 * volumeHighLowCloseValueArray[i] / maxValue2);
                                } else {
                                    volumeHighLowCloseStartYArray[i] = Math.abs(maxMinusHeight2 * volumeHighLowCloseValueArray[i] / minValue2);
                                }
                            }
                        }

                        // The volume bar goes on g2dPlot and the prices on g2dPlot2. The list
                        // holds a Rectangle for volume, Points for high and low and a Line for
                        // close, so list index equals series number again.
                        ArrayList location = paintVolumeHighLowClose(g2dPlot, g2dPlot2, stockStyle, startX, startX2, xAxisCentWidth, volumeHighLowCloseNumberArray, volumeHighLowCloseValueArray, volumeHighLowCloseStartYArray);

                        for (int index = 0; index < location.size(); index++) {
                            shapeKey.setYValue(volumeHighLowCloseNumberArray[index].doubleValue());
                            shapeKey.setSeries(index);
                            valueList.add(location.get(index));
                            getChartDescriptor().setShapeMap(shapeKey, valueList);
                            shapeKey.setChartStyle(stockStyle);
                        }

                        // Both x positions advance by one slot so they stay on the same screen
                        // column.
                        startX += xAxisCentWidth;
                        startX2 += xAxisCentWidth;
                    }

                } else {
                    // Same message placement as subtype 0, on the first axis's coordinates.
                    g2dPlot.setPaint(Color.red);
                    GraphHelper.drawAutoWrapString(g2dPlot, getDataErrorText(subType), 2, -2 * yAxisCentHeight + 2, xAxisBounds.getWidth() - 4);
                }
            } else if (subType == 3) {
                //成交量交叉开高低闭数据
                if (rowCount == 5) {
                    // Subtype 3 needs exactly five series: volume, open, high, low and close,
                    // scaled as in subtype 2.
                    double startX = xAxisCentWidth / 2;
                    double startX2 = -xAxisBounds.getWidth() + xAxisCentWidth / 2;

                    Number[] volumeHighLowCloseNumberArray = new Number[5];
                    double[] volumeHighLowCloseValueArray = new double[5];
                    double[] volumeHighLowCloseStartYArray = new double[5];

                    for (int j = 0; j < columnCount; j++) {
                        List valueList = new ArrayList();

                        shapeKey = new ShapeKey();
                        shapeKey.setXLabel(j);

                        for (int i = 0; i < 5; i++) {
                            volumeHighLowCloseNumberArray[i] = chartData.getValueAt(i, j);
                            if (volumeHighLowCloseNumberArray[i] == null) {
                                volumeHighLowCloseNumberArray[i] = new Double(0);
                            }


                            volumeHighLowCloseValueArray[i] = volumeHighLowCloseNumberArray[i].doubleValue();

                            if (i == 0) {
                                if (volumeHighLowCloseValueArray[i] > 0) {
                                    volumeHighLowCloseStartYArray[i] = -Math.abs(maxPlusHeight * volumeHighLowCloseValueArray[i] / maxValue);
                                } else {
                                    volumeHighLowCloseStartYArray[i] = Math.abs(maxMinusHeight * volumeHighLowCloseValueArray[i] / minValue);
                                }
                            } else {
                                if (volumeHighLowCloseValueArray[i] > 0) {
                                    volumeHighLowCloseStartYArray[i] = -Math.abs(maxPlusHeight2 * volumeHighLowCloseValueArray[i] / maxValue2);
                                } else {
                                    volumeHighLowCloseStartYArray[i] = Math.abs(maxMinusHeight2 * volumeHighLowCloseValueArray[i] / minValue2);
                                }
                            }
                        }

                        // Returns the volume Rectangle, Points for high and low, a String marker
                        // ("1" when the open is the body top, "2" when the close is) and the body
                        // Rectangle.
                        ArrayList location = paintVolumeOpenHighLowClose(g2dPlot, g2dPlot2, stockStyle, startX, startX2, xAxisCentWidth, volumeHighLowCloseNumberArray, volumeHighLowCloseValueArray, volumeHighLowCloseStartYArray);

                        int tmpSpecial = 0;
                        // List positions map to series as 0 to 0, 1 to 2, 2 to 3, and 4 to the
                        // series chosen by the marker at position 3.
                        for (int index = 0; index < location.size(); index++) {
                            int tmpIndex = 0;
                            switch (index) {
                                case 0:
                                    tmpIndex = 0;
                                    break;
                                case 1:
                                    tmpIndex = 2;
                                    break;
                                case 2:
                                    tmpIndex = 3;
                                    break;
                                case 3:
                                    Object tmpObject = location.get(index);
                                    // Any marker other than "1", including "2", selects the close,
                                    // series 4.
                                    if (tmpObject instanceof String && tmpObject.equals("1")) {
                                        tmpSpecial = 1;
                                    } else {
                                        tmpSpecial = 4;
                                    }
                                    // The marker is not a shape, so storing is skipped for this
                                    // position.
                                    continue;
                                case 4:
                                    tmpIndex = tmpSpecial;
                                    break;
                                default:
                                    break;
                            }
                            shapeKey.setYValue(volumeHighLowCloseNumberArray[tmpIndex].doubleValue());
                            shapeKey.setSeries(tmpIndex);
                            valueList.add(location.get(index));
                            getChartDescriptor().setShapeMap(shapeKey, valueList);
                            shapeKey.setChartStyle(stockStyle);
                        }

                        startX += xAxisCentWidth;
                        startX2 += xAxisCentWidth;
                    }
                } else {
                    g2dPlot.setPaint(Color.red);
                    GraphHelper.drawAutoWrapString(g2dPlot, getDataErrorText(subType), 2, -2 * yAxisCentHeight + 2, xAxisBounds.getWidth() - 4);
                }
            }

            // The derived graphics are released before the axes are painted on g2d, which is
            // translated only to the plot's top-left corner.
            g2dPlot2.dispose();
        }
        g2dPlot.dispose();

        // The axes are painted after every glyph, so their lines and labels lie on top of the
        // plot; x and y use the same codes they were measured with.
        xAxis.paint(g2d, xAxisBounds, 3, xAxisLabelList, false);
        yAxis.paint(g2d, yAxisBounds, 2, yAxisLabelList, false);
        
        // The second axis is painted only for the subtypes that measured it and gave it width.
        if (subType == 2 || subType == 3) {
            y2Axis.paint(g2d, y2AxisBounds, 4, y2AxisLabelList, false);
        }

        //画结束
        g2d.dispose();
    }

    /**
     * Draws one high-low-close glyph in g2dPlot coordinates: a vertical high-low line at startX
     * and the close marker at its offset. The Y array holds offsets from the zero line, indexed
     * high, low, close.
     */
    private ArrayList paintHighLowClose(Graphics2D g2d, StockChartStyle stockStyle, double startX, Number[] highLowCloseNumberArray, double[] highLowCloseStartYArray) {
        ArrayList location = new ArrayList();
        //绘制高低线
        if (stockStyle.getHighLowLineStyle() != 0) {
            g2d.setPaint(stockStyle.getHighLowLineColor());
            GraphHelper.drawLine(g2d, startX, highLowCloseStartYArray[0], startX, highLowCloseStartYArray[1], stockStyle.getHighLowLineStyle());
        }
        // The points are recorded even when the high-low line style is 0 and nothing is drawn, so
        // the shape map still gets both ends.
        location.add(new Point(Math.round((float) startX), Math.round((float) highLowCloseStartYArray[0])));
        location.add(new Point(Math.round((float) startX), Math.round((float) highLowCloseStartYArray[1])));

        //绘制收盘点
        g2d.setPaint(stockStyle.getCloseMarkerColor());
        stockStyle.getCloseMarker().paint(g2d, startX, highLowCloseStartYArray[2], stockStyle.getCloseMarkerSize());
        // The close is recorded as a horizontal line one marker size long, starting at the
        // marker's position, not as the marker's own outline.
        location.add(new Line2D.Double(startX, highLowCloseStartYArray[2], startX + stockStyle.getCloseMarkerSize(), highLowCloseStartYArray[2]));

        //显示值
        if (stockStyle.isShowValues()) {
            // One label per value, formatted by the style's values format when set, otherwise
            // converted by Utils.objectToString.
            for (int i = 0; i < highLowCloseNumberArray.length; i++) {
                String valueString = null;
                if (stockStyle.getValuesFormat() != null) {
                    valueString = stockStyle.getValuesFormat().format(highLowCloseNumberArray[i]);
                } else {
                    valueString = Utils.objectToString(highLowCloseNumberArray[i]);
                }

                Dimension2D titleDimension = ChartUtil.getTextDimension(valueString, stockStyle.getValuesFRFont(), stockStyle.getValuesRotation(), stockStyle.getValuesBorderStyle());

                // Each label starts just right of the marker and is centred vertically on its
                // value's offset.
                double stringX = startX + stockStyle.getCloseMarkerSize();
                double stringY = highLowCloseStartYArray[i] - (titleDimension.getHeight()) / 2D;
                ChartUtil.paintText(g2d, new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()), valueString, stockStyle.getValuesBackground(),
                        stockStyle.getValuesFRFont(), stockStyle.getValuesRotation(), stockStyle.getValuesBorderStyle(), stockStyle.getValuesBorderColor());

            }
            return location;
        } else {
            return location;
        }
    }

    /**
     * Draws one open-high-low-close glyph: a high-low line at startX, then a body two-thirds of a
     * slot wide between open and close. Array index 0 is open, 1 high, 2 low, 3 close.
     */
    private ArrayList paintOpenHighLowClose(Graphics2D g2d, StockChartStyle stockStyle, double startX, double xAxisCentWidth, Number[] openHighLowCloseNumberArray, double[] openHighLowCloseValueArray, double[] openHighLowCloseStartYArray) {
        double startY;
        double height;
        Background backgroundPaint;
        int borderLineStyle;
        Color borderLineColor;
        Rectangle2D openCloseRect;
        ArrayList location = new ArrayList();
        //绘制高低线
        if (stockStyle.getHighLowLineStyle() != 0) {
            g2d.setPaint(stockStyle.getHighLowLineColor());
            GraphHelper.drawLine(g2d, startX, openHighLowCloseStartYArray[1], startX, openHighLowCloseStartYArray[2], stockStyle.getHighLowLineStyle());
        }
        location.add(new Point(Math.round((float) startX), Math.round((float) openHighLowCloseStartYArray[1])));
        location.add(new Point(Math.round((float) startX), Math.round((float) openHighLowCloseStartYArray[2])));

        //绘制开收盘点
        if (openHighLowCloseValueArray[0] >= openHighLowCloseValueArray[3]) {
            // A fall or no change uses the down bar style and puts the body top at the open.
            // Example on a scale of 5 per unit: open 30 and close 20 give a body starting at -150
            // that is -100 - (-150) = 50 high. A rise uses the up style with the top at the close.
            startY = openHighLowCloseStartYArray[0];
            height = openHighLowCloseStartYArray[3] - openHighLowCloseStartYArray[0];
            backgroundPaint = stockStyle.getDownBarBackground();
            borderLineStyle = stockStyle.getDownBarBorderLineStyle();
            borderLineColor = stockStyle.getDownBarBorderLineColor();
            // This marker tells paint that series 0, the open, owns the body; "3" below names the
            // close.
            location.add("0");
        } else {
            startY = openHighLowCloseStartYArray[3];
            height = openHighLowCloseStartYArray[0] - openHighLowCloseStartYArray[3];
            backgroundPaint = stockStyle.getUpBarBackground();
            borderLineStyle = stockStyle.getUpBarBorderLineStyle();
            borderLineColor = stockStyle.getUpBarBorderLineColor();
            location.add("3");
        }
        // Centred on startX: it starts a third of a slot to the left and is two-thirds of a slot
        // wide.
        openCloseRect = new Rectangle2D.Double(startX - xAxisCentWidth / 3, startY, xAxisCentWidth * 2 / 3, height);
        backgroundPaint.paint(g2d, openCloseRect);
        // The rectangle is recorded even when it has zero height because open equals close.
        location.add(openCloseRect);
        //开收盘柱的边框线
        if (borderLineStyle != 0) {
            g2d.setPaint(borderLineColor);
            GraphHelper.draw(g2d, openCloseRect, borderLineStyle);
        }
        //显示值
        if (stockStyle.isShowValues()) {
            for (int i = 0; i < openHighLowCloseNumberArray.length; i++) {
                String valueString = null;
                if (stockStyle.getValuesFormat() != null) {
                    valueString = stockStyle.getValuesFormat().format(openHighLowCloseNumberArray[i]);
                } else {
                    valueString = Utils.objectToString(openHighLowCloseNumberArray[i]);
                }

                Dimension2D titleDimension = ChartUtil.getTextDimension(valueString, stockStyle.getValuesFRFont(), stockStyle.getValuesRotation(), stockStyle.getValuesBorderStyle());

                // Labels here start at the glyph centre rather than right of a marker.
                double stringX = startX;
                double stringY = openHighLowCloseStartYArray[i] - (titleDimension.getHeight()) / 2D;

                ChartUtil.paintText(g2d, new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()), valueString, stockStyle.getValuesBackground(),
                        stockStyle.getValuesFRFont(), stockStyle.getValuesRotation(), stockStyle.getValuesBorderStyle(), stockStyle.getValuesBorderColor());
            }
            return location;
        } else {
            return location;
        }
    }

    /**
     * Draws a volume bar on g2d and a high-low-close glyph on g2d2. Array index 0 is the volume
     * and 1 to 3 are high, low and close; startX and startX2 give the same column centre in the
     * two coordinate systems.
     */
    private ArrayList paintVolumeHighLowClose(Graphics2D g2d, Graphics2D g2d2, StockChartStyle stockStyle, double startX, double startX2, double xAxisCentWidth, Number[] volumeHighLowCloseNumberArray, double[] volumeHighLowCloseValueArray, double[] volumeHighLowCloseStartYArray) {
        ArrayList location = new ArrayList();
        //绘制柱状线
        Rectangle2D volumeRect = new Rectangle2D.Double(startX - xAxisCentWidth / 4, Math.min(0,
                volumeHighLowCloseStartYArray[0]), xAxisCentWidth * 1 / 2, Math.abs(volumeHighLowCloseStartYArray[0]));
        // The bar is half a slot wide around startX and spans from the zero line to the volume
        // offset: its top is the smaller of 0 and the offset, so a positive volume rises and a
        // negative one hangs down. The fill is skipped when no volume bar background is set.
        if (stockStyle.getVolumeBarBackground() != null) {
            stockStyle.getVolumeBarBackground().paint(g2d, volumeRect);
        }
        location.add(volumeRect);
        if (stockStyle.getVolumeBarBorderLineStyle() != 0) {
            g2d.setPaint(stockStyle.getVolumeBarBorderLineColor());
            GraphHelper.draw(g2d, volumeRect, stockStyle.getVolumeBarBorderLineStyle());
        }
        //绘制高低线
        if (stockStyle.getHighLowLineStyle() != 0) {
            g2d2.setPaint(stockStyle.getHighLowLineColor());
            GraphHelper.drawLine(g2d2, startX2, volumeHighLowCloseStartYArray[1], startX2, volumeHighLowCloseStartYArray[2], stockStyle.getHighLowLineStyle());
        }
        // High and low points are recorded in g2d2 coordinates, measured from the right edge.
        location.add(new Point(Math.round((float) startX2), Math.round((float) volumeHighLowCloseStartYArray[1])));
        location.add(new Point(Math.round((float) startX2), Math.round((float) volumeHighLowCloseStartYArray[2])));

        //绘制收盘点
        g2d2.setPaint(stockStyle.getCloseMarkerColor());
        stockStyle.getCloseMarker().paint(g2d2, startX2, volumeHighLowCloseStartYArray[3], stockStyle.getCloseMarkerSize());
        location.add(new Line2D.Double(startX, volumeHighLowCloseStartYArray[3], startX + stockStyle.getCloseMarkerSize(), volumeHighLowCloseStartYArray[3]));

        //显示值
        if (stockStyle.isShowValues()) {
            for (int i = 0; i < volumeHighLowCloseNumberArray.length; i++) {
                String valueString = null;
                if (stockStyle.getValuesFormat() != null) {
                    valueString = stockStyle.getValuesFormat().format(volumeHighLowCloseNumberArray[i]);
                } else {
                    valueString = Utils.objectToString(volumeHighLowCloseNumberArray[i]);
                }

                Dimension2D titleDimension = ChartUtil.getTextDimension(valueString, stockStyle.getValuesFRFont(), stockStyle.getValuesRotation(), stockStyle.getValuesBorderStyle());

                // The volume label is centred on the bar; for a positive volume it sits just above
                // the bar top, otherwise its top edge is at the offset.
                if (i == 0) {
                    double stringX = startX - (titleDimension.getWidth()) / 2D;
                    double stringY = volumeHighLowCloseStartYArray[i];
                    if (volumeHighLowCloseValueArray[0] > 0) {
                        stringY = volumeHighLowCloseStartYArray[i] - titleDimension.getHeight();
                    }

                    ChartUtil.paintText(g2d, new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()), valueString, stockStyle.getValuesBackground(),
                            stockStyle.getValuesFRFont(), stockStyle.getValuesRotation(), stockStyle.getValuesBorderStyle(), stockStyle.getValuesBorderColor());
                } else {
                    // Price labels go on g2d2, just right of the close marker and centred on each
                    // price offset.
                    double stringX = startX2 + stockStyle.getCloseMarkerSize();
                    double stringY = volumeHighLowCloseStartYArray[i] - (titleDimension.getHeight()) / 2D;

                    ChartUtil.paintText(g2d2, new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()), valueString, stockStyle.getValuesBackground(),
                            stockStyle.getValuesFRFont(), stockStyle.getValuesRotation(), stockStyle.getValuesBorderStyle(), stockStyle.getValuesBorderColor());
                }
            }
            return location;
        } else {
            return location;
        }
    }

    /**
     * Same layout as paintVolumeHighLowClose, with an open-close body instead of a close marker.
     * Array index 0 is volume, 1 open, 2 high, 3 low, 4 close.
     */
    private ArrayList paintVolumeOpenHighLowClose(Graphics2D g2d, Graphics2D g2d2, StockChartStyle stockStyle, double startX, double startX2, double xAxisCentWidth, Number[] volumeOpenHighLowCloseNumberArray, double[] volumeOpenHighLowCloseValueArray, double[] volumeOpenHighLowCloseStartYArray) {
        ArrayList location = new ArrayList();

        //绘制柱状线
        Rectangle2D volumeRect = new Rectangle2D.Double(startX - xAxisCentWidth / 4, Math.min(0,
                volumeOpenHighLowCloseStartYArray[0]), xAxisCentWidth * 1 / 2, Math.abs(volumeOpenHighLowCloseStartYArray[0]));
        // The volume bar is built and filled exactly as in paintVolumeHighLowClose.
        if (stockStyle.getVolumeBarBackground() != null) {
            stockStyle.getVolumeBarBackground().paint(g2d, volumeRect);
        }
        location.add(volumeRect);
        if (stockStyle.getVolumeBarBorderLineStyle() != 0) {
            g2d.setPaint(stockStyle.getVolumeBarBorderLineColor());
            GraphHelper.draw(g2d, volumeRect, stockStyle.getVolumeBarBorderLineStyle());
        }
        //绘制高低线
        if (stockStyle.getHighLowLineStyle() != 0) {
            g2d2.setPaint(stockStyle.getHighLowLineColor());
            GraphHelper.drawLine(g2d2, startX2, volumeOpenHighLowCloseStartYArray[2], startX2, volumeOpenHighLowCloseStartYArray[3], stockStyle.getHighLowLineStyle());
        }
        // The high and low points are recorded in g2d2 coordinates.
        location.add(new Point(Math.round((float) startX2), Math.round((float) volumeOpenHighLowCloseStartYArray[2])));
        location.add(new Point(Math.round((float) startX2), Math.round((float) volumeOpenHighLowCloseStartYArray[3])));

        //绘制开收盘点
        double startY;
        double height;
        Background backgroundPaint;
        int borderLineStyle;
        Color borderLineColor;
        Rectangle2D openCloseRect;
        // Open greater than or equal to close selects the down style with the body top at the open
        // and marker "1", the open's series index; otherwise the up style with the top at the
        // close and marker "2".
        if (volumeOpenHighLowCloseValueArray[1] >= volumeOpenHighLowCloseValueArray[4]) {
            startY = volumeOpenHighLowCloseStartYArray[1];
            height = volumeOpenHighLowCloseStartYArray[4] - volumeOpenHighLowCloseStartYArray[1];
            backgroundPaint = stockStyle.getDownBarBackground();
            borderLineStyle = stockStyle.getDownBarBorderLineStyle();
            borderLineColor = stockStyle.getDownBarBorderLineColor();
            location.add("1");
        } else {
            startY = volumeOpenHighLowCloseStartYArray[4];
            height = volumeOpenHighLowCloseStartYArray[1] - volumeOpenHighLowCloseStartYArray[4];
            backgroundPaint = stockStyle.getUpBarBackground();
            borderLineStyle = stockStyle.getUpBarBorderLineStyle();
            borderLineColor = stockStyle.getUpBarBorderLineColor();
            location.add("2");
        }
        // The body is centred on startX2 in g2d2 coordinates and is two-thirds of a slot wide,
        // like the body in paintOpenHighLowClose.
        openCloseRect = new Rectangle2D.Double(startX2 - xAxisCentWidth / 3, startY, xAxisCentWidth * 2 / 3, height);
        backgroundPaint.paint(g2d2, openCloseRect);
        location.add(openCloseRect);
        if (borderLineStyle != 0) {
            g2d2.setPaint(borderLineColor);
            GraphHelper.draw(g2d2, openCloseRect, borderLineStyle);
        }


        //显示值
        if (stockStyle.isShowValues()) {
            for (int i = 0; i < volumeOpenHighLowCloseNumberArray.length; i++) {
                String valueString = null;
                if (stockStyle.getValuesFormat() != null) {
                    valueString = stockStyle.getValuesFormat().format(volumeOpenHighLowCloseNumberArray[i]);
                } else {
                    valueString = Utils.objectToString(volumeOpenHighLowCloseNumberArray[i]);
                }

                Dimension2D titleDimension = ChartUtil.getTextDimension(valueString, stockStyle.getValuesFRFont(), stockStyle.getValuesRotation(), stockStyle.getValuesBorderStyle());

                // The volume label is placed as in paintVolumeHighLowClose; price labels start at
                // the glyph centre, with no marker offset.
                if (i == 0) {
                    double stringX = startX - (titleDimension.getWidth()) / 2D;
                    double stringY = volumeOpenHighLowCloseStartYArray[i];
                    if (volumeOpenHighLowCloseValueArray[0] > 0) {
                        stringY = volumeOpenHighLowCloseStartYArray[i] - titleDimension.getHeight();
                    }

                    ChartUtil.paintText(g2d, new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()), valueString, stockStyle.getValuesBackground(),
                            stockStyle.getValuesFRFont(), stockStyle.getValuesRotation(), stockStyle.getValuesBorderStyle(), stockStyle.getValuesBorderColor());
                } else {
                    double stringX = startX2;
                    double stringY = volumeOpenHighLowCloseStartYArray[i] - (titleDimension.getHeight()) / 2D;

                    ChartUtil.paintText(g2d2, new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()), valueString, stockStyle.getValuesBackground(),
                            stockStyle.getValuesFRFont(), stockStyle.getValuesRotation(), stockStyle.getValuesBorderStyle(), stockStyle.getValuesBorderColor());
                }
            }
            return location;
        } else {
            return location;
        }
    }

    /**
     * Builds the message shown when the series count does not fit the subtype, naming the expected
     * series order. Example: subtype 3 yields the base sentence followed by volume traded, opening
     * price, high price, low price, closing price.
     */
    private String getDataErrorText(int subType) {
        StringBuffer errorTextBuf = new StringBuffer("Error! To create this stock chart, arrange your chart data in this order: ");
        // Subtype 0 and any value without a case add nothing, so their message lists only high,
        // low and close.
        switch (subType) {
            case 0: {
                break;
            }
            case 2: {
                errorTextBuf.append(" volume traded,");
                break;
            }
            case 1: {
                errorTextBuf.append(" opening price,");
                break;
            }
            case 3: {
                errorTextBuf.append(" volume traded, opening price,");
                break;
            }
        }

        // Every subtype ends with the three price series, the same order the branches of paint
        // read them in.
        errorTextBuf.append(" high price, low price, closing price.");

        return errorTextBuf.toString();
    }
}
