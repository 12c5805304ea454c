/*
 * Holds the display data for a floating element, which is drawn inside its own paint rectangle
 * with no grid position. paint dispatches on the runtime type of the value: strings and numbers go
 * through the cell string painter, images are stretched to the rectangle, and Painter values draw
 * themselves. The value is transient and is streamed by hand, with Image values wrapped in
 * ImageSerializable.
 */
package com.fr.report.core.paint;

import com.fr.base.Painter;
import com.fr.base.core.serializable.ImageSerializable;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 适用与浮动元素的显示单元信息.
 */
public class FloatPaintElement extends AbstractPaintElement {

	/**
	 * Transient and written in the custom writeObject; images are wrapped in ImageSerializable.
	 */
	private transient Object value = null; //显示对象；

	/**
	 * getHyperlink and setHyperlink read and write this field, not the hyperlink field in
	 * AbstractPaintElement.
	 */
	private Hyperlink hyperlink = null; //热点元素。

	/**
	 * 构造函数.
	 *
	 * @param paintRectangle 显示边框价格范围.
	 */
	public FloatPaintElement(Rectangle2D paintRectangle) {
		super(paintRectangle);
	}

	/**
	 * 构造函数.
	 *
	 * @param paintRectangle 显示边框价格范围.
	 * @param clipRectangle  clip范围Rectangle.
	 */
	public FloatPaintElement(Rectangle2D paintRectangle, Rectangle2D clipRectangle) {
		super(paintRectangle, clipRectangle);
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
	 * 获取热点链接.
	 *
	 * @return 热点链接.
	 */
	public Hyperlink getHyperlink() {
		return this.hyperlink;
	}

	/**
	 * 设置热点链接.
	 *
	 * @param hyperlink 热点链接.
	 */
	public void setHyperlink(Hyperlink hyperlink) {
		this.hyperlink = hyperlink;
	}

	/**
	 * 绘制此浮动元素.
	 *
	 * @param g2d 画笔.
	 */
	public void paint(Graphics2D g2d) {

		Graphics2D floatG2d = (Graphics2D) g2d.create();
		floatG2d.translate(this.getPaintRectangle().getX(), this.getPaintRectangle().getY());
		// Unlike in CellPaintElement, the clip is optional here. When present, it is applied after
		// the translate, so it is relative to the element's top-left corner.
		if (this.getClipRectangle() != null) {
			floatG2d.clip(this.getClipRectangle());
		}

		double width = this.getPaintRectangle().getWidth();
		double height = this.getPaintRectangle().getHeight();

		// A value of any other type, or null, draws nothing; no background or border is painted
		// here either.
		if (this.value instanceof String) {
			PaintUtil.paintCellStyleString(floatG2d, width, height, (String) this.value, this.getStyle(), false);
		} else if (this.value instanceof Number) {
			PaintUtil.paintCellStyleString(floatG2d, width, height, "" + this.value, this.getStyle(), true);
		} else if (this.value instanceof Image) {
			// The image is scaled to the rectangle's size truncated to int. CellPaintElement
			// instead centers it at its natural size.
			floatG2d.drawImage((Image) this.value,
					0, 0,
					(int) this.getPaintRectangle().getWidth(),
					(int) this.getPaintRectangle().getHeight(),
					null);
		} else if (this.value instanceof Painter) {
			((Painter) this.value).paint(floatG2d,
					this.getPaintRectangle().getWidth(),
					this.getPaintRectangle().getHeight(),
					this.getStyle());
		}

		floatG2d.dispose();
	}

	/**
	 * Writes the value after the default fields; readObject must read it back in the same
	 * position.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		if (this.value instanceof Image) {
			stream.writeObject(new ImageSerializable((Image) this.value));
		} else {
			stream.writeObject(this.value);
		}
	}

	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		Object obj = stream.readObject();
		// Reverses the wrapping done in writeObject. Any other object, including null, is stored
		// as read.
		this.value = obj instanceof ImageSerializable ? ((ImageSerializable) obj).getImage() : obj;
	}
}
