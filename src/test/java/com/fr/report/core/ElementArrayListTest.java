package com.fr.report.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ElementArrayListTest {

	private static String text(ElementArrayList list) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			// A null slot shows as "_" so that gaps stay visible.
			sb.append(list.get(i) == null ? "_" : list.get(i));
		}
		return sb.toString();
	}

	private static ElementArrayList of(String cells) {
		ElementArrayList list = new ElementArrayList();
		for (int i = 0; i < cells.length(); i++) {
			list.add(cells.charAt(i) == '_' ? null : String.valueOf(cells.charAt(i)));
		}
		return list;
	}

	/** A grid row grows when a cell is set or read past its end, as the expanders do. */
	@Test
	public void setPastEndPadsAndGetPastEndIsEmpty() {
		ElementArrayList row = new ElementArrayList();
		// set past the end pads with nulls: set(3) on an empty list gives size 4.
		row.set(3, "A");
		assertEquals("___A", text(row));
		// get past the end returns null without growing the list, as the size after the next add
		// shows.
		assertNull(row.get(10));
		row.add(6, "B");
		assertEquals("___A__B", text(row));
		row.remove(0);
		assertEquals("__A__B", text(row));
	}

	/** Pushing cells aside: empty slots after the start take up the push, nearest first. */
	@Test
	public void moveRangePushesIntoEmptySlots() {
		ElementArrayList row = of("xAB_C");
		// Two slots open at index 1. The one empty slot between B and C takes up one of them, so C
		// moves a single place.
		row.moveRange(1, 2, 1);
		assertEquals("x__ABC", text(row));

		row = of("AB");
		row.moveRange(0, 2, 2);
		// No empty slot follows, so the list grows by two.
		assertEquals("__AB", text(row));

		row = of("AB__C");
		row.moveRange(0, 2, 0);
		// Both empty slots take up the push, and C stays at index 4.
		assertEquals("__ABC", text(row));

		// Only as many empty slots as the push is long take it up; cells behind them stay.
		row = of("xA__B");
		row.moveRange(1, 1, -1);
		// A push of 1 uses only the first gap, and B stays at index 4.
		assertEquals("x_A_B", text(row));

		// A push that the empty slots before a linked row took up entirely moves nothing.
		row = of("xyAB");
		row.moveRange(2, -1, -1);
		assertEquals("xyAB", text(row));
	}
}
