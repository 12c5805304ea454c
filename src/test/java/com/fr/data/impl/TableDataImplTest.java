/*
 * Tests three table data kinds. A class-backed table delegates to the class it names and survives
 * a write to XML and a read back. A text table splits a stream on a separator and gives each cell
 * a type. A parameter table shows its parameters' current values and gives each clone its own
 * parameters.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/**
 * Class, text and parameter table data, the way a template or the designer uses them.
 */
public class TableDataImplTest {

	@Test
	public void classTableDataDelegatesToTheNamedClassAndKeepsItInXML() throws Exception {
		// The table takes only a class name, and the rows, columns and values below all come from
		// that class.
		ClassTableData tableData = new ClassTableData("com.fr.research.alex.reportlet.DemoTableData");
		assertEquals(3, tableData.getColumnCount());
		assertEquals("Num2", tableData.getColumnName(2));
		assertEquals(new Integer(22), tableData.getValueAt(1, 2));

		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		// The table is written as XML text and then parsed and read back, so the read-back copy is
		// built only from what the XML keeps.
		DataXMLUtils.writeXMLTableData(writer, tableData);
		writer.flush();
		TableData read = DataXMLUtils.readXMLTableData(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).getDocumentElement());
		// The XML keeps the class name, and the copy rebuilt from it again gives that class's
		// three rows.
		assertEquals("com.fr.research.alex.reportlet.DemoTableData", ((ClassTableData)read).getClassName());
		assertEquals(3, read.getRowCount());
	}

	@Test
	public void textTableDataTypesEachCell() throws Exception {
		// The first line is the header. Four data lines follow it, and the last, Eve, has no Score
		// field.
		TextTableData tableData = new TextTableData(new ByteArrayInputStream("Name,Score\nTom,12\nAnn,1.5\nBob,n/a\nEve".getBytes()), ",");
		assertEquals(2, tableData.getColumnCount());
		assertEquals("Score", tableData.getColumnName(1));
		assertEquals(4, tableData.getRowCount());
		// A cell's type comes from its text: 12 becomes an Integer, 1.5 a Double, and n/a stays a
		// String. Eve's missing field reads as null, but the row still exists.
		assertEquals(new Integer(12), tableData.getValueAt(0, 1));
		assertEquals(new Double(1.5), tableData.getValueAt(1, 1));
		assertEquals("n/a", tableData.getValueAt(2, 1));
		assertEquals(null, tableData.getValueAt(3, 1));
		assertTrue(tableData.hasRow(3));
	}

	@Test
	public void arrayParameterTableDataShowsCurrentParameterValues() throws Exception {
		ArrayParameterTableData tableData = new ArrayParameterTableData();
		tableData.getParameters()[1].setValue("Ann");
		// The clone holds its own parameters, so setting Bob on the copy leaves the original at
		// Ann.
		ArrayParameterTableData copy = (ArrayParameterTableData)tableData.clone();
		copy.getParameters()[1].setValue("Bob");
		assertEquals("Ann", tableData.getValueAt(1, 0));
		assertEquals("Bob", copy.getValueAt(1, 0));
		assertEquals(new Integer(99), tableData.getValueAt(2, 1));
		assertEquals(Integer.class, tableData.getColumnClass(1));
	}
}
