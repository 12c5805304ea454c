/*
 * Paints a category chart, in which bar, line and area series can be mixed, into a plot rectangle,
 * and records the drawn shapes of every data point in the chart descriptor's shape map. paint
 * sizes the area (shrinking it when any bar series is 3D), lays out both axes, places the x axis
 * on the zero line, and sets the pixel scale and the 3D depth values. It then draws the 3D floor
 * and wall, the background, the grid lines and the border, calls paintPlot, and finally paints
 * both axes. paintPlot draws all bar series first, then area series, then line series, using
 * paintBar, paintArea and paintLine for each point. The fields xWidth, yHeight, sinkage and yAdd
 * are set in paint and read by paintBar, so paint must run before any bar is drawn.
 */
package com.fr.chart.plot;

import com.fr.base.background.ColorBackground;
import com.fr.base.core.GraphHelper;
import com.fr.chart.ChartConstants;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.axis.CategoryAxis;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.CategoryChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.marker.Marker;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds per-paint layout state in its fields, so one instance should not paint two charts at the
 * same time.
 */
public class CategoryPlot extends AbstractPlot {
    /**
     * Width of the x-axis data area, set in paint; paintBar uses it to shrink bar value labels on
     * small plots.
     */
    private double xWidth;

    /**
     * Height of the y-axis area, set in paint; used for the 3D left wall when no value is negative
     * and for bar label scaling.
     */
    private double yHeight;

    /**
     * Set to true in paint when the lowest y-axis value is negative, and passed to both axis
     * painters.
     */
    private boolean hasAnyMinusValue = false;

    /**
     * Downward offset applied to every 3D bar, 0.6 of the depth step computed in paint, so bars
     * sit on the drawn 3D floor.
     */
    private float sinkage = 0f;
    /**
     * Depth step computed in paint (the x width divided by 12, then by 1.5); paintBar uses it as
     * the upper limit for a 3D bar's depth.
     */
    private float yAdd = 0f;


    /**
     * Style, fill and shape-map lookups all go through the descriptor passed here.
     */
    public CategoryPlot(ChartDescriptor chartDescriptor) {
        super(chartDescriptor);
    }

