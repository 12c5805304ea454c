/*
 * Presents two columns of a database table as a Map and fills an in-memory HashMap cache on
 * demand. The first get creates the cache and queries the table through addHashMap. In WHOLE mode
 * every key-value row loads at once; in SINGLE mode only rows for the requested key load, and
 * later misses query again. Column names and the key type are resolved from 1-based column indices
 * by reading the table's metadata. setDatabase drops the cache, and the XML form stores the table,
 * the indices, the read type and the database.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.CloneableObject;
import com.fr.base.XMLObject;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 以数据库表为数据来源的Map.
 * 用数据库表的键列和值列来存储map里的值, 并把读取到的值缓存起来. 例如：
    DBMap dBMap = new DBMap();
    dBMap.setTableName("Map_DBFactoryExample");
    dBMap.setKeyColumnIndex(2);
    dBMap.setValueColumnIndex(3);
    dBMap.get("T");

 */
public class DBMap implements Map, XMLObject, CloneableObject {
    //readType的两种取值, 默认为WHOLE.
    /**
    *readType值为0(WHOLE):第一次get时读取整张表的键值对并缓存.
    *readType值为1(SINGLE):缓存中没有时按键从数据库查询, 相当于实时更新.
    */
    public static int WHOLE = 0;
    public static int SINGLE = 1;
    
    //数据库.
    private Database database;
    //表名称
    private String  tableName;
    //键的索引号
    private int keyColumnIndex;
    //值的索引号
    private int valueColumnIndex;
    //键的名字
    private String keyColumnName  = null;
    //值的名字
    private String valueColumnName = null;
    //键的类型
    private String keyColumnType = null;
    //hashMap
    private Map hashMap = null;
    //缺省是整体全拿的型式.
    private int readType = DBMap.WHOLE;

	/**
	 * The default uses an empty table name, with the first column as key and the second as value.
	 */
	public DBMap() {
        this(new JDBCDatabase(), "", 1, 2);
    }

