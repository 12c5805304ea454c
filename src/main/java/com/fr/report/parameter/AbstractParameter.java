package com.fr.report.parameter;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps the name, type and value of a parameter and stores them as
 * <pre>
 * &lt;Parameter class="..." name="..." type="..."&gt;&lt;Object .../&gt;&lt;/Parameter&gt;
 * </pre>
 * with the value written by ReportXMLUtils.writeObject. Type 0 is not written. clone is a
 * shallow copy; subclasses clone what they hold.
 */
public abstract class AbstractParameter implements Parameter {
	private String name = null;
	private int type = 0;
	private Object value = null;

	public AbstractParameter() {
	}

	public AbstractParameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Reads the Parameter element; attributes that are missing keep their value, and a missing
	 * Object child keeps the value.
	 */
	public void readXML(Element element) {
		String tmpVal;
		if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
			setName(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
			// A non-numeric type attribute throws NumberFormatException.
			setType(Integer.parseInt(tmpVal));
		}
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// If there are several Object children, the last one wins.
			if (node instanceof Element && ((Element) node).getNodeName().equals("Object")) {
				setValue(ReportXMLUtils.readObject((Element) node));
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// The class name is written so that ReportXMLUtils.readParameters can recreate the same
		// subclass.
		writer.print("<Parameter class=\"" + getClass().getName() + "\"");
		if (getName() != null) {
			// A null name omits the attribute; reading it back then keeps the null default.
			writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(getName()) + "\"");
		}
		// Leaving type 0 out works because 0 is the field's default when read back.
		if (getType() != 0) {
			writer.print(" type=\"" + getType() + "\"");
		}
		writer.println(">");
		// A null value writes no Object child, and reading then leaves the value null.
		if (getValue() != null) {
			ReportXMLUtils.writeObject(writer, getValue());
		}
		writer.println("</Parameter>");
	}

	/**
	 * The value is shared between the clone and the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
