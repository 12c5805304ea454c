/*
 * Turns cell values into display text and paints cell text, backgrounds and borders onto a
 * Graphics2D. paintCellElement resolves the style, falling back to the context default, and
 * formats the value through valueToText. It then hands the string to paintCellStyleString, which
 * splits it into lines with getLineTextList and places each line by alignment, rotation and text
 * style. analyzeCellElementPreferredHeight measures height with the same line splitting, and
 * paintBiasString lays text into diagonal bands from BiasTextPainter, filling each band with
 * drawText. Two static fields are shared by every caller: a cache of font attribute maps and a
 * reusable rectangle for background painting.
 */
package com.fr.report.core.paint;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.list.DoubleList;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ReportUtils;
import com.fr.report.painter.BiasTextPainter;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.font.TransformAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 绘制Cell内容工具类
 */
public class PaintUtil {
    /** 字体Attribute缓存*/
    private static Hashtable fontAttributeMapCache = new Hashtable();
    /**
     * Reused by both paintBackground overloads so no rectangle is allocated per call; its bounds
     * are overwritten right before each use and mean nothing between calls.
     */
    private static Rectangle2D tempRectangle2D = new Rectangle2D.Double(0, 0, 0, 0);

    /**
     * Every member of this class is static, so instances carry no state.
     */
    public PaintUtil() {
    }
    /**
     * 绘制单元格
     * @param g2d Graphics2D
     * @param cellElement CellElement
     * @param paintRectangle Rectangle2D
     * @param clipRectangle Rectangle2D
     */

    public static void paintCellElement(Graphics2D g2d, CellElement cellElement, Rectangle2D paintRectangle, Rectangle2D clipRectangle) {
        // A cell may have no style; the context default stands in so that format, font and
        // alignment can always be read below.
        Style style = cellElement.getStyle();
        if (style == null) {
            FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }
        // isNumber is judged on the raw value, so a Formula whose result is a number counts as not
        // a number here; paintCellStyleString uses the flag to resolve alignment 5.
        boolean isNumber = false;
        Object value = cellElement.getValue();
        if(value instanceof Number){
            isNumber = true;
        }
        String text = valueToText(value, style.getFormat());
        paintCellStyleString(g2d, paintRectangle, clipRectangle, text, style, isNumber);
    }

