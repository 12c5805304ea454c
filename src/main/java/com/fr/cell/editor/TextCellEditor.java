package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.cell.core.GUIHelper;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;
import com.fr.util.Utils;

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
 * 文本编辑器, the editor the grid uses for cells with no editor of their own.
 * <p>
 * A text field over the cell: Enter keeps the text, Escape drops it. The text is turned into a
 * value the way Excel does: a leading "=" gives a Formula, a number gives an Integer or Double,
 * anything else stays text.
 */
public class TextCellEditor extends AbstractCellEditor {

	private JTextField textField;

	public TextCellEditor() {
		this(new JTextField());
	}

	protected TextCellEditor(JTextField textField) {
		this.textField = textField;
		// Enter in a JTextField fires its action listeners, which end the edit keeping the text.
		textField.setBorder(BorderFactory.createLineBorder(Color.black));

		textField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				stopCellEditing();
			}
		});
		// Escape is bound only while the field has focus.
		textField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		textField.getActionMap().put("cancel", new AbstractAction() {

			public void actionPerformed(ActionEvent evt) {
				cancelCellEditing();
			}
		});
	}

	/**
	 * The text field over the cell, for editors of other text values.
	 */
	protected JTextField getTextField() {
		return textField;
	}

	public Object getCellEditorValue() throws Exception {
		// May give a Formula, an Integer, a Double or the text itself.
		return GUIHelper.convertGeneralStringAccordingToExcel(textField.getText());
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		// An empty cell shows empty text.
		if (value == null) {
			textField.setText("");
		} else if (value instanceof Formula) {
			// A formula is edited by its content, not by the value it works out to.
			textField.setText(((Formula) value).getContent());
		} else {
			textField.setText(Utils.objectToString(value));
		}
		// The one field is reused, so each editor edits one cell at a time.
		return textField;
	}
}
