/*
 * Static Java2D helpers for report rendering: they draw shapes and lines in numbered line styles,
 * draw text with FRFont effects, measure text and images, and send report pages to a printer. Line
 * style codes become strokes through getStroke, which caches them in LineStrokeArray; draw,
 * drawLine, drawRect and drawArc all pass through it. FRFont super/subscript text is shrunk to two
 * thirds both when drawn and when measured, so stringWidth matches what drawString paints. Several
 * static members are shared by every caller: tmpLine2D, the stroke array, the font-metrics cache
 * and one MediaTracker. Images are waited on through that tracker before their size is read for
 * scaling, tiling or alignment.
 */
package com.fr.base.core;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ImageBackground;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.report.ReportPage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class GraphHelper {
	/**
	 * shape绘制
	 * @param g
	 * @param shape
	 */
	public static void draw(Graphics g, Shape shape) {
		// Line style 1 is the solid one-unit-wide stroke in getStroke.
		draw(g, shape, 1);
	}

	/**
	 * shape绘制
	 * @param g
	 * @param shape
	 * @param lineStyle
	 */
	public static void draw(Graphics g, Shape shape, int lineStyle) {
		// A Graphics that is not a Graphics2D makes this cast throw. The stroke chosen for
		// lineStyle stays set on g afterwards, so later draws on the same g inherit it.
		Graphics2D g2d = (Graphics2D) g;
		setStoke(g2d, getStroke(lineStyle));
		g2d.draw(shape);
	}

	/**
	 * One mutable line reused by every plain drawLine call instead of allocating a new one. Its
	 * value only matters between setLine and draw within a single call.
	 */
	private static Line2D tmpLine2D = new Line2D.Double(0, 0, 0, 0);

	/**
	 * 画线
	 * @param g
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	public static void drawLine(Graphics g, double x1, double y1, double x2, double y2) {
		drawLine(g, x1, y1, x2, y2, 1);
	}

	/**
	 * 画线
	 * @param g
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param lineStyle
	 */
	public static void drawLine(Graphics g, double x1, double y1, double x2, double y2, int lineStyle) {
		// Style 0 means no line, so nothing is drawn and the stroke on g is left untouched.
		if (lineStyle == 0) {
			return;
		} else if (lineStyle == 6) {
			double xd = x2 - x1;
			double yd = y2 - y1;
			int l = (int) Math.sqrt(xd * xd + yd * yd);
			// When both points coincide, l is 0. The special drawing is skipped and the code falls
			// through to draw the line with getStroke(6), which has no case of its own and yields
			// the default solid one-unit stroke.
			if (l != 0) {
				int xadj = (int) (-yd / l);
				int yadj = (int) (xd / l);
				drawLine(g, x1 - xadj, y1 - yadj, x2 - xadj, y2 - yadj, 1);
				drawLine(g, x1 + xadj, y1 + yadj, x2 + xadj, y2 + yadj, 1);
				return;
			}
		} else if (lineStyle == 15) {
			double xd = x2 - x1;
			double yd = y2 - y1;
			int l = (int) Math.sqrt(xd * xd + yd * yd);
			if (l != 0) {
				int width = 1;
				int xadj = (int) (-yd * width / l);
				int yadj = (int) (xd * width / l);
				drawLine(g, x1, y1, x2, y2, 7);
				drawLine(g, x1 + xadj, y1 + yadj, x2 + xadj, y2 + yadj, 7);
				return;
			}
		}
		// Reaches here for every style except 0, and for styles 6 and 15 only when the line has
		// zero length.
		tmpLine2D.setLine(x1, y1, x2, y2);
		draw(g, tmpLine2D, lineStyle);
	}

	/**
	 * 画简单的矩形
	 * @param g
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param width 宽
	 * @param height 高
	 */
	public static void drawRect(Graphics g, double x, double y, double width, double height) {
		drawRect(g, x, y, width, height, 1);
	}

	/**
	 * 画简单的矩形
	 * @param g 画笔
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param width 宽
	 * @param height 高
	 * @param lineStyle 样式
	 */
	public static void drawRect(Graphics g, double x, double y, double width, double height, int lineStyle) {
		draw(g, new Rectangle2D.Double(x, y, width, height), lineStyle);
	}

	//画弧。
	public static void drawArc(Graphics g, double x, double y, double width, double height, double startAngle, double arcAngle) {
		drawArc(g, x, y, width, height, startAngle, arcAngle, 1);
	}

	//画弧。
	public static void drawArc(Graphics g, double x, double y, double width, double height, double startAngle, double arcAngle, int lineStyle) {
		// Arc2D.PIE closes the outline with two radii to the centre, so the drawn arc is a
		// pie-slice outline rather than an open curve.
		draw(g, new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE), lineStyle);
	}

	//填充区域。
	public static void fill(Graphics g, Shape shape) {
		Graphics2D g2d = (Graphics2D) g;
		// Fills with g's current paint. The stroke and line style play no part.
		g2d.fill(shape);
	}

	public static void fillRect(Graphics g, double x, double y, double width, double height) {
		fill(g, new Rectangle2D.Double(x, y, width, height));
	}

	public static void fillArc(Graphics g, double x, double y, double width, double height, double startAngle, double arcAngle) {
		fill(g, new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	public static void drawString(
		Graphics g,
		String str,
		double x,
		double y) {
		// A null or empty string draws nothing.
		if ((str == null) || (str.length() == 0)) {
			return;
		}
		// Only FRFont carries the super/subscript, shadow, underline and strikethrough flags. A
		// plain Font is drawn with no effects.
		if (g.getFont() instanceof FRFont) {
			FRFont frFont = (FRFont) g.getFont();
			FontMetrics fm = g.getFontMetrics(frFont);
			int style = frFont.getStyle();
			if (frFont.isSuperscript()) {
				// Superscript raises the baseline by a third of the ascent, using int division: an
				// ascent of 12 lifts y by 4. The font is then rebuilt at two thirds of its size,
				// so 12 becomes 8.
				y -= (fm.getAscent() / 3);
				frFont =
					new FRFont(
						frFont.getName(),
						style,
						frFont.getSize() * 2 / 3,
						frFont.getForeground(),
						frFont.getUnderline(),
						frFont.isStrikethrough(),
						frFont.isShadow(),
						frFont.isSuperscript(),
						frFont.isSubscript());
				fm = g.getFontMetrics(frFont);
				// The reduced font is set on g and is still there when the method returns. fm is
				// refreshed first so the underline and strikethrough below are measured with the
				// smaller font.
				g.setFont(frFont);
			} else if (frFont.isSubscript()) {
				// Subscript lowers the baseline by a third of the descent: a descent of 3 moves y
				// by 1. The font shrinks to two thirds, as for superscript.
				y += (fm.getDescent() / 3);
				frFont =
					new FRFont(
						frFont.getName(),
						style,
						frFont.getSize() * 2 / 3,
						frFont.getForeground(),
						frFont.getUnderline(),
						frFont.isStrikethrough(),
						frFont.isShadow(),
						frFont.isSuperscript(),
						frFont.isSubscript());
				fm = g.getFontMetrics(frFont);
				g.setFont(frFont);
			}
			// The shadow copy is drawn first, one unit right and down in a lighter colour, so the
			// normal text paints over it. The original colour is then restored.
			if (frFont.isShadow()) {
				Color color = g.getColor();
				g.setColor(brighterColor(color));
				drawNormalString(g, str, x + 1, y + 1);
				g.setColor(color);
			}
			drawNormalString(g, str, x, y);
			// The underline sits below the descent by the thickness of its own line style. With
			// descent 3 and underline style 2 (thickness 2), it is drawn at y + 5 across the
			// string width, using that style.
			if (frFont.getUnderline() != 0) {
				double bot = y + fm.getDescent() + GraphHelper.getLineStyleSize(frFont.getUnderline());
				drawLine(
					g,
					x,
					bot,
					x + fm.stringWidth(str),
					bot,
					frFont.getUnderline());
			}
			if (frFont.isStrikethrough()) {
				// With height 15 and ascent 12, height becomes 16. The strike line is drawn at y -
				// 12 + 8 = y - 4, always in the solid one-unit style.
				int height = fm.getHeight() + 1;
				double mid = y - fm.getAscent() + height / 2;
				drawLine(g, x, mid, x + fm.stringWidth(str), mid, 1);
			}
		} else {
			drawNormalString(g, str, x, y);
		}
	}

	/**
	 * Graphics2D.drawString takes float coordinates, so the doubles lose precision here.
	 */
	private static void drawNormalString(
		Graphics g,
		String str,
		double x,
		double y) {
		((Graphics2D) g).drawString(str, (float)x, (float)y);
	}

	public static Color brighterColor(Color c) {
		// Any colour whose RGB bits are all zero, whatever its alpha, maps to Color.gray. Every
		// other colour goes through Color.brighter.
		return ((c.getRGB() & 0x00FFFFFF) == 0) ? Color.gray : c.brighter();
	}

    /**
     * 旋转的字符串绘制
     * @param g 画布
     * @param str 字符串
     * @param x 坐标
     * @param y 坐标
     * @param rotation 度数
     */
    public static void drawRotatedString(Graphics g, String str, double x, double y,
                                         int rotation) {
        // A zoom factor of 1.0 leaves the glyph size unchanged.
        drawRotatedString(g, str, x, y, rotation, 1.0);
    }

    /**
     * 旋转的字符串绘制
     * @param g 画布
     * @param str 字符创
     * @param x 坐标
     * @param y 坐标
     * @param rotation 度数
     * @param zoomLength 拉伸系数
     */
    public static void drawRotatedString(Graphics g, String str, double x, double y,
                                         int rotation, double zoomLength) {
        if (str == null || str.length() == 0) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        // This font is captured before any super/subscript shrinking below. The line metrics at
        // the next use come from it, while the bounds and the layout use the font now set on g2d.
        Font font = g2d.getFont();
        if (g2d.getFont() instanceof FRFont) {
            FRFont cellFont = (FRFont) g2d.getFont();
            FontMetrics fm = g2d.getFontMetrics(cellFont);
            int style = cellFont.getStyle();
            if (cellFont.isSuperscript()) {
                y -= (fm.getAscent() / 3);
                cellFont = new FRFont(cellFont.getName(), style,
                        cellFont.getSize() * 2 / 3, cellFont.getForeground(), cellFont
                        .getUnderline(), cellFont.isStrikethrough(), cellFont
                        .isShadow(), cellFont.isSuperscript(), cellFont
                        .isSubscript());
                g2d.setFont(cellFont);
            } else if (cellFont.isSubscript()) {
                y += (fm.getDescent() / 3);
                cellFont = new FRFont(cellFont.getName(), style,
                        cellFont.getSize() * 2 / 3, cellFont.getForeground(), cellFont
                        .getUnderline(), cellFont.isStrikethrough(), cellFont
                        .isShadow(), cellFont.isSuperscript(), cellFont
                        .isSubscript());
                g2d.setFont(cellFont);
            }
        }
        FontMetrics fontmetrics = g2d.getFontMetrics();
        FontRenderContext fontrendercontext = g2d.getFontRenderContext();
        // The string bounds give the width and height used to centre the text around (x, y).
        Rectangle2D rectangle2d = fontmetrics.getStringBounds(str, g2d);
        LineMetrics linemetrics = font.getLineMetrics(str, fontrendercontext);
        double lineDescent = linemetrics.getDescent();
        double lineLeading = linemetrics.getLeading();

        double af[] = new double[2];
        af[0] = -rectangle2d.getWidth() / 2;
        // af is the offset from (x, y) to the text baseline start: half the width to the left, and
        // half the bounds height down, less descent and leading.
        af[1] = -lineDescent - lineLeading + rectangle2d.getHeight() / 2;

        double af1[] = new double[2];
        af1[0] = rectangle2d.getWidth() / 2;
        af1[1] = lineDescent + lineLeading - rectangle2d.getHeight() / 2;
        AffineTransform affinetransform = g2d.getTransform();
        // af1 is exactly the negation of af, so the rotation pivot works out to (x, y) itself.
        // With width 40, for example, af[0] = -20 and af1[0] = 20, and the pivot x is x + 0.
        AffineTransform affinetransform1 = AffineTransform.getRotateInstance(
                Math.toRadians(rotation), x + af[0] + af1[0], y + af[1]
                + af1[1]);
        g2d.transform(affinetransform1);
        // The layout is built from g2d's current font, so super/subscript text is laid out at the
        // reduced size.
        TextLayout textlayout = new TextLayout(str, g2d.getFont(), g2d
                .getFontRenderContext());

        if (g2d.getFont() instanceof FRFont) {
            FRFont cellFont = (FRFont) g2d.getFont();
            float textX = (float) (x + af[0]);
            float textY = (float) (y + af[1]);          
			if (cellFont.isShadow()) {
				Color color = g2d.getColor();
				g2d.setColor(GraphHelper.brighterColor(color));
				// The scale multiplies glyph size by zoomLength. Dividing the coordinates by the
				// same factor keeps the text at textX, textY in unscaled space, and the inverse
				// scale afterwards undoes the enlargement.
				g2d.scale(zoomLength, zoomLength);
				textlayout.draw(g2d, (float) ((textX + 1) / zoomLength),
						(float) ((textY + 1) / zoomLength));
				g2d.scale(1 / zoomLength, 1 / zoomLength);
				g2d.setColor(color);
			}
            int width = fontmetrics.stringWidth(str);
            // The underline is drawn with the font's underline style. Style 0 makes drawLine
            // return without drawing, so text without an underline gets none.
            drawLine(g2d, textX, textY + fontmetrics.getDescent(), textX + width, textY
                    + fontmetrics.getDescent(), cellFont.getUnderline());
            if (cellFont.isStrikethrough()) {
                // The strike line is drawn half the ascent above the baseline. The descent is
                // added and then half of it subtracted, so with ascent 12 and descent 4 it lands
                // at textY - 4.
                drawLine(g2d, textX, textY + fontmetrics.getDescent() - (fontmetrics
                        .getAscent() / 2) - fontmetrics.getDescent() / 2, textX + width, textY
                        + fontmetrics.getDescent() - (fontmetrics.getAscent() / 2) - fontmetrics.getDescent()
                        / 2);
            }
			g2d.scale(zoomLength, zoomLength);
			textlayout.draw(g2d, (float) (textX / zoomLength),
					(float) (textY / zoomLength));
			g2d.scale(1 / zoomLength, 1 / zoomLength);
		} else {
			g2d.scale(zoomLength, zoomLength);
			textlayout.draw(g2d, (float) ((x + af[0]) / zoomLength), (float) ((y + af[1]) / zoomLength));
			g2d.scale(1 / zoomLength, 1 / zoomLength);
		}
        // Restoring the saved transform removes the rotation, so later drawing on g is unaffected.
        // The font set earlier for super/subscript is not restored.
        g2d.setTransform(affinetransform);
    }

    /**
     * 自动换行字符串绘制
     * @param g2d 画布
     * @param str 字符串
     * @param x 横坐标
     * @param y 纵坐标
     * @param wrappingWidth 换行宽度
     */
    public static void drawAutoWrapString(Graphics2D g2d, String str, double x, double y, double wrappingWidth) {
        drawAutoWrapString(g2d, str, x, y, wrappingWidth, 0);
    }

    /**
     * 自动换行字符串绘制
     * @param g2d 画布
     * @param str 字符串
     * @param x 横坐标
     * @param y 纵坐标
     * @param wrappingWidth 列宽
     * @param rotation 角度
     */
    public static void drawAutoWrapString(Graphics2D g2d, String str, double x, double y,
    		double wrappingWidth, double rotation) {
    	
        // str must be non-null, since its length is read first.
        int length = str.length();
        // The first CR or LF found decides the separators. CR followed by LF uses both characters,
        // a lone CR uses CR, and otherwise LF is used. StringTokenizer merges consecutive
        // separators, so blank lines produce no token and are dropped.
        StringTokenizer perLine = new StringTokenizer(str, "\n");
        for (int i = 0; i < length; i++) {
            char iTh = str.charAt(i);
            if (iTh == '\r') {
                if ((i < length - 1) && (str.charAt(i + 1) == '\n')) {
                    perLine = new StringTokenizer(str, "\r\n");
                } else {
                    perLine = new StringTokenizer(str, "\r");
                }
                break;
            } else if (iTh == '\n') {
                break;
            }
        }
        int lineNumber = 0;
        int numLines = perLine.countTokens();
        String lines[] = new String[numLines];
        while (perLine.hasMoreElements()) {
            String oneLine = perLine.nextToken();
            if (oneLine == null) {
                oneLine = " ";
            }
            lines[lineNumber++] = oneLine;
        }
        Vector lineBreakTLs = new Vector();
        for (int i = 0; i < lines.length; i++) {
            AttributedString as = new AttributedString(lines[i], g2d.getFont()
                    .getAttributes());
            LineBreakMeasurer lbm = new LineBreakMeasurer(as.getIterator(), g2d
                    .getFontRenderContext());
            // Each source line is broken into TextLayouts no wider than wrappingWidth, all
            // collected in order into one list.
            while (lbm.getPosition() < lines[i].length()) {
                lineBreakTLs.add(lbm.nextLayout((float) wrappingWidth));
            }
        }

        //初始化文本位置
        double xPos = x;
        double yPos = y;

        AffineTransform rotationTF = null;
        // A non-zero rotation is applied as a rotation by minus that many degrees, both to each
        // line's metric vector and to the drawing.
        if (rotation != 0) {
            rotationTF = new AffineTransform();
            rotationTF.setToRotation(-Math.toRadians(rotation));
        }

        for (int i = 0; i < lineBreakTLs.size(); i++) {
            // Left-to-right lines start at x. Right-to-left lines start at wrappingWidth minus the
            // line's advance, measured from 0 rather than from x.
            TextLayout oneLine = (TextLayout) lineBreakTLs.elementAt(i);
            //计算当前行的X坐标位置
            xPos = oneLine.isLeftToRight() ? x : wrappingWidth - oneLine.getAdvance();

            //得到当前行的字体域
            double[] fmData = {
                0, oneLine.getAscent(),
                0, oneLine.getDescent(),
                0, oneLine.getLeading()};
            // The three vectors (0, ascent), (0, descent) and (0, leading) are rotated in place.
            // Only their y parts are used to step yPos, so rotated lines advance by the vertical
            // component of each metric.
            if (rotationTF != null) {
                rotationTF.transform(fmData, 0, fmData, 0, 3);
            }

            //根据文本域得到Y坐标
            yPos += fmData[1];

            //本行为一个线形，直接调用其绘制方法
            AffineTransform oldTx = g2d.getTransform();
            // Each line is drawn at its own origin by translating there. The saved transform is
            // restored after the draw, so translations do not pile up from line to line.
            g2d.translate(xPos, yPos);
            if (rotationTF != null) {
                g2d.transform(rotationTF);
            } else {
                g2d.transform(new AffineTransform());
            }
            oneLine.draw(g2d, 0, 0);
            g2d.setTransform(oldTx);

            //计算下一个迭代的Y坐标
            yPos += fmData[3] + fmData[5];
        }
    }

	/////// 设置样式
	/**
	 * 设置Stoke，可防止重复设置
	 * @param g2d Graphics2D
	 * @param stroke 设置样式
	 */
	public static void setStoke(Graphics2D g2d, Stroke stroke) {
		Stroke oldStroke = g2d.getStroke();
		// Strokes are compared by hashCode. setStroke is skipped when the current stroke hashes
		// the same, as a cached BasicStroke with equal settings does.
		if (stroke.hashCode() != oldStroke.hashCode()) {
			g2d.setStroke(stroke);
		}
	}

	/**
	 * Returns the stroke for a line style code, creating it once and caching it by index in
	 * LineStrokeArray, which starts with 15 slots.
	 */
	public static Stroke getStroke(int lineStyle) {
		Stroke stroke = null;
		// lineStyle must be non-negative. When it is past the end, the array grows once to max(10,
		// twice its length) with the old entries copied. The code 15 grows it from 15 to 30 slots,
		// so the index must fall below the new length.
		if (lineStyle < LineStrokeArray.length) {
			stroke = LineStrokeArray[lineStyle];
			if (stroke != null) {
				return stroke;
			}
		} else {
			Stroke[] oldLineStrokeArray = LineStrokeArray;
			LineStrokeArray = new Stroke[Math.max(10, oldLineStrokeArray.length * 2)];
			System.arraycopy(
				oldLineStrokeArray,
				0,
				LineStrokeArray,
				0,
				oldLineStrokeArray.length);
		}
		final int cap = BasicStroke.CAP_BUTT;
		final int join = BasicStroke.JOIN_MITER;
		// Codes 1, 2 and 5 are solid strokes of width 1, 2 and 3. The other cases are dashed, and
		// the float arrays give their on/off lengths. Codes 0, 6, 15 and any unknown code have no
		// case here.
		switch (lineStyle) {
			case 1 :
				stroke = new BasicStroke(1, cap, join);
				break;
			case 2 :
				stroke = new BasicStroke(2, cap, join);
				break;
			case 3 :
				stroke =
					new BasicStroke(
						1,
						cap,
						join,
						10.0f,
						new float[] { 4, 2 },
						0.0f);
				break;
			case 4 :
				stroke =
					new BasicStroke(
						1,
						cap,
						join,
						10.0f,
						new float[] { 2 },
						0.0f);
				break;
			case 5 :
				stroke = new BasicStroke(3, cap, join);
				break;
			case 7 :
				stroke =
					new BasicStroke(
						1,
						cap,
						join,
						10.0f,
						new float[] { 1 },
						0.0f);
				break;
			case 8 :
				stroke =
					new BasicStroke(
						2,
						cap,
						join,
						10.0f,
						new float[] { 8, 2 },
						0.0f);
				break;
			case 9 :
				stroke =
					new BasicStroke(
						1,
						cap,
						join,
						10.0f,
						new float[] { 8, 4, 2, 4 },
						0.0f);
				break;
			case 10 :
				stroke =
					new BasicStroke(
						2,
						cap,
						join,
						10.0f,
						new float[] { 8, 4, 2, 4 },
						0.0f);
				break;
			case 11 :
				stroke =
					new BasicStroke(
						1,
						cap,
						join,
						10.0f,
						new float[] { 8, 4, 2, 4, 2, 4 },
						0.0f);
				break;
			case 12 :
				stroke =
					new BasicStroke(
						2,
						cap,
						join,
						10.0f,
						new float[] { 8, 4, 2, 4, 2, 4 },
						0.0f);
				break;
			case 13 :
				stroke =
					new BasicStroke(
						2,
						cap,
						join,
						10.0f,
						new float[] { 8, 4, 2, 4 },
						0.0f);
				break;
			case 14 :
				stroke =
					new BasicStroke(
						1,
						cap,
						join,
						10.0f,
						new float[] { 4 },
						0.0f);
				break;
		}
		// Every code without a case gets the solid one-unit stroke.
		if (stroke == null) {
			stroke = new BasicStroke(1, cap, join);
		}
		// Even the default stroke is cached under its code, so each code builds at most one
		// stroke.
		LineStrokeArray[lineStyle] = stroke;
		return stroke;
	}

	/**
	 * Returns the thickness used for a style: 0 for 0; 2 for the width-2 dashed codes and for
	 * style 6, whose two lines lie one unit either side; 3 for 5; 1 for everything else.
	 * drawString uses it to place the underline below the descent.
	 */
	public static int getLineStyleSize(int lineStyle) {
		if (lineStyle == 0) {
			return 0;
		}
		if (lineStyle == 2
			|| lineStyle == 6
			|| lineStyle == 8
			|| lineStyle == 10
			|| lineStyle == 12
			|| lineStyle == 13) {
			return 2;
		}
		if (lineStyle == 5) {
			return 3;
		}
		return 1;
	}
	
	/**
	 * A two-level cache: the last font seen is compared by identity first, then a Hashtable keyed
	 * by Font equality, which keeps every font ever measured.
	 */
	private static Font oldFont = null;
	private static FontMetrics oldFontMetrics = null;
	private static Hashtable fontMetricsCache = new Hashtable();

	public static FontMetrics getFontMetrics(Font font) {
		// A repeated call with the very same Font object returns at once without a table lookup.
		if (font != null && font == oldFont) {
			return oldFontMetrics;
		}
		// A null font is replaced by the default FRFont from FRContext, so null never reaches the
		// table.
		if (font == null) {
			FRContext frContext = FRContext.getFRContext();
			DefaultValues defaultValues = frContext.getDefaultValues();
			font = defaultValues.getFRFont();
		}
		FontMetrics returnFontMetrics =
			(FontMetrics) fontMetricsCache.get(font);
		if (returnFontMetrics == null) {
			returnFontMetrics =
				Toolkit.getDefaultToolkit().getFontMetrics(font);
			fontMetricsCache.put(font, returnFontMetrics);
		}
		oldFont = font;
		oldFontMetrics = returnFontMetrics;
		return returnFontMetrics;
	}

	public static int stringWidth(String string, Font font) {
		if (string == null || string.length() <= 0) {
			return 0;
		}
		FontMetrics fontMetrics = GraphHelper.getFontMetrics(font);
		if (font instanceof FRFont) {
			FRFont frFont = (FRFont) font;
			// Super/subscript widths are measured with a plain FRFont at two thirds size, rounded
			// down as int: 12 becomes 8 and 10 becomes 6. This matches the size drawString draws
			// them at.
			if (frFont.isSuperscript() || frFont.isSubscript()) {
				frFont = new FRFont(font.getName(), font.getStyle(), font.getSize() * 2 / 3);
				fontMetrics = GraphHelper.getFontMetrics(frFont);
			}
		}
		return fontMetrics.stringWidth(string);
	}

	public static Dimension2D stringDimension(String string, Font font, int rotation) {
		FontMetrics fm = GraphHelper.getFontMetrics(font);
		int norWidth = GraphHelper.stringWidth(string, font);
		double nRotation = Math.toRadians(rotation);

		// These are the bounds of the text box of width w and height h rotated by the given
		// degrees: w|cos|+h|sin| by w|sin|+h|cos|. With w = 100, h = 20 and 30 degrees, that gives
		// about 96.6 by 67.3. At 90 degrees it gives 20 by 100.
		return new DoubleDimension2D(
				norWidth * Math.abs(Math.cos(nRotation))+ fm.getHeight() * Math.abs(Math.sin(nRotation)),
                norWidth * Math.abs(Math.sin(nRotation)) + fm.getHeight() * Math.abs(Math.cos(nRotation))
		);
	}
	
	/**
	 * 创建一个BufferImage
	 * @param width
	 * @param height
	 * @return
	 */
	public static BufferedImage createBufferedImage(double width, double height) {
		// The sizes are truncated to int. BufferedImage throws IllegalArgumentException when
		// either ends up zero or negative.
		return new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
	}

	/////// image
	private static final MediaTracker mediaTracker = new MediaTracker(
			new JComponent() {
			});

	/**
	 * The image is tracked under id 0 on a tracker shared by all callers. waitForAll blocks until
	 * loading finishes, and any exception, including interruption, simply ends the wait. The image
	 * is removed afterwards so the tracker does not keep it.
	 */
	public static void waitForImage(Image image) {
		mediaTracker.addImage(image, 0);
		try {
			mediaTracker.waitForAll();
		} catch (Exception evt) {
		}
		mediaTracker.removeImage(image);
	}

	public static BufferedImage createBufferedImageFromImage(Image image) {
		// A BufferedImage is returned as the same instance, not copied.
		if (image instanceof BufferedImage) {
			return (BufferedImage)image;
		}
		// Waiting first means getWidth and getHeight return the loaded size rather than -1 for a
		// still-loading image.
		waitForImage(image);
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D big = bufferedImage.createGraphics();
		big.drawImage(image, 0, 0, null);
		return bufferedImage;
	}

	/**
	 * 根据规定的dim缩放Image大小
	 * @param image
	 * @param dim
	 * @return
	 */
	public static Image getScaledImage(Image image, Dimension dim) {
		int width = dim.width;
		int height = dim.height;
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		// 根据规定的dim缩放Image大小
		double widthLu = (double) imgWidth / width;
		double heightLu = (double) imgHeight / height;
		if (widthLu > 1d || heightLu > 1d) {
			// The limiting side is fitted exactly and the other keeps the aspect ratio. A 400x200
			// image in a 100x100 box gives ratios 4 and 2, so it is scaled to 100 by 100*2/4 = 50.
			if (widthLu >= heightLu) {
				image = image.getScaledInstance(
					width,
					(int) (height * heightLu / widthLu),
					Image.SCALE_DEFAULT);
			} else {
				image = image.getScaledInstance(
					(int) (width * widthLu / heightLu),
					height,
					Image.SCALE_DEFAULT);
			}
			waitForImage(image);
		}
		return image;
	}
	
	/**
	 * 获得该系统安装的打印机
	 * @return
	 */
	public static List getSystemPrinterNameList() {
		// Lists the names of the print services that accept autosensed input-stream documents.
		List serverPrinterList = new ArrayList();
		PrintService[] printers = PrintServiceLookup.lookupPrintServices(
				DocFlavor.INPUT_STREAM.AUTOSENSE, new HashPrintRequestAttributeSet());
        for (int d = 0; d < printers.length; d++) {
        	serverPrinterList.add(printers[d].getName());
        }
		return serverPrinterList;
	}

	/**
	 * 参见重载的方法
	 * @param reportPageIterator
	 * @throws PrinterException
	 */
	public static void print(Iterator reportPageIterator) throws PrinterException {
		// The overloads default to showing the dialog, then to no named printer, then to starting
		// at page 0.
		print(reportPageIterator, true);
	} 

	/**
	 * 参见重载的方法
	 * @param reportPageIterator
	 * @param isShowDialog
	 * @throws PrinterException
	 */
	public static void print(Iterator reportPageIterator, boolean isShowDialog) throws PrinterException {
		print(reportPageIterator, isShowDialog, null);
	} 
	
	/**
	 * 参见重载的方法
	 * @param reportPageIterator
	 * @param isShowDialog
	 * @param printerName
	 * @throws PrinterException
	 */
	public static void print(Iterator reportPageIterator, boolean isShowDialog, String printerName) throws PrinterException {
		print(reportPageIterator, isShowDialog, printerName, 0);
	} 

	/**
	 * 执行打印
	 * @param reportPageIterator 包含多页ReportPage的迭代器对象。
	 * @param isShowDialog 是否显示打印机设置界面
	 * @param printerName 打印机名称，传入null将使用系统默认打印机
	 * @throws PrinterException
	 */
	public static void print(Iterator reportPageIterator, boolean isShowDialog, String printerName, int startPageIndex) throws PrinterException {
		// Each page is converted into a PageFormat and appended to a Book, and the Book is printed
		// through one PrinterJob. An unmatched or null printerName falls back to the default print
		// service, if any.
		PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
		PrintService printService = null;
		if (printerName != null) {
			PrintService[] printServices =
				PrintServiceLookup.lookupPrintServices(null, null);
			for (int i = 0; i < printServices.length; i++) {
				if (printerName.equals(printServices[i].getName())) {
					printService = printServices[i];
					break;
				}
			}
		} 
		if (printService == null) {
			printService = PrintServiceLookup.lookupDefaultPrintService();
		}
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		if (printService != null) {
			printerJob.setPrintService(printService);
		}
		ReportPage reportPage;
		PageFormat pageForamt = new PageFormat();
		Paper paper = new Paper();
		Book bk = new Book();
		int pageIndex = 0;
		while (reportPageIterator.hasNext()) {
			reportPage = (ReportPage) reportPageIterator.next();
			pageForamt = new PageFormat();
			paper = new Paper();
			// Pages before startPageIndex are still read from the iterator but are skipped.
			if (pageIndex < startPageIndex) {
				pageIndex++;
				continue;
			}
			
			// Orientation 0 prints portrait. Sizes are scaled by three quarters, and the imageable
			// area grows one unit past each margin. Example: an 800x600 page with margins of 40
			// gives paper 600x450 and an area at (29, 29) of size 542x392.
			if (reportPage.getOrientation() == 0) {
				paper.setSize(
						(reportPage.getWidth() * 3d / 4d),
						(reportPage.getHeight() * 3d / 4d));
				
				paper.setImageableArea(
						(reportPage.getMarginLeft() * 3d / 4d) - 1,
						(reportPage.getMarginTop() * 3d / 4d) - 1,
						(reportPage.getWidth() * 3d / 4d) - (reportPage.getMarginLeft() * 3d / 4d) - (reportPage.getMarginRight() * 3d / 4d) + 2,
						(reportPage.getHeight() * 3d / 4d) - (reportPage.getMarginTop() * 3d / 4d) - (reportPage.getMarginBottom() * 3d / 4d) + 2
				);
				pageForamt.setOrientation(PageFormat.PORTRAIT); 
			} else {
				// For a wider-than-tall landscape page, the paper is set up tall, with width and
				// height swapped and the top and left margins swapped to match. The landscape
				// PageFormat then turns it.
				if (reportPage.getWidth() > reportPage.getHeight()) {//水平打印
					paper.setSize((reportPage.getHeight() * 3d / 4d),(reportPage.getWidth() * 3d / 4d));
					paper.setImageableArea(
							(reportPage.getMarginTop() * 3d / 4d) - 1,
							(reportPage.getMarginLeft() * 3d / 4d) - 1,
							(reportPage.getHeight() * 3d / 4d)- (reportPage.getMarginTop() * 3d / 4d) - (reportPage.getMarginBottom() * 3d / 4d) + 2,
							(reportPage.getWidth() * 3d / 4d) - (reportPage.getMarginLeft() * 3d / 4d) - (reportPage.getMarginRight() * 3d / 4d) + 2
					);
				} else {
					paper.setSize((reportPage.getWidth() * 3d / 4d),(reportPage.getHeight() * 3d / 4d));
					paper.setImageableArea(
							(reportPage.getMarginLeft() * 3d / 4d) - 1,
							(reportPage.getMarginTop() * 3d / 4d) - 1,
							(reportPage.getWidth() * 3d / 4d) - (reportPage.getMarginLeft() * 3d / 4d) - (reportPage.getMarginRight() * 3d / 4d) + 2,
							(reportPage.getHeight() * 3d / 4d) - (reportPage.getMarginTop() * 3d / 4d) - (reportPage.getMarginBottom() * 3d / 4d) + 2
					);
				}
				// The landscape request is added to the attribute set that the print dialog
				// receives.
				printRequestAttributeSet.add(OrientationRequested.LANDSCAPE);
				pageForamt.setOrientation(PageFormat.LANDSCAPE);
			}

			pageForamt.setPaper(paper);

			bk.append(reportPage, pageForamt);
			
			// Without a dialog, every 120 pages are printed as a separate job on the same
			// PrinterJob and the Book is started afresh. The remaining pages are printed after the
			// loop.
			if (isShowDialog == false && bk.getNumberOfPages() >= 120) {
				printerJob.setPageable(bk);
				printerJob.print();
				bk = new Book();
			}
		}
		printerJob.setPageable(bk);
		// The dialog appears when requested, and also when no printer name was given, even if
		// isShowDialog is false. Cancelling returns without printing the remaining Book.
		if (isShowDialog == true || printerName == null) {
			boolean isPrintDialog = printerJob.printDialog(printRequestAttributeSet);
			if (isPrintDialog == false) {
				return;
			}
			printerJob.getPrintService();
			PrintService[] printServices =
				PrintServiceLookup.lookupPrintServices(null, null);
			for (int i = 0; i < printServices.length; i++) {
				System.err.println("i=" + i + "   name=" + printServices[i].getName());
			}
		}
		printerJob.print();
	}
	
	public static void paintImage(Graphics g, int width, int height, Image image, Style style) {
		// The shorter overloads use the default layout, which aligns by style, and the image's own
		// size.
		paintImage(g, width, height, image, style, ImageBackground.LAYOUT_DEFAULT, -1, -1);
	}
	
	public static void paintImage(Graphics g, int width, int height, Image image, Style style, int layout) {
		paintImage(g, width, height, image, style, layout, -1, -1);
	}
	//根据图片的水平垂直的布局方式而改变图片绘制的方式
	public static void paintImage(Graphics g, int width, int height, Image image, Style style, int layout, int specifiedImageWidth, int specifiedImageHeight) {
		if (image == null) {
			return;
		}
		// The image is waited on first so its real width and height can be read. Passing -1 for a
		// specified size means the image's own dimension is used.
		waitForImage(image);
		int imgWidth;
		if (specifiedImageWidth == -1) {
			imgWidth = image.getWidth(null);
		} else {
			imgWidth = specifiedImageWidth;
		}
		int imgHeight;
		if (specifiedImageHeight == -1) {
			imgHeight = image.getHeight(null);
		} else {
			imgHeight = specifiedImageHeight;
		}
		int y;
		int x;
		//平铺
		if (layout == ImageBackground.LAYOUT_TILED) {
			// 宽或高为0时无法平铺
			if (imgWidth <= 0 || imgHeight <= 0) {
				// An image with a zero or negative size cannot be tiled, since the loop steps
				// would never advance.
				return;
			}
			// Tiles are drawn column by column from the top-left corner. The last row and column
			// may run past width and height.
			for (x = 0; x < width; x += imgWidth) {
				for (y = 0; y < height; y += imgHeight) {
					g.drawImage(image, x, y, imgWidth, imgHeight, null);
				}
			}
			return;
		} else if (layout == ImageBackground.LAYOUT_CENTER) { //居中
			// The image is centred at its own size: width 100 and image width 40 give x = 30. A
			// larger image gets a negative offset and overflows equally on both sides.
			g.drawImage(
				image,
				(width - imgWidth) / 2,
				(height - imgHeight) / 2,
				imgWidth,
				imgHeight,
				null);
		} else if (layout == ImageBackground.LAYOUT_EXTEND) { //拉伸
			// The image is stretched to fill the whole area, ignoring its aspect ratio.
			g.drawImage(image, 0, 0, width, height, null);
		} else if (layout == ImageBackground.LAYOUT_DEFAULT) { //适应
			// A null style places the image at the top left. Any layout value not handled here
			// draws nothing.
			if (style == null) {
				x = 0;
				y = 0;
			} else {
				// Right or bottom alignment puts the image's far edge on the area's edge. Center
				// alignment halves the leftover space using int division, and any other value
				// keeps 0.
				if (style.getHorizontalAlignment() == SwingConstants.RIGHT) {
					x = width - imgWidth;
				} else if(style.getHorizontalAlignment() == SwingConstants.CENTER){
					x = (width - imgWidth) / 2;
				} else {
					x = 0;
				}
				if (style.getVerticalAlignment() == SwingConstants.BOTTOM) {
					y = height - imgHeight;
				} else if(style.getVerticalAlignment() == SwingConstants.CENTER){
					y = (height - imgHeight) / 2;
				} else {
					y = 0;
				}
			}
			g.drawImage(image, x, y, imgWidth, imgHeight, null);
		}
	}
	
	/////// 样式

	private static Stroke[] LineStrokeArray = new Stroke[15];

}
