/*
 * Writes an EditableTableData inside a TableData element and parses it back with the JDK DOM
 * parser. It checks that a column type, a string with a tab and a Date survive, including a second
 * round trip.
 */
package com.fr.data.core;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/**
 * Embedded table data written to XML and read back.
 */
public class EditableTableDataTest {

	private static EditableTableData roundTrip(EditableTableData tableData) throws Exception {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		// The wrapper gives the parsed document a single root element, and readXML receives that
		// root.
		writer.println("<TableData>");
		tableData.writeXML(writer);
		writer.println("</TableData>");
		writer.flush();
		EditableTableData read = new EditableTableData();
		read.readXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).getDocumentElement());
		return read;
	}

	@Test
	public void rowsReadBackWithTheirTypesAndWriteAgain() throws Exception {
		EditableTableData tableData = new EditableTableData();
		tableData.addColumn("Name", 0);
		tableData.addColumn("Day", 5);
		// A fixed instant, so the equality checks do not depend on the clock.
		Date day = new Date(1234567890000L);
		tableData.addRow(new ArrayList(Arrays.asList(new Object[] {"a\tb", day})));

		EditableTableData read = roundTrip(tableData);
		assertEquals(5, read.getColumnType(1));
		assertEquals("a\tb", read.getValueAt(0, 0));
		assertEquals(day, read.getValueAt(0, 1));
		// The read copy must write and read back again, not only the original.
		assertEquals(day, roundTrip(read).getValueAt(0, 1));
	}
}
