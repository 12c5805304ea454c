package com.fr.data.core.define;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 对数据集的加工定义(选择列, 分组排序, 图表数据等), 可以重置, 复制和XML读写.
 */
public interface FilterDefinition extends Cloneable, Serializable {

	/**
	 * 清除定义的内容
	 */
	public void reset();

	public void readXML(Element element);

	public void writeXML(PrintWriter writer);

	public Object clone() throws CloneNotSupportedException;
}
