/*
 * Draws each entry of the cross-table definition lists with text and an icon chosen by the entry's
 * type. Selection columns show their name with the select icon, and sort columns show their name
 * with an icon set by their sort order. Summary columns show "function of name" with no icon, and
 * any other value keeps the default text with the plain column icon.
 */
package com.fr.design.data;

import com.fr.data.core.DataUtils;
import com.fr.data.core.InnerDataConstants;
import com.fr.data.core.define.CrossSummaryColumn;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.core.define.SortColumn;
import com.fr.data.util.SortOrder;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ColumnCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass call sets colours, border and the toString text for the cell; the
		// branches below only replace the text and the icon.
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		if (value instanceof SelectionColumn) {
			SelectionColumn selectionColumn = (SelectionColumn) value;
			setText(selectionColumn.getName());
			setIcon(InnerDataConstants.SELECT_COLUMN_ICON);
		} else if (value instanceof SortColumn) {
			SortColumn sortColumn = (SortColumn) value;
			this.setText(sortColumn.getName());
			SortOrder sortOrder = sortColumn.getSortOrder();
			// Orders 0, 1 and 2 pick the plain, ascending and descending sort icons; any other
			// order keeps the icon from the superclass, which is none for a non-icon value.
			if (sortOrder.getOrder() == 0) {
				this.setIcon(InnerDataConstants.SORT_COLUMN_ICON);
			} else if (sortOrder.getOrder() == 1) {
				this.setIcon(InnerDataConstants.SORT_ASC_COLUMN_ICON);
			} else if (sortOrder.getOrder() == 2) {
				this.setIcon(InnerDataConstants.SORT_DESC_COLUMN_ICON);
			}
		} else if (value instanceof CrossSummaryColumn) {
			CrossSummaryColumn crossSummaryColumn = (CrossSummaryColumn) value;
			this.setText(DataUtils.getFunctionDisplayName(crossSummaryColumn.getFunction()) + " of " + crossSummaryColumn.getName());
			this.setIcon(null);
		} else {
			this.setIcon(InnerDataConstants.NORMAL_COLUMN_ICON);
		}
		return this;
	}
}
