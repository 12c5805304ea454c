/*
 * Converts report content into text and CSS. innerExportReport sorts the cells of a
 * CompositeReport or WorkSheet, then walks them in order. It builds one text line per row, padding
 * with separators and blank lines so that each cell lands at its row and column. createCSSFont and
 * createCSSBorder build CSS declaration strings from a font and from numeric border codes.
 */
package com.fr.report.io.core;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.CompositeReport;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.core.paint.PaintUtil;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.Format;

/**
 * IO操作相关工具方法
 * 包括export操作
 */
public class IOHelper {

    /**
     * 将Report导出为Text
     *
     * @param report       待导出Report
     * @param output       输出流
     * @param separateChar 分隔符
     */
    public static void innerExportReport(Report report, OutputStream output, char separateChar) {
        // The builder below only moves forward, so it relies on cells arriving ordered by row and
        // then column. Other Report types are walked in whatever order getCellElement returns.
        if (report instanceof CompositeReport) {
            ((CompositeReport) report).sortCellElements();
        } else if (report instanceof WorkSheet) {
            ((WorkSheet) report).sortCellElements();
        }

        int cellElementCount = report.getCellElementCount();

        PrintWriter writer = new PrintWriter(output);

        StringBuffer csvRowBuf = null;
        int currentBufRow = -1;
        int currentBufCol = -1;

        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = report.getCellElement(i);
            // A null value becomes empty text.
            Object value = cellElement.getValue();
            if (value == null) {
                value = "";
            }
            Style style = cellElement.getStyle();
            // A cell without a style uses the context's default style, so a format still applies.
            if (style == null) {
                FRContext frContext = FRContext.getFRContext();
                style = frContext.getDefaultValues().getStyle();
            }
            Format format = style.getFormat();
            String text = PaintUtil.valueToText(value, format);

            int row = cellElement.getRow();
            int column = cellElement.getColumn();
            // A new row flushes the previous line and prints one blank line per skipped row.
            // Example with tabs: cells (0,0)=a and (2,1)=b give the line a, then one empty line
            // for row 1, then a line made of one tab followed by b.
            if (row > currentBufRow) {
                if (csvRowBuf != null) {
                    writer.println(csvRowBuf.toString());
                }

                for (int r = currentBufRow + 1; r < row; r++) {
                    writer.println();
                }

                csvRowBuf = new StringBuffer();
                currentBufRow = row;
                currentBufCol = -1;

                for (int c = currentBufCol + 1; c < column; c++) {
                    csvRowBuf.append(separateChar);
                }
                csvRowBuf.append(text);
                currentBufCol = column;
            } else {
                // Within a row, column minus currentBufCol separators are added. For example, a at
                // column 0 followed by c at column 2 gives a, two tabs, c, leaving column 1 empty.
                // Two cells in the same column add no separator, so their texts run together.
                for (int c = currentBufCol; c < column; c++) {
                    csvRowBuf.append(separateChar);
                }
                csvRowBuf.append(text);
                currentBufCol = column;
            }
        }
        // The last row is printed without a trailing line break.
        if (csvRowBuf != null) {
            writer.print(csvRowBuf.toString());
        }

        writer.flush();
        // Closing the writer also closes the given output stream.
        writer.close();
    }


    /**
     * 根据font创建CSS字体类型。
     *
     * @param font 用来被转换成css的字体。
     * @return css格式的字体字符串。
     */
    public static String createCSSFont(Font font) {
        // A null font gives an empty declaration string.
        if (font == null) {
            return "";
        }
        StringBuffer fontBuf = new StringBuffer();
        fontBuf.append("font-family:" + font.getName() + ";");
        // The size is written without a unit, so a 12-point font gives font-size:12;.
        fontBuf.append("font-size:" + font.getSize() + ";");
        if (font.isBold()) {
            fontBuf.append("font-weight:bold;");
        }
        if (font.isItalic()) {
            fontBuf.append("font-style:italic;");
        }
        if (font instanceof FRFont) {
            FRFont frFont = (FRFont) font;
            fontBuf.append("color:" + Utils.javaColorToCSSColor(frFont.getForeground()) + ";");
            // Strikethrough and underline each append their own text-decoration declaration. When
            // both are set, the later underline declaration wins under the CSS cascade.
            if (frFont.isStrikethrough()) {
                fontBuf.append("text-decoration:line-through;");
            }
            // Any non-zero underline value counts as underlined.
            if (frFont.getUnderline() != 0) {
                fontBuf.append("text-decoration:underline;");
            }
            // Both subscript and superscript are written as small-caps.
            if (frFont.isSubscript() || frFont.isSuperscript()) {
                fontBuf.append("font-variant:small-caps;");
            }
        }
        return fontBuf.toString();
    }

    /**
     * 根据边框的位置、样式创建CSS的边框。
     *
     * @param borderType  边框的位置
     * @param borderStyle 边框的样式
     * @param color       边框的颜色
     * @return 表示CSS的边框的字符串。
     */
    public static String createCSSBorder(int borderType, int borderStyle, Color color) {
        StringBuffer borderBuf = new StringBuffer();
        String borderStartStr = "border";
        // 1:上 4:右 3:下 2:左，其余为全边框
        if (borderType == 1) {
            borderStartStr += "-top";
        } else if (borderType == 4) {
            borderStartStr += "-right";
        } else if (borderType == 3) {
            borderStartStr += "-bottom";
        } else if (borderType == 2) {
            borderStartStr += "-left";
        }

        // The color always comes first. For example, borderType 1 with borderStyle 1 gives the
        // border-top color, then border-top-style:solid, then border-top-width:1px.
        borderBuf.append(borderStartStr + "-color:" + Utils.javaColorToCSSColor(color) + ";");

        // Codes 0 through 14 each map to a CSS style and width, with 0 giving solid at 0px. Any
        // other code, such as 15 or a negative value, leaves only the color declaration.
        if (borderStyle == 0) {
            borderBuf.append(borderStartStr + "-style:solid;");
            borderBuf.append(borderStartStr + "-width:0px;");
        } else if (borderStyle == 1) {
            borderBuf.append(borderStartStr + "-style:solid;");
            borderBuf.append(borderStartStr + "-width:1px;");
        } else if (borderStyle == 2) {
            borderBuf.append(borderStartStr + "-style:solid;");
            borderBuf.append(borderStartStr + "-width:2px;");
        } else if (borderStyle == 6) {
            borderBuf.append(borderStartStr + "-style:double;");
            borderBuf.append(borderStartStr + "-width:2px;");
        } else if (borderStyle == 3 || borderStyle == 4
                || borderStyle == 14) {
            borderBuf.append(borderStartStr + "-style:dashed;");
            borderBuf.append(borderStartStr + "-width:1px;");
        } else if (borderStyle == 5) {
            borderBuf.append(borderStartStr + "-style:solid;");
            borderBuf.append(borderStartStr + "-width:3px;");
        } else if (borderStyle == 7) {
            borderBuf.append(borderStartStr + "-style:dotted;");
            borderBuf.append(borderStartStr + "-width:1px;");
        } else if (borderStyle == 8
                || borderStyle == 10
                || borderStyle == 12
                || borderStyle == 13) {
            borderBuf.append(borderStartStr + "-style:dashed;");
            borderBuf.append(borderStartStr + "-width:2px;");
        } else if (borderStyle == 9 || borderStyle == 11) {
            borderBuf.append(borderStartStr + "-style:dotted;");
            borderBuf.append(borderStartStr + "-width:2px;");
        }
        return borderBuf.toString();
    }
}
