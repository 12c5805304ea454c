/*
 * Shows integer alignment codes in a combo box by their localized names. getSelectedAlignment and
 * setSelectedAlignment exchange plain int codes.
 */
package com.fr.dialog.core;

import com.fr.dialog.locale.DialogInter;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * 对齐方式下拉框: its items are alignment codes, shown by name.
 * <p>
 * Codes as the painting code reads them: 0 centre, 1 top, 2 left, 3 bottom, 4 right, 5 by the
 * type of the value (the default), 6 distributed.
 */
public class AlignmentComboBox extends JComboBox {

	/**
	 * Indexed by alignment code, so this order must follow the codes listed in the class comment.
	 */
	private static final String[] AlignmentNames = {
			"Alignment-Center", "Alignment-Top", "Alignment-Left", "Alignment-Bottom",
			"Alignment-Right", "Alignment-Default", "Alignment-Distributed"};

	public AlignmentComboBox(int[] alignmentArray) {
		Integer[] items = new Integer[alignmentArray.length];
		for (int i = 0; i < alignmentArray.length; i++) {
			items[i] = new Integer(alignmentArray[i]);
		}
		setModel(new DefaultComboBoxModel(items));
		setRenderer(new DefaultListCellRenderer() {

			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
					int alignment = ((Integer) value).intValue();
					// A code outside this table keeps the renderer's default text, which is the
					// number itself.
					if (alignment >= 0 && alignment < AlignmentNames.length) {
						setText(DialogInter.getLocText(AlignmentNames[alignment]));
					}
				}
				return this;
			}
		});
	}

	public int getSelectedAlignment() {
		Object item = getSelectedItem();
		// With no selection, it falls back to the first code in the list.
		if (item == null) {
			return ((Integer) getItemAt(0)).intValue();
		}
		return ((Integer) item).intValue();
	}

	public void setSelectedAlignment(int alignment) {
		// Integer equality is by value, so the matching item gets selected. A code that is not in
		// the list leaves the selection unchanged, since the box is not editable.
		setSelectedItem(new Integer(alignment));
	}
}
