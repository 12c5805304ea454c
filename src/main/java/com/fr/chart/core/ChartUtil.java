/*
 * Static helpers for chart drawing: re-deriving a double from its bits, cyclic array lookup,
 * measuring and painting boxed text, laying out and painting the legend, and reading three maps
 * from a ChartDescriptor by reflection. paintLegend builds its labels with
 * caculateLegendLabelArray and measures rows or columns against the chart bounds. It then draws an
 * icon in the descriptor's fill for each index beside each label. It shrinks the passed chart
 * rectangle in place by the legend's space and returns that same object, so callers lay out the
 * plot in what is left.
 */
package com.fr.chart.core;

import com.fr.base.FRFont;
import com.fr.base.background.Background;
import com.fr.base.core.ExpManager;
import com.fr.base.core.GraphHelper;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.Legend;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;
import java.util.Map;

public class ChartUtil {

    /**
     * 根据double的IEEE 754位表示（符号、指数、尾数）重新计算其值，用于处理精度问题
     */
    public static double fixDoubleValue(double oldDoubleValue) {
        // The value is rebuilt as sign × mantissa × 2^(exponent − 1075). For 1.0 the exponent
        // field is 1023 and the mantissa with its implicit bit is 2^52, giving 2^52 × 2^−52 = 1.
        long bits = Double.doubleToRawLongBits(oldDoubleValue);
        // A sign bit of 0 means positive.
        int s = ((bits >> 63) == 0) ? 1 : -1;
        // The exponent is the eleven bits above the 52 fraction bits.
        int e = (int) ((bits >> 52) & 0x7ffL);
        // Normal numbers get the implicit leading bit 2^52. When the exponent field is zero the
        // number is subnormal and the fraction is doubled instead, which gives it the effective
        // exponent 1 − 1075.
        long m = (e == 0) ? (bits & 0xfffffffffffffL) << 1 : (bits & 0xfffffffffffffL) | 0x10000000000000L;
        return s * m * Math.pow(2, e - 1075);
    }

    public static Object getObject(int index, Object[] objArray) {
        if (objArray == null || objArray.length <= 0) {
            return null;
        }

        // Indexes wrap: with three elements, index 7 picks element 1. A negative index gives a
        // negative remainder in Java and falls outside the array.
        int newIdx = index % objArray.length;

        return objArray[newIdx];
    }

    public static Dimension2D getTextDimension(String text, FRFont frFont, int rotation, int borderStyle) {
        // Null or empty text takes no space, so no border padding is added either.
        if (text == null || text.length() <= 0) {
            return new Dimension(0, 0);
        }

        Dimension2D stringDimension = GraphHelper.stringDimension(text, frFont, rotation);
        int borderLineSize = GraphHelper.getLineStyleSize(borderStyle);
        // Each side gains the border line size plus one pixel of padding, so border size 1 adds 4
        // to both width and height.
        stringDimension.setSize(stringDimension.getWidth() + (borderLineSize + 1) * 2, stringDimension.getHeight() + (borderLineSize + 1) * 2);
        return stringDimension;
    }

    public static void paintText(Graphics2D g, Rectangle2D textBounds, String text, Background background, FRFont frFont, int rotation, int borderStyle, Color borderColor) {
        // A scale of 1 paints the text at its bounds' own size.
        paintText(g, textBounds, text, background, frFont, rotation, borderStyle, borderColor, 1);
    }

    public static void paintText(Graphics2D g, Rectangle2D textBounds, String text, Background background, FRFont frFont, int rotation, int borderStyle, Color borderColor, double scale) {
        // One scale factor is used for both axes.
        paintText(g, textBounds, text, background, frFont, rotation, borderStyle, borderColor, scale, scale);
    }