    /**
     * Lays the plot out relative to plotBounds and draws it through private copies of g, so
     * translations never reach the caller's graphics. In the 3D layout plotBounds is changed in
     * place with setRect. The y-axis value list is treated as ordered from maximum (index 0) to
     * minimum (last index). It must hold at least two entries, because the tick step is read from
     * entries 0 and 1.
     */
    @Override
    public void paint(Graphics2D g, Rectangle2D plotBounds, ChartData chartData) {
        // A copy, so the translate below and the rendering hints set by paintBar are discarded
        // when it is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        // The descriptor's default style must be a CategoryChartStyle, otherwise this cast throws
        // ClassCastException.
        CategoryChartStyle defaultStyle = (CategoryChartStyle) this.getChartDescriptor().getChartStyle();
        boolean hasAny3DMode = false;
        //先判断是不是有图形的效果是3D
        for (int i = 0; i < chartData.getSeriesCount(); i++) {
            // Per-series styles that are not category styles fall back to the default style, which
            // is the same rule paintPlot uses.
            ChartStyle test3DChartStyle = this.getChartDescriptor().getChartStyle(i);
            if (!(test3DChartStyle instanceof CategoryChartStyle)) {
                test3DChartStyle = defaultStyle;
            }
            // One 3D bar series is enough to switch the whole plot to the 3D layout, so the loop
            // stops at the first one found.
            if (test3DChartStyle instanceof BarChartStyle && ((BarChartStyle) test3DChartStyle).is3D()) {
                hasAny3DMode = true;
                break;
            }
        }
        if (hasAny3DMode) {
            // 根据宽高比例调整3D图的绘图区域
            double width = plotBounds.getWidth();
            double height = plotBounds.getHeight();
            //在chart outbound的中心以宽为4边长的正方形画。
            if (height * 4 < width) {
                plotBounds.setRect(plotBounds.getX() + width / 2.0 - 2 * height + (0.5) * height,
                        plotBounds.getY(), (4 - 0.8) * height, 0.75 * height);
            } else if (width * 4 < height) {
                plotBounds.setRect(plotBounds.getX() + 0.12 * width,
                        plotBounds.getY() + height / 2.0 - 2 * width, 0.8 * width,
                        3.4 * width);
            } else {//最大有方形边长的0.85；
                // In the ordinary case the plot keeps 85% of each side and moves right by 12% of
                // the width, which leaves room for the slanted 3D wall.
                plotBounds.setRect(plotBounds.getX() + 0.12 * width, plotBounds.getY(),
                        0.85 * width, 0.85 * height);
            }
        }
        // From here on, every coordinate is relative to the top-left corner of the (possibly
        // resized) plot bounds.
        g2d.translate(plotBounds.getX(), plotBounds.getY());
        // Gives {bar series, line series, area series, bar slots}, which drive the bar widths, the
        // category spacing and whether points sit on tick marks.
        int[] styleNumberArray = caculateStyleNumberArray(chartData);
        //先判断是不是只有line和area
        CategoryAxis xAxis = defaultStyle.getXAxis();
        ValueAxis yAxis = defaultStyle.getYAxis();

        // x的label数据
        List xAxisLabelList = new ArrayList();
        // y的label数据
        List yAxisLabelList = new ArrayList();
        // Y轴的具体数据
        List yAxisValueList = new ArrayList();
        // 更新一个标签列表，如果需要截断的话。
        PlotUtil
                .refreshCategoryAxisList(xAxisLabelList, chartData, xAxis.getLabelFormat());
        // 更新一个值列表，如果需要的话。
        PlotUtil.refreshValueAxisStackList(yAxisLabelList, yAxisValueList,
                chartData, yAxis.getLabelFormat(), this.getChartDescriptor());

        // 垂直的 x轴坐标
        double xAxisHeight = xAxis.getMaxSpace(3, xAxisLabelList, true);
        // 水平的 y轴坐标
        double yAxisWidth = yAxis.getMaxSpace(2, yAxisLabelList, true);

        //x,y起始点
        double yLabelFontHeight = com.fr.base.core.GraphHelper.getFontMetrics(yAxis.getLabelFont()).getHeight() * 2;

        // The data area is what is left after the label space of each axis. The y axis starts half
        // of yLabelFontHeight (twice the font height) down, so that its top label is not cut off.
        double xAxisWidth = plotBounds.getWidth() - yAxisWidth;
        double yAxisHeight = plotBounds.getHeight() - xAxisHeight;


        //x,y数据区长度
        Rectangle2D xAxisBounds = new Rectangle2D.Double(yAxisWidth,
                plotBounds.getHeight() - xAxisHeight + yLabelFontHeight / 2.0, xAxisWidth, xAxisHeight);
        // The y-axis box starts at the left edge, and its width equals the y label space, so the
        // x-axis box begins exactly where it ends.
        Rectangle2D yAxisBounds = new Rectangle2D.Double(0, yLabelFontHeight / 2.0, yAxisWidth, yAxisHeight);

        //有负值时，X轴放在0值的位置
        int zeroIndex = yAxisValueList.indexOf(new Double(0));
        // This branch runs whenever 0 is not the last (smallest) axis value, so it also runs when
        // 0 is absent from the list, because indexOf then gives -1. The y axis then spans the
        // whole plot height minus the title and the label margin, and the x axis is moved up to
        // the zero line.
        if (zeroIndex < yAxisValueList.size() - 1) {
            // When the x-axis title takes no space, only the label margin is taken off the y-axis
            // height.
            double xAxisTitleHeight = xAxis.getTitleSpace(3);
            if (xAxisTitleHeight != 0) {
                yAxisHeight = plotBounds.getHeight() - xAxisTitleHeight - yLabelFontHeight;
                yAxisBounds.setRect(yAxisBounds.getX(), yAxisBounds.getY(), yAxisBounds.getWidth(), yAxisHeight);
            } else {
                yAxisHeight = plotBounds.getHeight() - yLabelFontHeight;
                yAxisBounds.setRect(yAxisBounds.getX(), yAxisBounds.getY(), yAxisBounds.getWidth(), yAxisHeight);
            }
            // The part of the y axis that lies below zero, plus the title and half the label
            // margin. Example: values [100, 50, 0, -50, -100] with zeroIndex 2 and a y height H
            // give H * (5 - 1 - 2) / 4 = H / 2, so the x axis's top edge lies on the zero line.
            xAxisHeight = (yAxisBounds.getHeight() * (yAxisValueList.size() - 1 - zeroIndex)) / (yAxisValueList.size() - 1) + xAxisTitleHeight + yLabelFontHeight / 2.0;
            // The x-axis box is anchored from the bottom of the plot, so its top edge (its y) is
            // the zero line used as the drawing origin.
            xAxisBounds.setRect(xAxisBounds.getX(), plotBounds.getHeight() - xAxisHeight, xAxisBounds.getWidth(), xAxisHeight);
        }
        // These are stored in fields because paintBar, which has no layout arguments, scales value
        // labels by them.
        this.xWidth = xAxisBounds.getWidth();
        this.yHeight = yAxisBounds.getHeight();
        //region 设置X轴纵坐标位置
        Graphics2D g2dPlot = (Graphics2D) g2d.create();
        g2dPlot.translate(xAxisBounds.getX(), xAxisBounds.getY());
        //endregion
        //计算画背景的位置使用
        double maxValue = ((Number) yAxisValueList.get(0)).doubleValue();
        double minValue = ((Number) yAxisValueList.get(yAxisValueList.size() - 1)).doubleValue();

        // Splits the y height in proportion to the positive and negative ranges. Example: max 100,
        // min -50 and height 300 give maxPlusHeight 200 and maxMinusHeight 100. With min 0,
        // maxMinusHeight is 0.
        double maxPlusHeight = Math.abs(yAxisHeight * maxValue / (maxValue + Math.abs(minValue)));
        double maxMinusHeight = Math.abs(yAxisHeight * minValue / (maxValue + Math.abs(minValue)));

        //region　柱状的厚度
        float xValue = (float) xWidth / 12F;
        // Pixel height of one tick step, from the difference between the first two axis values,
        // scaled like the heights above.
        float plusValue = (float) Math.abs((yAxisHeight * ((Double) yAxisValueList.get(1) - (Double) yAxisValueList.get(0)) / ((maxValue) + Math.abs(minValue))));
        if (plusValue < xValue) {
            plusValue = Math.max(xValue, plusValue);
        } else {
            plusValue = Math.min(xValue, plusValue);
        }
        // Depth of the 3D floor and wall. Example: xWidth 600 gives xValue 50; with a tick step of
        // 60 px, min(50, 60) = 50, and dividing by 1.5 gives about 33.3. So yAdd is 33.3 and
        // sinkage is 20.
        plusValue = (float) (plusValue / 1.5);
        yAdd = plusValue;
        sinkage = (float) (plusValue * 0.6);

        // Once set here, the flag changes how the axes are drawn for negative ranges.
        if (minValue < 0) {
            hasAnyMinusValue = true;
        }
        //endregion
        //region　画背景的侧面和地面。
        if (minValue < 0) {
            // With negative values, the gray floor is drawn at the bottom of the negative range,
            // at maxMinusHeight, slanting down-left by plusValue. The wall covers the full range
            // from -maxPlusHeight to +maxMinusHeight.
            if (hasAny3DMode) {
                g2dPlot.setColor(Color.gray);
                GeneralPath bottomArea = new GeneralPath();
                // The floor parallelogram: front-left, back-left (shifted left and down by the
                // depth), back-right, front-right, then back to the start. It is 1 px wider than
                // the data area.
                bottomArea.moveTo(0F, 0F + (float) (maxMinusHeight));
                bottomArea.lineTo(-plusValue, (plusValue) + (float) (maxMinusHeight));
                bottomArea.lineTo(-plusValue + (float) xWidth + 1F, (plusValue) + (float) (maxMinusHeight));
                bottomArea.lineTo((float) xWidth + 1F, 0F + (float) (maxMinusHeight));
                bottomArea.lineTo(0F, 0F + (float) (maxMinusHeight));
                GraphHelper.fill(g2dPlot, bottomArea);
                GeneralPath leftArea = new GeneralPath();
                leftArea.moveTo(0F, -(float) (maxPlusHeight));
                leftArea.lineTo(-plusValue, plusValue - (float) (maxPlusHeight));
                leftArea.lineTo(-plusValue, (plusValue) + (float) (maxMinusHeight));
                leftArea.lineTo(0F, (float) (maxMinusHeight));
                leftArea.lineTo(0F, -(float) (maxPlusHeight));
                // The plot background must be a ColorBackground here, otherwise the cast throws;
                // the wall is filled with that color.
                g2dPlot.setColor(((ColorBackground) defaultStyle.getPlotBackground()).getColor());
                GraphHelper.fill(g2dPlot, leftArea);
            }
        } else {
            // With no negative values, the floor sits on the zero line at y 0 and the wall rises
            // yHeight above it. Both are extended by 1 px to the left so no gap shows against the
            // wall.
            if (hasAny3DMode) {
                g2dPlot.setColor(Color.gray);
                GeneralPath bottomArea = new GeneralPath();
                // Same parallelogram as the negative case but anchored at y 0, offset by -1 on the
                // left edge.
                bottomArea.moveTo(-1F, 0F);
                bottomArea.lineTo(-plusValue - 1F, (plusValue));
                bottomArea.lineTo(-plusValue + (float) xWidth + 1F, (plusValue));
                bottomArea.lineTo((float) xWidth + 1F, 0F);
                bottomArea.lineTo(-1F, 0F);
                GraphHelper.fill(g2dPlot, bottomArea);
                GeneralPath leftArea = new GeneralPath();
                leftArea.moveTo(0F, 0F);
                leftArea.lineTo(-plusValue, plusValue);
                // The wall goes up to -yHeight, the full y-axis height, rather than to
                // -maxPlusHeight.
                leftArea.lineTo(-plusValue, plusValue - (float) (yHeight));
                leftArea.lineTo(0F, -(float) (yHeight));
                leftArea.lineTo(0F, 0F);
                g2dPlot.setColor(((ColorBackground) defaultStyle.getPlotBackground()).getColor());
                GraphHelper.fill(g2dPlot, leftArea);
            }
        }
        //endregion
        //region　画背景 画网格线
        if (defaultStyle.getPlotBackground() != null) {
            // The background spans from the top of the positive range to the bottom of the
            // negative range, in coordinates relative to the zero line.
            defaultStyle.getPlotBackground().paint(g2dPlot,
                    new Rectangle2D.Double(0, -maxPlusHeight, xAxisBounds.getWidth(), maxPlusHeight + maxMinusHeight));
        }

        // A grid line style of 0 means no grid. Otherwise one horizontal line is drawn per y-axis
        // value, positioned with the same scale as the data.
        if (defaultStyle.getPlotGridLineStyle() != 0) {
            g2dPlot.setPaint(defaultStyle.getPlotGridLineColor());
            for (int i = 0; i < yAxisValueList.size(); i++) {
                double tmpValue = (Double) yAxisValueList.get(i);
                // Non-negative values go above the zero line (negative y), and negative values
                // below it.
                if (tmpValue >= 0) {
                    double tmpHeight = Math.abs(yAxisHeight * tmpValue / (maxValue + Math.abs(minValue)));
                    com.fr.base.core.GraphHelper.drawLine(g2dPlot, 0, -tmpHeight, xAxisBounds.getWidth(), -tmpHeight,
                            defaultStyle.getPlotGridLineStyle());
                    // In 3D, each inner tick also gets a slanted line across the wall. The first
                    // and last values are skipped because they lie on the wall's top and bottom
                    // edges.
                    if (hasAny3DMode && i < yAxisValueList.size() - 1 && i != 0) {
                        com.fr.base.core.GraphHelper.drawLine(g2dPlot, 0, -tmpHeight, -plusValue, -tmpHeight + plusValue,
                                defaultStyle.getPlotGridLineStyle());
                    }
                } else {
                    // Both the sign test and abs are needed here, because the line is placed at
                    // +tmpHeight, below the zero line.
                    double tmpHeight = Math.abs(yAxisHeight * tmpValue / (maxValue + Math.abs(minValue)));
                    com.fr.base.core.GraphHelper.drawLine(g2dPlot, 0, tmpHeight, xAxisBounds.getWidth(), tmpHeight,
                            defaultStyle.getPlotGridLineStyle());
                    if (hasAny3DMode && i < yAxisValueList.size() - 1 && i != 0) {
                        com.fr.base.core.GraphHelper.drawLine(g2dPlot, 0, tmpHeight, -plusValue, tmpHeight + plusValue,
                                defaultStyle.getPlotGridLineStyle());
                    }
                }
            }
        }
        //endregion
        //region　画边框
        if (defaultStyle.getPlotBorderLineStyle() != 0) {
            g2dPlot.setPaint(defaultStyle.getPlotBorderLineColor());
            com.fr.base.core.GraphHelper.drawRect(g2dPlot, 0, -maxPlusHeight,
                    xAxisBounds.getWidth(), maxPlusHeight + maxMinusHeight,
                    defaultStyle.getPlotBorderLineStyle());
        }
        //endregion
        //region region　画图部分
        paintPlot(g2dPlot, styleNumberArray, maxValue, maxPlusHeight, minValue, maxMinusHeight, xAxisBounds.getWidth(),
                hasAny3DMode, chartData);
        //释放画笔，避免画X,Y轴时有影响
        g2dPlot.dispose();
        // The flag tells the x axis whether categories sit on tick marks (only lines or areas) or
        // in the middle of slots. plusValue and the negative-range height let it match the 3D and
        // zero-line layout.
        xAxis.paint(g2d, xAxisBounds, 3, xAxisLabelList, this.isOnlyLineAreaStyle(styleNumberArray),
                hasAny3DMode, plusValue, this.hasAnyMinusValue, maxMinusHeight);
        // The y axis gets plusValue + 1 as its 3D offset, one pixel more than the x axis.
        yAxis.paint(g2d, yAxisBounds, 2, yAxisLabelList, true, hasAny3DMode, plusValue + 1, this.hasAnyMinusValue, maxMinusHeight);
        //endregion
        g2d.dispose();
    }

