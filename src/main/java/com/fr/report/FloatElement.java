package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.report.cellElement.Formula;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.TextBoxPainter;

import java.awt.geom.Dimension2D;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An element that floats over the grid of a report, such as a chart, an image, a text box or a
 * shape. It is anchored at the cell (column, row) and placed leftDistance and topDistance from
 * that cell's top left corner; its size is in the same paint units as the column widths and row
 * heights.
 */
public class FloatElement implements Cloneable, Serializable {
	private String name = null;
	private int column = 0;
	private int row = 0;
	private double leftDistance = 0;
	private double topDistance = 0;
	private double width = 100;
	private double height = 100;
	/**
	 * Mostly a Painter, which paints the element into its size.
	 */
	private Object value = null;
	/**
	 * null means the default style.
	 */
	private Style style = null;
	private Hyperlink hyperlink = null;

	public FloatElement() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public double getLeftDistance() {
		return leftDistance;
	}

	public void setLeftDistance(double leftDistance) {
		this.leftDistance = leftDistance;
	}

	public double getTopDistance() {
		return topDistance;
	}

	public void setTopDistance(double topDistance) {
		this.topDistance = topDistance;
	}

	/**
	 * Returns a new Dimension2D each time; change the size through setSize.
	 */
	public Dimension2D getSize() {
		return new DoubleDimension2D(width, height);
	}

	public void setSize(Dimension2D size) {
		this.width = size.getWidth();
		this.height = size.getHeight();
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public Hyperlink getHyperlink() {
		return hyperlink;
	}

	/**
	 * Reads the element written by writeXML. Children it does not know are left alone, so
	 * ReportXMLUtils can have a painter read the same element first and pass it in as the value;
	 * a value in the element replaces it.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				String tmpVal;
				if (name.equals("Location")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "column")) != null) {
						setColumn(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "row")) != null) {
						setRow(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "leftDistance")) != null) {
						setLeftDistance(Double.parseDouble(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "topDistance")) != null) {
						setTopDistance(Double.parseDouble(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "width")) != null) {
						width = Double.parseDouble(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "height")) != null) {
						height = Double.parseDouble(tmpVal);
					}
				} else if (name.equals("Name")) {
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						setName(tmpVal);
					}
				} else if (name.equals("Object")) {
					setValue(ReportXMLUtils.readObject(tmpElem));
				} else if (name.equals("Painter")) {
					// A painter that ReportXMLUtils.writeObject cannot store, kept by class name.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Painter painter = (Painter) FRCoreContext.classForName(tmpVal).newInstance();
							painter.readXML(tmpElem);
							setValue(painter);
						} catch (Exception exp) {
							ExpManager.printStackTrace(exp);
						}
					}
				} else if (name.equals("Style") || name.equals("CellStyle")) {
					Style tmpStyle = ReportXMLUtils.readStyle(tmpElem);
					if (tmpStyle != null) {
						try {
							// The style list of the thread is shared by all elements, so a copy
							// is kept.
							style = (Style) tmpStyle.clone();
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							ExpManager.printStackTrace(cloneNotSupportedException);
						}
					}
				} else if (name.equals("Hyperlink")) {
					hyperlink = ReportXMLUtils.readHyperlink(tmpElem);
				}
			}
		}
	}

	/**
	 * Writes the content of the element; ReportXMLUtils.writeFloatElement writes the enclosing
	 * tag. The style goes into the style list of the thread like the styles of the cells.
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<Location column=\"" + getColumn() + "\"" + " row=\"" + getRow() + "\""
				+ " leftDistance=\"" + getLeftDistance() + "\"" + " topDistance=\"" + getTopDistance() + "\""
				+ " width=\"" + width + "\"" + " height=\"" + height + "\" />");
		if (getName() != null) {
			writer.print("<Name><![CDATA[");
			writer.print(getName());
			writer.println("]]></Name>");
		}
		if (value instanceof TextBoxPainter) {
			writer.println("<Painter class=\"" + value.getClass().getName() + "\">");
			((Painter) value).writeXML(writer);
			writer.println("</Painter>");
		} else if (value != null) {
			ReportXMLUtils.writeObject(writer, value);
		}
		if (style != null) {
			ReportXMLUtils.writeIndexStyle(writer, style);
		}
		if (hyperlink != null) {
			ReportXMLUtils.writeHyperlink(writer, hyperlink);
		}
	}

	/**
	 * The value, when a Painter or a Formula, the style and the hyperlink are cloned, so the copy
	 * can be changed on its own, as when a pasted element is moved.
	 */
	public Object clone() throws CloneNotSupportedException {
		FloatElement newFloatElement = (FloatElement) super.clone();
		if (value instanceof Painter) {
			newFloatElement.value = ((Painter) value).clone();
		} else if (value instanceof Formula) {
			newFloatElement.value = ((Formula) value).clone();
		}
		if (style != null) {
			newFloatElement.style = (Style) style.clone();
		}
		if (hyperlink != null) {
			newFloatElement.hyperlink = (Hyperlink) hyperlink.clone();
		}
		return newFloatElement;
	}
}
