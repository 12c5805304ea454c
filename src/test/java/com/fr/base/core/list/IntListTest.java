package com.fr.base.core.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntListTest {

	/** Page list of the server print request: parse, sort, drop repeats. */
	@Test
	public void specifiedPagesAreParsedSortedAndUnique() {
		// "9-7" counts down to 9, 8, 7. The empty item and "x" are skipped and spaces are ignored.
		// Repeats stay until removeEqual.
		IntList intList = IntList.toIntListDecimal("5, 2-4,3,,x,9-7", ',');
		assertArrayEquals(new int[] {5, 2, 3, 4, 3, 9, 8, 7}, intList.toArray());

		intList.sort();
		intList.removeEqual();
		assertArrayEquals(new int[] {2, 3, 4, 5, 7, 8, 9}, intList.toArray());
	}

	@Test
	public void nullOrBlankTextGivesEmptyList() {
		assertEquals(0, IntList.toIntListDecimal(null, ',').size());
		assertEquals(0, IntList.toIntListDecimal(" ", ',').size());
	}

	/** The designer shows a parsed list with toStringDecimal and parses the text again. */
	@Test
	public void textRoundTripsThroughRanges() {
		// Runs of consecutive values collapse to from-to, so 7, 8 becomes "7-8" and 1, 2, 3
		// becomes "1-3".
		String text = IntList.toStringDecimal(new int[] {1, 2, 3, 5, 7, 8, 18}, ',');
		assertEquals("1-3,5,7-8,18", text);
		assertArrayEquals(new int[] {1, 2, 3, 5, 7, 8, 18}, IntList.toIntListDecimal(text, ',').toArray());
		assertEquals("", IntList.toStringDecimal(new IntList(), ','));
	}

	/** The row filters remove by index and step back, as BindColumnPainter does. */
	@Test
	public void removeByIndexWhileIterating() throws Exception {
		IntList rows = new IntList();
		for (int i = 0; i < 20; i++) {
			rows.add(i);
		}
		IntList copy = (IntList)rows.clone();
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i) % 3 != 0) {
				rows.remove(i);
				// After a remove, the next element has moved into index i. Stepping back checks it
				// too instead of skipping it.
				i--;
			}
		}
		assertArrayEquals(new int[] {0, 3, 6, 9, 12, 15, 18}, rows.toArray());
		assertEquals(20, copy.size());
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void getPastSizeFails() {
		IntList intList = new IntList();
		intList.add(1);
		// After clear the size is 0, so get(0) is past the size even though a value was stored
		// before.
		intList.clear();
		intList.get(0);
	}
}