    public static void paintText(Graphics2D g, Rectangle2D textBounds, String text, Background background, FRFont frFont, int rotation, int borderStyle, Color borderColor, double scaleX, double scaleY) {
        if (text == null || text.length() <= 0) {
            return;
        }

        // The bounds are scaled about their centre. For example, width 100 at x 0 with scaleX 0.5
        // gives x 25 and width 50.
        Rectangle2D textArea = new Rectangle2D.Double(textBounds.getX() + textBounds.getWidth() / 2.0 - textBounds.getWidth() / 2.0 * scaleX, textBounds.getY() + textBounds.getHeight() / 2.0 - textBounds.getHeight() / 2.0 * scaleY, textBounds.getWidth() * scaleX, textBounds.getHeight() * scaleY);

        // A copy of the context keeps clip, translation and scale changes away from the caller's
        // Graphics2D; it is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.clip(textArea);
        g2d.translate(textArea.getX(), textArea.getY());
        if (background != null) {
            background.paint(g2d, new Rectangle2D.Double(0, 0, textArea.getWidth(), textArea.getHeight()));
        }
        int borderLineSize = GraphHelper.getLineStyleSize(borderStyle);
        if (borderStyle != 0) {
            g2d.setPaint(borderColor);
            // The rectangle is shrunk by the line size so the stroke stays inside the clip. The
            // clip then narrows to the interior so text cannot paint over the border.
            GraphHelper.drawRect(g2d, 0, 0, textArea.getWidth() - borderLineSize, textArea.getHeight() - borderLineSize, borderStyle);
            g2d.clip(new Rectangle2D.Double(borderLineSize, borderLineSize, textArea.getWidth() - borderLineSize * 2, textArea.getHeight() - borderLineSize * 2));
        }
        g2d.setFont(frFont);
        g2d.setPaint(frFont.getForeground());
        // Scaling after the translate keeps the origin at the area's top-left corner.
        g2d.scale(scaleX, scaleY);
        if (rotation != 0) {
            // Rotated text is centred in the area, with the angle negated for the call.
            GraphHelper.drawRotatedString(g2d, text, textArea.getWidth() / 2.0, textArea.getHeight() / 2.0, -rotation);
        } else {
            FontMetrics fontMetrics = g2d.getFontMetrics();
            int fontAscent = fontMetrics.getAscent();
            // Unrotated text starts one pixel inside the border, with its baseline one ascent
            // below that, so it sits at the top-left.
            GraphHelper.drawString(g2d, text, borderLineSize + 1, borderLineSize + fontAscent + 1);
        }

        g2d.dispose();
    }

