package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.TextCellEditor;
import com.fr.report.CellElement;
import com.fr.report.painter.BiasTextPainter;

import java.awt.Component;

/**
 * Edits a slash (bias) header cell in place: its texts are typed in one line separated by "|",
 * e.g. "Name|Subject"; Enter keeps them, Escape drops them.
 */
public class BiasTextPainterCellEditor extends TextCellEditor {

	/**
	 * A new painter of the text, whose dividing lines are laid out again.
	 */
	public Object getCellEditorValue() throws Exception {
		return new BiasTextPainter(getTextField().getText());
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		// Any other value, null included, shows an empty field; keeping it then gives a painter of
		// the empty text.
		getTextField().setText(value instanceof BiasTextPainter ? ((BiasTextPainter) value).getText() : "");
		return getTextField();
	}
}
