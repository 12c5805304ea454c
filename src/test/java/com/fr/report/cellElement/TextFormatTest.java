/*
 * Checks that TextFormat.parseObject hands back the input string unchanged.
 */
package com.fr.report.cellElement;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextFormatTest {

	@Test
	public void parseObjectReturnsTheText() throws Exception {
		assertEquals("abc", new TextFormat().parseObject("abc"));
	}
}
