package com.fr.report.painter;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The value of a cell of a WriteReport or WriteSingleReport template that is bound to a column of
 * the table written to. When the report is filled in, a ColumnValuePainter with the same column
 * takes its place. In the template it shows the column name in brackets, such as "[amount]".
 */
public class ColumnPainter extends AbstractPainter {
	private String columnName;
	/**
	 * The type of the column values, as the table data reports it.
	 */
	private Object columnType;

	public ColumnPainter(String columnName, Object columnType) {
		this.columnName = columnName;
		this.columnType = columnType;
	}

	public String getColumnName() {
		return columnName;
	}

	public Object getColumnType() {
		return columnType;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		PaintUtil.paintCellStyleString((Graphics2D) g, width, height, "[" + columnName + "]", style, false);
	}

	public void readXML(Element element) {
		NodeList childList = element.getChildNodes();
		for (int i = 0; i < childList.getLength(); i++) {
			Node node = childList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				if (tmpElem.getNodeName().equals("ColumnAttr")) {
					this.columnName = BaseUtils.getAttrValue(tmpElem, "columnName");
				} else if (tmpElem.getNodeName().equals("Object")) {
					this.columnType = ReportXMLUtils.readObject(tmpElem);
				}
			}
		}
	}

	/**
	 * Writes the column name and, as an Object element, the column type.
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<ColumnAttr columnName=\"" + BaseXMLUtils.xmlAttrEncode(columnName) + "\" />");
		ReportXMLUtils.writeObject(writer, columnType);
	}
}
