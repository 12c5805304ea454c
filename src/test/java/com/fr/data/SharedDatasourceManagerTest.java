/*
 * Builds a SharedDatasourceManager that holds one JDBC database, three kinds of table data and one
 * map, writes it to a temp XML file, and reads the file into a second manager that already holds
 * an entry. The first kind of table data is a query with a parameter, the second a shared query
 * that names the database, the third an embedded table. The checks show four things: reading
 * replaces what the manager held, the password text is absent from the file, query parameters come
 * back and still turn into bind markers, and embedded values keep their column types.
 */
package com.fr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.data.core.EditableTableData;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.SharedDBTableData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The shared datasource manager writes its databases, table data and maps to its XML file and
 * reads them back.
 */
public class SharedDatasourceManagerTest {

	@Test
	public void datasourceFileReadsBackAsWritten() throws Exception {
		SharedDatasourceManager manager = new SharedDatasourceManager();
		JDBCDatabase database = new JDBCDatabase("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:shared", "SA", "secret");
		manager.putDatabase("demo", database);
		// The marker '[?area|North?]' gives a parameter named area with default North. After
		// reading, the marker and its quotes become one "?" bound to North.
		manager.putTableData("sales", new DBTableData(database, 0, "SELECT * FROM SALES WHERE AREA = '[?area|North?]'"));
		manager.putTableData("shared", new SharedDBTableData("demo", "SELECT 1"));
		EditableTableData embedded = new EditableTableData();
		// The second argument is a column type code. Later checks expect 12 to come back as an
		// Integer and "Tom" as a String.
		embedded.addColumn("Id", 1);
		embedded.addColumn("Name", 0);
		embedded.addRow(new ArrayList(Arrays.asList(new Object[] {new Integer(12), "Tom"})));
		manager.putTableData("embedded", embedded);
		CustomMap map = new CustomMap();
		map.put("N", "North");
		map.put("S", "South");
		manager.putMap("areas", map);

		File file = File.createTempFile("datasource", ".xml");
		file.deleteOnExit();
		manager.writeXMLFile(file);
		// The password passed to the JDBCDatabase above must not appear as readable text anywhere
		// in the written file.
		assertFalse(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").indexOf("secret") >= 0);

		SharedDatasourceManager read = new SharedDatasourceManager();
		// This entry goes in before reading, so the null check after reading shows that
		// readXMLFile drops earlier contents rather than merging with them.
		read.putTableData("stale", new DBTableData());
		read.readXMLFile(file);
		assertEquals(database, read.getDatabase("demo"));
		assertNull(read.getTableData("stale"));

		DBTableData sales = (DBTableData)read.getTableData("sales");
		assertEquals(database, sales.getDatabase());
		assertEquals("area", sales.getParameters()[0].getName());
		assertEquals("North", sales.getParameters()[0].getValue());
		List queryValues = new ArrayList();
		// getNewQuery adds one value per parameter, in order, to queryValues. It returns the SQL
		// with each quoted marker replaced by a single "?".
		assertTrue(sales.getNewQuery(queryValues).endsWith("AREA = ?"));
		assertEquals(Arrays.asList(new Object[] {"North"}), queryValues);
		assertEquals("demo", ((SharedDBTableData)read.getTableData("shared")).getDatabaseName());

		// embedded rows come back with their column types
		assertEquals(new Integer(12), read.getTableData("embedded").getValueAt(0, 0));
		assertEquals("Tom", read.getTableData("embedded").getValueAt(0, 1));

		Map areas = read.getMap("areas");
		assertEquals(2, areas.size());
		assertEquals("South", areas.get("S"));
	}
}
