/*
 * Holds the display data for one non-floating cell: its grid position and span, the value to show,
 * a background flag and tooltip text, plus the rectangles and style kept by AbstractPaintElement.
 * paint draws on a copy of the graphics: it runs paintContent (background, then the value chosen
 * by its type) and then draws the borders. When no style is set, both steps fall back to the
 * default style from FRContext. The value field is transient, so writeObject and readObject carry
 * it by hand after the default fields, wrapping Image values in ImageSerializable.
 */
package com.fr.report.core.paint;

import com.fr.base.FRContext;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 适用与非浮动元素的显示单元信息.
 */
public class CellPaintElement extends AbstractPaintElement {

	private int column = 0; //起始列号.

	private int row = 0; //起始行号.

	/**
	 * Span counts default to 1, which makes the cell cover only its own row and column.
	 */
	private int columnSpan = 1; //跨列数目.

	private int rowSpan = 1; //跨行数目.

	/**
	 * Transient because writeObject and readObject stream this value themselves.
	 */
	private transient Object value; //显示对象可以是image,String,Painter等对象.

	private boolean isPrintBackground = true; //是否打印背景.

	private String tooltipText = null; //热点对象解释文本,在鼠标放在热点元素上时显示此文本解释热点元素.

	/** 构造函数.需要手动设定相关常数. */
	public CellPaintElement() {
	}

	/**
	 * 构造函数.
	 *
	 * @param paintRectangle 显示边框价格范围Rectangle.
	 * @param clipRectangle  clip范围Rectangle
	 * @param column         起始列号.
	 * @param row            起始行号.
	 * @param value          显示对象可以是image,String,Painter等对象.
	 */
	public CellPaintElement(Rectangle2D paintRectangle, Rectangle2D clipRectangle,
							int column, int row, Object value) {
		super(paintRectangle, clipRectangle);
		this.setColumn(column);
		this.setRow(row);
		this.setValue(value);
	}

	/**
	 * 获取起始列号.
	 *
	 * @return 起始列号
	 */
	public int getColumn() {
		return this.column;
	}

	/**
	 * 设置起始列号.
	 *
	 * @param column 起始列号.
	 */
	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * 获取起始行号.
	 *
	 * @return 起始行号
	 */
	public int getRow() {
		return this.row;
	}

	/**
	 * 设置起始行号.
	 *
	 * @param row 起始行号.
	 */
	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * 获取跨列数目.
	 *
	 * @return 跨列数目
	 */
	public int getColumnSpan() {
		return this.columnSpan;
	}

	/**
	 * 设置跨列数目.
	 *
	 * @param columnSpan 跨列数目.
	 */
	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	/**
	 * 获取跨行数目.
	 *
	 * @return 跨行数目
	 */
	public int getRowSpan() {
		return this.rowSpan;
	}

	/**
	 * 设置跨行数目.
	 *
	 * @param rowSpan 跨行数目.
	 */
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	/**
	 * @return 显示对象可以是image, String, Painter等对象
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * 设置显示对象可以是image, String, Painter等对象.
	 *
	 * @param value 显示对象可以是image, String, Painter等对象
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * 获取是否绘制背景标识.
	 *
	 * @return 是否绘制背景标识.
	 */
	public boolean isPrintBackground() {
		return this.isPrintBackground;
	}

	/**
	 * 设置是否绘制背景标识.
	 *
	 * @param printBackground 是否绘制背景标识.
	 */
	public void setPrintBackground(boolean printBackground) {
		this.isPrintBackground = printBackground;
	}

	/**
	 * 如果是热点元素,返回热点元素tooltip文本.
	 *
	 * @return 此Cell元素具有热点的tooltip文本.
	 */
	public String getTooltipText() {
		return this.tooltipText;
	}

