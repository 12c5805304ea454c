/*
 * Builds a small sales table and checks group table data: its row sequence, group and running
 * sums, and grand results. It checks cross table data with sub and grand totals, including an
 * unsorted outer level. It also checks that both definitions read back equal from their own XML.
 */
package com.fr.data.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fr.data.core.define.CrossSummaryColumn;
import com.fr.data.core.define.CrossTableDataDefinition;
import com.fr.data.core.define.GroupColumn;
import com.fr.data.core.define.GroupSortTableDataDefinition;
import com.fr.data.core.define.SortColumn;
import com.fr.data.core.define.SummaryColumn;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/**
 * Group and cross table data over a small table, summed, counted and averaged.
 */
public class GroupCrossTableDataTest {

	/**
	 * North amounts are 10, 20 and 30 (sum 60). South amounts are 4 and 8 (sum 12). The total is
	 * 72 over five rows.
	 */
	static EditableTableData sales() {
		EditableTableData tableData = new EditableTableData();
		tableData.addColumn("Area", 0);
		tableData.addColumn("Year", 0);
		tableData.addColumn("Amount", 3);
		Object[][] rows = {
			{"South", "2001", new Double(4)},
			{"North", "2001", new Double(10)},
			{"South", "2002", new Double(8)},
			{"North", "2002", new Double(20)},
			{"North", "2002", new Double(30)}};
		for (int i = 0; i < rows.length; i++) {
			tableData.addRow(new ArrayList(Arrays.asList(rows[i])));
		}
		return tableData;
	}

	@Test
	public void groupRowsCarrySubAndGrandSummaries() {
		// Sum is the group function and count is the grand function. SortOrder(1) puts North
		// before South.
		GroupSortTableDataDefinition definition = new GroupSortTableDataDefinition(
				new GroupColumn[] {new GroupColumn("Area", new SortOrder(1))},
				new SummaryColumn[] {new SummaryColumn("Amount", new SumFunction(), new CountFunction())});
		GroupTableData groupTableData = definition.createGroupTableData(sales());

		// header North, 3 data rows, North summary, header South, 2 data rows, South summary, total
		int[] types = {1, 2, 2, 2, 3, 1, 2, 2, 3, 4};
		GroupTableRow[] rows = new GroupTableRow[types.length];
		for (int i = 0; i < types.length; i++) {
			// A missing row leaves null, so the type loop fails there instead of calling nextRow
			// past the end.
			rows[i] = groupTableData.hasNextRow() ? groupTableData.nextRow() : null;
		}
		assertFalse(groupTableData.hasNextRow());
		for (int i = 0; i < types.length; i++) {
			assertEquals("row " + i, types[i], rows[i].getType());
		}
		assertEquals("North", rows[4].get(0));
		assertEquals(new Double(60), rows[4].getSummary(2));
		// The grand function counts North's three rows.
		assertEquals(new Double(3), rows[4].getGrandSummary(2));
		assertEquals(new Double(12), rows[8].getSummary(2));
		// the total row carries the grand function's result
		assertEquals(new Double(5), rows[9].getSummary(2));
	}

	@Test
	public void dataRowsCarryTheRunningGroupSummary() {
		GroupTableData groupTableData = new GroupSortTableDataDefinition(
				new GroupColumn[] {new GroupColumn("Area", new SortOrder(1))},
				new SummaryColumn[] {new SummaryColumn("Amount", new SumFunction(), new SumFunction())})
				.createGroupTableData(sales());
		// Each nextRow follows a hasNextRow call, the same order the loop in the first test keeps.
		groupTableData.hasNextRow();
		groupTableData.nextRow(); // header North
		groupTableData.hasNextRow();
		assertEquals(new Double(10), groupTableData.nextRow().getSummary(2));
		groupTableData.hasNextRow();
		// Running sum after North's second row: 10 + 20 = 30.
		assertEquals(new Double(30), groupTableData.nextRow().getSummary(2));
	}

