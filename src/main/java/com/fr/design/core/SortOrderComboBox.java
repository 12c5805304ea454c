/*
 * Offers three SortOrder items with codes 0, 1 and 2. A renderer shows each one by looking up its
 * localized name from its order code.
 */
package com.fr.design.core;

import com.fr.data.util.SortOrder;
import com.fr.design.locale.DesignInter;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of the sort orders: none (0), ascending (1) and descending (2).
 */
public class SortOrderComboBox extends JComboBox {
	/**
	 * Indexed by order code, so code 1 gives the key Sort-Ascending.
	 */
	private static final String[] OrderNames = {"Sort-Original", "Sort-Ascending", "Sort-Descending"};

	public SortOrderComboBox() {
		super(new SortOrder[]{new SortOrder(0), new SortOrder(1), new SortOrder(2)});
		this.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof SortOrder) {
					int order = ((SortOrder) value).getOrder();
					// A code outside 0 to 2 keeps the text that super already set from the value.
					if (order >= 0 && order < OrderNames.length) {
						this.setText(DesignInter.getLocText(OrderNames[order]));
					}
				}
				return this;
			}
		});
	}

	public SortOrder getSortOrder() {
		return (SortOrder) this.getSelectedItem();
	}

	/**
	 * Selects the item with the same order code.
	 */
	public void setSortOrder(SortOrder sortOrder) {
		// The box is not editable, so an order that matches none of the three items leaves the
		// selection unchanged.
		this.setSelectedItem(sortOrder);
	}
}