	/**
	 * 设置热点元素的tooltip文本.
	 *
	 * @param tooltipText 热点元素的tooltip文本.
	 */
	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}

	/**
	 * 绘制此Cell元素.
	 *
	 * @param g2d 画笔.
	 */
	public void paint(Graphics2D g2d) {

		// Working on a copy keeps the clip and translation changes made in paintContent away from
		// the caller's graphics; the copy is released by dispose at the end.
		Graphics2D g = (Graphics2D) g2d.create();
		this.paintContent(g, this.getPaintRectangle(), this.getClipRectangle());

		//打印边框
		Style style = this.getStyle();
		// This is the same fallback paintContent uses, so borders are still drawn when no style
		// has been set on this element.
		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}
		PaintUtil.paintBorder(g, this.getPaintRectangle(), this.getClipRectangle(), style);

		g.dispose();
	}

	/**
	 * 绘制此Cell元素,指定画笔和画图范围.
	 *
	 * @param g2d            画笔.
	 * @param paintRectangle 显示边框价格范围Rectangle.
	 * @param clipRectangle  clip范围Rectangle.
	 */
	public void paintContent(Graphics2D g2d, Rectangle2D paintRectangle, Rectangle2D clipRectangle) {

		Style style = this.getStyle();
		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}

		//打印背景
		if (this.isPrintBackground()) {//isBackground默认为true.
			// The background is painted before the value so that the value ends up on top of it.
			PaintUtil.paintBackground(g2d, paintRectangle, clipRectangle, style);
		}

		// The origin moves to the paint rectangle's corner before clip is applied, so
		// clipRectangle is read in coordinates relative to that corner, not the page.
		if (this.value instanceof Painter) {
			Shape oldClip = g2d.getClip();
			g2d.translate(paintRectangle.getX(), paintRectangle.getY());
			g2d.clip(clipRectangle);
			((Painter) this.value).paint(g2d, paintRectangle.getWidth(), paintRectangle.getHeight(), style);
			// Translation and clip are undone by hand because paintContent is public and may get
			// the caller's own graphics rather than a copy.
			g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
			g2d.setClip(oldClip);
		} else if (this.value instanceof Image) {
			Image image = (Image) this.value;
			// AWT reports -1 for the width and height of an image that is not loaded yet, so the
			// code waits before reading the size.
			GraphHelper.waitForImage(image);

			int imgWidth = image.getWidth(null);
			int imgHeight = image.getHeight(null);

			Shape oldClip = g2d.getClip();
			g2d.translate(paintRectangle.getX(), paintRectangle.getY());
			g2d.clip(clipRectangle);

			// 图片居中打印
			if (imgWidth > 0 && imgHeight > 0) {
				// The cast applies to the difference before the integer division. For example, a
				// width of 101 and an image of 60 give (int)41 / 2 = 20. A wider image gets a
				// negative offset, for example 50 - 61 = -11, which becomes -5, and the overhang
				// is trimmed by the clip.
				int x = (int) (paintRectangle.getWidth() - imgWidth) / 2;
				int y = (int) (paintRectangle.getHeight() - imgHeight) / 2;

				g2d.drawImage(image, x, y, imgWidth, imgHeight, null);
			}

			g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
			g2d.setClip(oldClip);
		} else {
			boolean isNumber = false;
			if (this.value instanceof Number) {
				isNumber = true;
			}
			// Every other value is turned into text with the style's format, and the Number flag
			// is passed along to the string painter.
			String text = PaintUtil.valueToText(this.value, style.getFormat());
			PaintUtil.paintCellStyleString(g2d, paintRectangle, clipRectangle, text, style, isNumber);
		}
	}

	/**
	 * 从输入流读取Cell信息,实现序列化接口.
	 *
	 * @param s Cell信息输入流.
	 * @throws ClassNotFoundException 需要反序列化的类没有找到.
	 * @throws IOException            IO异常.
	 */
	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException {

		// Reads in the same order writeObject writes: default fields first, then the value.
		// ImageSerializable is unwrapped back into an Image, and a null leaves value at null.
		s.defaultReadObject();
		Object obj = s.readObject();
		if (obj != null) {
			if (obj instanceof ImageSerializable){
				this.value = ((ImageSerializable) obj).getImage();
			} else {
				this.value = obj;
			}
		}
	}

	/**
	 * 向输出流写入Cell信息,实现序列化接口.
	 *
	 * @param stream Cell信息输出流.
	 * @throws IOException 序列化Cell信息是产生IOException异常.
	 */
	private void writeObject(ObjectOutputStream stream)
		throws IOException {

		stream.defaultWriteObject();
		// java.awt.Image is not Serializable, so images are wrapped. Any other non-null value is
		// written as it is and must itself be serializable.
		if (this.value != null && this.value instanceof Image) {
			ImageSerializable wrapper = new ImageSerializable((Image) this.value);
			stream.writeObject(wrapper);
		} else {
			stream.writeObject(this.value);
		}
	}
}
