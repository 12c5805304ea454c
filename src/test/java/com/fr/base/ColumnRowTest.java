package com.fr.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ColumnRowTest {

	/** A1-style cell names, as the expand attributes are read and written. */
	@Test
	public void cellNamesConvert() {
		ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow("aa5");
		assertEquals(new ColumnRow(26, 4), columnRow);
		assertEquals("AA5", BaseUtils.convertColumnRowToCellString(columnRow));
		assertEquals("AA5", columnRow.getName());
		assertEquals("Z1", BaseUtils.convertColumnRowToCellString(new ColumnRow(25, 0)));
		assertEquals("", BaseUtils.convertColumnRowToCellString(null));
	}

	@Test
	public void badCellNamesGiveMinusOne() {
		assertEquals(new ColumnRow(-1, -1), BaseUtils.convertCellStringToColumnRow("A"));
		assertEquals(new ColumnRow(-1, -1), BaseUtils.convertCellStringToColumnRow("AB"));
		assertEquals(new ColumnRow(0, -1), BaseUtils.convertCellStringToColumnRow("A1B"));
	}

	/** A verifier's cells name their sheet: the same cell on another sheet is another cell. */
	@Test
	public void sheetCellsDifferBySheet() {
		assertEquals(new SheetColumnRow(1, 2, 3), new SheetColumnRow(1, 2, 3));
		assertFalse(new SheetColumnRow(0, 2, 3).equals(new SheetColumnRow(1, 2, 3)));
	}

	/** Formula evaluation marks cells by ColumnRow keys; clones are separate. */
	@Test
	public void equalColumnRowsAreOneKey() throws Exception {
		Map evaluated = new HashMap();
		evaluated.put(new ColumnRow(3, 7), "x");
		assertEquals("x", evaluated.get(new ColumnRow(3, 7)));
		assertEquals(null, evaluated.get(new ColumnRow(7, 3)));

		ColumnRow columnRow = new ColumnRow(1, 2);
		ColumnRow copy = (ColumnRow)columnRow.clone();
		copy.setRow(5);
		assertNotSame(columnRow, copy);
		assertEquals(2, columnRow.getRow());
	}
}
