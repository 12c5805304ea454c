/*
 * Keeps the shared, name-keyed registries of databases, table data and maps, and loads and saves
 * them as one XML block. Each registry is a ListMap field that the getters, put and remove methods
 * and the class- or database-filtered queries reach through the same name iterators. readXML
 * clears all three registries before reading, so loading replaces the current contents, and it
 * hands each child element to a reader for the current or other tag layouts. writeXML emits
 * DatabaseMap, TableDataMap and MapMap sections, the same tags readXML dispatches on.
 */
package com.fr.data;

import com.fr.base.BaseUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.NameObject;
import com.fr.base.core.util.ListMap;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.SharedDBTableData;
import com.fr.report.io.xml.ReportDeprecatedXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SharedDatasourceManager extends XMLFileManager 
{
    /**
     * Explicitly set default; while it is null, getDefaultDatabase falls back to a registered
     * database instead.
     */
    private Database defaultDatabase;
    /**
     * Database registry keyed by name; getDefaultDatabase's fallback takes whichever key this
     * map's iterator yields first.
     */
    private Map nameDatabaseMap = new ListMap();
    /**
     * Table data registry keyed by name, written in the TableDataMap section and filtered by class
     * or database in the name queries.
     */
    private Map nameTableDataMap = new ListMap();
    /**
     * Map registry keyed by name, holding the DBMap, CustomMap and other Map values read from the
     * MapMap section.
     */
    private Map nameMapMap = new ListMap();
    
    /**
     * 默认的外部数据库，如果未指定默认数据库，且nameDatabaseMap存在映射数据库，则取得nameDatabaseMap的第一个映射数据库
     * @return 默认的外部数据库
     */
    public Database getDefaultDatabase() {
    	
    	// The fallback is computed on each call and never stored, so a later setDefaultDatabase or
    	// a change in the map's first key changes the result; with no default set and an empty map
    	// this returns null.
    	if (defaultDatabase == null && nameDatabaseMap.size() > 0) {
    		Iterator databaseIterator = nameDatabaseMap.keySet().iterator();
    		if (databaseIterator.hasNext()) {
				return (Database) nameDatabaseMap.get(databaseIterator.next());
    		}
    	}
    	
        return defaultDatabase;
    }
    
    /**
     * 设置默认的外部数据库
     * @param defaultDatabase 默认的外部数据库
     */
    public void setDefaultDatabase(Database defaultDatabase)
    {
        this.defaultDatabase = defaultDatabase;
    }
    
    /**
     * 获得模板管理器的外部数据库名字字符串迭代
     * @return 外部数据库名字字符串迭代
     */
    public Iterator getDatabaseNameIterator()
    {
        // The iterator runs over the live key set, and its order is the order writeXML uses when
        // saving databases.
        return nameDatabaseMap.keySet().iterator();
    }
    
    /**
     * 获得指定名字的外部数据库
     * @param name 外部数据库名字
     * @return 指定名字的外部数据库
     */
    public Database getDatabase(String name)
    {
        // Returns null both for an unknown name and for a name stored with a null value.
        return (Database)nameDatabaseMap.get(name);
    }
    
    /**
     * 把外部数据库放入模板管理器里面
     * @param name 外部数据库名字
     * @param database 外部数据库
     */
    public void putDatabase(String name, Database database)
    {
    	if (database == null) {
    		nameDatabaseMap.remove(name);
    	}
        nameDatabaseMap.put(name, database);
    }
    
    /**
     * 从模板管理器中删除指定名字的外部数据库
     * @param name 要删除的外部数据库名字
     */
    public void removeDatabase(String name)
    {
        nameDatabaseMap.remove(name);
    }
    
    /**
     * 从模板管理器中删除当前的所有外部数据库
     */
    public void clearAllDatabase()
    {
        nameDatabaseMap.clear();    
    }
    
    /**
     * 获得模板管理器的数据源名字字符串迭代
     * @return 数据源名字字符串迭代
     */
    public Iterator getTableDataNameIterator()
    {
        return nameTableDataMap.keySet().iterator();
    }
    
    /**
     * 获得指定名字的数据源
     * @param name 数据源名字
     * @return 指定名字的数据源
     */
    public TableData getTableData(String name)
    {
        return (TableData)nameTableDataMap.get(name);
    }
    
    /**
     * 把数据源放入模板管理器里面
     * @param name 数据源名字
     * @param tableData 数据源
     */
    public void putTableData(String name, TableData tableData)
    {
    	if (tableData == null) {
    		nameTableDataMap.remove(name);	
    	}
        nameTableDataMap.put(name, tableData);
    }
    
    /**
     * 从模板管理器中删除指定名字的数据源
     * @param name 要删除的数据源名字
     */
    public void removeTableData(String name)
    {
        nameTableDataMap.remove(name);
    }
    
    /**
     * 清除所有数据源
     */
    public void clearAllTableData()
    {
        nameTableDataMap.clear();
    }
    
    /**
     * 清除指定类型的数据源
     */
    public void clearAllTableData(Class classType)
    {
    	if (classType == null) {
    		return;
    	}
    	
        // Matching names are collected first and removed in a second loop, so the key set is not
        // changed while its iterator is still in use.
        List selectedTableDataNameList = new ArrayList();
        Iterator tableDataNameIterator = getTableDataNameIterator();
        while (tableDataNameIterator.hasNext()) {
            String name = (String)tableDataNameIterator.next();
            TableData tableData = getTableData(name);
            // isInstance matches subclasses too and is false for null values; passing
            // DBTableData.class, for example, also removes SharedDBTableData entries.
            if (classType.isInstance(tableData)) {
                selectedTableDataNameList.add(name);
            }
        }
        for (int i = 0; i < selectedTableDataNameList.size(); i++) {
            // Concatenating with an empty string turns the list element back into a String key for
            // removeTableData.
            removeTableData(selectedTableDataNameList.get(i) + "");
        }
    }

    /**
     * 获取指定的数据库所管理的所有数据集名
     */
    public String[] getDBTableDataNames(Database database)
    {
    	List nameList = new ArrayList();
    	Iterator nameIterator = getTableDataNameIterator();
    	while (nameIterator.hasNext()) {
    		String name = (String)nameIterator.next();
    		TableData tableData = getTableData(name);
    		// Only DBTableData entries carry a database, so every other table data type is
    		// skipped.
    		if (!(tableData instanceof DBTableData)) {
    			continue;
    		}
    		DBTableData DBTableData = (DBTableData)tableData; 
    		if (ComparatorUtils.equals(DBTableData.getDatabase(), database)) {
    			nameList.add(name);
    		}
    	}
    	
     	// Names come out in iteration order; with no match the result is an empty array, not null.
     	String[] dbTableDataNames = new String[nameList.size()];
     	nameList.toArray(dbTableDataNames);
     	return dbTableDataNames;
    }
    
    /**
     * 根据参数息类型，返回所有此类型的数据组名的名字数组
     * @param classType 参数信息的类型
     * @return 此类型的数据集名的名字数组
     */
    public String[] getTableDataNames(Class classType)
    {
    	if (classType == null) {
    		// A null class yields null here, whereas getMaps returns an empty array for the same
    		// input, so callers meet both results.
    		return null;
    	}
    	
    	List tableDataNameList = new ArrayList();
    	Iterator tableDataNameIterator = getTableDataNameIterator();
    	while (tableDataNameIterator.hasNext()) {
    		String name = (String)tableDataNameIterator.next();
            TableData tableData = getTableData(name);
            // Same subclass-aware test as clearAllTableData(Class); for example Object.class
            // returns every name whose value is non-null.
            if (classType.isInstance(tableData)) {
                tableDataNameList.add(name);
            }
    	}
    	
    	String[] tableDataNames = new String[tableDataNameList.size()];
    	tableDataNameList.toArray(tableDataNames);
    	return tableDataNames;
    }
    
    /**
     * 获得模板管理器的Map名字字符串迭代
     * @return Map名字字符串迭代
     */
    public Iterator getMapNameIterator()
    {
        return nameMapMap.keySet().iterator();
    }
    
    /**
     * 获得指定名字的Map
     * @param name Map名字
     * @return 指定名字的Map
     */
    public Map getMap(String name)
    {
        return (Map)nameMapMap.get(name);
    }
    
    /**
     * 把Map放入模板管理器里面
     * @param name Map名字
     * @param map Map
     */
    public void putMap(String name, Map map)
    {
    	if (map == null) {
    		nameMapMap.remove(name);
    	}
        nameMapMap.put(name, map);
    }
    
    /**
     * 从模板管理器中删除指定名字的Map
     * @param name 要删除的Map名字
     */
    public void removeMap(String name)
    {
        nameMapMap.remove(name);
    }
    
    /**
     * 从模板管理器中删除当前的所有Map
     */
    public void clearAllMap()
    {
        nameMapMap.clear(); 
    }
    
    /**
     * 返回Map的子类的MapList,性能需提高
     * @param classType Map的类型
     */
    public Map[] getMaps(Class classType)
    {
    	if (classType == null) {
    		// A null class gives an empty array rather than null; the array is created as
    		// HashMap[] but returned through the Map[] type.
    		return new HashMap[0];
    	}
    	
	    List selectedMapList = new ArrayList();        
	    Iterator mapNameIterator = getMapNameIterator();
	    while (mapNameIterator.hasNext()) {
	        String name = (String)mapNameIterator.next();
	        Map map = getMap(name);
	        // Unlike the name queries, this collects the Map values themselves, in name-iteration
	        // order.
	        if (classType.isInstance(map)) {
	                selectedMapList.add(map);
	        }
	    }
	    
		Map[] namedMapArray = new Map[selectedMapList.size()];
		selectedMapList.toArray(namedMapArray);
		return namedMapArray;
    }
    
     /**
     * 清除制定Map类型的所有Map
     * @param classType Map的类型
     */
    public void clearAllMap(Class classType)
    {
    	if (classType == null) {
    		return;
    	}
    		
        // Names are collected before removal for the same reason as in clearAllTableData(Class).
        List selectedMapNameList = new ArrayList();
        Iterator mapNameIterator = getMapNameIterator();
        while (mapNameIterator.hasNext()) {
            String name = (String)mapNameIterator.next();
            Map map = getMap(name);
            if (classType.isInstance(map)) {
                selectedMapNameList.add(name);
            }
        }
        for (int i = 0; i < selectedMapNameList.size(); i++) {
            removeMap(selectedMapNameList.get(i) + "");
        }
    }
    
    /**
     * 获取指定的数据库所管理的所有Map名
     * @return   所有Map名的String[]
     */
    public String[] getMapNames(Database database)
    {
     	List nameList = new ArrayList();
    	Iterator nameIterator = getMapNameIterator();
        while (nameIterator.hasNext()) {
            String name = (String)nameIterator.next();
            Map map = getMap(name);
            // A DBMap counts only when its database matches the argument; a CustomMap is included
            // whatever database is passed, and any other Map type is left out.
            if (map instanceof DBMap) {
                DBMap dbMap = (DBMap)map;
                if (ComparatorUtils.equals(dbMap.getDatabase(), database)) {
                    nameList.add(name);    
                }
            } else if (map instanceof CustomMap) {
                nameList.add(name);      
            }
        }
    	
     	String[] dbMapNames = new String[nameList.size()];
     	nameList.toArray(dbMapNames);
     	return dbMapNames;
    }
    
    /**
     * 清除当前的所有数据库，数据源以及Map
     */
    public void clearAll()
    {
        // Clears databases, then table data, then maps; the defaultDatabase field is not reset, so
        // getDefaultDatabase can still return it afterwards.
        clearAllDatabase();
        clearAllTableData();
        clearAllMap();
    }
    
    
    /**
     * 读取模板管理器中的外部数据库映射，数据源映射与Map映射
     * @param element 读取的xml元素
     */
    public void readXML(Element element)
    {
		// Clearing first makes a read replace the current registries instead of merging into them;
		// the defaultDatabase field is left as it was.
		clearAllDatabase();
		clearAllTableData();		
		clearAllMap();
		
        NodeList nodeList = element.getChildNodes();
    	for (int i=0; i<nodeList.getLength(); i++) {
    	    Node node = nodeList.item(i);
    	    
    	    // Text, comment and other non-element child nodes are skipped.
    	    if (!(node instanceof Element)) {
    	        continue; 
    	    }
    	    
    	    Element tmpElem = (Element)node;
    	    String name = tmpElem.getTagName();
    	    // DatabaseMap, TableDataMap and MapMap are the sections writeXML produces; the
    	    // remaining tags are other layouts handled by dedicated readers.
    	    if ("DatabaseMap".equals(name) || "JDBCDatabaseMap".equals(name)) {  
    	    	readDatabaseMap(tmpElem);	
    	    } else if ("TableDataMap".equals(name)) {
    	    	readTableDataMap(tmpElem);	  		
    	    } else if ("MapMap".equals(name)) {
    	    	readMapMap(tmpElem);	
    	    } else if (name.equals("NamedJDBCDatabase") || name.equals("JDBCNamedDatabase")) {
    	        readNamedJDBCDatabase(tmpElem);
    	    } else if (name.equals("NamedDatasource")) {
    	        // A null result is ignored; otherwise the entry goes straight into the table data
    	        // map without passing through putTableData.
    	        NameObject nameObject = ReportDeprecatedXMLUtils.readNamedDatasource_2006_02(tmpElem);
    	        if (nameObject != null) {
    	            nameTableDataMap.put(nameObject.getName(), nameObject.getObject());
    	        }
    	    } else if (name.equals("NameDataSource")) {            
    	        // NameDataSource carries a JDBC database and NameDataQuery a DBTableData, despite
    	        // the similar tag names.
    	        readOldNamedJDBCDatabase(tmpElem);
    	    } else if (name.equals("NameDataQuery")) {
    	        readOldNamedDatasource(tmpElem);
    	    }
    	}
    }
    
    
    /**
     * Reads each Database or JDBCDatabase child into the database registry under its name
     * attribute; children without a name are skipped, and the database object itself comes from
     * DataXMLUtils.readXMLDatabase.
     */
    private void readDatabaseMap(Element element)
    {
        NodeList nodeList = element.getChildNodes();
    	for (int i=0; i<nodeList.getLength(); i++) {
    	    Node node = nodeList.item(i);
    	    
    	    if (!(node instanceof Element)) {
    	        continue; 
    	    }
    	    
    	    Element tmpElem = (Element)node;
    	    String tagName = tmpElem.getTagName();
    	    if ("Database".equals(tagName) || "JDBCDatabase".equals(tagName)) { 
	            String name = null;
	            String tmpVal = null;
	            // tmpVal receives the attribute, and name stays null when the attribute is absent,
	            // which the following check relies on.
	            if((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
	                name = tmpVal;
	            }
	            
	            if(name != null) {
	                Database database = DataXMLUtils.readXMLDatabase(tmpElem);
	                putDatabase(name, database);
	            }
    	    }	
    	}
    }
    
    /**
     * Reads TableData children into the table data registry; an entry needs both a name attribute
     * and a non-null result from DataXMLUtils.readXMLTableData, otherwise it is dropped.
     */
    private void readTableDataMap(Element element)
    {
        NodeList nodeList = element.getChildNodes();
    	for (int i=0; i<nodeList.getLength(); i++) {
    	    Node node = nodeList.item(i);
    	    
    	    if (!(node instanceof Element)) {
    	        continue; 
    	    }
    	    
    	    Element tmpElem = (Element)node;
    	    String tagName = tmpElem.getTagName();
    	    
    	    if (tagName.equals("TableData")) {
    	        String name = null;
    	        String tmpVal = null;
    	        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
    	        	name = tmpVal;
		        }
		            
		        if (name != null) {
		            TableData tableData = DataXMLUtils.readXMLTableData(tmpElem);
		            if (tableData != null) {
		                putTableData(name, tableData);
		            }
		    	}
    	    }
    	}
    }

    /**
     * Reads Map children the same way: a name attribute and a non-null map from
     * DataXMLUtils.readXMLMap are both required.
     */
    private void readMapMap(Element element)
    {
        NodeList nodeList = element.getChildNodes();
    	for (int i=0; i<nodeList.getLength(); i++) {
    	    Node node = nodeList.item(i);
    	    
    	    if (!(node instanceof Element)) {
    	        continue; 
    	    }
    	    
    	    Element tmpElem = (Element)node;
    	    String tagName = tmpElem.getTagName();
    	    
    	    if ("Map".equals(tagName)) {
	            String name = null;
	            String tmpVal = null;
	            if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
	                name = tmpVal;
	            }
	            
	            if(name != null) {
	                Map map = DataXMLUtils.readXMLMap(tmpElem);
	                if(map != null){
	                    putMap(name, map);
	                }
	            }
    	    }
    	}
    }

    
    /**
     * 将模板管理器中的外部数据库映射，数据源映射与Map映射写入xml Writer
     * @param writer 输出流
     */
    public void writeXML(PrintWriter writer)
    {
        // Root element; the three section tags written inside it match those readXML dispatches
        // on.
        writer.println("<" + "SharedDatasourceManager" + ">");
        
        //数据库    
        writer.println("<" + "DatabaseMap" + ">");
        // Databases are written in key-iterator order, each wrapped in a Database element carrying
        // the encoded name and the runtime class name, with its body written by the database
        // itself.
        Iterator databaseNameIterator = getDatabaseNameIterator();
        while (databaseNameIterator.hasNext()) {
            String name = (String)databaseNameIterator.next();
            Database database = getDatabase(name);
            if (database != null) {
                writer.println("<" + "Database" + " name=\"" +
                    BaseXMLUtils.xmlAttrEncode(name) + "\"" +
                    " class=\"" + database.getClass().getName() + "\"" + ">" 
                );
            } else {
                // A null entry produces no element at all, so a name mapped to null is gone after
                // the next save and read.
                continue;    
            }
            
            database.writeXML(writer);
            writer.println("</" + "Database" + ">"); 
        }
        writer.println("</" + "DatabaseMap" + ">");        
        
        //数据源
        writer.println("<" + "TableDataMap" + ">");
        Iterator tableDataNameIterator = getTableDataNameIterator();
        while (tableDataNameIterator.hasNext()) {
            String name = (String)tableDataNameIterator.next();
            TableData tableData = getTableData(name);
            if(tableData != null) {
                // DataXMLUtils writes each table data element together with its name; null entries
                // are skipped as with databases.
                DataXMLUtils.writeXMLTableData(writer, tableData, name);
            } else {
                continue;
            }
        }
        writer.println("</" + "TableDataMap" + ">");   
        
        //map
        writer.println("<" + "MapMap" + ">");
        Iterator mapNameIterator = getMapNameIterator();
        while (mapNameIterator.hasNext()) {
            String name = (String)mapNameIterator.next();
            Map map = getMap(name);
            if (map != null) {
                // Maps are likewise written by DataXMLUtils with their names, and null entries are
                // skipped.
                DataXMLUtils.writeXMLMap(writer, map, name);
            } else {
                continue;    
            }
        }
        writer.println("</" + "MapMap" + ">");         
        
        writer.println("</" + "SharedDatasourceManager" + ">");
    }
    
    /**
     * 从 Element 读取名字jdbc数据库设置
     * @param element JDBC数据库元素
     */
    private void readNamedJDBCDatabase(Element element)
    {
        // Without a name attribute the name stays empty, and the database is still registered
        // under the empty string.
        String name = "";
        JDBCDatabase jdbcDatabase = new JDBCDatabase();
        String tmpVal = null;
        
        // Every attribute is optional; a missing one leaves the matching property as a new
        // JDBCDatabase holds it.
        if((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
            name = tmpVal;
        }
        if((tmpVal = BaseUtils.getAttrValue(element, "driver")) != null) {
            jdbcDatabase.setDriver(tmpVal);
        }
        if((tmpVal = BaseUtils.getAttrValue(element, "url")) != null) {
            jdbcDatabase.setURL(tmpVal);
        }
        if((tmpVal = BaseUtils.getAttrValue(element, "user")) != null) {
            jdbcDatabase.setUser(tmpVal);
        }
        if((tmpVal = BaseUtils.getAttrValue(element, "password")) != null) {
            jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
        }
        // The second attribute is read only when originalCharsetName is absent, because || stops
        // at the first non-null assignment; if both exist, originalCharsetName wins.
        if ((tmpVal = BaseUtils.getAttrValue(element, "originalCharsetName")) != null
                || (tmpVal = BaseUtils.getAttrValue(element, "originalCharsetNamee")) != null) {
            jdbcDatabase.setOriginalCharsetName(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "newCharsetName")) != null) {
            jdbcDatabase.setNewCharsetName(tmpVal);
        }

        // putDatabase replaces any database already stored under the same name.
        putDatabase(name, jdbcDatabase);
    }
    
    /**
     * 读取老版本的jdbc数据库设置，仅为兼容
     * 
     */
    private void readOldNamedJDBCDatabase(Element element)
    {
        // The outer name attribute is only a default: a JDBCDataSource child with its own name
        // attribute overrides it.
        String name = "";
        JDBCDatabase jdbcDatabase = new JDBCDatabase();
        String tmpVal = null;
        
        if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
            name = tmpVal;
        }
        
        NodeList nodeList = element.getChildNodes();
    	for (int i=0; i<nodeList.getLength(); i++) {
    	    Node node = nodeList.item(i);
    	    
    	    if (!(node instanceof Element)) {
    	        continue;                   
    	    }
    	    
    	    Element tmpElem = (Element)node;
    	    String tagName = tmpElem.getTagName();
    	    
    	    // Every JDBCDataSource child writes into the same JDBCDatabase, so with several
    	    // children later attributes overwrite earlier ones, while an attribute a child lacks
    	    // keeps the previous value.
    	    if (tagName.equals("JDBCDataSource")) {
    	        if((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
		            name = tmpVal;
		        }
		        if((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
		            jdbcDatabase.setDriver(tmpVal);    
		        }
		        if((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
		            jdbcDatabase.setURL(tmpVal);
		        }
		        if((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
		            jdbcDatabase.setUser(tmpVal);
		        }
		        if((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
		            jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
		        }
            }
    	}
        // The database is registered even when no JDBCDataSource child was found, holding only its
        // initial settings.
        putDatabase(name, jdbcDatabase);
    }

    /**
     * 从 Element 读取DBTableData数据集(老版本的)，仅为兼容
     */
    private void readOldNamedDatasource(Element element)
    {
        String name = "";
        // A SharedDBTableData is filled through the DBTableData type, so getDBTableDataNames and
        // DBTableData class filters also see it.
        DBTableData dbTableData = new SharedDBTableData();
        String tmpVal = null;
        
        //read name
        if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
            name = tmpVal;
        }
        
        //read JDBCDataQuery
        NodeList nodeList = element.getChildNodes();
    	for (int i=0; i<nodeList.getLength(); i++) {
    	    Node node = nodeList.item(i);
    	    if (!(node instanceof Element)) {
    	        continue;                   
    	    }
    	    Element tmpElem = (Element)node;
    	    String tagName = tmpElem.getTagName();
    	    if (tagName.equals("JDBCDataQuery")) {
    	        //type
    	        if((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
		            // Integer.parseInt throws NumberFormatException on a non-numeric type
		            // attribute, and nothing here catches it, so the whole readXML call stops.
		            dbTableData.setType(Integer.parseInt(tmpVal));
		        }
		        //query
		        NodeList nodeList2 = tmpElem.getChildNodes();
		    	for (int j=0; j<nodeList2.getLength(); j++) {
		    	    Node node2 = nodeList2.item(j);
		    	    if (!(node2 instanceof Element)) {
		    	        continue;                   
		    	    }
		    	    Element tmpElem2 = (Element)node2;
		    	    String tagName2 = tmpElem2.getNodeName();
		    	    // Either a Query or an SQL child supplies the query text; when several appear,
		    	    // the last non-null value read is kept.
		    	    if (tagName2.equals("Query") || tagName2.equals("SQL")){
		    	        if ((tmpVal = BaseUtils.getElementValue(tmpElem2)) != null) {
                            dbTableData.setQuery(tmpVal);
                        }
		    	    }
		    	}
            }
    	}
        // The table data is stored even if no JDBCDataQuery child exists, and under the empty name
        // when the name attribute is missing.
        putTableData(name, dbTableData);
    }    
    
}
