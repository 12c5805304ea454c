package com.fr.data.pool;

import com.fr.base.FRContext;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 一组驱动, 地址, 用户名和密码的连接池: 释放的连接留在池中, 供下一次取连接时使用.
 * The driver class is looked up on the class path first, then in the directories and jar files
 * of FRContext's class path list.
 */
public class ConnectionPool {
	/**
	 * At most this many released connections are kept open; further ones are closed.
	 */
	private static final int MAX_FREE_COUNT = 10;

	private String driver;
	private String url;
	private String user;
	private String password;

	private Driver driverInstance = null;
	/**
	 * Released connections, each open when it was added. They are taken back from the end, so the
	 * most recently released one is reused first.
	 */
	private List freeConnectionList = new ArrayList();

	public ConnectionPool(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * 取得连接, 池中有未关闭的连接时使用池中的连接, 否则新建.
	 * @return 数据库连接
	 * @throws SQLException 驱动不能加载或连接失败
	 */
	public synchronized Connection getConnection() throws SQLException {
		// A connection closed after its release is dropped here and the next one is tried. A new
		// connection is made only when the list runs empty.
		while (freeConnectionList.size() > 0) {
			Connection connection = (Connection)freeConnectionList.remove(freeConnectionList.size() - 1);
			if (!connection.isClosed()) {
				return connection;
			}
		}
		return createConnection();
	}

	/**
	 * 把连接放回池中; 已关闭的连接丢弃, 池满时关闭连接.
	 * @param connection 数据库连接
	 * @throws SQLException 关闭出错
	 */
	public synchronized void releaseConnection(Connection connection) throws SQLException {
		if (connection == null || connection.isClosed()) {
			return;
		}
		// Once MAX_FREE_COUNT connections are waiting, any further one is closed instead of kept.
		if (freeConnectionList.size() >= MAX_FREE_COUNT) {
			connection.close();
		} else if (!freeConnectionList.contains(connection)) {
			freeConnectionList.add(connection);
		}
	}

	/**
	 * 测试连接: 新建一个连接后立即关闭.
	 * @throws SQLException 驱动不能加载或连接失败
	 */
	public void testConnection() throws SQLException {
		createConnection().close();
	}

	private Connection createConnection() throws SQLException {
		Properties info = new Properties();
		// A null user or password is left out, since Properties rejects null values.
		if (user != null) {
			info.put("user", user);
		}
		if (password != null) {
			info.put("password", password);
		}
		// The driver is asked directly instead of through DriverManager, which refuses drivers
		// loaded by a class loader other than the caller's.
		Connection connection = getDriver().connect(url, info);
		// JDBC drivers return null from connect when the URL's subprotocol is not theirs.
		if (connection == null) {
			throw new SQLException("The driver " + driver + " does not accept the URL \"" + url + "\".");
		}
		return connection;
	}

	private synchronized Driver getDriver() throws SQLException {
		// One driver instance per pool, made on first use and kept for every later connection.
		if (driverInstance != null) {
			return driverInstance;
		}
		Class driverClass;
		try {
			// The loader of this class is tried first. The FRContext class path is only searched
			// on ClassNotFoundException.
			driverClass = Class.forName(driver);
		} catch (ClassNotFoundException classNotFoundException) {
			try {
				driverClass = Class.forName(driver, true, createClassPathLoader());
			} catch (Exception exp) {
				SQLException sqlException = new SQLException("Cannot load the JDBC driver " + driver + ".");
				sqlException.initCause(exp);
				throw sqlException;
			}
		}
		try {
			driverInstance = (Driver)driverClass.newInstance();
		} catch (Exception exp) {
			SQLException sqlException = new SQLException("Cannot create the JDBC driver " + driver + ".");
			sqlException.initCause(exp);
			throw sqlException;
		}
		return driverInstance;
	}

	private ClassLoader createClassPathLoader() throws Exception {
		List classPathList = FRContext.getFRContext().getClassPathList();
		// A null list gives an empty URL array, so the loader only asks its parent.
		int count = classPathList == null ? 0 : classPathList.size();
		URL[] urls = new URL[count];
		for (int i = 0; i < count; i++) {
			urls[i] = new File(classPathList.get(i).toString()).toURI().toURL();
		}
		// The parent is this class's loader, so classes it can see are found there before the
		// listed paths.
		return new URLClassLoader(urls, ConnectionPool.class.getClassLoader());
	}
}
