/*
 * Adds a DataFunction to a data set column cell and stores it in XML by its class name, after the
 * fields written and read by DSColumn.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.util.function.DataFunction;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 有统计函数的数据列
 */

public class DataFunctionDSColumn extends DSColumn {
	private DataFunction dataFunction;

	/**
	 * 返回数据函数方式
	 * @return
	 */
	public DataFunction getDataFunction() {
		return dataFunction;
	}

	/**
	 * 设置数据函数方式
	 * @param dataFunction
	 */
	public void setDataFunction(DataFunction dataFunction) {
		this.dataFunction = dataFunction;
	}

	public void readXML(Element element) {
		// The parent handles Attributes and LineJoinConditions first; this pass walks the same
		// children again and only acts on DataFunction.
		super.readXML(element);

		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;

                String name = tmpElem.getNodeName();
                if (name.equals("DataFunction")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "function")) != null) {
                        try {
                            // DataXMLUtils turns the stored class name back into a function. On
                            // any exception the stack trace is printed and the previous function
                            // is kept.
                            setDataFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
                        }catch(Exception exp) {
                        	ExpManager.printStackTrace(exp);
                        }
                    }
                }
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		if (getDataFunction() != null) {
			// Only the class name is written, so nothing else from the function instance goes into
			// the XML.
			writer.println("<DataFunction function=\"" + getDataFunction().getClass().getName() + "\" />");
		}
	}
}