    /**
     * Returns {bar series, line series, area series, bar slots}. Each non-stacked bar series takes
     * its own slot, and all stacked bar series together share one slot. Example: non-stacked bar,
     * stacked bar, stacked bar and line gives {3, 1, 0, 2}.
     */
    private int[] caculateStyleNumberArray(ChartData chartData) {
        int barStyleNumber = 0;
        int lineStyleNumber = 0;
        int areaStyleNumber = 0;
        int otherStyleNumber = 0;
        int barStackedStyleNumber = 0;
        boolean hasBarStacked = false;
        //先判断是不是只有line和area
        CategoryChartStyle defaultStyle = (CategoryChartStyle) this.getChartDescriptor().getChartStyle();
        int rowCount = chartData.getSeriesCount();
        for (int i = 0; i < rowCount; i++) {
            // A missing per-series style counts as the default style. A non-null style of another
            // kind is counted in otherStyleNumber and resolved below.
            ChartStyle tmpChartStyle = this.getChartDescriptor().getChartStyle(i);
            if (tmpChartStyle == null) {
                tmpChartStyle = defaultStyle;
            }
            // Stacked bars only raise a flag here, so that any number of them adds just one slot
            // at the end.
            if (tmpChartStyle instanceof BarChartStyle) {
                if (((BarChartStyle) tmpChartStyle).isStacked()) {
                    hasBarStacked = true;
                } else {
                    barStackedStyleNumber++;
                }
                barStyleNumber++;
            } else if (tmpChartStyle instanceof LineChartStyle) {
                lineStyleNumber++;
            } else if (tmpChartStyle instanceof AreaChartStyle) {
                areaStyleNumber++;
            } else {
                otherStyleNumber++;
            }
        }
        //其他的要看属于哪种
        if (otherStyleNumber != 0) {
            if (defaultStyle instanceof BarChartStyle) {
                if (defaultStyle.isStacked()) {
                    hasBarStacked = true;
                } else {
                    barStackedStyleNumber++;
                }
                barStyleNumber += otherStyleNumber;
            } else if (defaultStyle instanceof LineChartStyle) {
                lineStyleNumber += otherStyleNumber;
            } else if (defaultStyle instanceof AreaChartStyle) {
                areaStyleNumber += otherStyleNumber;
            }
        }
        // The one shared slot for all stacked bar series.
        if (hasBarStacked) {
            barStackedStyleNumber++;
        }
        return new int[]{barStyleNumber, lineStyleNumber, areaStyleNumber, barStackedStyleNumber};
    }

    /**
     * True when there is at least one line or area series and no bar series. In that case the
     * first point sits on the y axis and the last on the right edge.
     */
    private boolean isOnlyLineAreaStyle(int[] styleNumberArray) {
        return (styleNumberArray[2] > 0 || styleNumberArray[1] > 0)
                && styleNumberArray[0] == 0;
    }

