package com.fr.data.core;

import com.fr.base.BaseUtils;
import com.fr.base.XMLObject;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.data.TableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.util.function.DataFunction;

import java.io.PrintWriter;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * 数据对象的XML读写: 数据集, 数据库, Map和函数都以class属性记录实现类.
 */
public class DataXMLUtils {

	/**
	 * 根据类名创建函数
	 * @param className 函数的类名
	 * @return 函数
	 * @throws IllegalArgumentException 类不存在或不能创建
	 */
	public static DataFunction readXMLDataFunction(String className) {
		// The class is loaded through FRCoreContext and built with its no-argument constructor.
		// Any failure, including a failed cast, becomes an IllegalArgumentException carrying the
		// cause's text.
		try {
			return (DataFunction)FRCoreContext.classForName(className).newInstance();
		} catch (Exception exp) {
			throw new IllegalArgumentException("Cannot create the data function \"" + className + "\": " + exp);
		}
	}

	/**
	 * 读取数据库. 没有class属性时(旧版的JDBCDatabase元素)按JDBC数据库读取.
	 * @param element 数据库元素
	 * @return 数据库, 不能创建时返回null
	 */
	public static Database readXMLDatabase(Element element) {
		Database database = null;
		String tmpVal;
		if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
			try {
				// If creation fails, the failure is logged and null is returned before readXML
				// runs, so callers must handle null.
				database = (Database)FRCoreContext.classForName(tmpVal).newInstance();
			} catch (Exception exp) {
				ExpManager.printStackTrace(exp);
				return null;
			}
		} else {
			database = new JDBCDatabase();
		}
		// Both branches reach here with a non-null database, which then reads its own content from
		// the same element.
		database.readXML(element);
		return database;
	}

	/**
	 * 读取数据集
	 * @param element TableData元素
	 * @return 数据集, 不能创建时返回null
	 */
	public static TableData readXMLTableData(Element element) {
		String tmpVal;
		// Unlike readXMLDatabase, a missing class attribute gives null here, not a default type.
		if ((tmpVal = BaseUtils.getAttrValue(element, "class")) == null) {
			return null;
		}
		TableData tableData;
		try {
			// Old templates name the blank table data by this tag instead of a class.
			if ("BlankXMLTableData".equals(tmpVal)) {
				tableData = new BlankTableData();
			} else {
				tableData = (TableData)FRCoreContext.classForName(tmpVal).newInstance();
			}
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
			return null;
		}
		// Table data that is not an XMLObject is returned as freshly constructed, with nothing
		// read from the element.
		if (tableData instanceof XMLObject) {
			((XMLObject)tableData).readXML(element);
		}
		return tableData;
	}

	/**
	 * 输出数据集
	 * @param writer 输出流
	 * @param tableData 数据集
	 */
	public static void writeXMLTableData(PrintWriter writer, TableData tableData) {
		writeXMLTableData(writer, tableData, null);
	}

	/**
	 * 输出带名字的数据集. Only table data that is an XMLObject writes its content; other kinds
	 * keep just their class and are created anew on reading.
	 * @param writer 输出流
	 * @param tableData 数据集
	 * @param name 名字, 为null时不写name属性
	 */
	public static void writeXMLTableData(PrintWriter writer, TableData tableData, String name) {
		if (tableData == null) {
			return;
		}
		writer.print("<TableData");
		if (name != null) {
			// Only the name is attribute-encoded; the class name is written as is.
			writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
		}
		// readXMLTableData loads this runtime class name back, so files written before a class is
		// renamed or moved read back as null.
		writer.println(" class=\"" + tableData.getClass().getName() + "\">");
		if (tableData instanceof XMLObject) {
			((XMLObject)tableData).writeXML(writer);
		}
		writer.println("</TableData>");
	}

	/**
	 * 读取Map
	 * @param element Map元素
	 * @return Map, 不能创建时返回null
	 */
	public static Map readXMLMap(Element element) {
		String tmpVal;
		if ((tmpVal = BaseUtils.getAttrValue(element, "class")) == null) {
			return null;
		}
		Map map;
		try {
			map = (Map)FRCoreContext.classForName(tmpVal).newInstance();
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
			return null;
		}
		if (map instanceof XMLObject) {
			((XMLObject)map).readXML(element);
		}
		return map;
	}

	/**
	 * 输出带名字的Map, map为null时什么都不写
	 * @param writer 输出流
	 * @param map Map
	 * @param name 名字
	 */
	public static void writeXMLMap(PrintWriter writer, Map map, String name) {
		if (map == null) {
			return;
		}
		// Unlike writeXMLTableData, the name attribute is always written here.
		writer.println("<Map name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\" class=\"" + map.getClass().getName() + "\">");
		if (map instanceof XMLObject) {
			((XMLObject)map).writeXML(writer);
		}
		writer.println("</Map>");
	}
}
