package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;
import com.fr.report.painter.BiasTextPainter;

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
 * Edits a slash (bias) header cell in place: its texts are typed in one line separated by "|",
 * e.g. "Name|Subject"; Enter keeps them, Escape drops them.
 */
public class BiasTextPainterCellEditor extends AbstractCellEditor {
	private JTextField textField;

	public BiasTextPainterCellEditor() {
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
	 * A new painter of the text, whose dividing lines are laid out again.
	 */
	public Object getCellEditorValue() throws Exception {
		return new BiasTextPainter(textField.getText());
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		textField.setText(value instanceof BiasTextPainter ? ((BiasTextPainter) value).getText() : "");
		return textField;
	}
}
