/*
 * Pulls query results through a database that is shared by name, not held by this object. Only the
 * shared datasource name is stored here, and getDatabase looks it up in the current FRContext's
 * shared datasource manager. Reading and writing XML add a SharedAttributes element carrying that
 * name alongside the superclass's own content. Cloning rebuilds the object from its name, type,
 * query and parameters.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.SharedDatasourceManager;
import com.fr.report.core.ParameterHelper;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 利用已有的jndi或odbc连接把结果表的内容拿到workbook里
 *
 */
public class SharedDBTableData extends DBTableData {

		/**
		 * The key used for every getDatabase lookup, so this must match a name the shared
		 * datasource manager knows.
		 */
		private String databaseName;			//共享的datasource的名字
		
		/**
		 * 缺省构造函数
		 */
		public SharedDBTableData() {			
		}
		
		public SharedDBTableData(String databaseName, String query) {
        // Delegates with type 0. The meaning of that type is defined by DBTableData.
        this(databaseName, 0, query);
    }
		
		public SharedDBTableData(String databaseName, int type, String query) {
				this.setDatabaseName(databaseName);
        this.setType(type);
        this.setQuery(query);
		}
		
		/**
     * Returns the database configurations of the dbtabledata.
     *
     * @return Database.
     */		
		public Database getDatabase() {
				// The lookup runs on every call, so each call returns whatever the manager
				// currently holds for this name.
				FRContext frContext = FRContext.getFRContext();				
    		SharedDatasourceManager sharedDatasourceManager = frContext.getSharedDatasourceManager();
				return sharedDatasourceManager.getDatabase(this.getDatabaseName());
		}
		
		/**
     * Set the database configuration for the dbtabledata.
     *
     * @param database Database.     
     */		
		public void setDatabase(Database database) {
				//虚假的方法
		}
		
		
    /**
     * Sets the database name.
     *
     * @param databaseName The database name.     
     */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * Returns database name.
     *
     * @return The database name.
     */
    public String getDatabaseName() {
        return this.databaseName;
    }
		
		/**
     * 读取XML文件
     *
     * @param element Element.
     */
    public void readXML(Element element) {
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element))
                continue;
            Element tmpElem = (Element) node;

            String tmpName = tmpElem.getTagName();
            String tmpVal;

            // Only the name attribute of a SharedAttributes child is read. If the attribute is
            // missing, the current name is kept, and if several such children exist, the last one
            // wins.
            if ("SharedAttributes".equals(tmpName))
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null)
                    this.setDatabaseName(tmpVal);
        }
    }

    /**
     * 写入XML文件
     *
     * @param writer PrintWriter.
     */
    public void writeXML(PrintWriter writer) {
    		super.writeXML(writer);
        // Printed after the superclass output as a sibling element, which is where readXML looks
        // for it among the child elements.
        writer.println("<SharedAttributes name=\"" + BaseXMLUtils.xmlAttrEncode(this.databaseName) + "\" />");
    }
    
    /**
     * Returns the clone of the object.
     * @return The clone object.
     * @throws CloneNotSupportedException 
     */
    public Object clone() throws CloneNotSupportedException {
    		// The object is built from scratch rather than through super.clone. No database is
    		// copied because the copy resolves its own database by name.
    		SharedDBTableData newDBTableData = new SharedDBTableData();
				newDBTableData.setDatabaseName(this.getDatabaseName());
        newDBTableData.setType(this.getType());
        newDBTableData.setQuery(this.getQuery());
        newDBTableData.setParameters(ParameterHelper.cloneParameters(this.getParameters()));
        return newDBTableData;
    }
}