	@Test
	public void groupDefinitionXMLReadsBackNamesWithQuotes() throws Exception {
		GroupSortTableDataDefinition definition = new GroupSortTableDataDefinition(
				new GroupColumn[] {new GroupColumn("A\"rea", new SortOrder(1))},
				new SummaryColumn[] {new SummaryColumn("<Amount> & Co", new SumFunction(), new CountFunction())});
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		definition.writeXML(writer);
		writer.flush();
		GroupSortTableDataDefinition read = new GroupSortTableDataDefinition();
		read.readXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).getDocumentElement());
		assertEquals(definition, read);
	}

	@Test
	public void crossTableSummarizesEveryRowAndColumnKeyWithTotals() {
		// SortOrder(2) on the year column puts 2002 before 2001. The three summaries are sum,
		// count and average of Amount.
		CrossTableData crossTableData = new CrossTableData(sales(), 0, new SortOrder(1), 1, new SortOrder(2),
				new int[] {2, 2, 2}, new DataFunction[] {new SumFunction(), new CountFunction(), new AverageFunction()},
				true, true, true, true);
		// rows North, South, total; columns 2002, 2001, total
		assertEquals(3, crossTableData.getRowDataCount());
		assertEquals(3, crossTableData.getColumnDataCount());
		assertEquals("North", crossTableData.getRowHeaderValueAt(0, 0));
		assertEquals("2002", crossTableData.getColumnHeaderValueAt(0, 0));
		// The total row is at level 1.
		assertEquals(1, crossTableData.getRowLevel(2));

		Number[] northIn2002 = crossTableData.getDataValueAt(0, 0);
		// North in 2002 is 20 + 30 = 50 over 2 rows, average 25.
		assertEquals(new Double(50), northIn2002[0]);
		assertEquals(new Double(2), northIn2002[1]);
		assertEquals(new Double(25), northIn2002[2]);
		Number[] grandTotal = crossTableData.getDataValueAt(2, 2);
		assertEquals(new Double(72), grandTotal[0]);
		// The grand average is 72 / 5 = 14.4.
		assertEquals(new Double(14.4), grandTotal[2]);
	}

	@Test
	public void unsortedLevelKeepsInnerKeysWithTheirGroup() {
		// With all four flags false the rows hold only the four area and year pairs, with no total
		// rows.
		CrossTableData crossTableData = new CrossTableData(sales(), new int[] {0, 1},
				new SortOrder[] {new SortOrder(0), new SortOrder(2)}, new int[] {1}, new SortOrder[] {new SortOrder(1)},
				new int[] {2}, new DataFunction[] {new SumFunction()}, false, false, false, false);
		// areas stay in the order they first appear, years descend inside each area
		String[] expected = {"South 2002", "South 2001", "North 2002", "North 2001"};
		assertEquals(expected.length, crossTableData.getRowDataCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], crossTableData.getRowHeaderValueAt(0, i) + " " + crossTableData.getRowHeaderValueAt(1, i));
		}
	}

	@Test
	public void crossDefinitionXMLReadsBackEqual() throws Exception {
		// The column sort is set without an order, and the row subtotal is off, so non-default
		// values must survive the write.
		CrossTableDataDefinition definition = new CrossTableDataDefinition();
		definition.setRowColumns(new SortColumn[] {new SortColumn("Area", new SortOrder(2))});
		definition.setColColumns(new SortColumn[] {new SortColumn("Year")});
		definition.setCrossSummaryColumns(new CrossSummaryColumn[] {new CrossSummaryColumn("Amount", new AverageFunction())});
		definition.setShowRowSubTotal(false);
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		definition.writeXML(writer);
		writer.flush();
		CrossTableDataDefinition read = new CrossTableDataDefinition();
		read.readXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).getDocumentElement());
		assertEquals(definition, read);
		// A clone must equal the definition it was made from.
		assertEquals(definition, definition.clone());
	}
}
