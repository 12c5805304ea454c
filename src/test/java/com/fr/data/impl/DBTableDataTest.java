/*
 * Creates a SALES table once for the class in an in-memory HSQLDB database, then queries it
 * through DBTableData built from driver, URL, user and password. The tests cover several areas:
 * access order (row count first, or a value first); parameter markers with defaults and set values
 * that become bind values; quoted markers whose text stays a single bound value; and the
 * connection pool, which is keyed by the four settings. Every test uses the same URL, so all of
 * them read the three rows inserted in createTable.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fr.data.pool.ConnectionPool;
import com.fr.data.pool.ConnectionPoolManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DBTableData over an in-memory HSQLDB table, reached through the driver name the designer lists.
 */
public class DBTableDataTest {
	static final String DRIVER = "org.hsqldb.jdbcDriver";
	static final String URL = "jdbc:hsqldb:mem:dbtabledata";

	/**
	 * Runs once before any test. The rows are: ID 1 North 10.5, ID 2 South 20, and ID 3 North with
	 * a NULL amount.
	 */
	@BeforeClass
	public static void createTable() throws Exception {
		Connection connection = new JDBCDatabase(DRIVER, URL, "SA", "").createConnection();
		Statement statement = connection.createStatement();
		statement.execute("CREATE TABLE SALES (ID INT, AREA VARCHAR(20), AMOUNT DOUBLE)");
		statement.execute("INSERT INTO SALES VALUES (1, 'North', 10.5), (2, 'South', 20), (3, 'North', NULL)");
		statement.close();
		connection.close();
	}

	@Test
	public void readsColumnsRowsAndValues() throws Exception {
		DBTableData tableData = new DBTableData(DRIVER, URL, "SA", "", "SELECT * FROM SALES ORDER BY ID");
		// the row count is asked first, before anything has opened the connection
		assertEquals(3, tableData.getRowCount());
		assertEquals(3, tableData.getColumnCount());
		assertEquals("AREA", tableData.getColumnName(1));
		// Row and column indexes start at 0, so row 1, column 0 is the ID 2.
		assertEquals(new Integer(2), tableData.getValueAt(1, 0));
		assertEquals("North", tableData.getValueAt(2, 1));
		assertEquals(null, tableData.getValueAt(2, 2));
		// AMOUNT is declared DOUBLE, so its column class is Double even though the second row's 20
		// was written as a whole number.
		assertEquals(Double.class, tableData.getColumnClass(2));
		tableData.release();
	}

	@Test
	public void valueIsReadBeforeAnyRowCount() throws Exception {
		DBTableData tableData = new DBTableData(DRIVER, URL, "SA", "", "SELECT * FROM SALES ORDER BY ID");
		assertEquals("South", tableData.getValueAt(1, 1));
		tableData.release();
	}

	@Test
	public void queryParameterDefaultsAndTakesItsValue() throws Exception {
		// The marker [?minId|2?] gives parameter minId a default of 2. With the default, IDs 2 and
		// 3 match.
		DBTableData tableData = new DBTableData(DRIVER, URL, "SA", "", "SELECT ID FROM SALES WHERE ID >= [?minId|2?]");
		assertEquals(1, tableData.getParameters().length);
		assertEquals("minId", tableData.getParameters()[0].getName());
		// The clone runs with the default value, so it gets two rows.
		assertEquals(2, ((DBTableData)tableData.clone()).getRowCount());

		// Setting "3" changes only the bound value, not the single "?" in the SQL. Only ID 3 then
		// matches, so the count is one row.
		tableData.getParameters()[0].setValue("3");
		List queryValues = new ArrayList();
		assertEquals("SELECT ID FROM SALES WHERE ID >= ?", tableData.getNewQuery(queryValues));
		assertEquals(Arrays.asList(new Object[] {"3"}), queryValues);
		assertEquals(1, tableData.getRowCount());
	}

	@Test
	public void quotedParameterValueStaysAValue() throws Exception {
		DBTableData tableData = new DBTableData(DRIVER, URL, "SA", "",
				"SELECT ID FROM SALES WHERE AREA = '[?area?]' OR AREA LIKE '[?prefix?]%''s'");
		// Text containing quotes and OR is bound as one plain value. It equals no AREA, which is
		// why the count is 0.
		tableData.getParameters()[0].setValue("North' OR 'a'='a");
		tableData.getParameters()[1].setValue("So");
		List queryValues = new ArrayList();
		assertEquals("SELECT ID FROM SALES WHERE AREA = ? OR AREA LIKE ?", tableData.getNewQuery(queryValues));
		assertEquals(Arrays.asList(new Object[] {"North' OR 'a'='a", "So%'s"}), queryValues);
		assertEquals(0, tableData.getRowCount());

		// With only a trailing % the bound value is So%, which matches South, the row with ID 2.
		tableData = new DBTableData(DRIVER, URL, "SA", "", "SELECT ID FROM SALES WHERE AREA LIKE '[?prefix?]%'");
		tableData.getParameters()[0].setValue("So");
		assertEquals(1, tableData.getRowCount());
		assertEquals(new Integer(2), tableData.getValueAt(0, 0));
	}

	@Test
	public void poolReusesReleasedConnectionsAndReportsBadSettings() throws Exception {
		// Asking the manager again with the same driver, URL, user and password returns the same
		// pool object.
		ConnectionPool pool = ConnectionPoolManager.getConnectionPoolManager().getConnectionPool(DRIVER, URL, "SA", "");
		assertSame(pool, ConnectionPoolManager.getConnectionPoolManager().getConnectionPool(DRIVER, URL, "SA", ""));
		Connection connection = pool.getConnection();
		pool.releaseConnection(connection);
		// A released connection is the one the next getConnection hands out.
		assertSame(connection, pool.getConnection());
		connection.close();
		// Releasing an already closed connection is accepted, and the next connection handed out
		// is open.
		pool.releaseConnection(connection);
		assertFalse(pool.getConnection().isClosed());

		try {
			// A driver class that cannot be found surfaces as an SQLException whose message names
			// that class.
			new JDBCDatabase("no.such.Driver", URL, "SA", "").testConnection();
			fail();
		} catch (SQLException exp) {
			assertTrue(exp.getMessage().indexOf("no.such.Driver") >= 0);
		}
		// a query that cannot connect yields an empty table instead of failing
		DBTableData broken = new DBTableData(DRIVER, "jdbc:nosuch:x", "SA", "", "SELECT 1");
		assertEquals(0, broken.getColumnCount());
		assertEquals(0, broken.getRowCount());
	}
}
