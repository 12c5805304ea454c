/*
 * Tests HibernateTableData by first creating and filling an ITEM table in an in-memory HSQLDB
 * database, then running HQL queries against it and checking the column names, row counts and cell
 * values they give. An entity query gives one column per property. A query that selects columns
 * names each aliased column by its alias and each unaliased column by its position.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HibernateTableData runs HQL through the hibernate.cfg.xml of the test resources against an
 * in-memory HSQLDB database.
 */
public class HibernateTableDataTest {

	@BeforeClass
	public static void createTable() throws Exception {
		// Loading the HSQLDB driver class registers it, so DriverManager can open the jdbc:hsqldb
		// URL that follows.
		Class.forName("org.hsqldb.jdbcDriver");
		Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:hibernate", "SA", "");
		Statement statement = connection.createStatement();
		statement.execute("CREATE TABLE ITEM (ID INT PRIMARY KEY, NAME VARCHAR(20), PRICE DOUBLE)");
		// Two rows: Pen at 1.5 and Ink at 4. Ordering by id makes Pen row 0 and Ink row 1.
		statement.execute("INSERT INTO ITEM VALUES (1, 'Pen', 1.5), (2, 'Ink', 4)");
		statement.close();
		connection.close();
	}

	@Test
	public void entityQueryGivesOneColumnPerProperty() {
		HibernateTableData tableData = new HibernateTableData("from HibernateItem order by id");
		List columnNames = new ArrayList();
		for (int i = 0; i < tableData.getColumnCount(); i++) {
			columnNames.add(tableData.getColumnName(i));
		}
		assertEquals(3, columnNames.size());
		assertEquals(2, tableData.getRowCount());
		// The column positions are looked up by property name with indexOf, so the test does not
		// depend on the order in which the properties become columns.
		assertEquals("Ink", tableData.getValueAt(1, columnNames.indexOf("name")));
		assertEquals(new Double(1.5), tableData.getValueAt(0, columnNames.indexOf("price")));
	}

	@Test
	public void columnQueryNamesUnaliasedColumnsByPosition() {
		HibernateTableData tableData = new HibernateTableData("select i.name, i.price as cost from HibernateItem i order by i.id");
		// i.name has no alias, so it is named from its position 0. The next column takes its
		// alias, cost.
		assertEquals("Column_0", tableData.getColumnName(0));
		assertEquals("cost", tableData.getColumnName(1));
		assertEquals(new Double(4), tableData.getValueAt(1, 1));
	}
}