    /**
     * Draws every series onto g2d, whose origin is the zero line at the left end of the data area.
     * For each point it stores a ShapeKey (series, category, value, style) and the list of shapes
     * drawn, through setShapeMap. Bars come first, then areas, then lines, so lines are painted on
     * top. minMinusHeight is the pixel height of the negative range.
     */
    private void paintPlot(Graphics2D g2d, int[] styleNumberArray, double maxValue,
                           double maxPlusHeight, double minValue, double minMinusHeight, double xAxisWidth,
                           boolean hasAny3DMode, ChartData chartData) {
        int barStyleNumber = styleNumberArray[0];
        int lineStyleNumber = styleNumberArray[1];
        int areaStyleNumber = styleNumberArray[2];
        int barStackedStyleNumber = styleNumberArray[3];
        double addValue = 0;
        // True for ordinary numbers. For date data the values are shifted so that heights are
        // measured from the earliest date plus ChartConstants.addForDateStart.
        boolean dataType = PlotUtil.isNonDateType(chartData);
        if (!dataType) {
            // Only the plotted height uses the shifted value. Labels receive the original number,
            // so date text stays correct.
            addValue = -1L * PlotUtil.getMindate(chartData) + ChartConstants.addForDateStart;
        }
        //所有有关宽高
        CategoryChartStyle defaultCategoryStyle = (CategoryChartStyle) this.getChartDescriptor().getChartStyle();
        // 获取Series 个数 y轴个数。
        int rowCount = chartData.getSeriesCount();
        // 获取x轴numberlist的长度 ，y轴代表
        int xAxisCent = chartData.getXLabelCount();
        //　判断是否只有线或者区域图形，如果是只有线或者区域图形，中点就是与Y轴重合。
        if (this.isOnlyLineAreaStyle(styleNumberArray)) {
            xAxisCent--;
        }
        double tempXValue = 0;
        // In 3D, an extra 0.2 slot is added to the divisor, which narrows every slot and leaves
        // room for the bar depth at the right.
        if (hasAny3DMode) {//3D图比较宽
            tempXValue = 0.2;
        }
        //这个数字的意义是每个柱状东西占了X轴的宽度
        double xAxisCentWidth = xAxisWidth / (xAxisCent + tempXValue);
        //一条条的假设是有条状的东西
        if (barStyleNumber != 0) {
            //每个长方形画多宽
            double barWidth = ((xAxisCentWidth / (barStackedStyleNumber + 1)) / 1.5);
            //y方向的累计的高
            double[] stackBarPlusHeight = new double[chartData.getXLabelCount()];
            // Running totals per category of stacked bar heights above and below zero. Shared by
            // all stacked bar series.
            double[] stackBarMinusHeight = new double[chartData.getXLabelCount()];
            // X方向，有多少个label
            int xLabelCount = chartData.getXLabelCount();
            // Each category's slot is xAxisCentWidth wide. Example: width 600, 5 categories and 2D
            // bars give 120 per slot.
            for (int i = 0; i < xLabelCount; i++) {
                //上一个条状的高
                double oldHeight = 0F;
                // x of the rightmost bar in the slot; earlier series move left from here. Example:
                // slot 120, barWidth 120 / 3 / 1.5 = 26.67 and 2 non-stacked bar series give 120 -
                // 26.67 - (120 - 53.33) / 2 = 60. The bars then start at 60 and 33.33, centred on
                // 60.
                double barStartX = xAxisCentWidth - barWidth
                        - ((xAxisCentWidth - barWidth * barStyleNumber) / 2) + xAxisCentWidth * i;
                // Series are walked from last to first, right to left, so in 3D each bar is drawn
                // after its right neighbour. oldHeight carries that neighbour's height, and
                // paintBar uses it to skip side and top faces that would be hidden.
                for (int j = rowCount - 1; j >= 0; j--) {
                    Paint tmpRowPaint = this.getChartDescriptor().getChartFill(j);
                    ChartStyle tmpChartStyle = this.getChartDescriptor().getChartStyle(j);
                    // Same fallback rule as in paint, so the resolved style decides whether this
                    // series is a bar.
                    if (!(tmpChartStyle instanceof CategoryChartStyle)) {
                        tmpChartStyle = defaultCategoryStyle;
                    }
                    //如果属于条状
                    if (tmpChartStyle instanceof BarChartStyle) {
                        ShapeKey shapeKey = new ShapeKey();
                        if (rowCount == 1) {
                            tmpRowPaint = this.getChartDescriptor().getChartFill(j);
                        }
                        // A null value draws nothing and stores no shape, but still moves
                        // barStartX left (see the else branch below), so the following series keep
                        // their positions.
                        Number tmpNumber = (Number) chartData.getValueAt(j, i);
                        if (tmpNumber != null) {//有值
                            double tmpValue = tmpNumber.doubleValue() + addValue;
                            // The key identifies this point for later lookups of the stored
                            // shapes.
                            shapeKey.setYValue(tmpValue);
                            shapeKey.setSeries(j);
                            shapeKey.setXLabel(i);
                            shapeKey.setChartStyle(tmpChartStyle);
                            ArrayList valueList;
                            if (tmpValue >= 0) {
                                double barHeight;
                                // Guarded because a maximum of 0 would divide by zero. Example:
                                // maxPlusHeight 200, maxValue 100 and value 30 give a bar 60 px
                                // tall.
                                if (maxValue == 0) {
                                    barHeight = 0;
                                } else {
                                    barHeight = Math.abs(maxPlusHeight * tmpValue
                                            / maxValue);
                                }
                                //是否堆积？
                                if (((BarChartStyle) tmpChartStyle).isStacked()) {
                                    // Stacked bars are centred in the slot at (slot - barWidth) /
                                    // 2 plus the slot offset. Their top edge is the running total,
                                    // so each stacked series starts on top of the previous one.
                                    barStartX = xAxisCentWidth - barWidth
                                            - ((xAxisCentWidth - barWidth) / 2) + xAxisCentWidth * i;
                                    stackBarPlusHeight[i] += barHeight;
                                    valueList = this.paintBar(g2d,
                                            (BarChartStyle) tmpChartStyle, tmpNumber,
                                            tmpRowPaint, barStartX, -stackBarPlusHeight[i], barWidth,
                                            barHeight, 1, oldHeight, dataType);
                                } else {
                                    //画自己的，而不是堆积。
                                    valueList = this.paintBar(g2d,
                                            (BarChartStyle) tmpChartStyle, tmpNumber,
                                            tmpRowPaint, barStartX, -barHeight, barWidth,
                                            barHeight, 1, oldHeight, dataType);
                                    // oldHeight is kept for the next (left) bar, which compares
                                    // against it to decide how much of its 3D side and top to
                                    // draw.
                                    barStartX = barStartX - barWidth;//移动一筒的宽度，因为不是堆积上去的。
                                    oldHeight = barHeight;
                                }
                            } else {
                                double barHeight;
                                // Guarded like the positive case. Both minMinusHeight and tmpValue
                                // / minValue are used so that a negative value gives a positive,
                                // downward height.
                                if (minValue == 0) {
                                    barHeight = 0;
                                } else {
                                    barHeight = Math.abs(minMinusHeight * tmpValue
                                            / minValue);
                                }
                                if (((BarChartStyle) tmpChartStyle).isStacked()) {
                                    // Negative stacked bars grow downward from the current
                                    // negative total, so their y is the total before this bar is
                                    // added.
                                    barStartX = xAxisCentWidth - barWidth
                                            - ((xAxisCentWidth - barWidth) / 2) + xAxisCentWidth * i;
                                    // Only series 0 draws its 3D top face. The others call the
                                    // full overload with isPaintStack3DTop false.
                                    if (j == 0) {
                                        valueList = this.paintBar(g2d,
                                                (BarChartStyle) tmpChartStyle, tmpNumber,
                                                tmpRowPaint, barStartX,
                                                stackBarMinusHeight[i], barWidth, barHeight, 1,
                                                oldHeight, dataType);
                                    } else {
                                        valueList = this.paintBar(g2d,
                                                (BarChartStyle) tmpChartStyle, tmpNumber,
                                                tmpRowPaint, barStartX,
                                                stackBarMinusHeight[i], barWidth, barHeight, 1, false, oldHeight, dataType);
                                    }
                                    stackBarMinusHeight[i] += barHeight;
                                } else {
                                    // A non-stacked negative bar always starts at the zero line (y
                                    // 0). Arrow 3 places its value label below the bar.
                                    valueList = this.paintBar(g2d,
                                            (BarChartStyle) tmpChartStyle, tmpNumber,
                                            tmpRowPaint, barStartX, 0, barWidth, barHeight, 3, oldHeight, dataType);
                                    barStartX = barStartX - barWidth;//移动一筒的宽度，因为不是堆积上去的。
                                    oldHeight = barHeight;
                                }
                            }
                            // Stores the shapes returned by paintBar under this point's key.
                            this.getChartDescriptor().setShapeMap(shapeKey, valueList);
                        } else {
                            barStartX = barStartX - barWidth;//移动一筒的宽度，因为不是堆积上去的。
                        }
                    }
                }
            }
        }
        //如果有区域图
        //每个series构成一个区域图
        if (areaStyleNumber != 0) {
            // Running totals per category for stacked area series, the same rule as for bars, kept
            // separately.
            double[] stackBarPlusHeight = new double[chartData.getXLabelCount()];
            double[] stackBarMinusHeight = new double[chartData.getXLabelCount()];
            // lastYArray holds the previous stacked area layer's top y per category (0 before the
            // first layer). newYArray holds the current layer's tops, and areaYArray their x
            // positions, which are used to trace back along the lower edge.
            float[] lastYArray = new float[chartData.getXLabelCount()];
            float[] newYArray = new float[chartData.getXLabelCount()];
            float[] areaYArray = new float[chartData.getXLabelCount()];
            boolean isOnlyLineArea = this.isOnlyLineAreaStyle(styleNumberArray);
            for (int i = 0; i < rowCount; i++) {
                Paint tmpRowPaint = this.getChartDescriptor().getChartFill(i);
                ChartStyle tmpChartStyle = this.getChartDescriptor().getChartStyle(i);
                if (!(tmpChartStyle instanceof CategoryChartStyle)) {
                    tmpChartStyle = defaultCategoryStyle;
                }
                // Areas start on the y axis when there are only lines and areas, and otherwise at
                // the middle of the first slot.
                double areaStartX = isOnlyLineArea ? 0 : xAxisCentWidth / 2D;
                //如果是区域图
                if (tmpChartStyle instanceof AreaChartStyle) {
                    // areaPaths is the fill outline of the whole series. everyAreaPaths collects,
                    // for each point, a strip from the point to the next slot, down to the layer
                    // below. The same everyAreaPaths object is added to every point's shape list.
                    GeneralPath areaPaths = new GeneralPath(
                            GeneralPath.WIND_NON_ZERO);
                    GeneralPath everyAreaPaths = new GeneralPath(
                            GeneralPath.WIND_NON_ZERO);
                    // The outline starts at the lower layer's first top, or at the zero line for
                    // the first layer.
                    areaPaths.moveTo((float) areaStartX, lastYArray[0]);
                    everyAreaPaths.moveTo((float) areaStartX, lastYArray[0]);
                    //循环遍历所有的数据列各数据。
                    for (int j = 0; j < chartData.getXLabelCount(); j++) {
                        ArrayList valueList = new ArrayList();
                        ShapeKey shapeKey = new ShapeKey();
                        Number tmpNumber = (Number) chartData.getValueAt(i, j);
                        if (tmpNumber != null) {
                            double tmpValue = tmpNumber.doubleValue() + addValue;
                            shapeKey.setYValue(tmpValue);
                            shapeKey.setSeries(i);
                            shapeKey.setXLabel(j);
                            shapeKey.setChartStyle(tmpChartStyle);
                            //默认情况下,第一个点的x坐标是x轴宽度的1/2, 而y坐标为0,
                            //如果是层叠的,则y坐标应该是无值时的stackBarPlusHeight[j]
                            double areaHeight;
                            // Unlike bars, there is no guard for a maximum of 0 here.
                            if (tmpValue >= 0) {
                                areaHeight = Math.abs(maxPlusHeight * tmpValue
                                        / maxValue);
                                if (((AreaChartStyle) tmpChartStyle).isStacked()) {
                                    // Adds this layer onto the running total and records the new
                                    // top, so the next stacked area starts from it.
                                    stackBarPlusHeight[j] += areaHeight;
                                    this.paintArea(g2d,
                                            (AreaChartStyle) tmpChartStyle, tmpNumber,
                                            areaStartX, -stackBarPlusHeight[j], dataType);
                                    areaPaths.lineTo((float) areaStartX,
                                            (float) -stackBarPlusHeight[j]);

                                    areaYArray[j] = (float) areaStartX;
                                    newYArray[j] = (float) -stackBarPlusHeight[j];

                                    // The strip for this point: its top edge reaches one slot to
                                    // the right, and its bottom edge is the lower layer's top at
                                    // this category.
                                    everyAreaPaths.lineTo((float) areaStartX,
                                            (float) -stackBarPlusHeight[j]);
                                    everyAreaPaths.lineTo((float) (areaStartX + xAxisCentWidth),
                                            (float) -stackBarPlusHeight[j]);
                                    everyAreaPaths.lineTo((float) (areaStartX + xAxisCentWidth), lastYArray[j]);
                                    everyAreaPaths.lineTo((float) areaStartX, lastYArray[j]);
                                    valueList.add(everyAreaPaths);

                                } else {
                                    // A non-stacked area is measured from the zero line, and its
                                    // tops are not written to newYArray.
                                    this.paintArea(g2d,
                                            (AreaChartStyle) tmpChartStyle, tmpNumber,
                                            areaStartX, -areaHeight, dataType);
                                    areaPaths.lineTo((float) areaStartX,
                                            (float) -areaHeight);

                                    everyAreaPaths.lineTo((float) areaStartX,
                                            (float) -areaHeight);
                                    everyAreaPaths.lineTo((float) (areaStartX + xAxisCentWidth),
                                            (float) -areaHeight);
                                    everyAreaPaths.lineTo((float) (areaStartX + xAxisCentWidth), lastYArray[j]);
                                    everyAreaPaths.lineTo((float) areaStartX, lastYArray[j]);
                                    valueList.add(everyAreaPaths);
                                }
                            } else {
                                // Negative values are drawn downward, with positive y measured
                                // from the zero line.
                                areaHeight = Math.abs(minMinusHeight * tmpValue
                                        / (minValue));
                                if (((AreaChartStyle) tmpChartStyle).isStacked()) {
                                    // Negative stacks accumulate downward in their own running
                                    // total.
                                    stackBarMinusHeight[j] += areaHeight;
                                    this.paintArea(g2d,
                                            (AreaChartStyle) tmpChartStyle, tmpNumber,
                                            areaStartX, stackBarMinusHeight[j], dataType);
                                    areaPaths.lineTo((float) areaStartX,
                                            (float) stackBarMinusHeight[j]);

                                    areaYArray[j] = (float) areaStartX;
                                    newYArray[j] = (float) stackBarMinusHeight[j];

                                    everyAreaPaths.lineTo((float) areaStartX,
                                            (float) stackBarMinusHeight[j]);
                                    everyAreaPaths.lineTo((float) (areaStartX + xAxisCentWidth),
                                            (float) stackBarMinusHeight[j]);
                                    everyAreaPaths.lineTo((float) (areaStartX + xAxisCentWidth), lastYArray[j]);
                                    everyAreaPaths.lineTo((float) areaStartX, lastYArray[j]);
                                    valueList.add(everyAreaPaths);
                                } else {
                                    this.paintArea(g2d,
                                            (AreaChartStyle) tmpChartStyle, tmpNumber,
                                            areaStartX, areaHeight, dataType);
                                    areaPaths.lineTo((float) areaStartX,
                                            (float) areaHeight);

                                    everyAreaPaths.lineTo((float) areaStartX,
                                            (float) areaHeight);
                                    everyAreaPaths.lineTo((float) (areaStartX + xAxisCentWidth),
                                            (float) areaHeight);
                                    // This strip's lower edge uses the negated lower-layer value,
                                    // unlike the other three cases.
                                    everyAreaPaths.lineTo((float) (areaStartX + xAxisCentWidth), -lastYArray[j]);
                                    everyAreaPaths.lineTo((float) areaStartX, -lastYArray[j]);
                                    valueList.add(everyAreaPaths);
                                }
                            }
                            // x advances even for null values, so the path simply joins the
                            // neighbouring points across a missing value.
                            areaStartX += xAxisCentWidth;
                            this.getChartDescriptor().setShapeMap(shapeKey, valueList);
                        } else {
                            areaStartX += xAxisCentWidth;
                        }
                    }
                    // Steps back from the position after the last category to the last point's x.
                    // The outline is then dropped to the lower layer's last top.
                    areaStartX -= xAxisCentWidth;
                    // 最后一个点
                    areaPaths.lineTo((float) areaStartX,lastYArray[lastYArray.length-1]);
                    // For stacked layers the outline returns right to left along the layer below,
                    // so the fill covers only the band between the two layers. Java2D's fill
                    // closes the path back to the start point.
                    if (((AreaChartStyle) tmpChartStyle).isStacked()) {
                        for (int k = lastYArray.length - 2; k >= 0; k--) {
                            areaPaths.lineTo(areaYArray[k], lastYArray[k]);
                        }
                    }

                    //下面是填充一片区域面积的阴影
                    g2d.setComposite(AlphaComposite.getInstance(
                            AlphaComposite.SRC_OVER,
                            ((AreaChartStyle) tmpChartStyle).getAlpha()));
                    // The series fill is painted with the style's alpha. Composite is reset to
                    // opaque right after, so the border, later series and the axes are not
                    // translucent.
                    g2d.setPaint(tmpRowPaint);
                    com.fr.base.core.GraphHelper.fill(g2d, areaPaths);
                    g2d.setComposite(AlphaComposite.getInstance(
                            AlphaComposite.SRC_OVER, 1.0F));
                    // The optional border strokes the same outline that was filled.
                    if (((AreaChartStyle) tmpChartStyle).isDrawBorder()) {
                        g2d.setPaint(((AreaChartStyle) tmpChartStyle)
                                .getBorderLineColor());
                        com.fr.base.core.GraphHelper.draw(g2d, areaPaths);
                    }

                    // This layer becomes the base for the next area series.
                    System.arraycopy(newYArray, 0, lastYArray, 0, newYArray.length);
                }
            }
        }
        if (lineStyleNumber != 0) {
            // Running totals per category for stacked line series, kept apart from the bar and
            // area totals.
            double[] stackBarPlusHeight = new double[chartData.getXLabelCount()];
            double[] stackBarMinusHeight = new double[chartData.getXLabelCount()];
            boolean isOnlyLineArea = this.isOnlyLineAreaStyle(styleNumberArray);
            for (int i = 0; i < rowCount; i++) {
                Paint tmpRowPaint = this.getChartDescriptor().getChartFill(i);
                ChartStyle tmpChartStyle = this.getChartDescriptor().getChartStyle(i);
                if (!(tmpChartStyle instanceof CategoryChartStyle)) {
                    tmpChartStyle = defaultCategoryStyle;
                }
                // Same start rule as areas: on the y axis with only lines and areas, otherwise at
                // the middle of the first slot.
                double lineStartX = isOnlyLineArea ? 0 : xAxisCentWidth / 2D;
                if (tmpChartStyle instanceof LineChartStyle) {
                    // Each series has its own marker, which paintLine uses when markers are shown.
                    Marker tmpMarker = this.getChartDescriptor().getLineMarker(i);
                    // 线状路径
                    GeneralPath linePaths = new GeneralPath(
                            GeneralPath.WIND_NON_ZERO);
                    // The first non-null point starts the path with moveTo and later points use
                    // lineTo. Leading nulls are therefore skipped, and an inner null is bridged by
                    // a straight segment.
                    boolean theFirstPoint = true; // 第一个点
                    for (int j = 0; j < chartData.getXLabelCount(); j++) {
                        ShapeKey shapeKey = new ShapeKey();
                        Number tmpNumber = (Number) chartData.getValueAt(i, j);
                        if (tmpNumber != null) {
                            double tmpValue = tmpNumber.doubleValue() + addValue;
                            ArrayList valueList;
                            shapeKey.setYValue(tmpValue);
                            shapeKey.setSeries(i);
                            shapeKey.setXLabel(j);
                            shapeKey.setChartStyle(tmpChartStyle);
                            double lineHeight;
                            if (tmpValue >= 0) {
                                lineHeight = Math.abs(maxPlusHeight * tmpValue
                                        / maxValue);
                                // Stacked lines add onto the running total, so each stacked line
                                // is drawn at the sum of itself and the lines before it.
                                if (((LineChartStyle) tmpChartStyle).isStacked()) {
                                    stackBarPlusHeight[j] += lineHeight;
                                    valueList = this.paintLine(g2d,
                                            (LineChartStyle) tmpChartStyle,
                                            tmpNumber, tmpRowPaint, tmpMarker,
                                            lineStartX, -stackBarPlusHeight[j], dataType);
                                    if (j != 0 && !theFirstPoint) {
                                        linePaths.lineTo((float) lineStartX,
                                                (float) -stackBarPlusHeight[j]);
                                    } else {
                                        linePaths.moveTo((float) lineStartX,
                                                (float) -stackBarPlusHeight[j]);
                                    }
                                } else {
                                    // A non-stacked line point is placed at its own height above
                                    // the zero line.
                                    valueList = this.paintLine(g2d,
                                            (LineChartStyle) tmpChartStyle,
                                            tmpNumber, tmpRowPaint, tmpMarker,
                                            lineStartX, -lineHeight, dataType);
                                    if (j != 0 && !theFirstPoint) {
                                        linePaths.lineTo((float) lineStartX,
                                                (float) -lineHeight);
                                    } else {
                                        linePaths.moveTo((float) lineStartX,
                                                (float) -lineHeight);
                                    }
                                }
                            } else {
                                // Negative values are scaled against the negative range and drawn
                                // downward.
                                lineHeight = Math.abs(minMinusHeight * tmpValue
                                        / minValue);
                                if (((LineChartStyle) tmpChartStyle).isStacked()) {
                                    stackBarMinusHeight[j] += lineHeight;
                                    valueList = this.paintLine(g2d,
                                            (LineChartStyle) tmpChartStyle,
                                            tmpNumber, tmpRowPaint, tmpMarker,
                                            lineStartX, stackBarMinusHeight[j], dataType);
                                    if (j != 0 && !theFirstPoint) {
                                        linePaths.lineTo((float) lineStartX,
                                                (float) stackBarMinusHeight[j]);
                                    } else {
                                        linePaths.moveTo((float) lineStartX,
                                                (float) stackBarMinusHeight[j]);
                                    }
                                } else {
                                    valueList = this.paintLine(g2d,
                                            (LineChartStyle) tmpChartStyle,
                                            tmpNumber, tmpRowPaint, tmpMarker,
                                            lineStartX, lineHeight, dataType);
                                    if (j != 0 && !theFirstPoint) {
                                        linePaths.lineTo((float) lineStartX,
                                                (float) lineHeight);
                                    } else {
                                        linePaths.moveTo((float) lineStartX,
                                                (float) lineHeight);
                                    }
                                }
                            }
                            // Stores the marker rectangle or point returned by paintLine under
                            // this point's key.
                            this.getChartDescriptor().setShapeMap(shapeKey, valueList);
                            // x advances once per category whether or not the value is null, so
                            // points stay aligned with their categories.
                            lineStartX += xAxisCentWidth;
                            if (theFirstPoint) {
                                theFirstPoint = false;
                            }
                        } else {
                            lineStartX += xAxisCentWidth;
                        }
                    }
                    // Markers and labels were already drawn point by point. When showLine is set,
                    // the connecting line is stroked over them.
                    if (((LineChartStyle) tmpChartStyle).isShowLine()) {
                        g2d.setPaint(tmpRowPaint);
                        g2d.draw(linePaths);
                    }
                }
            }

        }
    }

