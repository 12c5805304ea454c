package com.fr.design.gui;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.JTextField;

/**
 * A read-only field holding a Format and showing its pattern; the format is changed through
 * setFormat, e.g. from a format dialog.
 */
public class FormatTextField extends JTextField {
	private Format format = null;

	public FormatTextField(int columns) {
		super(columns);
		// Read only: the text changes only through setFormat.
		this.setEditable(false);
	}

	public Format getFormat() {
		return format;
	}

	/**
	 * Sets the format and shows its pattern; no format shows an empty field.
	 */
	public void setFormat(Format format) {
		this.format = format;
		// Pattern formats show their pattern, e.g. "#,##0.00"; any other format shows its
		// toString.
		if (format instanceof DecimalFormat) {
			this.setText(((DecimalFormat) format).toPattern());
		} else if (format instanceof SimpleDateFormat) {
			this.setText(((SimpleDateFormat) format).toPattern());
		} else if (format != null) {
			this.setText(format.toString());
		} else {
			this.setText("");
		}
	}
}