    /**
     * A null value yields the empty string. A DateFormat is applied only to Date values and a
     * NumberFormat only to Number values; any other Format is tried on any value. A type mismatch
     * or a throwing format falls back to Utils.objectToString.
     */
    public static String valueToText(Object value, Format format) {
        String text = null;
        if (value != null) {
            // Unwrapping first means the format below is applied to the computed result, not to
            // the Formula object.
            if (value instanceof Formula) {
                Formula formula = (Formula) value;
                if (formula.getResult() != null) {
                    value = formula.getResult();
                } else {
                    // With no result yet, the formula's own text is shown; text is now non-null,
                    // so all formatting below is skipped.
                    text = value.toString();
                }
            }
            if (text == null) {
                if (format != null) {
                    // A DateFormat given a non-Date value, such as a number, is not attempted and
                    // the value is converted as plain text.
                    if (format instanceof DateFormat) {
                        if (value instanceof Date) {
                            try {
                                text = format.format(value);
                            } catch (Exception exp) {
                                text = Utils.objectToString(value);
                            }
                        } else {
                            text = Utils.objectToString(value);
                        }
                    } else if (format instanceof NumberFormat) {
                        if(value instanceof Number){
                            try {
                                // The Number is formatted through its double value, so a Long or
                                // Integer goes the same way; with a DecimalFormat pattern of 0.00
                                // the value 3 gives 3.00.
                                text = ((NumberFormat) format).format(((Number)value).doubleValue());
                            } catch (Exception exp) {
                                text = Utils.objectToString(value);
                            }
                        }else{
                            text = Utils.objectToString(value);
                        }
                    } else {
                        // Formats other than date or number formats get the value whatever its
                        // type and rely on the catch for values they cannot handle.
                        try {
                            text = format.format(value);
                        } catch (Exception exp) {
                            text = Utils.objectToString(value);
                        }
                    }
                } else {
                    text = Utils.objectToString(value);
                }
            }
            // Covers a null coming back from the conversions above, so a non-null value always
            // ends with some text.
            if (text == null) {
                text = value.toString();
            }
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Splits text into the lines painted for a cell paintWidth wide. Null or empty text gives an
     * empty list, and rotated styles keep the whole text as a single line. Wrap style breaks at
     * spaces once a line would pass paintWidth - 4 and cuts a word longer than a line mid-word.
     * Other styles break only at real newlines and at the two-character sequence backslash n,
     * never by width.
     */
    public static List getLineTextList(String text, Style style, double paintWidth) {
        List lineTextList = new ArrayList();
        if (text != null && text.length() > 0) {
            if (style == null) {
                FRContext frContext = FRContext.getFRContext();
                style = frContext.getDefaultValues().getStyle();
            }
            if (style.getRotation() != 0) {
                lineTextList.add(text);
                return lineTextList;
            }
            // The metrics for the style's font decide every width below, so the breaks follow that
            // font rather than whatever font a Graphics currently holds.
            FRFont frFont = style.getFRFont();
            FontMetrics cellFM = GraphHelper.getFontMetrics(frFont);
            int textStyle = style.getTextStyle();
            if (textStyle == Style.TextStyle_WrapText) {
                // Two pixels are kept free on each side, matching the x of 2 and width - 2 used
                // when lines are painted.
                double rectangleWidth = paintWidth - 4;
                // Stays true until the first non-space, so leading spaces are collected into the
                // first word instead of ending a word; the typo in the name is as the code has it.
                boolean isStartWhiteSpane = true;
                // lineTextBuf and lineTextWidth hold the words already accepted for the current
                // line; tmpTextBuf and tmpTextWidth hold the word being read, which moves into the
                // line only when a space follows it.
                int lineTextWidth = 0;
                int tmpTextWidth = 0;
                StringBuffer lineTextBuf = new StringBuffer();
                StringBuffer tmpTextBuf = new StringBuffer();
                for (int t = 0; t < text.length(); t++) {
                    char tmpChar = text.charAt(t);
                    //空格和换行需要单独处理
                    if (tmpChar == ' ' && !isStartWhiteSpane) {
                        // If the pending word would not fit, the branch does nothing: the space is
                        // dropped and the word stays pending.
                        if (lineTextWidth + tmpTextWidth > rectangleWidth) {

                        } else {
                            // The word and the space after it join the line together and the
                            // space's width counts toward lineTextWidth, so an accepted line can
                            // end with a space.
                            lineTextBuf.append(tmpTextBuf);
                            lineTextBuf.append(tmpChar);
                            lineTextWidth += tmpTextWidth;
                            lineTextWidth += cellFM.charWidth(tmpChar);
                            tmpTextBuf.delete(0, tmpTextBuf.length());
                            tmpTextWidth = 0;
                        }

                    } else if (tmpChar == '\n') {
                        //换行
                        lineTextList.add(lineTextBuf.append(tmpTextBuf).toString());
                        // A real newline ends the line even when it is empty, so two newlines in a
                        // row give an empty line; continue skips the overflow check because both
                        // buffers are now empty.
                        tmpTextBuf.delete(0, tmpTextBuf.length());
                        tmpTextWidth = 0;
                        lineTextBuf.delete(0, lineTextBuf.length());
                        lineTextWidth = 0;
                        continue;
                    } else {
                        // Leading spaces reach this branch while isStartWhiteSpane is true and are
                        // kept as part of the first word.
                        if (tmpChar != ' ') {
                            isStartWhiteSpane = false;
                        }
                        // A backslash followed by n is handled like a newline and t++ consumes the
                        // n; a lone backslash is kept as an ordinary character.
                        if (tmpChar == '\\') {
                            if ((t + 1) < text.length() && text.charAt(t + 1) == 'n') {
                                //换行
                                t++;
                                lineTextList.add(lineTextBuf.append(tmpTextBuf).toString());
                                tmpTextBuf.delete(0, tmpTextBuf.length());
                                tmpTextWidth = 0;
                                lineTextBuf.delete(0, lineTextBuf.length());
                                lineTextWidth = 0;
                                continue;
                            } else {
                                tmpTextBuf.append(tmpChar);
                                tmpTextWidth += cellFM.charWidth(tmpChar);
                            }
                        } else {
                            tmpTextBuf.append(tmpChar);
                            tmpTextWidth += cellFM.charWidth(tmpChar);
                        }
                    }
                    //如果大于宽度，只需要判断当前加入的文字是否大于，因为前面已经加入的都不大于
                    if ((lineTextWidth + tmpTextWidth) > rectangleWidth) {
                        // When the line already has words, it is emitted and the pending word
                        // moves to a fresh line. Example: limit 100, line at 60, pending word
                        // growing to 45: the sum 105 passes 100, so the 60-wide line is emitted
                        // and the 45-wide word stays pending.
                        if (lineTextWidth > 0) {
                            lineTextList.add(lineTextBuf.toString());
                            lineTextBuf.delete(0, lineTextBuf.length());
                            lineTextWidth = 0;
                            // The pending word alone is wider than a line, so everything but the
                            // character just read becomes its own line and that character starts
                            // the remainder, which is why tmpTextWidth is reset to its width.
                            if (tmpTextWidth > rectangleWidth) {
                                lineTextList.add(tmpTextBuf.substring(0, tmpTextBuf.length() - 1));
                                tmpTextBuf.delete(0, tmpTextBuf.length() - 1);
                                tmpTextWidth = cellFM.charWidth(tmpChar);
                            }
                        } else {
                            // The line is empty, so the word itself overflowed and is cut the same
                            // way. Example: limit 20 and characters 7 wide: 'abc' reaches 21 at
                            // 'c', so 'ab' is emitted and 'c' carries on as the pending word.
                            lineTextList.add(tmpTextBuf.substring(0, tmpTextBuf.length() - 1));
                            tmpTextBuf.delete(0, tmpTextBuf.length() - 1);
                            tmpTextWidth = cellFM.charWidth(tmpChar);
                        }
                    }
                }
                // Whatever remains, even empty, becomes the last line, so wrapped text always has
                // at least one line and text ending in a newline ends with an empty line.
                lineTextList.add(lineTextBuf.append(tmpTextBuf).toString());
            } else {
                // The loop runs one step past the end while the buffer still holds characters, so
                // the last segment is emitted there. Example: 'a' newline 'b' gives 'a' and 'b';
                // 'a' followed by a newline gives only 'a', since the buffer is empty when t
                // passes the end; a lone newline gives one empty line.
                StringBuffer tmpTextBuf = new StringBuffer();
                for (int t = 0; t < text.length() || tmpTextBuf.length() > 0; t++) {
                    if (t < text.length()) {
                        char tmpChar = text.charAt(t);
                        if (tmpChar != '\n') {
                            if (tmpChar == '\\') {
                                if ((t + 1) < text.length() && text.charAt(t + 1) == 'n') {
                                    //即遇到换行符，退出
                                    t++;
                                } else {
                                    tmpTextBuf.append(tmpChar);
                                    continue;
                                }
                            } else {
                                tmpTextBuf.append(tmpChar);
                                continue;
                            }
                        }
                    }
                    // Reached on a newline, on backslash n, or after the end of the text; no width
                    // is measured, so long lines stay whole.
                    lineTextList.add(tmpTextBuf.toString());
                    tmpTextBuf.delete(0, tmpTextBuf.length());
                }
            }
        }
        return lineTextList;
    }

    /**
     * analyzeCellElementPreferredHeight
     * @param cellElement CellElement
     * @param paintWidth double
     * @return double
     */

    public static double analyzeCellElementPreferredHeight(CellElement cellElement, double paintWidth) {
        // Unlike paintCellElement, a Formula is replaced by its result even when that result is
        // null, so such a cell measures as empty text and its height is 0.
        Object value = cellElement.getValue();
        Style style = cellElement.getStyle();
        if (style == null) {
            FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }
        if (value instanceof Formula) {
            value = ((Formula) value).getResult();
        }
        String text = valueToText(value, style.getFormat());
        return analyzeCellElementPreferredHeight(text, style, paintWidth, null);
    }

    /**
     * analyzeCellElementPreferredHeight
     * @param text String
     * @param style Style
     * @param paintWidth double
     * @param doubleList DoubleList
     * @return double
     */

    public static double analyzeCellElementPreferredHeight(String text, Style style, double paintWidth, DoubleList doubleList) {
        // Returns the height that paintCellStyleString would fill. Null or empty text gives 0,
        // rotated text gives the height of its rotated bounding box, and other text gives one font
        // height per line from getLineTextList at the same width.
        if (style == null) {
            FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }
        if (text != null && text.length() > 0) {
            if (style.getRotation() != 0) {
                // The rotation is negated exactly as in the rotated drawing branch, so the
                // measured box matches the drawn one.
                return GraphHelper.stringDimension(text, style.getFRFont(), -style.getRotation()).getHeight();
            }
            List lineTextList = getLineTextList(text, style, paintWidth);
            FRFont frFont = style.getFRFont();
            FontMetrics cellFM = GraphHelper.getFontMetrics(frFont);
            // FontMetrics height includes leading, so each line's band is ascent, descent and
            // leading together.
            double textHeight = cellFM.getHeight();
            // Walks the lines one font height at a time and returns the first doubleList value
            // that falls strictly inside the current line's band. Example: height 15, three lines,
            // doubleList holding 20: band 0 to 15 contains nothing, band 15 to 30 contains 20, so
            // 20 is returned. With no value inside any band, the result is the line count times
            // the height plus the font leading.
            if (doubleList != null && doubleList.size() > 0) {
                double ySum = 0;
                for (int i = 0; i < lineTextList.size(); i++) {
                    int ddx = -1;
                    for (int dd = 0; dd < doubleList.size(); dd++) {
                        if (doubleList.get(dd) > ySum && doubleList.get(dd) < (ySum + textHeight)) {
                            ddx = dd;
                            i--;
                            break;
                        }
                    }
                    if (ddx != -1) {
                        ySum = doubleList.get(ddx);
                        return ySum;
                    }
                    ySum += textHeight;
                }
                ySum += cellFM.getLeading();
                return ySum;
            } else {
                // Without doubleList the leading is not added, so for the same text the two
                // branches can differ by the leading.
                return lineTextList.size() * textHeight;
            }
        }
        return 0;
    }

    /**
     * notice
     * @param g2d Graphics2D
     * @param paintRectangle Rectangle2D
     * @param clipRectangle Rectangle2D
     * @param text String
     * @param style Style
     * @param isNumber boolean
     */

    public static void paintCellStyleString(Graphics2D g2d, Rectangle2D paintRectangle, Rectangle2D clipRectangle, String text, Style style, boolean isNumber) {
        // Moves the origin to the cell's corner so the inner overload paints in cell-local
        // coordinates; the clip is applied after the translate, so clipRectangle is read in
        // cell-local coordinates too.
        Shape oldClip = g2d.getClip();
        g2d.translate(paintRectangle.getX(), paintRectangle.getY());
        g2d.clip(clipRectangle);
        paintCellStyleString(g2d, paintRectangle.getWidth(), paintRectangle.getHeight(), text, style, isNumber);
        // Translation and clip are put back, but the font, paint and any scaling left by the inner
        // call are not restored here.
        g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
        g2d.setClip(oldClip);
    }

    /**
     * notice
     * @param g2d Graphics2D
     * @param width double
     * @param height double
     * @param text String
     * @param style Style
     * @param isNumber boolean
     */

    public static void paintCellStyleString(Graphics2D g2d, double width, double height, String text, Style style, boolean isNumber) {
        // No doubleList is passed, so lines are laid out at regular font-height steps from the
        // vertically aligned start.
        paintCellStyleString(g2d, width, height, text, style, isNumber, null);
    }

    /**
     * notice
     * @param g2d Graphics2D
     * @param width double
     * @param height double
     * @param text String
     * @param style Style
     * @param isNumber boolean
     * @param doubleList DoubleList
     */

    public static void paintCellStyleString(Graphics2D g2d, double width, double height, String text, Style style, boolean isNumber, DoubleList doubleList) {
        if (text != null && text.length() >= 0) {
            // A null style is replaced by the context default, as in the other entry points.
            if (style == null) {
                FRContext frContext = FRContext.getFRContext();
                style = frContext.getDefaultValues().getStyle();
            }
            FRFont frFont = style.getFRFont();
            // Font and paint are only set when they differ from the current ones, and both stay
            // set on g2d when the method returns.
            if (!ComparatorUtils.equals(frFont, g2d.getFont())) {
                g2d.setFont(frFont);
            }
            Color foreground = frFont.getForeground();
            if (!ComparatorUtils.equals(foreground, g2d.getPaint())) {
                g2d.setPaint(foreground);
            }
            // Line heights and widths here come from g2d's metrics, while the line breaks came
            // from GraphHelper.getFontMetrics inside getLineTextList.
            FontMetrics cellFM = g2d.getFontMetrics();
            int horizontalAlignment = style.getHorizontalAlignment();
            // Alignment 5 is resolved from the value type: numbers take the branches for 4 and
            // everything else the branches for 2.
            if (horizontalAlignment == 5)  {
                if(isNumber){
                    horizontalAlignment = 4;
                }else{
                    horizontalAlignment = 2;
                }
            }
            // Unrotated text is painted line by line; rotated text is drawn as one string in the
            // final else branch.
            if (style.getRotation() == 0) {
                List lineTextList = getLineTextList(text, style, width);
                int textAscent = cellFM.getAscent();
                int textHeight = cellFM.getHeight();
                double textY = 0;
                int textAllHeight = textHeight * lineTextList.size();
                // textY is the top of the text block: 0 for vertical alignment 1, centered for 0
                // only when the block is shorter than the cell, and height minus block height for
                // 3, which goes negative when the text is taller than the cell. Any other value
                // leaves 0. Example: height 50 and two lines of 15 give 10 when centered and 20
                // for 3.
                if (style.getVerticalAlignment() == 1) {
                    textY = 0;
                } else if (style.getVerticalAlignment() == 0) {
                    if (height > textAllHeight) {
                        textY = (height - textAllHeight) / 2D;
                    }
                } else if (style.getVerticalAlignment() == 3) {
                    textY = height - textAllHeight;
                }
                // drawString takes a baseline y, so the ascent is added to reach the first
                // baseline.
                textY += (double) textAscent;
                // Lines wider than width - 4 are squeezed rather than wrapped: the font size is
                // lowered one step at a time until the line fits, and g2d is scaled along x by the
                // fitting width over the original width. The font on g2d is not changed, so glyph
                // heights stay the same. Example: a 200-wide line that fits at 95 after shrinking
                // is drawn at x scale 95/200.
                if (style.getTextStyle() == Style.TextStyle_SingleLineAdjustFont) {
                    FRFont newFRFont = frFont;
                    for (int i = 0; i < lineTextList.size(); i++) {
                        int textWidth = cellFM.stringWidth((String) lineTextList.get(i));
                        int newTextWidth = textWidth;
                        boolean textLonger = false;
                        if (textWidth > width - 4) {
                            //handle the text is longer than width of the cell , support scale the g2d.
                            textLonger = true;
                            newFRFont = frFont;
                            while (newFRFont.getSize() > 1) {
                                newFRFont = new FRFont(frFont.getName(), frFont.getStyle(), newFRFont.getSize() - 1);
                                // The smaller font takes the remaining attributes of the original
                                // so its measured width is comparable.
                                ReportUtils.copyReportFontAttributes(frFont, newFRFont);
                                newTextWidth = GraphHelper.getFontMetrics(newFRFont).stringWidth((String) lineTextList.get(i));
                                if (newTextWidth <= width - 4) {
                                    g2d.scale((double) newTextWidth / textWidth, 1);
                                    break;
                                }
                            }
                            // When even size 1 is too wide, the loop ends without scaling, so the
                            // size-1 width is used for the scale here and the line still
                            // overflows.
                            if (newFRFont.getSize() == 1 && newTextWidth > width - 4) {
                                g2d.scale((double) newTextWidth / textWidth, 1);
                            }
                        }
                        // Default x is 2 from the left; alignment 0 centers the line and 4 makes
                        // it end 2 from the right. Example: width 100 and a 60-wide line give 20
                        // when centered and 38 for 4.
                        double textX = 2;
                        if (horizontalAlignment != 2) {
                            if (horizontalAlignment == 0) {
                                textX = (width - textWidth) / 2D;
                            } else if (horizontalAlignment == 4) {
                                textX = width - 2 - textWidth;
                            }
                        }
                        // Alignment 6 spreads the characters over the cell: the gap is the room
                        // left after the last character divided by the number of gaps. Example:
                        // width 104, 'abcd' with a last character 8 wide: (100 - 8) / 3 ≈ 30.67,
                        // so characters start at 2, 32.67, 63.33 and 94, and the last ends at 102.
                        // Squeezed lines are drawn whole instead.
                        if (horizontalAlignment == 6 && !textLonger) {
                            //handle for justified
                            String lineText = (String)lineTextList.get(i);
                            double charSpace = lineText.length() == 0 ? 0 : ((width - 4) -  cellFM.charWidth(lineText.charAt(lineText.length()-1))) / (lineText.length() - 1);
                            for (int charIndex = 0; charIndex < lineText.length(); charIndex++) {
                                char tmpChar = lineText.charAt(charIndex);
                                String tmpString = new String(new StringBuffer().append(tmpChar));
                                double charX = 2 + charIndex * charSpace;
                                GraphHelper.drawString(g2d, tmpString, charX, textY);
                            }
                        } else {
                            GraphHelper.drawString(g2d, (String) lineTextList.get(i), textX, textY);
                        }
                        // Each line advances by the full font height, leading included.
                        textY += (double) textHeight;
                        //restore the g2d scale;
                        if (textWidth > (width - 4)) {
                            // Reverses the squeeze scale so the next line starts unscaled; this
                            // condition is the same one that caused scaling above.
                            g2d.scale((double) textWidth / newTextWidth, 1);
                        }
                    }
                } else {
                    if (doubleList != null && doubleList.size() > 0) {
                        textY = 0;
                        for (int i = 0; i < lineTextList.size(); i++) {
                            int ddx = -1;
                            for (int dd = 0; dd < doubleList.size(); dd++) {
                                if (doubleList.get(dd) > textY && doubleList.get(dd) < textY + textHeight) {
                                    ddx = dd;
                                    break;
                                }
                            }
                            if (ddx != -1) {
                                i--;
                                textY = doubleList.get(ddx);
                            } else {
                                int textWidth = cellFM.stringWidth((String) lineTextList.get(i));
                                double textX = 2;
                                if (horizontalAlignment != 2) {
                                    if (horizontalAlignment == 0) {
                                        textX = (width - textWidth) / 2D;
                                    } else if (horizontalAlignment == 4) {
                                        textX = width - 2 - textWidth;
                                    }
                                }
                                // Lines in this branch are never squeezed or justified; only left,
                                // center and right placement apply.
                                GraphHelper.drawString(g2d, (String) lineTextList.get(i), textX, textY + textAscent);
                                textY += (double) textHeight;
                            }
                        }
                    } else {
                        // Without doubleList, lines are drawn at regular steps from the vertically
                        // aligned start.
                        for (int i = 0; i < lineTextList.size(); i++) {
                            int textWidth = cellFM.stringWidth((String) lineTextList.get(i));
                            boolean textLonger = false;
                            if (textWidth > width - 4) {
                                textLonger = true;
                            }
                            double textX = 2;
                            if (horizontalAlignment != 2) {
                                if (horizontalAlignment == 0) {
                                    textX = (width - textWidth) / 2D;
                                } else if (horizontalAlignment == 4) {
                                    textX = width - 2 - textWidth;
                                }
                            }
                            // Justify applies to every wrapped line, and to single-line text only
                            // when the line fits within width - 4.
                            if ((horizontalAlignment == 6 && style.getTextStyle() == Style.TextStyle_WrapText)
                                    || (horizontalAlignment == 6 && style.getTextStyle() == Style.TextStyle_SingleLine && !textLonger)) {
                                String lineText = (String)lineTextList.get(i);
                                double charSpace = lineText.length() == 0 ? 0 : ((width - 4) -  cellFM.charWidth(lineText.charAt(lineText.length()-1))) / (lineText.length() - 1);

                                for (int charIndex = 0; charIndex < lineText.length(); charIndex++) {
                                    char tmpChar = lineText.charAt(charIndex);
                                    String tmpString = new String(new StringBuffer().append(tmpChar));
                                    double charX = 2 + charIndex * charSpace;
                                    // 对于换行不缩放的文本而言，是在自动换行都完成的基础上，才来的js的，所以行首的对齐是行首
                                    if(style.getTextStyle() != Style.TextStyle_SingleLine || i == 0){
                                        GraphHelper.drawString(g2d, tmpString, charX, textY);
                                    }
                                }
                            } else if ((horizontalAlignment == 6 && style.getTextStyle() == Style.TextStyle_SingleLine && textLonger)) {
                                // A prefix is built one character at a time and measured against
                                // the full width, and the drawing happens at the first character
                                // whose prefix passes that width.
                                String lineText = (String)lineTextList.get(i);
                                StringBuffer strBuff = new StringBuffer();
                                for(int charIndex = 0; charIndex < lineText.length(); charIndex++){
                                    strBuff.append(lineText.charAt(charIndex));
                                    int buffWidth = cellFM.stringWidth(new String(strBuff));
                                    if(buffWidth > width){
                                        char tmpChars[] = new char[Math.max(128, lineText.length())] ;
                                        strBuff.getChars(0, charIndex-1, tmpChars, 0);
                                        tmpChars[charIndex] = 0;
                                        GraphHelper.drawString(g2d, new String(tmpChars), textX, textY);
                                        break;
                                    }
                                }
                            } else {
                                // Lines are drawn whole, so any part beyond the cell is cut only
                                // by whatever clip g2d already has.
                                GraphHelper.drawString(g2d, (String) lineTextList.get(i), textX, textY);
                            }
                            textY += (double) textHeight;
                        }
                    }
                }
            } else {
                Map attributeMap = createFontAttributeMap(frFont);
                AffineTransform trans = new AffineTransform();
                trans.rotate(-Math.toRadians(style.getRotation()));
                attributeMap.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
                // Rotated text is drawn around a center point, starting at the cell's middle.
                double textX = width / 2D;
                double textY = height / 2D;
                // The rotated bounding box decides placement; alignment only moves the text when
                // the box is narrower or shorter than the cell.
                Dimension2D textDimension = GraphHelper.stringDimension(text, style.getFRFont(), -style.getRotation());
                // Alignment 2 puts the box against the left edge, and 4 puts it against the right
                // edge less 2 times the cosine of the angle. Example: width 100, box 40, rotation
                // 90: cos is 0, so x is 100 - 20 = 80.
                if (textDimension.getWidth() < width) {
                    if (horizontalAlignment == 2) {
                        textX = textDimension.getWidth() / 2D;
                    } else if (horizontalAlignment == 4) {
                        textX = width - textDimension.getWidth() / 2D - 2 * Math.cos(Math.toRadians(style.getRotation()));
                    }
                }
                // Vertical alignment 1 puts the box at the top, and 3 puts it at the bottom less 2
                // times the sine of the angle; other values keep it centered.
                if (textDimension.getHeight() < height) {
                    if (style.getVerticalAlignment() == 1) {
                        textY = textDimension.getHeight() / 2D;
                    } else if (style.getVerticalAlignment() == 3) {
                        textY = height - textDimension.getHeight() / 2D - 2 * Math.sin(Math.toRadians(style.getRotation()));
                    }
                }
                // The angle is negated as in the height measurement, so the same box is used for
                // placing and drawing.
                GraphHelper.drawRotatedString(g2d, text, textX, textY, -style.getRotation());
            }
        }
    }

    /**
     * Uses BiasTextPainter's lists: lineEndList holds the far ends of dividing lines drawn from
     * the corner (0,0), angleList their angles in degrees, and textList one text per band, with
     * one more text than lines. Each band is filled by drawText between its two angles, and the
     * dividing lines are drawn last. Drawing happens on a copy of g, so translate, clip, font and
     * paint stay off the caller's Graphics.
     */
    public static void paintBiasString(Graphics g, Rectangle2D paintRectangle, Rectangle2D clipRectangle, String text, Style style) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.translate(paintRectangle.getX(), paintRectangle.getY());
        g2d.clip(clipRectangle);
        if (style == null) {
            FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }
        // Empty text paints nothing, not even the dividing lines.
        if (text != null && text.length() > 0) {
            FRFont frFont = style.getFRFont();
            if (!ComparatorUtils.equals(frFont, g2d.getFont())) {
                g2d.setFont(frFont);
            }
            Color foreground = frFont.getForeground();
            if (!ComparatorUtils.equals(foreground, g2d.getPaint())) {
                g2d.setPaint(foreground);
            }
            FontMetrics cellFM = GraphHelper.getFontMetrics(frFont);
            // Leading, ascent and height are passed to drawText so it can step rows and place
            // baselines without its own metrics calls.
            int leading = cellFM.getLeading();
            int ascent = cellFM.getAscent();
            int textHeight = cellFM.getHeight();

            BiasTextPainter biasString = new BiasTextPainter(text);
            biasString.generateLineEndList(paintRectangle.getWidth(), paintRectangle.getHeight());
            // The first band lies between the top edge, angle 0 bounded by the top-right corner,
            // and the first dividing line.
            String tmpText = (String) biasString.getTextList().get(0);
            // initWidth, the width of the band's first character, tells drawText how much room the
            // first row of a band needs.
            double initWidth = cellFM.charWidth(((String) tmpText).charAt(0));
            double firstAngle = 0;
            double secondAngle = ((Double) biasString.getAngleList().get(0)).doubleValue();
            Point2D firstPoint = new Point2D.Double(paintRectangle.getWidth(), 0);
            Point2D secondPoint = (Point2D) biasString.getLineEndList().get(0);

            drawText(g2d, tmpText, firstAngle, secondAngle, cellFM, firstPoint, secondPoint, leading, ascent, textHeight, initWidth);

            int size = biasString.getLineEndList().size();
            // Each middle band lies between dividing lines i - 1 and i, using both lines' angles
            // and end points.
            for (int i = 1; i < size; i++) {
                firstAngle = ((Double) biasString.getAngleList().get(i - 1)).doubleValue();
                secondAngle = ((Double) biasString.getAngleList().get(i)).doubleValue();
                firstPoint = (Point2D) biasString.getLineEndList().get(i - 1);
                secondPoint = (Point2D) biasString.getLineEndList().get(i);
                tmpText = (String) biasString.getTextList().get(i);
                initWidth = cellFM.charWidth(((String) tmpText).charAt(0));

                drawText(g2d, tmpText, firstAngle, secondAngle, cellFM, firstPoint, secondPoint, leading, ascent, textHeight, initWidth);
            }
            // The last band lies between the last dividing line and the left edge, passed as angle
            // 90 with the bottom-left corner as its end point.
            tmpText = (String) biasString.getTextList().get(size);
            initWidth = cellFM.charWidth(((String) tmpText).charAt(0));
            firstAngle = ((Double) biasString.getAngleList().get(size - 1)).doubleValue();
            secondAngle = 90;
            firstPoint = (Point2D) biasString.getLineEndList().get(size - 1);
            secondPoint = new Point2D.Double(0, paintRectangle.getHeight());

            drawText(g2d, tmpText, firstAngle, secondAngle, cellFM, firstPoint, secondPoint, leading, ascent, textHeight, initWidth);

            // Dividing lines are drawn after the text, in the current paint, from the corner to
            // each end point.
            for (int i = 0; i < size; i++) {
                Point2D tmpPoint = (Point2D) biasString.getLineEndList().get(i);
                g2d.draw(new Line2D.Double(0, 0, tmpPoint.getX(), tmpPoint.getY()));
            }

        }
    }

    /**
     * Lays text into a wedge between rays from the origin at firstAngle and secondAngle, in
     * degrees with y growing downward, one textHeight row at a time. Tokens split on spaces, with
     * the spaces kept, are appended while they fit the row, moved whole to the next row when they
     * fit there, and otherwise cut character by character. startY = -1 is the stop signal: set
     * when a row would pass secondPoint's y or start past firstPoint's x, it ends every loop and
     * skips the final draw.
     */
    private static void drawText(Graphics2D g2d, String text, double firstAngle, double secondAngle,
                                 FontMetrics cellFM, Point2D firstPoint, Point2D secondPoint, float leading,
                                 float ascent, double textHeight, double initWidth) {
        double startX;
        double startY;
        double endX;
        double nextY;
        double nextX;
        double nextEndX;
        StringBuffer buffer = new StringBuffer();
        double tmpWidth = 0;
        // Top band: rows run from the secondAngle ray to firstPoint's x, the right edge; a row's
        // left end is where that ray crosses the row's bottom, y / tan(angle). Example: textHeight
        // 15 and 45 degrees give a first row starting at x 15, and the next row starting at 30.
        if (firstAngle == 0) {
            startY = 0;
            startX = textHeight / Math.tan(secondAngle / 180 * Math.PI);

            // If one character does not fit on the first row, the band draws nothing.
            if (startX + initWidth > firstPoint.getX()) {
                startY = -1;
            }

            endX = firstPoint.getX();
            nextY = startY + textHeight;
            nextX = (nextY + textHeight) / Math.tan(secondAngle / 180 * Math.PI);
            nextEndX = firstPoint.getX();

            StringTokenizer tokenizer = new StringTokenizer(text, " ", true);
            while (tokenizer.hasMoreTokens() && startY != -1) {
                String tmpText = tokenizer.nextToken();
                // An empty row takes the whole token when it fits; otherwise the token is cut
                // character by character, each full row is drawn and the next starts at nextX.
                if (buffer.length() == 0) {
                    if (cellFM.stringWidth(tmpText) + startX <= endX) {
                        buffer.append(tmpText);
                        tmpWidth += cellFM.stringWidth(tmpText);

                    } else {
                        int tmpSize = tmpText.length();
                        for (int i = 0; i < tmpSize && startY != -1; i++) {

                            if (startX + tmpWidth + cellFM.charWidth(tmpText.charAt(i)) <= endX) {
                                buffer.append(tmpText.charAt(i));
                                tmpWidth += cellFM.charWidth(tmpText.charAt(i));
                            } else {
                                String tmp = buffer.toString();
                                g2d.drawString(tmp, (float) startX, (float) startY + leading + ascent);
                                tmpWidth = 0;
                                buffer.delete(0, buffer.length());
                                buffer.append(tmpText.charAt(i));
                                tmpWidth = cellFM.charWidth(tmpText.charAt(i));
                                startX = nextX;
                                startY = nextY;

                                // A row whose bottom would pass the end point's y, or whose first
                                // character would start past the right edge, stops the band.
                                if (startY + textHeight > secondPoint.getY()) {
                                    startY = -1;
                                }
                                if (startX + cellFM.charWidth(buffer.charAt(0)) > firstPoint.getX()) {
                                    startY = -1;
                                }

                                nextY += textHeight;
                                nextX = (nextY + textHeight) / Math.tan(secondAngle / 180 * Math.PI);
                            }
                        }
                    }
                } else {
                    // The row already has text: the token is appended if it fits, moved whole to
                    // the next row if it fits there, and otherwise cut across rows.
                    if (cellFM.stringWidth(tmpText) + startX + tmpWidth <= endX) {
                        buffer.append(tmpText);
                        tmpWidth += cellFM.stringWidth(tmpText);
                    } else {
                        if (cellFM.stringWidth(tmpText) + nextX <= nextEndX) {
                            String tmp = buffer.toString();
                            g2d.drawString(tmp, (float) startX, (float) startY + leading + ascent);
                            tmpWidth = 0;
                            buffer.delete(0, buffer.length());
                            buffer.append(tmpText);
                            tmpWidth = cellFM.stringWidth(tmpText);
                            startX = nextX;
                            startY = nextY;
                            endX = nextEndX;

                            if (startY + textHeight > secondPoint.getY()) {
                                startY = -1;
                            }
                            if (startX + cellFM.charWidth(buffer.charAt(0)) > firstPoint.getX()) {
                                startY = -1;
                            }

                            nextY += textHeight;
                            nextX = (nextY + textHeight) / Math.tan(secondAngle / 180 * Math.PI);

                        } else {
                            int i = 0;
                            for (i = 0; i < tmpText.length() && startY != -1; i++) {
                                if (tmpWidth + cellFM.charWidth(tmpText.charAt(i)) + startX <= endX) {
                                    buffer.append(tmpText.charAt(i));
                                    tmpWidth += cellFM.charWidth(tmpText.charAt(i));
                                } else {
                                    String tmp = buffer.toString();
                                    g2d.drawString(tmp, (float) startX, (float) startY + leading + ascent);
                                    tmpWidth = 0;
                                    buffer.delete(0, buffer.length());
                                    buffer.append(tmpText.charAt(i));
                                    tmpWidth += cellFM.charWidth(tmpText.charAt(i));
                                    startX = nextX;
                                    startY = nextY;

                                    if (startY + textHeight > secondPoint.getY()) {
                                        startY = -1;
                                    }
                                    if (startX + cellFM.charWidth(buffer.charAt(0)) > firstPoint.getX()) {
                                        startY = -1;
                                    }

                                    nextY += textHeight;
                                    nextX = (nextY + textHeight) / Math.tan(secondAngle / 180 * Math.PI);
                                }
                            }
                        }
                    }
                }
            }

        } else if (secondAngle == 90) {
            // Left band, between the firstAngle ray and the left edge: rows start at x 0 and end
            // where the ray crosses the row's top, y / tan(angle), or at firstPoint's x once the
            // ray's end is passed. The first row's top is set where the ray is initWidth in from
            // the edge. Example: 45 degrees and an 8-wide first character give startY 8 and endX
            // 8.
            startY = initWidth * Math.tan(firstAngle / 180 * Math.PI);
            if (startY + textHeight > secondPoint.getY()) {
                startY = -1;
            }
            startX = 0;
            if (startY <= firstPoint.getY()) {
                endX = startY / Math.tan(firstAngle / 180 * Math.PI);
            } else {
                endX = firstPoint.getX();
            }
            nextY = startY + textHeight;
            nextX = 0;
            if (nextY <= firstPoint.getY()) {
                nextEndX = nextY / Math.tan(firstAngle / 180 * Math.PI);
            } else {
                nextEndX = firstPoint.getX();
            }
            StringTokenizer tokenizer = new StringTokenizer(text, " ", true);
            while (tokenizer.hasMoreTokens() && startY != -1) {
                String tmpText = tokenizer.nextToken();
                // A row holding only one space counts as empty, so a word that does not fit after
                // it is cut character by character rather than moved whole to the next row.
                if (buffer.length() == 0 || (buffer.length() == 1 && buffer.charAt(0) == ' ')) {
                    if (cellFM.stringWidth(tmpText) + startX + tmpWidth <= endX) {
                        buffer.append(tmpText);
                        tmpWidth += cellFM.stringWidth(tmpText);

                    } else {
                        int tmpSize = tmpText.length();
                        int i = 0;
                        for (i = 0; i < tmpSize && startY != -1; i++) {

                            if (startX + tmpWidth + cellFM.charWidth(tmpText.charAt(i)) <= endX) {
                                buffer.append(tmpText.charAt(i));
                                tmpWidth += cellFM.charWidth(tmpText.charAt(i));
                            } else {
                                String tmp = buffer.toString();
                                g2d.drawString(tmp, (float) startX, (float) startY + leading + ascent);
                                tmpWidth = 0;
                                buffer.delete(0, buffer.length());
                                buffer.append(tmpText.charAt(i));
                                tmpWidth = cellFM.charWidth(tmpText.charAt(i));
                                startX = nextX;
                                startY = nextY;
                                endX = nextEndX;

                                if (startY + textHeight > secondPoint.getY()) {
                                    startY = -1;
                                }

                                nextY += textHeight;
                                // Rows in this band always start at the left edge; only their
                                // right end moves with the ray.
                                nextX = 0;
                                if (nextY <= firstPoint.getY()) {
                                    nextEndX = nextY / Math.tan(firstAngle / 180 * Math.PI);
                                } else {
                                    nextEndX = firstPoint.getX();
                                }
                            }
                        }
                    }
                } else {
                    if (cellFM.stringWidth(tmpText) + startX + tmpWidth <= endX) {
                        buffer.append(tmpText);
                        tmpWidth += cellFM.stringWidth(tmpText);
                    } else {
                        if (cellFM.stringWidth(tmpText) + nextX <= nextEndX) {
                            String tmp = buffer.toString();
                            g2d.drawString(tmp, (float) startX, (float) startY + leading + ascent);
                            tmpWidth = 0;
                            buffer.delete(0, buffer.length());
                            buffer.append(tmpText);
                            tmpWidth = cellFM.stringWidth(tmpText);
                            startX = nextX;
                            startY = nextY;
                            endX = nextEndX;

                            if (startY + textHeight > secondPoint.getY()) {
                                startY = -1;
                            }

                            nextY += textHeight;
                            nextX = 0;
                            if (nextY <= firstPoint.getY()) {
                                nextEndX = nextY / Math.tan(firstAngle / 180 * Math.PI);
                            } else {
                                nextEndX = firstPoint.getX();
                            }
                        } else {
                            int i = 0;
                            for (i = 0; i < tmpText.length() && startY != -1; i++) {
                                if (tmpWidth + cellFM.charWidth(tmpText.charAt(i)) + startX <= endX) {
                                    buffer.append(tmpText.charAt(i));
                                    tmpWidth += cellFM.charWidth(tmpText.charAt(i));
                                } else {
                                    String tmp = buffer.toString();
                                    g2d.drawString(tmp, (float) startX, (float) startY + leading + ascent);
                                    tmpWidth = 0;
                                    buffer.delete(0, buffer.length());
                                    buffer.append(tmpText.charAt(i));
                                    tmpWidth = cellFM.charWidth(tmpText.charAt(i));
                                    startX = nextX;
                                    startY = nextY;
                                    endX = nextEndX;

                                    if (startY + textHeight > secondPoint.getY()) {
                                        startY = -1;
                                    }

                                    nextY += textHeight;
                                    nextX = 0;
                                    if (nextY <= firstPoint.getY()) {
                                        nextEndX = nextY / Math.tan(firstAngle / 180 * Math.PI);
                                    } else {
                                        nextEndX = firstPoint.getX();
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } else {
            // Middle band: startY is the row top at which the lower ray, at the row's bottom, lies
            // exactly initWidth left of the upper ray at the row's top. Example: 30 and 60
            // degrees, textHeight 15, initWidth 8: startY ≈ 14.43, startX ≈ 25 - 8 = 17, and the
            // 60-degree ray at y 29.43 is also at x 17.
            startY = (textHeight * Math.tan(firstAngle / 180 * Math.PI) + initWidth * Math.tan(firstAngle / 180 * Math.PI) * Math.tan(secondAngle / 180 * Math.PI)) / (Math.tan(secondAngle / 180 * Math.PI) - Math.tan(firstAngle / 180 * Math.PI));
            if (startY + textHeight > secondPoint.getY()) {
                startY = -1;
            }
            startX = startY / Math.tan(firstAngle / 180 * Math.PI) - initWidth;
            if (startX > firstPoint.getX()) {
                startY = -1;
            }
            // The row ends where the upper ray crosses its top, or at firstPoint's x once the row
            // lies below the ray's end point.
            if (startY < firstPoint.getY()) {
                endX = startY / Math.tan(firstAngle / 180 * Math.PI);
            } else {
                endX = firstPoint.getX();
            }

            nextY = startY + textHeight;
            // The next row starts where the lower ray crosses that row's bottom, (nextY +
            // textHeight) / tan(secondAngle).
            nextX = nextY / Math.tan(secondAngle / 180 * Math.PI) + textHeight / Math.tan(secondAngle / 180 * Math.PI);
            if (nextY < firstPoint.getY()) {
                nextEndX = nextY / Math.tan(firstAngle / 180 * Math.PI);
            } else {
                nextEndX = firstPoint.getX();
            }

            StringTokenizer tokenizer = new StringTokenizer(text, " ", true);
            while (tokenizer.hasMoreTokens() && startY != -1) {
                String tmpText = tokenizer.nextToken();
                if (buffer.length() == 0) {
                    if (cellFM.stringWidth(tmpText) + startX <= endX) {
                        buffer.append(tmpText);
                        tmpWidth += cellFM.stringWidth(tmpText);

                    } else {
                        int tmpSize = tmpText.length();
                        int i = 0;
                        for (i = 0; i < tmpSize && startY != -1; i++) {

                            if (startX + tmpWidth + cellFM.charWidth(tmpText.charAt(i)) <= endX) {
                                buffer.append(tmpText.charAt(i));
                                tmpWidth += cellFM.charWidth(tmpText.charAt(i));
                            } else {
                                String tmp = buffer.toString();
                                g2d.drawString(tmp, (float) startX, (float) startY + leading + ascent);
                                tmpWidth = 0;
                                buffer.delete(0, buffer.length());
                                buffer.append(tmpText.charAt(i));
                                tmpWidth = cellFM.charWidth(tmpText.charAt(i));
                                startX = nextX;
                                startY = nextY;
                                endX = nextEndX;

                                if (startY + textHeight > secondPoint.getY()) {
                                    startY = -1;
                                }
                                if (startX + tmpWidth > firstPoint.getX()) {
                                    startY = -1;
                                }

                                nextY = startY + textHeight;
                                nextX = nextY / Math.tan(secondAngle / 180 * Math.PI) + textHeight / Math.tan(secondAngle / 180 * Math.PI);
                                if (nextY < firstPoint.getY()) {
                                    nextEndX = nextY / Math.tan(firstAngle / 180 * Math.PI);
                                } else {
                                    nextEndX = firstPoint.getX();
                                }
                            }
                        }
                    }
                } else {
                    if (cellFM.stringWidth(tmpText) + startX + tmpWidth < endX) {
                        buffer.append(tmpText);
                        tmpWidth += cellFM.stringWidth(tmpText);
                    } else {
                        if (cellFM.stringWidth(tmpText) + nextX < nextEndX) {
                            String tmp = buffer.toString();
                            g2d.drawString(tmp, (float) startX, (float) startY + leading + ascent);
                            tmpWidth = 0;
                            buffer.delete(0, buffer.length());
                            buffer.append(tmpText);
                            tmpWidth = cellFM.stringWidth(tmpText);
                            startX = nextX;
                            startY = nextY;
                            endX = nextEndX;

                            if (startY + textHeight > secondPoint.getY()) {
                                startY = -1;
                            }
                            if (startX > firstPoint.getX()) {
                                startY = -1;
                            }

                            nextY = startY + textHeight;
                            nextX = nextY / Math.tan(secondAngle / 180 * Math.PI) + textHeight / Math.tan(secondAngle / 180 * Math.PI);
                            if (nextY < firstPoint.getY()) {
                                nextEndX = nextY / Math.tan(firstAngle / 180 * Math.PI);
                            } else {
                                nextEndX = firstPoint.getX();
                            }
                        } else {
                            int i = 0;
                            for (i = 0; i < tmpText.length() && startY != -1; i++) {
                                if (tmpWidth + cellFM.charWidth(tmpText.charAt(i)) + startX <= endX) {
                                    buffer.append(tmpText.charAt(i));
                                    tmpWidth += cellFM.charWidth(tmpText.charAt(i));
                                } else {
                                    String tmp = buffer.toString();
                                    g2d.drawString(tmp, (float) startX, (float) startY + leading + ascent);
                                    tmpWidth = 0;
                                    buffer.delete(0, buffer.length());
                                    buffer.append(tmpText.charAt(i));
                                    tmpWidth = cellFM.charWidth(tmpText.charAt(i));
                                    startX = nextX;
                                    startY = nextY;
                                    endX = nextEndX;

                                    if (startY + textHeight > secondPoint.getY()) {
                                        startY = -1;
                                    }
                                    if (startX + tmpWidth > firstPoint.getX()) {
                                        startY = -1;
                                    }

                                    nextY = startY + textHeight;
                                    nextX = nextY / Math.tan(secondAngle / 180 * Math.PI) + textHeight / Math.tan(secondAngle / 180 * Math.PI);
                                    if (nextY < firstPoint.getY()) {
                                        nextEndX = nextY / Math.tan(firstAngle / 180 * Math.PI);
                                    } else {
                                        nextEndX = firstPoint.getX();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The last partial row is drawn unless the band was stopped; like every row, its baseline
        // sits leading plus ascent below the row's top.
        if (startY != -1) {
            String tmp = buffer.toString();
            g2d.drawString(tmp, (float) startX, (float) startY + leading + ascent);
        }
    }

    /**
     * notice
     * @param g Graphics
     * @param width double
     * @param height double
     * @param style Style
     */

    public static void paintBackground(Graphics g, double width, double height, Style style) {
        // Paints the style's background over (0,0,width,height) in g's current coordinates; a null
        // style or background paints nothing.
        if (style == null) {
            return;
        }
        Background background = style.getBackground();
        if (background != null) {
            // The shared rectangle is set just before the paint call and not read afterwards.
            tempRectangle2D.setRect(0, 0, width, height);
            background.paint(g, tempRectangle2D);
        }
    }

    /**
     * Translates to the cell corner, clips with clipRectangle in cell-local coordinates, paints,
     * then undoes the translation and restores the previous clip. Unlike paintBorder, a null style
     * is not replaced by the default and paints nothing.
     */
    public static void paintBackground(Graphics g, Rectangle2D paintRectangle, Rectangle2D clipRectangle, Style style) {
        if (style != null) {
            Background background = style.getBackground();
            if (background != null) {
                Graphics2D g2d = (Graphics2D) g;
                Shape oldClip = g2d.getClip();
                g2d.translate(paintRectangle.getX(), paintRectangle.getY());
                g2d.clip(clipRectangle);
                tempRectangle2D.setRect(0, 0, paintRectangle.getWidth(), paintRectangle.getHeight());
                background.paint(g2d, tempRectangle2D);
                g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
                g2d.setClip(oldClip);
            }
        }
    }

    /**
     * 画Border
     * @param g Graphics
     * @param width double
     * @param height double
     * @param style Style
     */

    public static void paintBorder(Graphics g, double width, double height, Style style) {
        // Draws each side whose border value is non-zero, in that side's colour, passing the value
        // to GraphHelper.drawLine as the line style. Sides are drawn top, left, bottom, right, so
        // at the corners later sides cover earlier ones, and the last colour used stays set on g.
        if (style == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        if (style.getBorderTop() != 0) {
            g2d.setPaint(style.getBorderTopColor());
            GraphHelper.drawLine(g, 0, 0, width, 0, style.getBorderTop());
        }
        if (style.getBorderLeft() != 0) {
            g2d.setPaint(style.getBorderLeftColor());
            GraphHelper.drawLine(g2d, 0, 0, 0, height, style.getBorderLeft());
        }
        if (style.getBorderBottom() != 0) {
            g2d.setPaint(style.getBorderBottomColor());
            GraphHelper.drawLine(g2d, 0, height, width, height, style.getBorderBottom());
        }
        if (style.getBorderRight() != 0) {
            g2d.setPaint(style.getBorderRightColor());
            GraphHelper.drawLine(g2d, width, 0, width, height, style.getBorderRight());
        }
    }

    public static void paintBorder(Graphics g, Rectangle2D paintRectnalge, Rectangle2D clipRectangle, Style style) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.translate(paintRectnalge.getX(), paintRectnalge.getY());
        // Borders follow the visible part of the cell: the cell rectangle in local coordinates is
        // intersected with clipRectangle and the sides are drawn around that intersection.
        // Example: a 100 by 40 cell with a clip from (0,0) to (60,40) gets its right border at x
        // 60 instead of 100.
        Rectangle2D realPaintRect = new Rectangle2D.Double(0, 0, paintRectnalge.getWidth(), paintRectnalge.getHeight()).createIntersection(clipRectangle);
        g2d.translate(realPaintRect.getX(), realPaintRect.getY());
        // Unlike the width and height overload, a null style falls back to the context default
        // instead of drawing nothing.
        if (style == null) {
            FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }
        if (style.getBorderTop() != 0) {
            g2d.setPaint(style.getBorderTopColor());
            GraphHelper.drawLine(g2d, 0, 0, realPaintRect.getWidth(), 0, style.getBorderTop());
        }
        if (style.getBorderLeft() != 0) {
            g2d.setPaint(style.getBorderLeftColor());
            GraphHelper.drawLine(g2d, 0, 0, 0, realPaintRect.getHeight(), style.getBorderLeft());
        }
        if (style.getBorderBottom() != 0) {
            g2d.setPaint(style.getBorderBottomColor());
            GraphHelper.drawLine(g2d, 0, realPaintRect.getHeight(), realPaintRect.getWidth(), realPaintRect.getHeight(), style.getBorderBottom());
        }
        if (style.getBorderRight() != 0) {
            g2d.setPaint(style.getBorderRightColor());
            GraphHelper.drawLine(g2d, realPaintRect.getWidth(), 0, realPaintRect.getWidth(), realPaintRect.getHeight(), style.getBorderRight());
        }
        // Both translations are undone in reverse order, so g2d ends at its starting origin; the
        // clip is never changed here.
        g2d.translate(-realPaintRect.getX(), -realPaintRect.getY());
        g2d.translate(-paintRectnalge.getX(), -paintRectnalge.getY());
    }

    /**
     * Caches the map from Font.getAttributes per font, keyed by the font's equals and hashCode in
     * fontAttributeMapCache, so repeated calls for an equal font return the same map object.
     */
    public static Map createFontAttributeMap(Font font) {
        Map returnFontAttributeMap = (Map) fontAttributeMapCache.get(font);
        if (returnFontAttributeMap == null) {
            returnFontAttributeMap = font.getAttributes();
            fontAttributeMapCache.put(font, returnFontAttributeMap);
        }

        // For an FRFont with strikethrough, STRIKETHROUGH_ON is put into the cached map on every
        // call, so the entry stays in that map for later callers.
        if (font instanceof FRFont) {
            FRFont frFont = (FRFont) font;
            if (frFont.isStrikethrough()) {
                returnFontAttributeMap.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            }
        }
        return returnFontAttributeMap;
    }
}
