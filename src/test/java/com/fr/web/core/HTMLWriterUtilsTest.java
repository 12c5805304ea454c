package com.fr.web.core;

import static org.junit.Assert.assertEquals;

import com.fr.base.background.PatternBackground;

import java.awt.Color;

import org.junit.Test;

public class HTMLWriterUtilsTest {

	/** A cell of a hidden (zero-width) column with a pattern background gets no background image. */
	@Test
	public void zeroWidthBackgroundIsEmpty() {
		PatternBackground background = new PatternBackground(1, Color.black, Color.white);
		// An empty string is expected, not null, so a method that returns null fails this
		// assertion.
		assertEquals("", HTMLWriterUtils.createCSSBackground(background, 0, 20, 1, null, null, "1", 0));
	}
}