    /**
     * <br />
     * Description:画一个条形
     *
     * @param g2d            Graphics2D对象
     * @param style          样式
     * @param valueNumber    值
     * @param barPaint       画笔
     * @param x              x位置
     * @param y              y位置
     * @param width          宽
     * @param height         高
     * @param arrow          1表示数值标签在条形上方，3表示在下方
     * @param oldHeight      柱状图的上一个的高度
     * @param dataType       后台数据类型
     * @return 条形各部分的图形列表
     */

    private ArrayList paintBar(Graphics2D g2d,
                               BarChartStyle style, Number valueNumber, Paint barPaint, double x,
                               double y, double width, double height, int arrow, double oldHeight,
                               boolean dataType) {
        // Delegates with isPaintStack3DTop true, so the 3D top face is drawn.
        return paintBar(g2d, style, valueNumber, barPaint, x, y, width,
                height, arrow, true, oldHeight, dataType);
    }

    /**
     * <br />
     * Description:画一个条形
     *
     * @param g2d            Graphics2D对象
     * @param style          样式
     * @param valueNumber    值
     * @param barPaint       画笔
     * @param x              x位置
     * @param y              y位置
     * @param width          宽
     * @param height         高
     * @param arrow          1表示数值标签在条形上方，3表示在下方
     * @param isPaintStack3DTop 是否绘制3D时的上面
     * @param oldHeight      柱状图的上一个的高度
     * @param dataType       后台数据类型
     * @return 条形各部分的图形列表
     */
    private ArrayList paintBar(Graphics2D g2d,
                               BarChartStyle style, Number valueNumber, Paint barPaint, double x,
                               double y, double width, double height, int arrow, boolean isPaintStack3DTop, double oldHeight,
                               boolean dataType) {
        // Returns the shapes drawn: the front rectangle, then, in 3D, the right face and the top
        // face when they are drawn. paintPlot stores this list as the bar's shapes. It relies on
        // xWidth, yHeight, sinkage and yAdd having been set by paint.
        ArrayList location = new ArrayList();
        // depth 为3D图的条形的厚度
        double depth = width / 3;
        // The depth is a third of the bar width, capped at the depth step from paint. Example:
        // width 30 and yAdd 33.3 give a depth of 10.
        if (this.yAdd < depth) {
            depth = this.yAdd;
        }
        // Set on the plot graphics passed in, so antialiasing also stays on for everything drawn
        // after the first bar.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        if (style.is3D()) {
            //画条形图的正面
            g2d.setPaint(barPaint);
            // Stacked 3D bars are pushed down an extra 0.4 of sinkage on top of the sinkage every
            // 3D bar gets.
            if (style.isStacked()) {
                y += sinkage * 0.4;
            }
            // The front moves left by half the depth, so the front plus the side face stay centred
            // on the bar's slot.
            x -= depth / 2.0;
            com.fr.base.core.GraphHelper.fillRect(g2d, x, y + sinkage, width, height);
            Rectangle2D tmplocation = new Rectangle2D.Double(x, y + sinkage,
                    width, height);
            location.add(tmplocation);

            double[] rightXPoints = new double[4];
            double[] rightYPoints = new double[4];
            //画条形图的右边的平行四边形,如果这根条比前一根要高
            if (height > oldHeight) {
                // Only the part of the side that rises above the bar to the right is drawn; the
                // rest would be hidden. Example: height 80 with a neighbour of 50 gives a side
                // face 30 px tall.
                double tmpHeight = height - oldHeight;
                rightXPoints = new double[]{x + width, x + width, x + width + depth, x + width + depth};
                rightYPoints = new double[]{y + sinkage, y + sinkage + tmpHeight, y + sinkage + tmpHeight - depth, y + sinkage - depth};
                GeneralPath right = new GeneralPath(GeneralPath.WIND_NON_ZERO, rightXPoints.length);
                // The path starts at the last corner, so the loop through all four corners closes
                // the polygon.
                right.moveTo((float) rightXPoints[rightXPoints.length - 1], (float) rightYPoints[rightXPoints.length - 1]);
                for (int i = 0; i < rightXPoints.length; i++) {
                    right.lineTo((float) rightXPoints[i],
                            (float) rightYPoints[i]);
                }
                // Only a plain Color gets a darker side. Any other Paint keeps the front's paint.
                if (barPaint instanceof Color) {
                    g2d.setPaint(((Color) barPaint).darker());
                }
                GraphHelper.fill(g2d, right);
                location.add(right);
            }
            //画顶部
            double[] topXPoints = null;
            // Stays null when the top is not drawn; the border code below checks the same flag
            // before reading it.
            double[] topYPoints = null;
            if (isPaintStack3DTop) {
                //这个加的面积是离前一段的高的距离＋depth宽的三角形。
                if (height < oldHeight) {
                    // When the right neighbour is taller by more than the depth, the top is cut
                    // straight at the bar's right edge.
                    if (oldHeight - height > depth) {
                        topXPoints = new double[]{x, x + width, x + width, x + depth};
                        topYPoints = new double[]{y + sinkage, y + sinkage, y + sinkage - depth, y + sinkage - depth};
                    } else {
                        // When the neighbour is taller by less than the depth, the top loses a
                        // notch at its right corner. Example: depth 10, height 50 and neighbour 56
                        // give a notch 6 px deep, with the far corner at x + width + 4.
                        topXPoints = new double[]{x, x + width, x + width, x + width + depth - (oldHeight - height), x + depth};
                        topYPoints = new double[]{y + sinkage, y + sinkage, y + sinkage - (oldHeight - height), y + sinkage - depth, y + sinkage - depth};
                    }
                } else {
                    // With no taller neighbour, the top is a full parallelogram shifted up-right
                    // by the depth.
                    topXPoints = new double[]{x, x + width, x + width + depth, x + depth};
                    topYPoints = new double[]{y + sinkage, y + sinkage, y + sinkage - depth, y + sinkage - depth};
                }
                GeneralPath top = new GeneralPath(GeneralPath.WIND_NON_ZERO, topXPoints.length);
                top.moveTo((float) topXPoints[topXPoints.length - 1], (float) topYPoints[topXPoints.length - 1]);
                for (int i = 0; i < topXPoints.length; i++) {
                    top.lineTo((float) topXPoints[i], (float) topYPoints[i]);
                }

                // A plain Color gets a brighter top.
                if (barPaint instanceof Color) {
                    g2d.setPaint(((Color) barPaint).brighter());
                }
                GraphHelper.fill(g2d, top);
                location.add(top);
            }
            //是否绘制边框
            if (style.isDrawBorder()) {
                // The border outlines the front, then each drawn face edge by edge, wrapping from
                // the last corner back to the first.
                g2d.setPaint(style.getBorderLineColor());
                com.fr.base.core.GraphHelper.drawRect(g2d, x, y + sinkage, width, height);
                //画右边平行四边形框
                if (height > oldHeight) {
                    for (int i = 0; i < rightXPoints.length; i++) {
                        int j = i + 1;
                        if (j >= rightXPoints.length) {
                            j = 0;
                        }
                        // rightXPoints holds four zeros when the side face was skipped, but this
                        // loop only runs under the same height test that built it.
                        com.fr.base.core.GraphHelper.drawLine(g2d, rightXPoints[i],
                                rightYPoints[i], rightXPoints[j],
                                rightYPoints[j]);
                    }
                }
                if (isPaintStack3DTop) {
                    //画顶部多边形框
                    for (int i = 0; i < topXPoints.length; i++) {
                        int j = i + 1;
                        if (j >= topXPoints.length) {
                            j = 0;
                        }
                        com.fr.base.core.GraphHelper.drawLine(g2d, topXPoints[i],
                                topYPoints[i], topXPoints[j],
                                topYPoints[j]);
                    }
                }

            }
        } else {
            g2d.setPaint(barPaint);
            // In 2D there is no sinkage or depth; the bar is exactly the given rectangle.
            com.fr.base.core.GraphHelper.fillRect(g2d, x, y, width, height);
            Rectangle2D tmplocation = new Rectangle2D.Double(x, y, width, height);
            location.add(tmplocation);
            //是否绘制边框
            if (style.isDrawBorder()) {
                g2d.setPaint(style.getBorderLineColor());
                com.fr.base.core.GraphHelper.drawRect(g2d, x, y, width, height);
            }
        }

