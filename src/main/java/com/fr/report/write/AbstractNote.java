package com.fr.report.write;

import com.fr.base.Style;

import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Every method here is a no-op, so a subclass that paints nothing and stores nothing in XML only
 * needs to override what it uses; clone is a shallow copy.
 */
public abstract class AbstractNote implements Note {
	
	/**
	 * 根据一行的宽度、高度绘制注释
	 * 
	 * @param g
	 *            要绘制到的图形
	 * @param width
	 *            绘制的宽度
	 * @param height
	 *            绘制的高度
	 * @param style
	 *            Style
	 */
	public void paint(Graphics g, double width, double height, Style style) {
	}

	/**
	 * 根据DOM对象生成对象
	 * @param Note
     *            Note
	 */
	public void readXML(Element Note) {
	}

	/**
	 * 导出XML
	 * 
	 * @param Note
     *            输出的目标
	 */
	public void writeXML(PrintWriter Note) {
	}

	/**
	 * 克隆.
	 * 
	 * @exception CloneNotSupportedException
	 *                不支持克隆
	 * @return 克隆得到的新对象
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
