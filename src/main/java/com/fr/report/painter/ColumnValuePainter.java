package com.fr.report.painter;

import com.fr.base.Style;
import com.fr.report.core.paint.PaintUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * The value of a filled-in cell of a write report: the value of one record in the column named by
 * columnName. It shows the value as a cell would, formatted by the style; numbers are aligned as
 * numbers.
 */
public class ColumnValuePainter extends AbstractPainter {
	private String columnName;
	private Object columnType;
	private Object value;

	public ColumnValuePainter() {
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnType(Object columnType) {
		this.columnType = columnType;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		// A null style means no format, so the value is shown in its default text form.
		String text = PaintUtil.valueToText(value, style == null ? null : style.getFormat());
		// Only Number values are aligned as numbers; dates and strings are aligned as text.
		PaintUtil.paintCellStyleString((Graphics2D) g, width, height, text, style, value instanceof Number);
	}
}
