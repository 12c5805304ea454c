package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;
import com.fr.report.painter.AccountTitlePainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Edits the text of an account title cell in place; Enter keeps it, Escape drops it. The digits
 * and separators of the title are kept.
 */
public class AccountTitleCellEditor extends AbstractCellEditor {
	private JTextField textField;
	private AccountTitlePainter accountTitlePainter;

	public AccountTitleCellEditor() {
		textField = new JTextField();
		textField.setBorder(BorderFactory.createLineBorder(Color.black));
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				stopCellEditing();
			}
		});
		textField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		textField.getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				cancelCellEditing();
			}
		});
	}

	/**
	 * A copy of the edited title holding the text of the field.
	 */
	public Object getCellEditorValue() throws Exception {
		AccountTitlePainter newAccountTitlePainter = (AccountTitlePainter) accountTitlePainter.clone();
		newAccountTitlePainter.setText(textField.getText());
		return newAccountTitlePainter;
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		accountTitlePainter = value instanceof AccountTitlePainter ? (AccountTitlePainter) value : new AccountTitlePainter();
		textField.setText(accountTitlePainter.getText());
		return textField;
	}
}
