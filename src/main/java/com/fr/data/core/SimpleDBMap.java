package com.fr.data.core;

import com.fr.base.BaseUtils;
import com.fr.base.CloneableObject;
import com.fr.base.XMLObject;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 根据数据库中指定表字段，将key字段的值作为key值，value字段的值作为数值，连接成一个Map。此类仅适用于一张表中的数据。
 */

public class SimpleDBMap implements Map, XMLObject, CloneableObject {
	
	private Database database;
	private String  tableName;
	
	/**
	 * 1-based column positions; generateTempMap subtracts one before reading the table.
	 */
	private int     keyColumnIndex;
	private int 	valueColumnIndex;
	/**生成的缓存用hashMap*/
	private Map hashMap = new HashMap();
	
	/**
	 * Instance.
	 */
	public SimpleDBMap() {
		
	}
	
	/**
	 * 带参数的构造函数。
	 * @param tableName 表名
	 * @param keyColumnIndex key字段索引
	 * @param valueColumnIndex value字段索引
	 */
	public SimpleDBMap(String tableName, int keyColumnIndex, int valueColumnIndex) {
		setTableName(tableName);
		setKeyColumnIndex(keyColumnIndex);
		setValueColumnIndex(valueColumnIndex);
	}
	
	/**
	 * 初始化数据库。
	 * @param database 数据库连接
	 */
	public void initDatabase(Database database) {
		this.database = database;
	}
	
	/**
	 * 返回表名。
	 * @return 返回表名
	 */
	public String getTableName() {
		return this.tableName;
	}
	
	/**
	 * 设置表名。
	 * @param tableName 表名
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 返回key字段索引。注意索引是从1开始计数的。
	 * @return key字段索引
	 */
	public int getKeyColumnIndex() {
		return this.keyColumnIndex;
	}
	
	/**
	 * 设置key字段索引。注意索引是从1开始计数的。即第一个字段的索引就是1。
	 * @param keyColumnIndex key字段索引
	 */
	public void setKeyColumnIndex(int keyColumnIndex) {
		this.keyColumnIndex = keyColumnIndex;
	}
	
	/**
	 * 返回value字段索引。记住索引从1开始。
	 * @return value字段索引
	 */
	public int getValueColumnIndex() {
		return this.valueColumnIndex;
	}
	
	/**
	 * 设置value字段索引。记住索引从1开始。
	 * @param valueColumnIndex value字段索引
	 */
	public void setValueColumnIndex(int valueColumnIndex) {
		this.valueColumnIndex = valueColumnIndex;
	}

