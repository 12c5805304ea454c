package com.fr.data.impl;

import com.fr.base.XMLObject;

import java.sql.Connection;
import java.util.Map;

/**
 * 数据库定义接口。
 */
public interface Database extends XMLObject {
	/**
	 * 返回源字符集名
	 * 
	 * @return 源字符集名
	 */
	public String getOriginalCharsetName();

	/**
	 * 设置源字符集名
	 * 
	 * @param originalCharsetName
	 *            源字符集名
	 */
	public void setOriginalCharsetName(String originalCharsetName);

	/**
	 * 返回目标字符集名
	 * 
	 * @return 目标字符集名
	 */
	public String getNewCharsetName();

	/**
	 * 设置目标字符集名。
	 * 
	 * @param newCharsetName
	 *            目标字符集名
	 */
	public void setNewCharsetName(String newCharsetName);

       /**
        * The name maps are raw Maps. This interface fixes no key or value types, so
        * implementations and callers must agree on them.
        */
       public Map getTableNameMap();
        public void setTableNameMap(Map tableNameMap);
        
        public Map getColumnNameMap();
        public void setColumnNameMap(Map columnNameMap); 
	/**
	 * 测试连接。
	 * 
	 * @throws Exception
	 *             如果连接出错，则抛出异常
	 */
	public void testConnection() throws Exception;

	/**
	 * 创建数据库连接
	 * 
	 * @return 数据库连接
	 * @throws Exception
	 *             如果连接出错，则抛出异常
	 */
	public Connection createConnection() throws Exception;

	/**
	 * 关闭连接
	 * 
	 * @param connection
	 *            数据库连接
	 * @throws Exception
	 *             如果连接出错，则抛出异常
	 */
	public void closeConnection(Connection connection) throws Exception;
}
