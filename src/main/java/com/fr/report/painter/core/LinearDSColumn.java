/*
 * Extends a data-set column with a computation type (group, select or function), an optional data
 * function and a formula. toString renders the type as an expression such as "*ds.Group(col)" and
 * falls back to the superclass text for DEFAULT or any other value. readXML and writeXML let the
 * superclass go first, then handle a "Complex" element carrying type and function, and an "Object"
 * element carrying the formula.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.util.function.DataFunction;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数据集列
 */
public class LinearDSColumn extends DSColumn {
	/**
	 * Values for type; GROUP is the field default and is not written to XML.
	 */
	public static final int DEFAULT = 0 ;
	public static final int GROUP = 1 ;
	public static final int SELECT = 2 ;
	public static final int FUNCTION = 3 ;

	private DataFunction dataFunction = null ;
	private int type = GROUP ;
	private Formula formula = new Formula("$$$") ;

	public LinearDSColumn() {
		super() ;
	}

	/**获得计算类型，譬如group,select,function*/
	public int getType() {
		return this.type ;
	}
	
	/**设置计算类型*/
	public void setType(int type) {
		this.type = type ;
	}
	
	/**得到使用的数据函数*/
	public DataFunction getDataFunction() {
		return this.dataFunction ;
	}

	/**设置数据函数*/
	public void setDataFunction(DataFunction dataFunction) {
		this.dataFunction = dataFunction ;
	}
	
	/**得到计算公式*/
	public Formula getFormula() {
		return this.formula ;
	}
	
	/**设置计算公式*/
	public void setFormula(Formula formula) {
		this.formula = formula ;
	}

	public String toString() {
		if (this.getType() == LinearDSColumn.GROUP) {
			return "*" + this.getDSName() + ".Group(" + this.getColumnName() + ")" ;
		} else if (this.getType() == LinearDSColumn.SELECT) {
			return "*" + this.getDSName() + ".Select(" + this.getColumnName() + ")" ;		
		} else if (this.getType() == LinearDSColumn.FUNCTION) {
			// The function's display name comes from DataUtils, and the column name goes in
			// braces, as in "*ds.<name>{col}".
			return "*" + this.getDSName() + "." + DataUtils.getFunctionDisplayName(this.getDataFunction()) + "{" + this.getColumnName() + "}" ;				
		}
		return super.toString() ;
	}

	public void readXML(Element element) {
		super.readXML(element) ;
		String tmpVal ;
		NodeList nodeList = element.getChildNodes() ;
		for(int i = 0; i < nodeList.getLength(); i ++) {
			Node node = nodeList.item(i) ;
			if (node instanceof Element) {
				Element tmpElem = (Element)node ;
				String name = tmpElem.getNodeName() ;
				if (name.equals("Complex")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
						this.setType(Integer.parseInt(tmpVal)) ;
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "function")) != null) {
					    DataFunction dataFunction = DataXMLUtils.readXMLDataFunction(tmpVal) ;
						this.setDataFunction(dataFunction) ;
					}								
				} else if (name.equals("Object")) {//读计算公式
					// Any "Object" child replaces the formula; the cast throws ClassCastException
					// if the object read is not a Formula.
					formula = (Formula)ReportXMLUtils.readObject(tmpElem) ;
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer) ;
		StringBuffer sb = new StringBuffer() ;
		// GROUP is omitted, so on reading a missing type leaves the field unchanged, which is
		// GROUP on a new instance.
		if (this.getType() != LinearDSColumn.GROUP) {
			sb.append(" type=\"" + this.getType() + "\"") ;
		}
		if (this.getType() == LinearDSColumn.FUNCTION && this.getDataFunction() != null) {
			// The function is stored by class name, which readXML passes to
			// DataXMLUtils.readXMLDataFunction.
			sb.append(" function=\"" + this.getDataFunction().getClass().getName() + "\"") ;
		}
		// The Complex element is written only when it carries at least one attribute.
		if (sb.toString().length() > 0) {
			writer.print("<Complex") ;
			writer.print(sb) ;
			writer.print(" />") ;
		}
		ReportXMLUtils.writeObject(writer, this.getFormula()) ;
	}
}
