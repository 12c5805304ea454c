package com.fr.design.core;

import java.awt.Font;

import javax.swing.JTextArea;

/**
 * Text area for an SQL query: a fixed-width font, tabs of four spaces and no line wrap, so the
 * query keeps its layout.
 */
public class QueryTextArea extends JTextArea {

	/**
	 * @param rows the number of rows shown.
	 */
	public QueryTextArea(int rows) {
		// Zero columns lets the preferred width follow the text instead of a fixed column count.
		super(rows, 0);
		this.setFont(new Font("Monospaced", Font.PLAIN, 12));
		this.setTabSize(4);
		this.setLineWrap(false);
	}
}
