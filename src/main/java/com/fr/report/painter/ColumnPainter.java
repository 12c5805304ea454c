package com.fr.report.painter;

import com.fr.base.Style;
import com.fr.report.core.paint.PaintUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * The value of a cell of a WriteReport or WriteSingleReport template that is bound to a column of
 * the table written to. When the report is filled in, a ColumnValuePainter with the same column
 * takes its place. In the template it shows the column name in brackets, such as "[amount]".
 */
public class ColumnPainter extends AbstractPainter {
	private String columnName;
	/**
	 * The type of the column values, as the table data reports it.
	 */
	private Object columnType;

	/**
	 * columnType is stored unchecked and is only passed on through getColumnType.
	 */
	public ColumnPainter(String columnName, Object columnType) {
		this.columnName = columnName;
		this.columnType = columnType;
	}

	public String getColumnName() {
		return columnName;
	}

	public Object getColumnType() {
		return columnType;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		// The last argument is false, so the bracketed name is always aligned as text, whatever
		// the column type.
		PaintUtil.paintCellStyleString((Graphics2D) g, width, height, "[" + columnName + "]", style, false);
	}
}
