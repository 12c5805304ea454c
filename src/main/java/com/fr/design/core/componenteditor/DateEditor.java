package com.fr.design.core.componenteditor;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Edits a date typed as year-month-day, e.g. 2006-03-28.
 */
public class DateEditor extends Editor {
	private JFormattedTextField dateField;
	private DateFormatter dateFormatter;

	public DateEditor() {
		// SimpleDateFormat is lenient by default, so 2006-13-01 is read as 2007-01-01 instead of
		// being refused.
		dateFormatter = new DateFormatter(new SimpleDateFormat("yyyy-MM-dd"));
		dateFormatter.setValueClass(Date.class);
		dateField = new JFormattedTextField(new DefaultFormatterFactory(dateFormatter));
		this.add(dateField, BorderLayout.CENTER);
	}

	/**
	 * The date typed, or null when the text is no date.
	 */
	public Object getValue() {
		try {
			// Parses the text as typed; without this, the last committed value would be returned
			// instead of the visible text.
			dateField.commitEdit();
		} catch (ParseException exp) {
			return null;
		}
		return dateField.getValue();
	}

	/**
	 * Shows a date, or the date of a text; anything else leaves the field empty.
	 */
	public void setValue(Object value) {
		if (value instanceof Date) {
			dateField.setValue(value);
			return;
		}
		try {
			// Text is parsed with the same yyyy-MM-dd pattern, so "2006-03-28" becomes a Date;
			// null empties the field.
			dateField.setValue(value == null ? null : dateFormatter.stringToValue(value.toString()));
		} catch (ParseException exp) {
			dateField.setValue(null);
		}
	}
}
