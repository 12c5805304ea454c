package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.gui2.core.AccountField;
import com.fr.report.CellElement;
import com.fr.report.painter.AccountPainter;
import com.fr.report.painter.AccountStyle;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Edits an account (money) cell in place with an account field, digit by digit in the columns
 * of the account; Enter keeps the amount, Escape drops it.
 */
public class AccountCellEditor extends AbstractCellEditor {
	private AccountField accountField;
	private AccountPainter accountPainter;

	public AccountCellEditor() {
		accountField = new AccountField();
		// WHEN_FOCUSED bindings, so Enter and Escape act only while the field has focus and come
		// before the window's own keys.
		accountField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "stop");
		accountField.getActionMap().put("stop", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				stopCellEditing();
			}
		});
		accountField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		accountField.getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				cancelCellEditing();
			}
		});
	}

	/**
	 * A copy of the edited painter holding the amount of the field.
	 */
	public Object getCellEditorValue() throws Exception {
		// A clone is returned, so the painter kept from getCellEditorComponent is not given the
		// new amount itself.
		AccountPainter newAccountPainter = (AccountPainter) accountPainter.clone();
		newAccountPainter.setValue(accountField.getAccountValue().doubleValue());
		return newAccountPainter;
	}

	/**
	 * The field shows the cell's account painter, or a new one for any other value, with its
	 * digits, separators, colors and amount.
	 */
	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		// Kept for getCellEditorValue; a cell with any other value gets a new painter, so its old
		// value is replaced once editing stops.
		accountPainter = value instanceof AccountPainter ? (AccountPainter) value : new AccountPainter();

		AccountStyle accountStyle = accountPainter.getAccountStyle();
		accountField.setDecimalPosition(accountPainter.getDecimalPosition());
		accountField.setSeparatorPosition(accountPainter.getSeparatorPosition());
		accountField.setUnitChar(accountPainter.getUnitChar());
		accountField.setDigitCount(accountStyle.getDigitCount());
		accountField.setPaintZeroValue(accountStyle.isPaintZeroValue());
		accountField.setLineColor(accountStyle.getLineColor());
		accountField.setFirstSeparatorLineColor(accountStyle.getFirstSeparatorLineColor());
		accountField.setSeparatorLineColor(accountStyle.getSeparatorLineColor());
		accountField.setCaretColor(accountStyle.getCaretColor());
		// The amount is set last, after the digit count, positions and unit char it is shown with.
		accountField.setAccountValue(new Double(accountPainter.getValue()));
		return accountField;
	}
}