	/**
     * 使用Xml文件中的Element构建Map定义
     *
     * @param element Xml文件指定的Element
     */
	public void readXML(Element element){
		NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            if (!(node instanceof Element)) {
                continue;
            }

            Element tmpElem = (Element)node;
            String tmpName = tmpElem.getTagName();
            
            if ("DBMapAttr".equals(tmpName) || "JDBCMapAttr".equals(tmpName)) {
                String tmpVal;

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "tableName")) != null) {
                    setTableName(tmpVal);
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "keyColumnIndex")) != null) {
                	setKeyColumnIndex(Integer.parseInt(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "valueColumnIndex")) != null) {
                	setValueColumnIndex(Integer.parseInt(tmpVal));
                }
            }
        }
	}
	
	/**
     * 输出xml.
     *
     * @param writer XML文件输出流
     */
	public void writeXML(PrintWriter writer){
		writer.println("<DBMapAttr tableName=\"" + BaseXMLUtils.xmlAttrEncode(getTableName()) + "\"" + 
				" keyColumnIndex=\"" + getKeyColumnIndex() + "\"" + 
				" valueColumnIndex=\"" + getValueColumnIndex() + "\" />");
	}
	
	/**
	 * 生成一个内存Map。
	 * @return 内存Map
	 */
	private Map generateTempMap() {
		// The table is loaded once: database is set to null after loading, so later calls return
		// the same map, including any put or remove made to it since.
		if (database != null) {
			hashMap.clear();
			TableData tableData = new DBTableData(database, 0, 
	        										DataUtils.createSelectSQLFromTableName(getTableName()));
	    	int columnCount  = tableData.getColumnCount();
	    	if (columnCount <=0) {
	    		return hashMap;
	    	}
	    	// An index past the last column is clamped to the last column and the field itself is
	    	// overwritten, so the new value remains after loading.
	    	if (columnCount < keyColumnIndex) {
	    		keyColumnIndex = columnCount;
	    	} 
	    	if (columnCount < valueColumnIndex) {
	    		valueColumnIndex = columnCount;
	    	}
	    	int rowCount     = tableData.getRowCount();
	    	for (int i = 0; i < rowCount; i++) {
	    		Object keyObj   = tableData.getValueAt(i, keyColumnIndex - 1);
	    		Object valObj   = tableData.getValueAt(i, valueColumnIndex - 1);
	    		// Rows with a duplicate key overwrite earlier ones, so the last row read wins.
	    		hashMap.put(keyObj, valObj);
	    	}
	    	try {
	    		tableData.release();
	    	} catch(Exception exp) {
	    		exp.printStackTrace();
	    	}
			database = null;
		}
    	return hashMap;
	}
	
	/**
	 * Return the size of this map.
	 * @return The size of this map
	 */
	public int size() {
		return generateTempMap().size();
	}

	/**
	 * Judge whether this map is empty.
	 * @return If this map is empty, return true; otherwise false
	 */
	public boolean isEmpty() {
		return generateTempMap().isEmpty();
	}

	/**
	 * Return true if this map contains the specified key; otherwise false.
	 * @param key The specified key
	 * @return True if this map contains the specified key; otherwise false.
	 */
	public boolean containsKey(Object key) {
		return generateTempMap().containsKey(key);
	}

	/**
	 * Return true if this map contains the specified value; otherwise false.
	 * @param value The specified value
	 * @return True if this map contains the specified value; otherwise false.
	 */
	public boolean containsValue(Object value) {
		return generateTempMap().containsValue(value);
	}

	/**
	 * Return the value according to the specified key.
	 * @param key The specified key
	 * @return The value of the specified key.
	 */
	public Object get(Object key) {
		// Keys are first compared with ComparatorUtils.equals, so a key can match a stored key
		// that plain equals would reject; the direct lookup is used only if no key matches.
		Map tmpMap = generateTempMap();
		Iterator keyIterator = tmpMap.keySet().iterator();
    	while (keyIterator.hasNext()) {
    		Object keyObj = keyIterator.next();
    		if (ComparatorUtils.equals(keyObj, key)) {
    			return tmpMap.get(keyObj);
    		}
    	}
    	return tmpMap.get(key);
	}

	/**
	 * Add a new entry if the specified entry does not exist or update the value of the specified key if
	 * it already exists. The original value must be returned if the specified key exists in the map.
	 * @param key The specified key
	 * @param value The specified value
	 * @return The origin value of the specified key.
	 */
	public Object put(Object key, Object value) {
		return generateTempMap().put(key, value);
	}

	/**
	 * Remove the entry of the specified key.
	 * @param key The specified key
	 * @return The value of the specified key.
	 */
	public Object remove(Object key) {
		return generateTempMap().remove(key);
	}

	public void putAll(Map t) {
		generateTempMap().putAll(t);
	}

	/**
	 * Clear the whole map.
	 */
	public void clear() {
		generateTempMap().clear();
	}

	public Set keySet() {
		return generateTempMap().keySet();
	}

	/**
	 * Return all the values of this map.
	 * @return All the values of this map.
	 */
	public Collection values() {
		return generateTempMap().values();
	}

	public Set entrySet() {
		return generateTempMap().entrySet();
	}
	
	/**
	 * Clone
	 * @return 返回克隆好的对象
	 */
	public Object clone() throws CloneNotSupportedException{
		SimpleDBMap newDBMap = (SimpleDBMap)super.clone();
	    // Keys and values are shared with the original; only the map holding them is new.
	    if (hashMap != null) {
	    	newDBMap.hashMap = new HashMap();
	    	Iterator setIterator = hashMap.keySet().iterator();
	    	while (setIterator.hasNext()) {
	    		Object nextObj = setIterator.next();
	    		Object nextValue = hashMap.get(nextObj);
	    		newDBMap.hashMap.put(nextObj, nextValue);
	    	}
	    }
	    return newDBMap;
	}
}
