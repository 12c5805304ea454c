package com.fr.base.core.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DoubleListTest {

	/** Row heights as the group iterator sums them: ranges are [from, to). */
	@Test
	public void rangeSumsOfRowHeights() throws Exception {
		DoubleList header = new DoubleList();
		header.add(new double[] {10, 20, 30});
		DoubleList rows = new DoubleList();
		rows.add(5);
		rows.add(header);

		// The nested list adds its elements, giving 5, 10, 20, 30, so the sum is 65 and [2, 4) is
		// 20 + 30 = 50.
		assertEquals(65, rows.toSum(), 0);
		assertEquals(50, rows.toRangeSum(2, 4), 0);
		assertEquals(0, rows.toRangeSum(2, 2), 0);
		// a cell spanning past the last row adds only the rows there are.
		assertEquals(50, rows.toRangeSum(2, 9), 0);

		// The clone must not share storage: setting the copy leaves the original at 5.
		DoubleList copy = (DoubleList)rows.clone();
		copy.set(0, 100);
		assertEquals(5, rows.get(0), 0);
		assertTrue(copy.contain(100));
		assertFalse(rows.contain(100));
	}
}
