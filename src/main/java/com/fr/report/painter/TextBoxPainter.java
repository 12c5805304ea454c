/*
 * Paints a text box: a background filling the cell, then text wrapped to the cell width, aligned
 * both ways, with optional shadow and underline taken from the FRFont. paint runs two passes over
 * the same paragraphs with LineBreakMeasurer. The first only counts lines so the vertical offset
 * can be worked out, and the second draws them, so both passes must wrap the same way. readXML and
 * writeXML use the same element names so a written box reads back with the same settings.
 */
package com.fr.report.painter;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.GraphHelper;
import com.fr.report.core.paint.PaintUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.SwingConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 文本框
 */

public class TextBoxPainter extends AbstractPainter {
	private String text = null;

	/**
	 * Set from the FRContext default values in the constructor, so a new box uses the default font
	 * until setFRFont or readXML replaces it.
	 */
	private FRFont frFont;

	/**
	 * SwingConstants value; paint treats anything other than CENTER or RIGHT like LEFT.
	 */
	private int horizontal_alignment = SwingConstants.LEFT;

	/**
	 * SwingConstants value; only CENTER and BOTTOM move the text down, and any other value draws
	 * from the top inset.
	 */
	private int vertical_alignment = SwingConstants.TOP;

	private Background background = new ColorBackground(Color.white);

	/**
	 * Pixel gap from the left, right and top edges; the wrapping width is the cell width minus
	 * twice this.
	 */
	private static final int TEXT_INSET = 2;

	/**
	 * 构造默认文本框
	 */
	public TextBoxPainter() {
		this("");
	}

	/**
	 * 构造指定文本框
	 * @param text
	 */
	public TextBoxPainter(String text) {
		setText(text);

		FRContext frContext = FRContext.getFRContext();
		DefaultValues defaultValues = frContext.getDefaultValues();
		frFont = defaultValues.getFRFont();
	}

	/**
	 * 文本框内容
	 */
	public String getText() {
		return text;
	}

	/**
	 * 文本框内容
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 返回字体
	 * @return
	 */
	public FRFont getFRFont() {
		return frFont;
	}

