package com.fr.design.core;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A field for a value of one class, the class of the column it is compared with: numbers and
 * dates are typed in the local format, any other class is made from the text (String by
 * default). getValue gives the value of the class, also for text still being typed.
 */
public class EditorPane extends JFormattedTextField {
	/**
	 * setValue checks for null so it still works before setClassType has run.
	 */
	private Class classType = null;

	public EditorPane() {
		super();
		this.setClassType(String.class);
	}

	/**
	 * Sets the class of the values; the text shown is read again as a value of the new class,
	 * and cleared when it is no such value.
	 */
	public void setClassType(Class classType) {
		this.classType = classType;
		DefaultFormatter formatter;
		if (Number.class.isAssignableFrom(classType)) {
			// Parses in the default locale, so grouping and decimal signs follow that locale.
			formatter = new NumberFormatter(NumberFormat.getInstance());
		} else if (Date.class.isAssignableFrom(classType)) {
			formatter = new DateFormatter(DateFormat.getDateInstance());
		} else {
			formatter = new DefaultFormatter();
		}
		// With the value class set, stringToValue returns this class rather than whatever the
		// format parses to.
		formatter.setValueClass(classType);
		formatter.setOverwriteMode(false);
		// Each valid keystroke updates the value, not only a focus change or Enter.
		formatter.setCommitsOnValidEdit(true);

		// The text is read first because installing the new factory rewrites the text from the old
		// value.
		String text = this.getText();
		this.setFormatterFactory(new DefaultFormatterFactory(formatter));
		// Goes through the override below, so the old text is parsed by the new formatter. For
		// example, "12" stays 12 when the class becomes a Number, and "abc" becomes null.
		this.setValue(text);
	}

	/**
	 * A String is read as a value of the class; text that is no such value gives null.
	 */
	public void setValue(Object value) {
		// Values of the String class, and any value that is not a String, pass through unchanged.
		if (value instanceof String && classType != null && classType != String.class) {
			String text = (String) value;
			try {
				value = text.length() == 0 ? null
						: ((DefaultFormatterFactory) this.getFormatterFactory()).getDefaultFormatter().stringToValue(text);
			} catch (ParseException exp) {
				value = null;
			}
		}
		super.setValue(value);
	}

	/**
	 * The value of the text typed so far, when it is a valid one, else the last valid value.
	 */
	public Object getValue() {
		if (this.isEditValid()) {
			try {
				// commitEdit moves the typed text into the value, so callers see it without a
				// focus change.
				this.commitEdit();
			} catch (ParseException exp) {
				// isEditValid said otherwise; the last valid value stays.
			}
		}
		return super.getValue();
	}
}
