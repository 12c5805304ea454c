package com.fr.design.data;

import com.fr.design.DesignConstants;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Helpers for the column lists of the data binding panes, whose lists have a DefaultListModel,
 * and for their condition controls.
 */
public class DataGUIUtils {

	/**
	 * Moves the selected item one place up and keeps it selected; the first item stays.
	 */
	public static void upListSelectedIndex(JList list) {
		// Index 0 and -1, meaning no selection, both leave the list unchanged.
		int index = list.getSelectedIndex();
		if (index <= 0) {
			return;
		}
		DefaultListModel listModel = (DefaultListModel) list.getModel();
		// Removing and then re-adding the item at index - 1 swaps it with its upper neighbour.
		Object item = listModel.remove(index);
		listModel.add(index - 1, item);
		list.setSelectedIndex(index - 1);
		list.ensureIndexIsVisible(index - 1);
	}

	/**
	 * Moves the selected item one place down and keeps it selected; the last item stays.
	 */
	public static void downListSelectedIndex(JList list) {
		int index = list.getSelectedIndex();
		DefaultListModel listModel = (DefaultListModel) list.getModel();
		// No selection, or a selection on the last item, leaves the list unchanged. On an empty
		// list, size - 1 is -1.
		if (index < 0 || index >= listModel.size() - 1) {
			return;
		}
		Object item = listModel.remove(index);
		listModel.add(index + 1, item);
		list.setSelectedIndex(index + 1);
		list.ensureIndexIsVisible(index + 1);
	}

	/**
	 * Removes the selected items; the item now at the first removed place, or the new last item,
	 * is selected.
	 */
	public static void removeSelectedListItems(JList list) {
		int[] indices = list.getSelectedIndices();
		if (indices.length == 0) {
			return;
		}
		DefaultListModel listModel = (DefaultListModel) list.getModel();
		// Items are removed from the highest index down, so lower indices stay valid. For example,
		// removing indices 1 and 3 from a,b,c,d,e gives a,c,e, and index min(1, 2) = 1 (c) is then
		// selected.
		for (int i = indices.length - 1; i >= 0; i--) {
			listModel.remove(indices[i]);
		}
		if (listModel.size() > 0) {
			list.setSelectedIndex(Math.min(indices[0], listModel.size() - 1));
		}
	}

	public static void removeAllListItems(JList list) {
		((DefaultListModel) list.getModel()).removeAllElements();
	}

	/**
	 * A combo box of the condition operators, as Integer codes shown by their names.
	 */
	public static JComboBox createOperatorComboBox() {
		// The items are Integer codes, so callers select them with an equal Integer and read them
		// back with intValue.
		int[] operators = DesignConstants.getAllOperators();
		Integer[] operatorItems = new Integer[operators.length];
		for (int i = 0; i < operators.length; i++) {
			operatorItems[i] = new Integer(operators[i]);
		}
		JComboBox operatorComboBox = new JComboBox(operatorItems);
		operatorComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
					this.setText(DesignConstants.getOperatorString(((Integer) value).intValue()));
				}
				return this;
			}
		});
		return operatorComboBox;
	}
}