    /**
     * Each item is measured as an 11-pixel icon, a 2-pixel gap, its label and 5 pixels of spacing.
     * Positions 1 and 3 lay items out in rows above or below the chart. Any other position stacks
     * them in columns, on the left for 2 and on the right otherwise. listnum holds the items per
     * row or column and the wrap count; a hidden legend returns the bounds untouched.
     */
    public static Rectangle2D paintLegend(Legend legend, Graphics2D g, Rectangle2D chartBounds, ChartData chartData, ChartDescriptor chartDescriptor, double scale) {
        //listnum[0]为每行(列)的条目数，listnum[1]为换行(列)的次数
        int[] listnum = new int[]{0, 0};
        //多列时每列的宽度
        int[] everylistwidth = new int[1000];
        // 不可见则直接返回
        if (!legend.isVisible()) {
            return chartBounds;
        }
        // The scaled copy is used for font metrics and all drawing, leaving the caller's context
        // unscaled.
        g = (Graphics2D) g.create();
        g.scale(scale, scale);
        //图例的bounds
        Rectangle2D legendBounds = new Rectangle2D.Double(chartBounds.getX(), chartBounds.getY(), 0, 0);


        //剩余的可用区域，与chartBounds为同一对象，计算后减去图例所占区域
        Rectangle2D availableBounds = chartBounds;

        // 计算图例中字的数组
        String[] legendLabelArray = caculateLegendLabelArray(chartData, chartDescriptor);

        if (legendLabelArray.length <= 0) {
            legendBounds = new Rectangle2D.Double(chartBounds.getX(), chartBounds.getY(), 80, 20);
        }

        // 是否要横向显示（位置为1或3时横向）
        boolean isHorizental = false;
        if (legend.getPosition() == 1 || legend.getPosition() == 3) {
            isHorizental = true;
        }

        // 字体的高度
        FontMetrics fontMetrics = g.getFontMetrics(legend.getFRFont());
        // Metrics come from the scaled context, so sizes follow the scale.
        int fontHeight = fontMetrics.getHeight();
        int fontAscent = fontMetrics.getAscent();
        // 边框的粗细
        int borderLineSize = GraphHelper.getLineStyleSize(legend.getBorderStyle());

        if (isHorizental) {  // 如果横向显示
            // 计算区域的高度
            int totalHeight = fontHeight + (borderLineSize * 2);

            // 计算所有文字的长度
            int totalWidth = 5 + borderLineSize * 2;
            // A row starts with 5 pixels of padding plus both border sides, and each item adds its
            // label width plus 18.
            for (int i = 0; i < legendLabelArray.length; i++) {
                String tmpLabel = legendLabelArray[i];
                int tmpLabelWidth = GraphHelper.stringWidth(tmpLabel, legend.getFRFont());
                totalWidth += tmpLabelWidth + 11 + 2 + 5;

                //超出chart的宽度则换行
                if (totalWidth > chartBounds.getWidth()) {
                    // Only the first wrap sets the per-row count, and later rows reuse it.
                    // Example: chart width 200, no border and three labels of width 50. The row
                    // reaches 73, 141, then 209 at index 2, so two items fit per row, one wrap is
                    // counted and the next row restarts at 73.
                    if (listnum[0] == 0) {
                        listnum[0] = i;
                    }
                    //listnum[1]记录换行的次数
                    listnum[1]++;
                    totalWidth = 5 + borderLineSize * 2;
                    totalWidth += tmpLabelWidth + 11 + 2 + 5;
                }
            }
            //如果都没有超边界，只有一行
            if (listnum[0] == 0) {
                // One more than the label count keeps (i + 1) % listnum[0] non-zero for every
                // index while drawing, so nothing wraps.
                listnum[0] = legendLabelArray.length + 1;
            }

            //计算真实的宽度和高度
            if (listnum[1] != 0) {
                totalHeight += listnum[1] * (fontHeight + borderLineSize * 2);
                // A wrapped legend takes the full chart width, and its height has grown by one
                // line per wrap.
                totalWidth = (int) chartBounds.getWidth() + 1;
            }

            if (legend.getPosition() == 1) {
                // 放在顶部
                legendBounds.setRect((chartBounds.getWidth() - totalWidth) / 2, chartBounds.getY(), totalWidth, totalHeight);

                // The remaining area moves down past the legend plus a 4-pixel gap.
                availableBounds.setRect(availableBounds.getX(), availableBounds.getY() + totalHeight + 3 + 1, availableBounds.getWidth(), availableBounds.getHeight() - totalHeight - 3 - 1);


            } else {
                // 放在底部，要加上chart的y
                legendBounds.setRect((chartBounds.getWidth() - totalWidth) / 2, chartBounds.getHeight() - totalHeight + (chartBounds.getY()), totalWidth, totalHeight);

                // A bottom legend only shortens the remaining area by its height plus 4.
                availableBounds.setRect(availableBounds.getX(), availableBounds.getY(), availableBounds.getWidth(), availableBounds.getHeight() - totalHeight - 3 - 1);

            }
        } else { // 纵向显示
            // 计算图例的高度和宽度
            int totalHeight = 2 + (borderLineSize * 2);
            int oldAddHeight = 0;

            int maxWidth = 0;
            int addWidth = 0;

            int totalHeightL = 2 + (borderLineSize * 2);

            //先从上到下，超出高度后另起一列
            for (int i = 0; i < legendLabelArray.length; i++) {
                String tmpLabel = legendLabelArray[i];
                int tmpLabelWidth = GraphHelper.stringWidth(tmpLabel, legend.getFRFont());
                // A column starts at 2 plus both border sides, and each item adds fontHeight + 2.
                totalHeight += fontHeight + 2;
                maxWidth = Math.max(maxWidth, tmpLabelWidth);
                //单个条目的高度
                oldAddHeight = fontHeight + 2;
                // 累计高度超过chart的高度，就另起一列
                if (totalHeight > chartBounds.getHeight()) {
                    addWidth += maxWidth + 11 + 2 + 5;
                    // listnum[1] counts closed columns, and each closed column's widest label goes
                    // to that slot. Widths of columns 1..n therefore sit in slots 1..n, which is
                    // how drawing reads them back.
                    listnum[1]++;

                    //记录这一列的宽度
                    everylistwidth[listnum[1]] = maxWidth;
                    // The overflowing item opens the new column, so its width seeds that column's
                    // maximum.
                    maxWidth = tmpLabelWidth;
                    //第一次超限时就是每列的最大条目数
                    if (listnum[0] == 0) {
                        listnum[0] = i;
                    }
                    // If one item fits, the new column starts with that item's height and
                    // totalHeightL takes the closed column's height. Example: chart height 100 and
                    // items of 22 give 24, 46, 68, 90, then 112 at index 4. That makes four items
                    // per column, with totalHeightL 90 and the next column at 22.
                    if (oldAddHeight <= chartBounds.getHeight()) {
                        totalHeightL = totalHeight - oldAddHeight;
                        totalHeight = oldAddHeight;
                    } else {
                        totalHeightL = totalHeight;
                        totalHeight = 0;
                    }
                }
            }
            //只有一列时
            if (listnum[0] == 0) {
                listnum[0] = legendLabelArray.length + 1;
                // With a single column its width goes to slot 0, and the legend height is that
                // column's height.
                everylistwidth[listnum[1]] = maxWidth;
                totalHeightL = totalHeight;
            }
            totalHeight = totalHeightL;

            // The width is the last column's widest label plus all closed columns. It adds 23 for
            // padding, icon, gap and spacing, plus both border sides.
            maxWidth += addWidth;
            maxWidth += 23 + borderLineSize * 2;
            // 放在左边或右边
            if (legend.getPosition() == 2) {
                // 放在左边
                legendBounds.setRect(chartBounds.getX(), chartBounds.getY() + (chartBounds.getHeight() - totalHeight) / 2, maxWidth, totalHeight);

                // A left legend is vertically centred at the chart's left edge, and the remaining
                // area moves right past it plus 4.
                availableBounds.setRect(availableBounds.getX() + maxWidth + 3 + 1, availableBounds.getY(), availableBounds.getWidth() - maxWidth - 3 - 1, availableBounds.getHeight());

            } else {
                // 放在右边
                legendBounds.setRect(chartBounds.getMaxX() - maxWidth, chartBounds.getY() + (chartBounds.getHeight() - totalHeight) / 2, maxWidth, totalHeight);

                // A right legend sits against the chart's right edge, and only the remaining width
                // shrinks.
                availableBounds.setRect(availableBounds.getX(), availableBounds.getY(), availableBounds.getWidth() - maxWidth - 3 - 1, availableBounds.getHeight());
            }
        }
        // 开始画具体的图例
        Graphics2D g2d = (Graphics2D) g.create();
        // Drawing uses legend-local coordinates clipped to the legend box.
        g2d.translate(legendBounds.getX(), legendBounds.getY());
        g2d.clip(new Rectangle2D.Double(0, 0, legendBounds.getWidth(), legendBounds.getHeight()));
        if (legend.getBackground() != null) {
            legend.getBackground().paint(g2d, new Rectangle2D.Double(0, 0, legendBounds.getWidth(), legendBounds.getHeight()));
        }
        if (legend.getBorderStyle() != 0) {
            g2d.setPaint(legend.getBorderColor());

            // The border is drawn inside the box; the clip then narrows to the interior, as in
            // paintText.
            GraphHelper.drawRect(g2d, 0, 0, legendBounds.getWidth() - borderLineSize, legendBounds.getHeight() - borderLineSize, legend.getBorderStyle());

            g2d.clip(new Rectangle2D.Double(borderLineSize, borderLineSize, legendBounds.getWidth() - borderLineSize * 2, legendBounds.getHeight() - borderLineSize * 2));
        }
        if (isHorizental) {
            // 是横向
            double iconX = borderLineSize + 5;
            // The icon is centred against the font height and raised 2 pixels to match the text
            // baseline.
            double iconY = borderLineSize - 2 + ((fontHeight - 11) / 2);
            double textX = iconX + 11 + 2;

            double textY = borderLineSize + fontAscent - 2;

            for (int i = 0; i < legendLabelArray.length; i++) {
                // An item whose 1-based position is a multiple of the per-row count is drawn and
                // then ends its row.
                if ((i + 1) % listnum[0] > 0) {
                    //未到每行最大条目数，向右排列
                    String tmpLabel = legendLabelArray[i];
                    //画图标
                    g2d.setPaint(chartDescriptor.getChartFill(i));
                    // The fill index follows the label index, so item i takes the fill of series
                    // or category i.
                    GraphHelper.fillRect(g2d, iconX, iconY, 11, 11);
                    g2d.setPaint(legend.getIconBorderColor());
                    // A 10×10 one-pixel outline covers the edge pixels of the 11×11 fill.
                    GraphHelper.drawRect(g2d, iconX, iconY, 10, 10, 1);

                    // 画文本
                    g2d.setFont(legend.getFRFont());
                    g2d.setPaint(legend.getFRFont().getForeground());
                    GraphHelper.drawString(g2d, tmpLabel, textX, textY);

                    // 计算下一个item的X
                    int tmpLabelWidth = GraphHelper.stringWidth(tmpLabel, legend.getFRFont());
                    // The next icon starts 5 pixels past this label's text.
                    iconX = textX + tmpLabelWidth + 5;

                    textX = iconX + 11 + 2;
                } else {
                    //到达每行最大条目数，换行
                    --listnum[1];
                    String tmpLabel = legendLabelArray[i];
                    //画图标
                    g2d.setPaint(chartDescriptor.getChartFill(i));
                    GraphHelper.fillRect(g2d, iconX, iconY, 11, 11);
                    g2d.setPaint(legend.getIconBorderColor());
                    GraphHelper.drawRect(g2d, iconX, iconY, 10, 10, 1);

                    // 画文本
                    g2d.setFont(legend.getFRFont());
                    g2d.setPaint(legend.getFRFont().getForeground());
                    GraphHelper.drawString(g2d, tmpLabel, textX, textY);
                    //回到行首
                    iconX = borderLineSize + 5;
                    // Drawing returns to the row start, one line (fontHeight + 2) lower.
                    textX = iconX + 11 + 2;
                    textY += 2 + fontHeight;
                    iconY += 2 + fontHeight;
                }
            }
        } else {
            // 纵向显示
            double iconX = borderLineSize + 5;
            double textX = iconX + 11 + 2;


            double textY = fontAscent;
            double iconY = 5 + (fontAscent - fontHeight) / 2;
            // listnum[1] is reused as the current column number. After every listnum[0] items,
            // drawing moves to the next column.
            listnum[1] = 0;
            for (int i = 0; i < legendLabelArray.length; i++) {
                //未到每列最大条目数，向下排列
                if ((i + 1) % listnum[0] != 0) {
                    String tmpLabel = legendLabelArray[i];
                    //画图标
                    g2d.setPaint(chartDescriptor.getChartFill(i));
                    GraphHelper.fillRect(g2d, iconX, iconY, 11, 11);

                    g2d.setPaint(legend.getIconBorderColor());
                    GraphHelper.drawRect(g2d, iconX, iconY, 10, 10, 1);

                    // 画文本
                    g2d.setFont(legend.getFRFont());
                    g2d.setPaint(legend.getFRFont().getForeground());
                    GraphHelper.drawString(g2d, tmpLabel, textX, textY);

                    textY += 2 + fontHeight;
                    iconY += 2 + fontHeight;
                } else {
                    //到达每列最大条目数，换到下一列
                    ++listnum[1];
                    String tmpLabel = legendLabelArray[i];
                    //画图标
                    g2d.setPaint(chartDescriptor.getChartFill(i));
                    GraphHelper.fillRect(g2d, iconX, iconY, 11, 11);
                    g2d.setPaint(legend.getIconBorderColor());
                    GraphHelper.drawRect(g2d, iconX, iconY, 10, 10, 1);

                    // 画文本
                    g2d.setFont(legend.getFRFont());
                    g2d.setPaint(legend.getFRFont().getForeground());
                    GraphHelper.drawString(g2d, tmpLabel, textX, textY);
                    //移到下一列的顶部
                    iconX += everylistwidth[listnum[1]] + 11 + 5;
                    // The x position shifts by the finished column's widest label plus 16, and y
                    // restarts at the top.
                    textX += everylistwidth[listnum[1]] + 11 + 5;
                    textY = fontAscent;
                    iconY = 5 + (fontAscent - fontHeight) / 2;
                }
            }
        }
        g2d.dispose();
        return availableBounds;
    }