	/**
	 * 设置字体
	 * @param frFont
	 */
	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}

	/**
	 * 返回水平对齐方式
	 */
	public int getHorizontalAlignment() {
		return horizontal_alignment;
	}

	/**
	 * 设置水平对齐方式，包括靠左、居中、靠右。
	 * @param horizontal_alignment
	 */
	public void setHorizontalAlignment(int horizontal_alignment) {
		this.horizontal_alignment = horizontal_alignment;
	}

	/**
	 * 返回竖直对齐方式
	 */
	public int getVerticalAlignment() {
		return vertical_alignment;
	}

	/**
	 * 设置竖直对齐方式，包括顶、中、底
	 *
	 * @param vertical_alignment
	 */
	public void setVerticalAlignment(int vertical_alignment) {
		this.vertical_alignment = vertical_alignment;
	}

	/**
	 * 返回背景
	 * @return
	 */
	public Background getBackground() {
		return background;
	}

	/**
	 * 设置背景
	 * @param background
	 */
	public void setBackground(Background background) {
		this.background = background;
	}

	/**
	 * 绘制完整的文本框
	 * @param g Graphics
	 * @param width 宽
	 * @param height 高
	 * @param style 风格
	 */
	public void paint(Graphics g, double width, double height, Style style) {
		Graphics2D g2d = (Graphics2D)g;

		// Background and text both use the box from g's origin (0,0) to (width,height).
		Shape shape = new Rectangle2D.Double(0, 0, width, height);

		// 绘制背景
		Background background = getBackground();
		if (background != null) {
			background.paint(g2d, shape);
		}

		// 绘制文本
		String text = getText();
		if (text != null && text.length() > 0) {
			FRFont frFont = getFRFont();
			g2d.setFont(frFont);
			g2d.setPaint(frFont.getForeground());

			// 如果有上下标修饰
			int fontStyle = frFont.getStyle();
			// Superscript and subscript both draw at two thirds of the point size, e.g. 12 becomes
			// 8. Only the local frFont is replaced; the field keeps the original font.
			if (frFont.isSuperscript()) {
				frFont = new FRFont(frFont.getName(), fontStyle, frFont.getSize() * 2 / 3, frFont.getForeground(), frFont.getUnderline(), frFont.isStrikethrough(), frFont.isShadow(), frFont.isSuperscript(), frFont.isSubscript());
				g2d.setFont(frFont);
			}else if (frFont.isSubscript()) {
				frFont = new FRFont(frFont.getName(), fontStyle, frFont.getSize() * 2 / 3, frFont.getForeground(), frFont.getUnderline(), frFont.isStrikethrough(), frFont.isShadow(), frFont.isSuperscript(), frFont.isSubscript());
				g2d.setFont(frFont);
			}

			// Built after the size change, so measuring and drawing both use the reduced font for
			// superscript and subscript.
			Map attributeMap = PaintUtil.createFontAttributeMap(frFont);

			// Splitting keeps empty paragraphs. "a\n\nb" gives three paragraphs, so blank lines
			// between paragraphs are kept; trailing blank lines are dropped.
			String[] paragraphs = text.split("\n");
			String paragr_text;
			int line_num = 0;
			
			AttributedString attributeString;
			AttributedCharacterIterator paragraph;
			int paragraphStart;
			int paragraphEnd;
			LineBreakMeasurer lineMeasurer;
			
			// 计算总行数
			for (int p = 0; p < paragraphs.length; p++) {
				paragr_text = paragraphs[p];
				if (paragr_text.length() <= 0) {
					line_num++;
					continue;
				}

				// Get paragraph and break into separate words
				attributeString = new AttributedString(paragr_text, attributeMap);
				paragraph = attributeString.getIterator();
				paragraphStart = paragraph.getBeginIndex();
				paragraphEnd = paragraph.getEndIndex();

				lineMeasurer = new LineBreakMeasurer(paragraph, g2d.getFontRenderContext());
				float formatWidth = (float) Math.max(0, width - new Double(TEXT_INSET * 2).floatValue());
				lineMeasurer.setPosition(paragraphStart);

				// Iterate through paragraph lines
				while (lineMeasurer.getPosition() < paragraphEnd) {
					lineMeasurer.nextLayout(formatWidth);
					line_num++;
				}
			}

			// A sample layout supplies the line height (ascent + descent + leading) used to
			// estimate the block's height before any line is drawn.
			TextLayout layout = new TextLayout("tt", attributeMap, g2d.getFontRenderContext());
			
			float drawPosY = TEXT_INSET;
			// Alignment only applies when the block fits. For example, 3 lines of height 15 in a
			// 100-pixel cell give 45 < 100, so CENTER starts at (100 - 45) / 2 + 1 = 28.5 and
			// BOTTOM at 55. A block taller than the cell starts at the top inset.
			if (line_num * (layout.getAscent() + layout.getDescent() + layout.getLeading()) < height && getVerticalAlignment() != SwingConstants.TOP) {
				if (getVerticalAlignment() == SwingConstants.CENTER) {
					drawPosY = (float) ((height - line_num * (layout.getAscent() + layout.getDescent() + layout.getLeading())) / 2) + 1;
				} else if (getVerticalAlignment() == SwingConstants.BOTTOM) {
					drawPosY = (float) (height - line_num * (layout.getAscent() + layout.getDescent() + layout.getLeading()));
				}
			}

			// 画出文字
			for (int p = 0; p < paragraphs.length; p++) {
				paragr_text = paragraphs[p];
				if (paragr_text.length() <= 0) {
					// A blank paragraph advances by one line height; once a line has been drawn,
					// layout holds that line's metrics instead of the sample's.
					drawPosY += layout.getAscent() + layout.getDescent() + layout.getLeading();
					continue;
				}

				// Get paragraph and break into separate words
				attributeString = new AttributedString(paragr_text, attributeMap);
				paragraph = attributeString.getIterator();
				paragraphStart = paragraph.getBeginIndex();
				paragraphEnd = paragraph.getEndIndex();

				lineMeasurer = new LineBreakMeasurer(paragraph, g2d.getFontRenderContext());
				float formatWidth = (float) Math.max(0, width - new Double(TEXT_INSET * 2).floatValue());

				// Iterate through paragraph lines
				while (lineMeasurer.getPosition() < paragraphEnd) {
					layout = lineMeasurer.nextLayout(formatWidth);
					// drawPosY now sits on this line's baseline, which is the y that
					// TextLayout.draw expects.
					drawPosY += layout.getAscent();

					float drawPosX = TEXT_INSET;
					// Width 100 and a visible advance of 40 put CENTER at x = 30 and RIGHT at 100
					// - 2 - 40 = 58. Lines as wide as the cell or wider stay at the left inset.
					if (layout.getVisibleAdvance() < width && getHorizontalAlignment() != SwingConstants.LEFT) {
						if (getHorizontalAlignment() == SwingConstants.CENTER) {
							drawPosX = new Double((width - layout.getVisibleAdvance()) / 2).floatValue();
						} else if (getHorizontalAlignment() == SwingConstants.RIGHT) {
							drawPosX = new Double(width - TEXT_INSET - layout.getVisibleAdvance()).floatValue();
						}
					}

					// 如果有阴影，则先打印阴影
					if (frFont.isShadow()) {
						Color color = g2d.getColor();
						g2d.setColor(GraphHelper.brighterColor(color));
						layout.draw(g2d, drawPosX + 1, drawPosY + 1);
						g2d.setColor(color);
					}

					// 打印文字
					layout.draw(g2d, drawPosX, drawPosY);

					// 如果有下划线，画下划线
					if (frFont.getUnderline() != 0) {
						// The underline sits one descent below the baseline and spans only the
						// visible glyphs. The FRFont underline value is passed as the line style,
						// with 0 meaning no underline.
						GraphHelper.drawLine(g2d, drawPosX, drawPosY + layout.getDescent(), drawPosX + layout.getVisibleAdvance(), drawPosY + layout.getDescent(), frFont.getUnderline());
					}

					drawPosY += layout.getDescent() + layout.getLeading();
				}
			}
		}
	}

	/**
	 * Only the known child elements change state and absent ones leave current values. A
	 * non-numeric alignment attribute throws NumberFormatException from Integer.parseInt.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpNodeName = tmpElem.getNodeName();

				String tmpVal;
				if (tmpNodeName.equals("Attributes")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "horizontal_alignment")) != null) {
						setHorizontalAlignment(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "vertical_alignment")) != null) {
						setVerticalAlignment(Integer.parseInt(tmpVal));
					}
				}else if (BaseXMLUtils.isFRFontTagName(tmpNodeName)) {
					setFRFont(BaseXMLUtils.readReportFont(tmpElem));
				}else if (tmpNodeName.equals("Background")) {
					setBackground(BaseXMLUtils.readBackground(tmpElem));
				}else if (tmpNodeName.equals("Text")) {
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						setText(tmpVal);
					}
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Attributes horizontal_alignment=\"" + getHorizontalAlignment() + "\"" + " vertical_alignment=\"" + getVerticalAlignment() + "\" />");

		if (getFRFont() != null) {
			BaseXMLUtils.writeFRFont(writer, getFRFont());
		}

		BaseXMLUtils.writeBackground(writer, getBackground());

		if (getText() != null) {
			writer.println("<Text>");
			// The text goes in a CDATA section, so characters such as < and & are written as they
			// are.
			writer.println("<![CDATA[" + (getText()) + "]]>");
			writer.println("</Text>");
		}
	}

	/**
	 * super.clone gives a shallow copy; the background and font are then replaced with the objects
	 * returned by their own clone().
	 */
	public Object clone() throws CloneNotSupportedException {
		TextBoxPainter newTextBoxPainter = (TextBoxPainter) super.clone();

		if (background != null) {
			newTextBoxPainter.setBackground((Background) background.clone());
		}

		if (getFRFont() != null) {
			newTextBoxPainter.setFRFont((FRFont) getFRFont().clone());
		}

		return newTextBoxPainter;
	}
}
