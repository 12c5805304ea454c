package com.fr.data.util;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.XMLObject;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 单个条件: 用操作符op把一个数据值与条件值value比较.
 * op: 0 等于, 1 不等于, 2 大于, 3 大于或等于, 4 小于, 5 小于或等于,
 * 6 开始于, 7 不开始于, 8 结束于, 9 不结束于, 10 包含, 11 不包含.
 */
public class Condition implements Cloneable, Serializable, XMLObject {
	/**
	 * A code outside 0 to 11 makes eval return false.
	 */
	private int op;
	/**
	 * A plain value, a Parameter whose current value is compared, or a ColumnRow that the caller
	 * resolves to a cell value before evaluation.
	 */
	private Object value;

	public Condition(int op, Object value) {
		this.op = op;
		this.value = value;
	}

	public int getOp() {
		return op;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * 判断数据值是否满足条件
	 * @param data 数据值
	 * @return 满足条件返回true
	 */
	public boolean eval(Object data) {
		Object conditionValue = value;
		// The Parameter is read at every eval, so a new parameter value applies to later
		// evaluations.
		if (conditionValue instanceof Parameter) {
			conditionValue = ((Parameter)conditionValue).getValue();
		}

		// Ordering follows ComparatorUtils: numbers and numeric strings compare by value, dates
		// by time, anything else as text, and null is the smallest value.
		switch (op) {
		case 0:
			return ComparatorUtils.equals(data, conditionValue);
		case 1:
			return !ComparatorUtils.equals(data, conditionValue);
		case 2:
			return ComparatorUtils.compare(data, conditionValue) > 0;
		case 3:
			return ComparatorUtils.compare(data, conditionValue) >= 0;
		case 4:
			return ComparatorUtils.compare(data, conditionValue) < 0;
		case 5:
			return ComparatorUtils.compare(data, conditionValue) <= 0;
		}

		// The text operators compare the string forms; a null on either side reads as "".
		String dataText = data == null ? "" : data.toString();
		String valueText = conditionValue == null ? "" : conditionValue.toString();
		switch (op) {
		case 6:
			return dataText.startsWith(valueText);
		case 7:
			return !dataText.startsWith(valueText);
		case 8:
			return dataText.endsWith(valueText);
		case 9:
			return !dataText.endsWith(valueText);
		case 10:
			// For example data 12345 and value "23": "12345".indexOf("23") is 1, so op 10 is true.
			return dataText.indexOf(valueText) >= 0;
		case 11:
			return dataText.indexOf(valueText) < 0;
		}
		// Reached only for a code outside 0 to 11.
		return false;
	}

	/**
	 * 读取XML: op属性, 条件值为Object, Parameter或ColumnRow子元素.
	 */
	public void readXML(Element element) {
		String tmpVal;
		// A missing op attribute keeps the current op. A non-numeric one throws
		// NumberFormatException.
		if ((tmpVal = BaseUtils.getAttrValue(element, "op")) != null) {
			this.op = Integer.parseInt(tmpVal);
		}

		// Reset first, so an element with no recognised child gives a null value. With several
		// children the last one read wins.
		this.value = null;
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element)node;
			String name = tmpElem.getTagName();
			if ("Object".equals(name)) {
				this.value = ReportXMLUtils.readObject(tmpElem);
			} else if ("Parameter".equals(name)) {
				Parameter[] parameters = ReportXMLUtils.readParameters(element);
				if (parameters != null) {
					this.value = parameters[0];
				}
			} else if ("ColumnRow".equals(name)) {
				// A ColumnRow child without a cell attribute leaves the value as read so far.
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "cell")) != null) {
					this.value = BaseUtils.convertCellStringToColumnRow(tmpVal);
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// Written in the shape readXML reads: the op attribute, then one Parameter, ColumnRow or
		// Object child.
		writer.println("<Condition op=\"" + this.op + "\">");
		if (value instanceof Parameter) {
			((Parameter)value).writeXML(writer);
		} else if (value instanceof ColumnRow) {
			writer.println("<ColumnRow cell=\"" + BaseUtils.convertColumnRowToCellString((ColumnRow)value) + "\" />");
		} else {
			ReportXMLUtils.writeObject(writer, value);
		}
		writer.println("</Condition>");
	}

	/**
	 * A Parameter value is cloned, so setting the copy's parameter value leaves this condition
	 * unchanged.
	 */
	public Object clone() throws CloneNotSupportedException {
		Condition newCondition = (Condition)super.clone();
		// Other values are shared by the copy and the original.
		if (value instanceof Parameter) {
			newCondition.value = ((Parameter)value).clone();
		}
		return newCondition;
	}
}