    public DBMap(Database database, String tableName, int keyColumnIndex,
                 int valueColumnIndex) {
        setDatabase(database);
        setTableName(tableName);
        setKeyColumnIndex(keyColumnIndex);
        setValueColumnIndex(valueColumnIndex);
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * 为避免数据不统一，设置数据库，则清空buffer.
     * @param database
     */
    public void setDatabase(Database database) {
        // Dropping the cache makes the next get reload from the new database. Column names
        // resolved earlier are kept. setTableName and the index setters leave both the cache and
        // those names in place.
        this.database = database;
        hashMap = null;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getKeyColumnIndex() {
        return keyColumnIndex;
    }

    public void setKeyColumnIndex(int keyColumnIndex) {
        this.keyColumnIndex = keyColumnIndex;
    }

    public int getValueColumnIndex() {
        return valueColumnIndex;
    }

    public void setValueColumnIndex(int valueColumnIndex) {
        this.valueColumnIndex = valueColumnIndex;
    }

    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            if (node instanceof Element) {
                Element tmpElem = (Element)node;

                String tmpName = tmpElem.getTagName();
                // A JDBCMapAttr tag is accepted with the same attributes as DBMapAttr. A
                // JDBCDatabase child is read directly into a JDBCDatabase, while a Database child
                // is built through DataXMLUtils.
                if ("DBMapAttr".equals(tmpName) || "JDBCMapAttr".equals(tmpName)) {
                    String tmpVal = null;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "tableName")) != null) {
                        setTableName(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "keyColumnIndex")) != null) {
                        setKeyColumnIndex(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "valueColumnIndex")) != null) {
                        setValueColumnIndex(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "readType")) != null) {
                        setReadType(Integer.parseInt(tmpVal));
                    }
                } else if ("Database".equals(tmpName)) {
                    setDatabase(DataXMLUtils.readXMLDatabase(tmpElem));
                } else if ("JDBCDatabase".equals(tmpName)) {
                    JDBCDatabase jdbcDatabase = new JDBCDatabase();

                    jdbcDatabase.readXML(tmpElem);
                    setDatabase(jdbcDatabase);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.println("<DBMapAttr tableName=\"" +
                       BaseXMLUtils.xmlAttrEncode(getTableName()) + "\"" +
                       " keyColumnIndex=\"" + getKeyColumnIndex() + "\"" +
                       " valueColumnIndex=\"" + getValueColumnIndex() + "\""
                       + " readType=\"" + getReadType() + "\""
                       + "/>");
        if (getDatabase() != null) {
            // The database's runtime class name goes into the class attribute, and the database's
            // own XML follows it.
            writer.println("<Database class=\"" + database.getClass().getName() +
                           "\">");
            getDatabase().writeXML(writer);
            writer.println("</Database>");
        }
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    /**
     * Resolves the column names on first use and then builds the query. WHOLE selects the value
     * and key columns of the whole table. SINGLE builds its query through
     * createSelectedColumnSQLByWhereCondition, with this key as the only where value and with the
     * key column's type. In both modes the loop below reads column 0 as the value and column 1 as
     * the key.
     */
    private void addHashMap(Object key) {
    	if(keyColumnName == null || valueColumnName == null || keyColumnType == null){
    		setKeyANDValueColumnNameANDType();
    	}
        String sqlStr;
        if (readType == WHOLE) {
             ArrayList selectedColumnList=new ArrayList();
            selectedColumnList.add(valueColumnName);
            selectedColumnList.add(keyColumnName);
            sqlStr = DataUtils.createSelectSQLByColumn(getTableName(), selectedColumnList);
        } else {
            ArrayList whereConditionList = new ArrayList();

            whereConditionList.add(key);
            sqlStr = DataUtils.createSelectedColumnSQLByWhereCondition(getTableName(), valueColumnName, keyColumnName,
            		keyColumnType, whereConditionList);
        }
        
        TableData tableData = new DBTableData(database, 0,  sqlStr);
        int columnCount = tableData.getColumnCount();
        // A result with no columns leaves the cache unchanged.
        if (columnCount <= 0) {
            return;
        }
        int rowCount = tableData.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            Object keyObj = tableData.getValueAt(i, 1);
            Object valueObj = tableData.getValueAt(i, 0);
            // A failing put is printed and skipped, so the remaining rows still load. Duplicate
            // keys keep the value from the last row.
            try {
            	hashMap.put(keyObj, valueObj);
            } catch (Exception e) {
				e.printStackTrace();
			}
        }
        try {
			tableData.release();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
    }
    
    /**
     * Reads the whole table's metadata to turn the 1-based indices into column names and the key
     * type. An index larger than the column count is clamped to the last column, and the field
     * itself is overwritten: with 3 columns and valueColumnIndex 5, the value column becomes
     * column 3. The table data is released even when the lookup throws.
     */
    private void setKeyANDValueColumnNameANDType(){
    	DBTableData tableData = new DBTableData(database, 0, DataUtils.createSelectSQLFromTableName(getTableName()));
    	try {
        int columnCount = tableData.getColumnCount();
        // With no columns the names stay null, so the next addHashMap call tries to resolve them
        // again.
        if (columnCount <= 0) {
            return;
        }
    	if(columnCount < keyColumnIndex){
    		keyColumnIndex = columnCount;
    	}
    	if(columnCount < valueColumnIndex){
    		valueColumnIndex = columnCount;
    	}
    	keyColumnName = tableData.getColumnName(keyColumnIndex - 1); 	
        valueColumnName = tableData.getColumnName(valueColumnIndex - 1);
        keyColumnType = tableData.getColumnTypeName(keyColumnIndex - 1);
    	} finally {
    		try {
    			tableData.release();
    		} catch (Exception exp) {
    			exp.printStackTrace();
    		}
    	}
    }

    /**
     * This and the other Map methods below act only on the cache, which the first get creates, so
     * they need get to have run first. put and remove never write to the database.
     */
    public int size() {
        return hashMap.size();
    }

    public boolean isEmpty() {
        return hashMap.isEmpty();
    }

    public boolean containsKey(Object key) {
        return hashMap.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return hashMap.containsValue(value);
    }

    /**
     * Lookups scan the key set and compare keys with ComparatorUtils.equals, instead of using the
     * HashMap's own hash lookup.
     */
    public Object get(Object key) {
        // Only the first get creates the cache. In WHOLE mode that call loads the whole table; in
        // SINGLE mode it loads only the rows for this key.
        if (hashMap == null) {
            hashMap = new HashMap();
            addHashMap(key);
        }
        //检查hashMap有没有的话,如果有就返回.
        Iterator keyIterator = hashMap.keySet().iterator();
        Object keyObj;
        while (keyIterator.hasNext()) {
            keyObj = keyIterator.next();
           if (ComparatorUtils.equals(keyObj, key)) {
                return hashMap.get(keyObj);
            }
        }
        //缓存中没有找到.
        if (readType == SINGLE) { //实时读取模式下从数据库查询该键:
            addHashMap(key);
        }
        keyIterator = hashMap.keySet().iterator();
        Object keyObj1;
        while (keyIterator.hasNext()) {
            keyObj1 = keyIterator.next();
            if (ComparatorUtils.equals(keyObj1, key)) {
                return hashMap.get(keyObj1);
            }
        }
        return null;
    }

    public Object put(Object key, Object value) {
        return hashMap.put(key, value);
    }

    public Object remove(Object key) {
        return hashMap.remove(key);
    }

    public void putAll(Map t) {
        hashMap.putAll(t);
    }

    public void clear() {
        hashMap.clear();
    }

    public Set keySet() {
        return hashMap.keySet();
    }

    public Collection values() {
        return hashMap.values();
    }

    public Set entrySet() {
        return hashMap.entrySet();
    }
    
	/**
	 * The field-by-field copy from super.clone shares the database and settings with this map, but
	 * gets its own HashMap with the same entries, so later caching in one map does not show in the
	 * other. A cache that was never loaded stays null in the copy.
	 */
	public Object clone() throws CloneNotSupportedException{
		DBMap newDBMap = (DBMap) super.clone();
		if(this.hashMap != null){
		  newDBMap.hashMap = new HashMap();
		  Iterator setIterator = this.hashMap.keySet().iterator();
		  while(setIterator.hasNext()) {
			Object nextObj = setIterator.next();
			Object nextValue = this.hashMap.get(nextObj);
			newDBMap.hashMap.put(nextObj,nextValue);
		  }
		  return newDBMap;
		}
		return newDBMap;

	}
}
