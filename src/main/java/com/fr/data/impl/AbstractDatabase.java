/*
 * Holds settings that database implementations share: an original and a new charset name, plus
 * optional maps for table names and column names. readXML fills these fields from a DatabaseAttr
 * child and from Map children named tableName or columnName. writeXML emits the same shapes, so a
 * written database can be read back. A map that turns out to be a SimpleDBMap is bound to this
 * database after it is read.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.SimpleDBMap;

import java.io.PrintWriter;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Database接口的抽象类, 所有Database接口的实现类均可继承此类.
 * 此类实现Database的readXML和writeXML, 并封装了Database所共有的属性.
 */
public abstract class AbstractDatabase implements Database {

    //原始数据库的编码.
    private String originalCharsetName = null;
    //新的数据库的编码.
    private String newCharsetName = null;

    //表名对应关系
    private Map tableNameMap;
	//字段名对应关系
	private Map columnNameMap;

    public AbstractDatabase() {
    }

    public String getOriginalCharsetName() {
        return originalCharsetName;
    }

    public void setOriginalCharsetName(String originalCharsetName) {
        this.originalCharsetName = originalCharsetName;
    }

    public String getNewCharsetName() {
        return newCharsetName;
    }

    public void setNewCharsetName(String newCharsetName) {
        this.newCharsetName = newCharsetName;
    }

    public Map getTableNameMap() {
		return tableNameMap;
	}
	
	  public void setTableNameMap(Map tableNameMap) {
		this.tableNameMap = tableNameMap;
	}
	
	  public Map getColumnNameMap() {
		return columnNameMap;
	}

	  public void setColumnNameMap(Map columnNameMap) {
	    this.columnNameMap = columnNameMap;
	}
  
    /**
     * Walks only the direct element children and ignores unknown tags. An absent attribute leaves
     * the current field value unchanged, so on a partly configured object only what the XML
     * carries is overridden.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpTagName = tmpElem.getTagName();

                String tmpVal = null;
                if ("DatabaseAttr".equals(tmpTagName)) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "originalCharsetName")) != null) {
                        setOriginalCharsetName(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "newCharsetName")) != null) {
                        setNewCharsetName(tmpVal);
                    }
                } else if("Map".equals(tmpTagName)){
                	// A Map element without a name attribute, or with a name other than tableName
                	// or columnName, is skipped.
                	String name = null;
                	if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                    	name = tmpVal;
                	}
                	if(name != null){
                		if("tableName".equals(name)){
	                		tableNameMap = DataXMLUtils.readXMLMap(tmpElem);
	                		// A SimpleDBMap gets this instance through initDatabase, so it is
	                		// bound to the database that read it.
	                		if(tableNameMap instanceof SimpleDBMap){
	                			((SimpleDBMap)tableNameMap).initDatabase(this);
	                		}
                		} else if("columnName".equals(name)){
	                		columnNameMap = DataXMLUtils.readXMLMap(tmpElem);
	                		if(columnNameMap instanceof SimpleDBMap){
	                			((SimpleDBMap)columnNameMap).initDatabase(this);
	                		}
                		}
                	}
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.print("<DatabaseAttr");
        if (getOriginalCharsetName() != null)
            writer.print(" originalCharsetName=\"" + getOriginalCharsetName() + "\"");
        if (getNewCharsetName() != null)
            writer.print(" newCharsetName=\"" + getNewCharsetName() + "\"");

        // The DatabaseAttr element is always self-closing and is written even when both charsets
        // are null. The two maps follow it under the names that readXML looks for.
        writer.println(" />");
        DataXMLUtils.writeXMLMap(writer, tableNameMap, "tableName");
        DataXMLUtils.writeXMLMap(writer, columnNameMap, "columnName");
    }
}
