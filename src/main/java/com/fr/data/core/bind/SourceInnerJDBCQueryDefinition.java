/*
 * Reads a JDBCDataQuery element into a DBTableData backed by a JDBCDatabase and stores it as the
 * inner table data. The private helper builds the type, query and connection settings from the
 * element, and readXML hands the resulting name and table data to setName and setTableDta.
 */
package com.fr.data.core.bind;

import com.fr.base.BaseUtils;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.report.io.xml.ReportXMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数据绑定内部数据源数据定义
 */
public class SourceInnerJDBCQueryDefinition extends SourceInnerDefinition {

    /**
     * Does not call super.readXML, so only JDBCDataQuery children are handled and TableData or
     * NamedDatasource children are ignored. Each JDBCDataQuery found replaces the previous name
     * and table data.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("JDBCDataQuery")) {
                    NameObject nameObject = readJDBCDataQueryTtoJDBCNamedDatasource(tmpElem);
                    if (nameObject != null) {
                        // setName receives the name of the NameObject built by the helper, which
                        // is constructed with a fixed name there.
                        setName(nameObject.getName());
                        Object object = nameObject.getObject();
                        if (object != null && (object instanceof TableData)) {
                            setTableDta((TableData) nameObject.getObject());
                        }
                    }
                }
            }
        }
    }


    // 将JDBCDataQuery转成JDBC的NamedDatasource
    private NameObject readJDBCDataQueryTtoJDBCNamedDatasource(Element element) {
        // A new DBTableData is created on every call, so nothing carries over between
        // JDBCDataQuery elements.
        NameObject nameObject = new NameObject("", new DBTableData());
        DBTableData dbTableData = (DBTableData) nameObject.getObject();
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
            // A non-numeric type attribute makes Integer.parseInt throw NumberFormatException,
            // which readXML does not catch.
            dbTableData.setType(Integer.parseInt(tmpVal));
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpTagName = tmpElem.getTagName();
                // Query and SQL are treated alike, and if both appear the later child's text is
                // kept.
                if (tmpTagName.equals("Query") || tmpTagName.equals("SQL")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        dbTableData.setQuery(tmpVal);
                    }
                }
                if (tmpTagName.equals("JDBCDataSource")) {
                    Database database = dbTableData.getDatabase();
                    // Reuses a database already on the table data and otherwise creates a
                    // JDBCDatabase; the cast below needs that database to be a JDBCDatabase.
                    if (database == null) {
                        database = new JDBCDatabase();
                        dbTableData.setDatabase(database);
                    }
                    JDBCDatabase jdbcDatabase = (JDBCDatabase) database;
                    // driver
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
                        jdbcDatabase.setDriver(tmpVal);
                    }
                    // url
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
                        jdbcDatabase.setURL(tmpVal);
                    }
                    // user
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
                        jdbcDatabase.setUser(tmpVal);
                    }
                    // password
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
                        // The stored password is the attribute after
                        // ReportXMLUtils.unPasswordString, not the raw attribute text.
                        jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
                    }
                }

            }
        }
        return nameObject;

    }

}
