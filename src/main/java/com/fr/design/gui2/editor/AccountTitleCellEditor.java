package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.TextCellEditor;
import com.fr.report.CellElement;
import com.fr.report.painter.AccountTitlePainter;

import java.awt.Component;

/**
 * Edits the text of an account title cell in place; Enter keeps it, Escape drops it. The digits
 * and separators of the title are kept.
 */
public class AccountTitleCellEditor extends TextCellEditor {
	/**
	 * Set in getCellEditorComponent; getCellEditorValue clones it, so that call must come first.
	 */
	private AccountTitlePainter accountTitlePainter;

	/**
	 * A copy of the edited title holding the text of the field.
	 */
	public Object getCellEditorValue() throws Exception {
		AccountTitlePainter newAccountTitlePainter = (AccountTitlePainter) accountTitlePainter.clone();
		newAccountTitlePainter.setText(getTextField().getText());
		return newAccountTitlePainter;
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		// Any other value, null included, starts from a new title, so there is always a painter to
		// clone.
		accountTitlePainter = value instanceof AccountTitlePainter ? (AccountTitlePainter) value : new AccountTitlePainter();
		getTextField().setText(accountTitlePainter.getText());
		return getTextField();
	}
}
