package com.fr.design.gui2.chart;

import javax.swing.JComboBox;

/**
 * Combo box of Integer items, read and set as ints.
 */
public class IntComboBox extends JComboBox {

	public IntComboBox() {
		super();
	}

	/**
	 * The selected int, -1 when nothing is selected.
	 */
	public int getSelectedInt() {
		Object item = this.getSelectedItem();
		if (item instanceof Integer) {
			return ((Integer) item).intValue();
		}
		return -1;
	}

	/**
	 * Selects the item of that value; a value not in the list leaves the selection as it is.
	 */
	public void setSelectedInt(int value) {
		// Integer equals compares values, so a new Integer selects the list item holding the same
		// int.
		this.setSelectedItem(new Integer(value));
	}
}
