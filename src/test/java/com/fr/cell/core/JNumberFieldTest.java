package com.fr.cell.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JNumberFieldTest {

	/** Input that cannot become an allowed number is refused while it is typed. */
	@Test
	public void refusesTextOutsideTheLimits() throws Exception {
		// With these limits, "12.345" has one decimal too many, 501 is above 500 and -1 is below
		// 0.
		JNumberField field = new JNumberField(3, 2, 0, 500);
		field.getDocument().insertString(0, "12a", null);
		assertEquals("", field.getText());
		field.getDocument().insertString(0, "-1", null);
		assertEquals("", field.getText());
		field.setText("12.345");
		assertEquals("", field.getText());
		field.setText("499.99");
		assertEquals(499.99, field.getValue(), 0);
		field.setText("501");
		assertEquals("", field.getText());
		// A refused text leaves the field empty, and its value reads as 0.
		assertEquals(0, field.getValue(), 0);
	}

	/** A value whose first digit is still below the minimum can be typed digit by digit. */
	@Test
	public void typesAValueStartingBelowTheMinimum() throws Exception {
		JNumberField field = new JNumberField(3, 0, 10, 100);
		// "5" is below 10 but is kept, since "50" can still follow.
		field.getDocument().insertString(0, "5", null);
		field.getDocument().insertString(1, "0", null);
		assertEquals(50, field.getValue(), 0);
	}

	@Test
	public void integerModeShowsWholeValues() {
		JNumberField field = new JNumberField();
		field.setValue(12.5);
		assertEquals("12.5", field.getText());
		// Integer mode refuses a decimal point but still takes a sign.
		field.setInteger(true);
		field.setValue(7);
		assertEquals("7", field.getText());
		field.setText("7.5");
		assertEquals("", field.getText());
		field.setText("-3");
		assertEquals(-3, field.getValue(), 0);
	}
}
