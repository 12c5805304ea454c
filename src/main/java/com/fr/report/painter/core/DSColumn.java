/*
 * Abstract base for cells bound to a data set column. It holds the data set and column names,
 * optional display names, and an ordered list of LineJoinCondition objects. paint draws the text
 * from toString, which prefers the display names. readXML and writeXML store the same fields under
 * Attributes and LineJoinConditions, and DataFunctionDSColumn extends both methods with its own
 * element.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.painter.AbstractPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数据列，来自数据集的数据列
 */

public abstract class DSColumn extends AbstractPainter implements LineConditionList {
	/**
	 * Both are always written as attributes by writeXML, whether or not a display name is also
	 * set.
	 */
	private String dsName, columnName;

	// 需要记住数据列显示名称。
	private String dsDisplayName, columnDisplayName;

	/**
	 * Raw list holding LineJoinCondition objects in insertion order; getLineJoinCondition casts on
	 * read and throws IndexOutOfBoundsException for an index outside 0..count-1.
	 */
	private List lineJoinConditionList = new ArrayList();

	/**
	 * 数据集名称
	 * @return
	 */
	public String getDSName() {
		return dsName;
	}

	/**
	 * 设置数据集名称
	 * @param dsName
	 */
	public void setDSName(String dsName) {
		this.dsName = dsName;
	}

	/**
	 * 返回列名
	 * @return
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * 设置数据列名
	 * @param columnName
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * 返回数据集的显示名称
	 * @return
	 */
	public String getDSDisplayName() {
		return dsDisplayName;
	}

	/**
	 * 设置数据集的显示名称
	 * @param dsDisplayName
	 */
	public void setDSDisplayName(String dsDisplayName) {
		this.dsDisplayName = dsDisplayName;
	}

	/**
	 * 返回列的显示名称
	 * @return
	 */
	public String getColumnDisplayName() {
		return columnDisplayName;
	}

	/**
	 * 设置列的显示名称
	 * @param columnDisplayName
	 */
	public void setColumnDisplayName(String columnDisplayName) {
		this.columnDisplayName = columnDisplayName;
	}

	/**
	 * 返回行连接条件个数
	 * @return
	 */
	public int getLineJoinConditionCount() {
		return lineJoinConditionList.size();
	}

	/**
	 * 返回第几个行连接条件
	 * @param index
	 * @return
	 */
	public LineJoinCondition getLineJoinCondition(int index) {
		return (LineJoinCondition) lineJoinConditionList.get(index);
	}

	/**
	 * 添加行连接条件
	 * @param lineJoinCondition
	 */
	public void addLineJoinCondition(LineJoinCondition lineJoinCondition) {
		lineJoinConditionList.add(lineJoinCondition);
	}

	/**
	 * 清除所有行连接条件
	 */
	public void clearLineJoinCondition() {
		lineJoinConditionList.clear();
	}

	/**
	 * 绘制数据列的名称
	 * @param g Graphics对象
	 * @param width 宽
	 * @param height 高
	 * @param style 风格
	 */
	public void paint(Graphics g, double width, double height, Style style) {
		// The cell shows toString(), e.g. *ds1.price, laid out with the cell's style.
		PaintUtil.paintCellStyleString((Graphics2D)g, width, height, toString(), style, false);
	}

	/**
	 * For each part a display name wins over the plain name: dsName ds1, columnName price and
	 * columnDisplayName Price give *ds1.Price. A part with neither name set appends the string
	 * null.
	 */
	public String toString() {
		StringBuffer sbuf = new StringBuffer("*");

		if (getDSDisplayName() != null) {
			sbuf.append(getDSDisplayName());
		} else {
			sbuf.append(getDSName());
		}

		sbuf.append(".");

		if (getColumnDisplayName() != null) {
			sbuf.append(getColumnDisplayName());
		} else {
			sbuf.append(getColumnName());
		}

		return sbuf.toString();
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				if (name.equals("Attributes")) {
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "dsName")) != null) {
						setDSName(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "columnName")) != null) {
						setColumnName(tmpVal);
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "dsDisplayName")) != null) {
						setDSDisplayName(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "columnDisplayName")) != null) {
						setColumnDisplayName(tmpVal);
					}
				}else if (name.equals("LineJoinConditions")) {
					// Cleared first so reading into an existing object replaces its conditions
					// instead of appending duplicates.
					lineJoinConditionList.clear();

					NodeList nodeList2 = tmpElem.getChildNodes();
					for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
						Node node2 = nodeList2.item(i2);
						if (node2 instanceof Element) {
							Element tmpElem2 = (Element) node2;
							String name2 = tmpElem2.getNodeName();
							// Other child elements inside LineJoinConditions are skipped; each
							// LineJoinCondition reads its own contents.
							if (name2.equals("LineJoinCondition")) {
								LineJoinCondition lineJoinCondition = new LineJoinCondition();
								lineJoinCondition.readXML(tmpElem2);

								addLineJoinCondition(lineJoinCondition);
							}
						}
					}
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.print("<Attributes dsName=\"" + BaseXMLUtils.xmlAttrEncode(getDSName()) + "\"" + " columnName=\"" + BaseXMLUtils.xmlAttrEncode(getColumnName()) + "\"");

		// Display names are written only when set, so reading back into a new object leaves them
		// null and toString falls back to the plain names.
		if (getDSDisplayName() != null) {
			writer.print(" dsDisplayName=\"" + BaseXMLUtils.xmlAttrEncode(getDSDisplayName()) + "\"");
		}
		if (getColumnDisplayName() != null) {
			writer.print(" columnDisplayName=\"" + BaseXMLUtils.xmlAttrEncode(getColumnDisplayName()) + "\"");
		}
		writer.println(" />");

		// The block is left out when the list is empty; readXML then never clears the list, so
		// reading into an existing object keeps its conditions.
		if (lineJoinConditionList.size() > 0) {
			writer.println("<LineJoinConditions>");
			for (int i = 0; i < lineJoinConditionList.size(); i++) {
				((LineJoinCondition) lineJoinConditionList.get(i)).writeXML(writer);
			}
			writer.println("</LineJoinConditions>");
		}
	}
}
