package com.fr.cell.editor;

import com.fr.cell.core.JNumberField;

/**
 * 数字编辑器: edits a cell in a number field, which takes only the digits, decimals and range
 * its definition allows.
 */
public class NumberCellEditor extends TextCellEditor {

	/**
	 * Adds no rules of its own; the limits are those the number field was built with.
	 */
	public NumberCellEditor(JNumberField numberField) {
		super(numberField);
	}
}
