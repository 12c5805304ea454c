package com.fr.design.core;

import com.fr.data.core.DataUtils;
import com.fr.data.util.function.DataFunction;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of summary functions (sum, average, count ...), shown by their names.
 */
public class FunctionComboBox extends JComboBox {

	public FunctionComboBox(DataFunction[] functions) {
		super(functions);
		this.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The super call keeps the selection colors and font; only the text is replaced.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Items that are not a DataFunction keep the default text.
				if (value instanceof DataFunction) {
					this.setText(DataUtils.getFunctionDisplayName((DataFunction) value));
				}
				return this;
			}
		});
	}

	public DataFunction getFunction() {
		// Null when nothing is selected.
		return (DataFunction) this.getSelectedItem();
	}

	/**
	 * Selects the item of the same kind of function; functions of one class are equal.
	 */
	public void setFunction(DataFunction function) {
		// The box is not editable, so a function with no equal item leaves the selection
		// unchanged, and null clears it.
		this.setSelectedItem(function);
	}
}