        if (style.isShowValues()) {
            String valueString = valueString(style, dataType, valueNumber);

            //字体放大系数
            double scale = 1;
            // Labels shrink on small plots and never grow: scale = min(1, xWidth / 120, yHeight /
            // 60). Example: xWidth 600 and yHeight 40 give 40 / 60, about 0.67.
            int normalLength = 120;//图表放大一倍的尺标

            scale = Math.min(scale, xWidth / normalLength);
            scale = Math.min(scale, yHeight / normalLength / 0.5);

            // The label box size is measured first, so it can be centred or placed beside the bar.
            Dimension2D titleDimension = ChartUtil.getTextDimension(
                    valueString, style.getValuesFRFont(),
                    style.getValuesRotation(), style.getValuesBorderStyle());
            double stringX;
            double stringY = 0;
            if (style.is3D()) {
                // StackedValueSinkage keeps the full sinkage even for negative values.
                float valueSinkage = sinkage;
                float StackedValueSinkage = sinkage;
                // A negative value places its label without the sinkage offset.
                if (valueNumber.doubleValue() < 0) {
                    valueSinkage = 0;
                }
                // Stacked labels are centred inside their segment.
                if (style.isStacked()) {
                    stringX = x + (width - titleDimension.getWidth()) / 2;
                    stringY = y + height / 2 - titleDimension.getHeight()/2 + StackedValueSinkage;
                } else {
                    // Non-stacked 3D labels are centred over the front plus the side. Arrow 1
                    // places the label above the top face (the extra depth). Arrow 3 places it
                    // below a negative bar, whose y is 0, so its bottom is at height.
                    stringX = x + (width + depth - titleDimension.getWidth())/2;
                    if (arrow == 1) {
                        stringY = y - depth - titleDimension.getHeight() + valueSinkage;
                    } else if (arrow == 3) {
                        stringY = height + valueSinkage;
                    }
                }
            } else {
                // 2D labels: centred inside a stacked segment, above the bar for arrow 1, and
                // below it for arrow 3.
                stringX = x + (width - titleDimension.getWidth())/2;
                if (style.isStacked()) {
                    stringY = y + height / 2 - titleDimension.getHeight()/2;
                } else if (arrow == 1) {
                    stringY = y - titleDimension.getHeight();
                } else if (arrow == 3) {
                    stringY = height;
                }
            }
            // Only bar labels pass the scale factor. Line and area labels are drawn at full size.
            ChartUtil.paintText(g2d, new Rectangle2D.Double(stringX, stringY,
                            titleDimension.getWidth(), titleDimension.getHeight()), valueString,
                    style.getValuesBackground(),
                    style.getValuesFRFont(),
                    style.getValuesRotation(), style.getValuesBorderStyle(),
                    style.getValuesBorderColor(), scale);
        }
        return location;
    }

    /**
     * <br />
     * Description:画一个折线图点
     *
     * @param g2d         绘图区域
     * @param style       折线图样式
     * @param lineStartX  折线的X坐标
     * @param styleHeight 折线的Y坐标
     * @param valueNumber 显示的值
     */
    private ArrayList paintLine(Graphics2D g2d, LineChartStyle style,
                                Number valueNumber, Paint linePaint, Marker pointMarker, double lineStartX,
                                double styleHeight, boolean dataType) {
        // Returns a single shape: the marker's bounding square when markers are shown, otherwise
        // the point rounded to whole pixels.
        ArrayList location = new ArrayList();
        //显示标记时记录标记所占的矩形，否则记录点的位置
        if (style.isShowMarker()) {
            g2d.setPaint(linePaint);
            pointMarker
                    .paint(g2d, lineStartX, styleHeight, style.getMarkerSize());
            // Treats the marker size as a half-width. Example: size 4 at (100, -50) gives the
            // square from (96, -54), 8 px on each side.
            location.add(new Rectangle2D.Double(lineStartX - style.getMarkerSize(), styleHeight - style.getMarkerSize(),
                    2 * style.getMarkerSize(), 2 * style.getMarkerSize()));
        } else {
            location.add(new Point(Math.round((float) lineStartX), Math.round((float) styleHeight)));
        }

        if (style.isShowValues()) {
            String valueString = valueString(style, dataType, valueNumber);

            Dimension2D titleDimension = ChartUtil.getTextDimension(valueString, style.getValuesFRFont(),
                    style.getValuesRotation(), style.getValuesBorderStyle());
            // The label starts one marker size to the right of the point and is centred vertically
            // on it.
            double stringX = lineStartX + style.getMarkerSize();
            double stringY;
            //默认放在点的垂直中间
            stringY = styleHeight - titleDimension.getHeight()/2;
            ChartUtil.paintText(g2d, new Rectangle2D.Double(stringX, stringY,
                            titleDimension.getWidth(), titleDimension.getHeight()), valueString,
                    style.getValuesBackground(),
                    style.getValuesFRFont(),
                    style.getValuesRotation(), style.getValuesBorderStyle(),
                    style.getValuesBorderColor());
        }
        return location;
    }

    /**
     * <br />
     * Description:面积图的显示值
     *
     * @param g2d         绘图区域
     * @param style       区域图样式
     * @param lineStartX  所显示点的X坐标
     * @param styleHeight 所显示点的Y坐标
     * @param valueNumber 显示的值
     */
    private void paintArea(Graphics2D g2d, AreaChartStyle style,
                           Number valueNumber, double lineStartX, double styleHeight, boolean dataType) {

        // Draws only the value label; the area itself is filled by paintPlot.
        if (style.isShowValues()) {
            String valueString = valueString(style, dataType, valueNumber);

            Dimension2D titleDimension = ChartUtil.getTextDimension(valueString, style.getValuesFRFont(),

                    style.getValuesRotation(), style.getValuesBorderStyle());
            // The label is centred horizontally on the point. By default it sits a third of its
            // height below the point, which keeps it inside the area for positive values, whose y
            // is negative.
            double stringX = lineStartX - titleDimension.getWidth() / 2;
            double stringY = styleHeight + titleDimension.getHeight() / 3;
            // Points below the zero line (negative values) get the label above the point, again
            // inside the area. Example: text height 12 and styleHeight 30 give stringY 30 - 12 - 4
            // = 14.
            if (styleHeight > 0) {
                stringY = styleHeight - titleDimension.getHeight() - titleDimension.getHeight() / 3;
            } else if (valueNumber.doubleValue() == 0) {
                stringY = styleHeight - titleDimension.getHeight();
            }
            ChartUtil.paintText(g2d, new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(),
                    titleDimension.getHeight()), valueString, style.getValuesBackground(), style.getValuesFRFont(),

                    style.getValuesRotation(), style.getValuesBorderStyle(), style.getValuesBorderColor());
        }

    }

    /**
     * dataType true means ordinary numbers; false means the number is treated as milliseconds of a
     * java.util.Date. The value passed in is the original number, not the shifted height value.
     */
    private String valueString(CategoryChartStyle style, boolean dataType, Number valueNumber) {
        String valueString;
        if (style.getValuesFormat() != null) {
            // With a value format, date data shows only the first ten characters of the date text;
            // without a format a number is shown as it is and a date in full.
            if (true == dataType) {
                // Only plain numbers go through the configured format.
                valueString = style.getValuesFormat().format(valueNumber);
            } else {
                // substring needs the date text to be at least ten characters long, or it throws
                // StringIndexOutOfBoundsException.
                valueString = Utils.objectToString(new Date(valueNumber.longValue())).substring(0, 10);
            }
        } else if (dataType) {
            // Without a format, Utils.objectToString gives the text of the number, or of the full
            // Date below.
            valueString = Utils.objectToString(valueNumber);
        } else {
            valueString = Utils.objectToString(new Date(valueNumber.longValue()));
        }
        return valueString;
    }
}
