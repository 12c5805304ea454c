package com.fr.report.core.paint;

import com.fr.base.Style;
import com.fr.base.core.serializable.Rectangle2DSerializable;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 实现cell单元指定的一些属性和一些接口的默认实现.
 *
 * @see CellPaintElement
 * @see PaintElement
 */
public abstract class AbstractPaintElement implements PaintElement {
	
	/**
	 * Transient because Rectangle2D is not serializable; writeObject wraps it in
	 * Rectangle2DSerializable and readObject unwraps it.
	 */
	private transient Rectangle2D paintRectangle; //显示边框价格范围Rectangle.

	private transient Rectangle2D clipRectangle; //clip范围Rectangle.

	private Style style; //Cell元素格式.

	private Hyperlink hyperlink; //链接热点元素.

	/** 默认构造函数.需要手动设定相关常数. */
	public AbstractPaintElement() {
	}

	/**
	 * 构造函数.
	 *
	 * @param paintRectangle 显示边框价格范围Rectangle.
	 */
	public AbstractPaintElement(Rectangle2D paintRectangle) {
		// Clip rectangle starts null here; subclasses such as FloatPaintElement treat null as no
		// extra clipping.
		this(paintRectangle, null);
	}

	/**
	 * 构造函数.
	 *
	 * @param paintRectangle 显示边框价格范围Rectangle.
	 * @param clipRectangle  clip范围Rectangle
	 */
	public AbstractPaintElement(Rectangle2D paintRectangle, Rectangle2D clipRectangle) {
		this.setPaintRectangle(paintRectangle);
		this.setClipRectangle(clipRectangle);
	}
	
	/**
	 * 获取显示边框价格范围Rectangle.
	 *
	 * @return 显示边框价格范围Rectangle.
	 */
	public Rectangle2D getPaintRectangle() {
		return this.paintRectangle;
	}
	
	/**
	 * 设置显示边框价格范围Rectangle.
	 *
	 * @param paintRectangle 显示边框价格范围Rectangle.
	 */
	public void setPaintRectangle(Rectangle2D paintRectangle) {
		this.paintRectangle = paintRectangle;
	}
	
	/**
	 * 获取clip范围Rectangle.
	 *
	 * @return clip范围Rectangle.
	 */
	public Rectangle2D getClipRectangle() {
		return this.clipRectangle;
	}
	
	/**
	 * 设置clip范围Rectangle.
	 *
	 * @param clipRectangle clip范围Rectangle.
	 */
	public void setClipRectangle(Rectangle2D clipRectangle) {
		this.clipRectangle = clipRectangle;
	}
	
	/**
	 * 返回Cell元素格式.
	 *
	 * @return Cell元素格式.
	 */
	public Style getStyle() {
		return this.style;
	}
	
	/**
	 * 设置Cell元素格式.
	 *
	 * @param style Cell元素格式.
	 */
	public void setStyle(Style style) {
		this.style = style;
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
	 * 实现元素的绘制.
	 *
	 * @param g2d 画笔.
	 */
	public abstract void paint(Graphics2D g2d);
	
	/**
	 * 从输入流读取Cell信息,实现序列化接口.
	 *
	 * @param s Cell信息输入流.
	 * @throws ClassNotFoundException 需要反序列化的类没有找到.
	 * @throws IOException            IO异常.
	 */
	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException {
		
		// Reads must match writeObject's order: default fields first, then paint rectangle, then
		// clip rectangle, each possibly null.
		s.defaultReadObject();
		Object paintObj = s.readObject();
		// A null written for a missing rectangle reads back as null rather than an empty
		// rectangle.
		this.paintRectangle = paintObj == null ? null : ((Rectangle2DSerializable) paintObj).getRectangle2D();
		Object clipObj = s.readObject();
		this.clipRectangle = clipObj == null ? null : ((Rectangle2DSerializable) clipObj).getRectangle2D();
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
		// 为空时也写入null,保证读取时两个对象的位置一致
		stream.writeObject(this.paintRectangle == null ? null : new Rectangle2DSerializable(this.paintRectangle));
		stream.writeObject(this.clipRectangle == null ? null : new Rectangle2DSerializable(this.clipRectangle));
	}
}
