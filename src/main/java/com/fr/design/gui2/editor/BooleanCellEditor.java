package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Edits a boolean cell in place with a check box: a click sets the value and ends editing, Enter
 * keeps the shown value, Escape drops it.
 */
public class BooleanCellEditor extends AbstractCellEditor {
	private JCheckBox checkBox;

	public BooleanCellEditor() {
		checkBox = new JCheckBox();
		checkBox.setBackground(Color.white);
		// A click toggles the box before this runs, so the value kept is the new one.
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				stopCellEditing();
			}
		});
		// WHEN_FOCUSED: Enter and Escape act only while the box has the focus.
		checkBox.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "stop");
		checkBox.getActionMap().put("stop", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				stopCellEditing();
			}
		});
		checkBox.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		checkBox.getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				cancelCellEditing();
			}
		});
	}

	public Object getCellEditorValue() throws Exception {
		return Boolean.valueOf(checkBox.isSelected());
	}

	/**
	 * The box is ticked only for a cell holding true.
	 */
	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		// A cell holding null or anything but true shows a clear box, and keeping it stores false.
		checkBox.setSelected(Boolean.TRUE.equals(cellElement.getValue()));
		return checkBox;
	}
}
