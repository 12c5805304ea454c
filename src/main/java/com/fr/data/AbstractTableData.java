package com.fr.data;

import com.fr.report.core.ParameterHelper;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TableData的抽象类, 保存参数, 并提供行判断, 字段类型, 释放, 复制以及参数的XML读写.
 * 子类只需要实现行列数, 列名和取值.
 */
public abstract class AbstractTableData implements TableData {
	private Parameter[] parameters = null;

	/**
	 * 字段类型: 该列第一个非空值的类型, 全为空时为String.
	 */
	public Class getColumnClass(int columnIndex) {
		// Rows are scanned from 0, so an Integer in row 0 decides the type even if later rows hold
		// Doubles. An empty table gives String.class.
		for (int rowIndex = 0; hasRow(rowIndex); rowIndex++) {
			Object value = getValueAt(rowIndex, columnIndex);
			if (value != null) {
				return value.getClass();
			}
		}
		return String.class;
	}

	public boolean hasRow(int rowIndex) {
		return rowIndex >= 0 && rowIndex < getRowCount();
	}

	public Parameter[] getParameters() {
		return this.parameters;
	}

	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}

	/**
	 * 没有需要释放的资源.
	 */
	public void release() throws Exception {
	}

	/**
	 * 读取参数.
	 * @param element 数据集的XML元素
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Only a Parameters child is read, and with several of them the last wins. Without
			// one, the parameters stay as they were.
			if (node instanceof Element && "Parameters".equals(((Element)node).getTagName())) {
				this.setParameters(ReportXMLUtils.readParameters((Element)node));
			}
		}
	}

	/**
	 * 输出参数, 没有参数时什么都不写.
	 * @param writer 输出流
	 */
	public void writeXML(PrintWriter writer) {
		Parameter[] parameters = this.getParameters();
		// A null or empty array writes nothing, so on reading back no Parameters element is found
		// and the parameters are left unchanged.
		if (parameters != null && parameters.length > 0) {
			writer.println("<Parameters>");
			for (int i = 0; i < parameters.length; i++) {
				parameters[i].writeXML(writer);
			}
			writer.println("</Parameters>");
		}
	}

	/**
	 * The copy gets its own clones of the parameters, so setting a parameter value on it leaves
	 * this table data unchanged.
	 */
	public Object clone() throws CloneNotSupportedException {
		AbstractTableData newTableData = (AbstractTableData)super.clone();
		newTableData.parameters = ParameterHelper.cloneParameters(this.parameters);
		return newTableData;
	}
}
