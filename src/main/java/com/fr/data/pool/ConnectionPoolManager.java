package com.fr.data.pool;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理所有的连接池, 每一组驱动, 地址, 用户名和密码对应一个连接池.
 */
public class ConnectionPoolManager {
	private static ConnectionPoolManager connectionPoolManager = null;

	private Map connectionPoolMap = new HashMap();

	private ConnectionPoolManager() {
	}

	/**
	 * 返回唯一的连接池管理器
	 */
	public static synchronized ConnectionPoolManager getConnectionPoolManager() {
		if (connectionPoolManager == null) {
			connectionPoolManager = new ConnectionPoolManager();
		}
		return connectionPoolManager;
	}

	/**
	 * 返回连接池, 没有时创建.
	 * @param driver 驱动类名
	 * @param url 地址
	 * @param user 用户名
	 * @param password 密码
	 * @return 连接池
	 */
	public synchronized ConnectionPool getConnectionPool(String driver, String url, String user, String password) {
		// The four values are joined with a separator no driver name or URL contains, so
		// different settings never share a key.
		String key = new StringBuffer().append(driver).append('\u0000').append(url).append('\u0000')
			.append(user).append('\u0000').append(password).toString();
		ConnectionPool connectionPool = (ConnectionPool)connectionPoolMap.get(key);
		if (connectionPool == null) {
			connectionPool = new ConnectionPool(driver, url, user, password);
			connectionPoolMap.put(key, connectionPool);
		}
		return connectionPool;
	}
}
