/*
 * Tests Condition, ConditionGroup, ConditionAlter and SortAlter. Conditions are checked one value
 * at a time with integer operator codes. Groups join conditions on given columns of a row.
 * ConditionAlter filters a table through a group, and SortAlter orders a table by its columns.
 * Conditions also survive an XML round trip, and a clone keeps a parameter of its own.
 */
package com.fr.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.ColumnRow;
import com.fr.data.DataConstants;
import com.fr.data.TableData;
import com.fr.data.core.EditableTableData;
import com.fr.data.impl.alter.ConditionAlter;
import com.fr.data.impl.alter.SortAlter;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/**
 * Condition operators, condition groups and sort orders, as the binding and chart code use them.
 */
public class ConditionTest {

	/**
	 * Builds an editable table with the columns Area and Amount. Each row is copied into an
	 * ArrayList, so the table gets a resizable list and not the fixed-size view that Arrays.asList
	 * returns.
	 */
	static EditableTableData table(Object[][] rows) {
		EditableTableData tableData = new EditableTableData();
		tableData.addColumn("Area", 0);
		tableData.addColumn("Amount", 1);
		for (int i = 0; i < rows.length; i++) {
			tableData.addRow(new java.util.ArrayList(Arrays.asList(rows[i])));
		}
		return tableData;
	}

	@Test
	public void operatorsCompareNumbersByValueAndTextByString() {
		// Text operands such as "5" are compared with Integer and Double values by number. Text
		// values are compared with text operands as strings, and null is accepted as both operand
		// and value.
		assertTrue(new Condition(0, "5").eval(new Integer(5)));
		assertTrue(new Condition(1, "5").eval(new Double(5.5)));
		assertTrue(new Condition(2, "9").eval(new Integer(10)));
		assertFalse(new Condition(3, new Integer(11)).eval(new Integer(10)));
		assertTrue(new Condition(4, "b").eval("a"));
		assertTrue(new Condition(5, null).eval(null));
		assertTrue(new Condition(6, "No").eval("North"));
		assertTrue(new Condition(7, "No").eval(null));
		assertTrue(new Condition(8, "th").eval("South"));
		assertFalse(new Condition(9, "th").eval("South"));
		assertTrue(new Condition(10, "ort").eval("North"));
		assertFalse(new Condition(11, "1").eval(new Integer(21)));
		assertFalse(new Condition(12, "x").eval("x"));
	}

	@Test
	public void parameterValueIsComparedAndCloneKeepsItsOwnParameter() throws Exception {
		DefaultParameter parameter = new DefaultParameter("area", "South");
		Condition condition = new Condition(0, parameter);
		assertTrue(condition.eval("South"));
		// The clone copies the parameter, so setting North on the copy's parameter leaves the
		// original still matching South.
		Condition copy = (Condition)condition.clone();
		((DefaultParameter)copy.getValue()).setValue("North");
		assertTrue(copy.eval("North"));
		assertTrue(condition.eval("South"));
	}

	@Test
	public void groupJoinsLeftToRightAndSkipsUnknownColumns() {
		ConditionGroup group = new ConditionGroup();
		// An empty group accepts any row.
		assertTrue(group.eval(new Object[] {"x"}));
		group.add(DataConstants.OR, 0, new Condition(0, "North"));
		group.add(DataConstants.OR, 1, new Condition(2, "15"));
		// Column -1 is not a column of the row, so this condition is skipped and never takes part
		// in the result.
		group.add(DataConstants.AND, -1, new Condition(0, "never"));
		group.add(DataConstants.AND, 1, new Condition(4, "25"));
		// (North or >15) and <25
		assertFalse(group.eval(new Object[] {"North", new Integer(30)}));
		// South,20: North fails, but 20 > 15 makes the OR true, and 20 < 25 keeps the AND true.
		// South,10 fails both North and > 15, so the row fails.
		assertTrue(group.eval(new Object[] {"South", new Integer(20)}));
		assertFalse(group.eval(new Object[] {"South", new Integer(10)}));

		// North,5 passes through North and 5 < 25, and South,20 passes as traced above. East,40
		// fails both North and 40 < 25, so two rows remain, with South second.
		TableData filtered = new ConditionAlter(table(new Object[][] {
				{"North", new Integer(5)}, {"South", new Integer(20)}, {"East", new Integer(40)}}), group);
		assertEquals(2, filtered.getRowCount());
		assertEquals("South", filtered.getValueAt(1, 0));
	}

	/**
	 * Writes the condition as XML, parses it, and reads it into a new condition. The new condition
	 * starts at operator 0 with an empty value, so only readXML can give it the tested operator
	 * and value.
	 */
	static Condition roundTrip(Condition condition) throws Exception {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		condition.writeXML(writer);
		writer.flush();
		Condition read = new Condition(0, "");
		read.readXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).getDocumentElement());
		return read;
	}

	@Test
	public void xmlKeepsOperatorAndEachKindOfValue() throws Exception {
		// Each kind of value comes back as its own kind: a number as an Integer, a parameter with
		// its name, and a cell reference with its column and row.
		Condition number = roundTrip(new Condition(3, new Integer(5)));
		assertEquals(3, number.getOp());
		assertEquals(new Integer(5), number.getValue());
		Condition parameter = roundTrip(new Condition(0, new DefaultParameter("area", "")));
		assertEquals("area", ((Parameter)parameter.getValue()).getName());
		ColumnRow cell = (ColumnRow)roundTrip(new Condition(0, new ColumnRow(1, 2))).getValue();
		assertEquals(1, cell.getColumn());
		assertEquals(2, cell.getRow());
	}

	@Test
	public void sortAlterOrdersByEachColumnInTurnAndKeepsTies() {
		TableData base = table(new Object[][] {
				{"b", new Integer(1)}, {"a", new Integer(2)}, {"b", new Integer(3)}, {null, new Integer(4)}, {"a", new Integer(5)}});
		// Ascending on Area puts null first (amount 4), then the a rows, then the b rows. Ties
		// keep their input order, so a gives 2 then 5 and b gives 1 then 3.
		TableData byArea = new SortAlter(base, new int[] {0}, new boolean[] {true});
		int[] expected = {4, 2, 5, 1, 3};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(new Integer(expected[i]), byArea.getValueAt(i, 1));
		}
		// Descending on both columns puts b before a before null, and within each area the amounts
		// go down: b gives 3,1, a gives 5,2, and null gives 4.
		TableData byAreaThenAmountDown = new SortAlter(base, new int[] {0, 1}, new boolean[] {false, false});
		int[] expectedDown = {3, 1, 5, 2, 4};
		for (int i = 0; i < expectedDown.length; i++) {
			assertEquals(new Integer(expectedDown[i]), byAreaThenAmountDown.getValueAt(i, 1));
		}
		// Two SortOrder objects built with the same value compare equal.
		assertEquals(new SortOrder(2), new SortOrder(2));
	}
}