    /**
     * 计算图例中各个图例的名字
     */
    private static String[] caculateLegendLabelArray(ChartData chartData, ChartDescriptor chartDescriptor) {
        // With one series or a pie style, the legend names the categories (x labels); otherwise it
        // names each series. A pie with four categories gives four labels.
        ChartStyle tmpChartStyle = chartDescriptor.getChartStyle();

        String[] legendLabelArray = null;
        if (chartData.getSeriesCount() == 1 || tmpChartStyle instanceof PieChartStyle) {
            legendLabelArray = new String[chartData.getXLabelCount()];
            for (int i = 0; i < chartData.getXLabelCount(); i++) {
                legendLabelArray[i] = chartData.getXLabel(i);
            }
        } else {
            legendLabelArray = new String[chartData.getSeriesCount()];
            for (int i = 0; i < chartData.getSeriesCount(); i++) {
                legendLabelArray[i] = chartData.getSeriesLabel(i);
            }
        }

        return legendLabelArray;
    }

    /**
     * 取得系列的风格
     */
    public static Map getChartStyleMap(ChartDescriptor chartDescriptor) {
        try {
            //首先得到Class的对象
            Class chartDescriptorClass = chartDescriptor.getClass();

            // The field is read by reflection with access forced on. Any exception is printed and
            // null is returned.
            Field hashtableField = Utils.getDeclaredField(chartDescriptorClass, "chartStyleMap_DEC");
            hashtableField.setAccessible(true);

            return (Map) hashtableField.get(chartDescriptor);
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
        }

        return null;
    }

    /**
     * 取得颜色、图片组
     */
    public static Map getChartFillMap(ChartDescriptor chartDescriptor) {
        try {
            //首先得到Class的对象
            Class chartDescriptorClass = chartDescriptor.getClass();

            // Same reflective read as getChartStyleMap, for a different field.
            Field hashtableField = Utils.getDeclaredField(chartDescriptorClass, "chartFillMap_DEC");
            hashtableField.setAccessible(true);

            return (Map) hashtableField.get(chartDescriptor);
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
        }

        return null;
    }

    /**
     * 取得顶点标志的风格
     */
    public static java.util.Map getLineMarkerMap(ChartDescriptor chartDescriptor) {
        try {
            //首先得到Class的对象
            Class chartDescriptorClass = chartDescriptor.getClass();

            // Same reflective read as getChartStyleMap, for a different field.
            Field hashtableField = Utils.getDeclaredField(chartDescriptorClass, "lineMarkerMap_DEC");
            hashtableField.setAccessible(true);

            return (java.util.Map) hashtableField.get(chartDescriptor);
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
        }

        return null;
    }
}
