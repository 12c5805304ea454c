package com.fr.design.core.componenteditor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberEditorTest {

	/** A number with more than three fraction digits comes back as it was given. */
	@Test
	public void smallNumberKeepsItsValue() {
		NumberEditor editor = new NumberEditor();
		// 0.0001 has four fraction digits, one more than three.
		editor.setValue(new Double(0.0001));
		assertEquals(new Double(0.0001), editor.getValue());
	}
}
