package com.fr.design.core.componenteditor;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Edits a number of one class, Integer, Float or Double, set by setType; Double by default.
 */
public class NumberEditor extends Editor {
	private JFormattedTextField numberField;
	private NumberFormatter numberFormatter;

	public NumberEditor() {
		NumberFormat numberFormat = NumberFormat.getInstance();
		// Without this limit the default keeps three fraction digits, and 0.12345 would show as
		// 0.123.
		numberFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
		numberFormatter = new NumberFormatter(numberFormat);
		numberFormatter.setValueClass(Double.class);
		// Every valid keystroke commits, so the value follows the typing.
		numberFormatter.setCommitsOnValidEdit(true);
		numberField = new JFormattedTextField(new DefaultFormatterFactory(numberFormatter));
		this.add(numberField, BorderLayout.CENTER);
	}

	/**
	 * The values edited are of the class of the number given, e.g. new Integer(0) for integers.
	 */
	public void setType(Number type) {
		// type must not be null; its class becomes the class of every value returned.
		numberFormatter.setValueClass(type.getClass());
		if (type instanceof Integer) {
			// Integers get a format without grouping, so 12345 shows as 12345, not 12,345. A later
			// Float or Double type keeps this integer format.
			NumberFormat integerFormat = NumberFormat.getIntegerInstance();
			integerFormat.setGroupingUsed(false);
			numberFormatter.setFormat(integerFormat);
		}
		// The given number is also shown as the starting value, e.g. 0.
		numberField.setValue(type);
	}

	/**
	 * The number typed, or null when the text is no number.
	 */
	public Object getValue() {
		try {
			numberField.commitEdit();
		} catch (ParseException exp) {
			return null;
		}
		return numberField.getValue();
	}

	/**
	 * Shows a number, or the number of a text; anything else leaves the field empty.
	 */
	public void setValue(Object value) {
		if (value instanceof Number) {
			// Formatted with the current format, so the text parses back on the commit below.
			numberField.setText(numberFormatter.getFormat().format(value));
		} else {
			numberField.setText(value == null ? "" : value.toString());
		}
		try {
			numberField.commitEdit();
		} catch (ParseException exp) {
			// Text that is no number leaves the field with no value, and getValue then gives null.
			numberField.setValue(null);
		}
	}
}
