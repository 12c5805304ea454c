/*
 * Reads named data sources kept in an older XML layout into NameObject pairs of a name and table
 * data. The public entry chooses a reader by the suffix of the class attribute. The JDBC variants
 * build a DBTableData with a JDBCDatabase, a query and parameters, while the class variant builds
 * a ClassTableData that holds only a class name. A missing or unrecognised class attribute yields
 * null rather than an exception.
 */
package com.fr.report.io.xml;

import com.fr.base.BaseUtils;
import com.fr.base.core.NameObject;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 处理弃用的一些格式的读取，为了向后兼容
 *
 */

public class ReportDeprecatedXMLUtils {
	
	/**
	 * 读取弃用格式的NameObject 
	 * 
	 * @param element 对象元素
	 * return NameObject
	 */
	public static NameObject readNamedDatasource_2006_02(Element element) {
		String tmpVal;
		// Matching uses endsWith with a leading dot, so some package prefix must be present:
		// 'a.b.JDBCNamedDatasource' matches, but a bare 'JDBCNamedDatasource' returns null.
		if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
			if (tmpVal.endsWith(".NamedJDBCDatasource") || tmpVal.endsWith(".JDBCNamedDatasource")) {
				return readNamedJDBCDatasource_2006_02(element);
			}
			else if (tmpVal.endsWith(".ClassNamedDatasource")) {
				return readNamedClassDatasource_2006_02(element);
			}
		}
		return null;
	}
	
	/**
	 * Children are read in document order into one DBTableData. The name stays null if the
	 * Attributes child or its name attribute is absent.
	 */
	private static NameObject readNamedJDBCDatasource_2006_02(Element element) {
		String name = null;
		DBTableData dbTableData = new DBTableData();
		NodeList nodeList = element.getChildNodes();
		for (int i=0; i<nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element)node;
				String tmpTagName = tmpElem.getTagName();
				String tmpVal;
				if (tmpTagName.equals("Attributes")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						name = tmpVal;
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
						// A type attribute that is not a number throws NumberFormatException out
						// of this reader.
						dbTableData.setType(Integer.parseInt(tmpVal));
					}
				}
				else if (tmpTagName.equals("NamedJDBCDatabase") || tmpTagName.equals("JDBCNamedDatabase")) {
					// Whatever database the table data already holds is reused, so a second
					// database child updates the same object rather than replacing it. The cast
					// assumes that database is a JDBCDatabase.
					Database database = dbTableData.getDatabase();
					if (database == null) {
						database = new JDBCDatabase();
						dbTableData.setDatabase(database);;
					}
					JDBCDatabase jdbcDatabase = (JDBCDatabase)database;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
						jdbcDatabase.setDriver(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
						jdbcDatabase.setURL(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
						jdbcDatabase.setUser(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
						// The attribute value is passed through ReportXMLUtils.unPasswordString
						// rather than set as it is.
						jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
					}
					// The attribute is read as originalCharsetName, or under the old misspelling
					// originalCharsetNamee.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "originalCharsetName")) != null
							|| (tmpVal = BaseUtils.getAttrValue(tmpElem, "originalCharsetNamee")) != null) {
						jdbcDatabase.setOriginalCharsetName(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "newCharsetName")) != null) {
						jdbcDatabase.setNewCharsetName(tmpVal);
					}
	            }
				else if (tmpTagName.equals("Query")) {
					if ((tmpVal=BaseUtils.getElementValue(tmpElem))!=null) {
						dbTableData.setQuery(tmpVal);
	            	}
				}
				else if (tmpTagName.equals("Parameters")) {
					List parameterList = new ArrayList();
					NodeList paramNodes = tmpElem.getChildNodes();
					for (int j=0; j<paramNodes.getLength(); j++) {
						Node paramNode = paramNodes.item(j);
			            if (paramNode instanceof Element) {
			                Element paramElem = (Element)paramNode;
			                String paramName = paramElem.getNodeName();
			                if (paramName.equals("Parameter")) {
			                	// Each Parameter child starts as a DefaultParameter with an empty
			                	// name and fills itself from its own XML, and children with other
			                	// tags are skipped.
			                	Parameter parameter = new DefaultParameter("");
			                	parameter.readXML(paramElem);
			                	parameterList.add(parameter);
			                }
			            }
					}
					// A Parameters element with no Parameter children leaves the parameters unset
					// rather than setting an empty array.
					if (parameterList.size() > 0) {
		                Parameter[] parameters = new Parameter[parameterList.size()];
		                parameterList.toArray(parameters);
		                dbTableData.setParameters(parameters);
	            	}
				}
			}
		}
		return new NameObject(name, dbTableData);
	}
	
	/**
	 * Only the name and className attributes of the Attributes child are read. A missing
	 * Attributes child gives a null name.
	 */
	private static NameObject readNamedClassDatasource_2006_02(Element element) {
		String name = null;
		ClassTableData classTableData = new ClassTableData();
		NodeList nodeList = element.getChildNodes();
		for (int i=0; i<nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element)node;
				String tmpTagName = tmpElem.getTagName();
				if (tmpTagName.equals("Attributes")) {
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						name = tmpVal;
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "className")) != null) {
						classTableData.setClassName(tmpVal);
					}
				}
			}
		}
		return new NameObject(name, classTableData);
	}
}
