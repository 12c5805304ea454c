/*
 * Builds the available columns from the bind's source table data and the chosen columns from the
 * bind's existing column selection, then lets the user move columns between the two lists. On
 * update the chosen list is copied back into the bind. An existing definition is reused; a new one
 * is made only when something is chosen and the bind is an AbstractBind. The inner pane keeps each
 * column name in the chosen list at most once, and its populate must run before update reads that
 * list.
 */
package com.fr.design.data;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.TableData;
import com.fr.data.core.bind.AbstractBind;
import com.fr.data.core.bind.Bind;
import com.fr.data.core.define.ColumnSelectionTableDataDefinition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.design.core.AbstractSelectPane;
import com.fr.design.locale.DesignInter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Wizard page choosing the columns of the source table data the bind uses, in the chosen
 * order. Choosing none means all columns.
 */
public class ColumnSelectionDefinitionPane extends BaseDefinitionPane {
	/**
	 * Holds both lists; populate fills it and update reads its chosen list.
	 */
	private ColumnSelectPane columnSelectPane;

	public ColumnSelectionDefinitionPane() {
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		// The page's own content goes into the centre pane that the base class provides, given a
		// border layout here.
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(new BorderLayout());
		columnSelectPane = new ColumnSelectPane();
		defaultPane.add(columnSelectPane, BorderLayout.CENTER);
	}

	protected String getDescription() {
		return DesignInter.getLocText("BindD-Select_the_columns_to_use");
	}

	/**
	 * The available columns are those of the source table data; a source that cannot be read
	 * gives none.
	 */
	public void populate(Bind bind) {
		// One SelectionColumn per source column, keeping the column's name and class in source
		// order.
		List columnList = new ArrayList();
		if (bind.getSourceDefinition() != null) {
			try {
				TableData tableData = bind.getSourceDefinition().getTableData();
				for (int i = 0; i < tableData.getColumnCount(); i++) {
					columnList.add(new SelectionColumn(tableData.getColumnName(i), tableData.getColumnClass(i)));
				}
			} catch (Exception exp) {
				ExpManager.printStackTrace(exp);
			}
		}
		// Stays null when the bind has no column selection yet, which leaves the chosen list
		// empty.
		SelectionColumn[] selectionColumns = null;
		if (bind.getColumnSelectionTableDataDefinition() != null) {
			selectionColumns = bind.getColumnSelectionTableDataDefinition().getSelectionColumnArray();
		}
		columnSelectPane.populate(columnList, selectionColumns);
	}

	/**
	 * No chosen column leaves the column selection empty, so all columns are used.
	 */
	public void update(Bind bind) {
		// The cast relies on the select pane using DefaultListModel for its chosen list.
		DefaultListModel selectedListModel = (DefaultListModel) columnSelectPane.getSelectedList().getModel();
		SelectionColumn[] selectionColumns = null;
		// Copied in list order, so with three chosen columns the array holds those three in the
		// order shown; with none it stays null.
		if (selectedListModel.size() > 0) {
			selectionColumns = new SelectionColumn[selectedListModel.size()];
			selectedListModel.copyInto(selectionColumns);
		}
		ColumnSelectionTableDataDefinition columnSelectionDefinition = bind.getColumnSelectionTableDataDefinition();
		// An existing definition gets null when nothing is chosen, which means all columns.
		// Without one, a definition is only created for an AbstractBind with at least one column;
		// otherwise nothing is recorded.
		if (columnSelectionDefinition != null) {
			columnSelectionDefinition.setSelectionColumnArray(selectionColumns);
		} else if (selectionColumns != null && bind instanceof AbstractBind) {
			((AbstractBind) bind).setColumnSelectionTableDataDefinition(new ColumnSelectionTableDataDefinition(selectionColumns));
		}
	}

	/**
	 * Available columns on the left, chosen columns on the right; a column is chosen once.
	 */
	static class ColumnSelectPane extends AbstractSelectPane {

		ColumnSelectPane() {
			initComponents();
		}

		JList getSelectedList() {
			return selectedList;
		}

		public String getListTitle() {
			return DesignInter.getLocText("ColumnB-Available_Columns") + ":";
		}

		public String getSelectedListTitle() {
			return DesignInter.getLocText("ColumnB-Selected_Columns") + ":";
		}

		/**
		 * Both lists are cleared first, so repeated calls do not pile up entries. Chosen columns
		 * come from the bind as they are, even if the source no longer has them.
		 */
		void populate(List columnList, SelectionColumn[] selectionColumns) {
			DefaultListModel listModel = (DefaultListModel) list.getModel();
			listModel.removeAllElements();
			for (int i = 0; i < columnList.size(); i++) {
				listModel.addElement(columnList.get(i));
			}
			if (listModel.size() > 0) {
				// Preselects the first available column so the add button has something to act on.
				list.setSelectedIndex(0);
			}
			DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
			selectedListModel.removeAllElements();
			if (selectionColumns != null) {
				for (int i = 0; i < selectionColumns.length; i++) {
					selectedListModel.addElement(selectionColumns[i]);
				}
			}
			// Refreshes the move buttons to match the new list contents.
			checkInnerButtonEnabled();
		}

		/**
		 * Duplicates are judged by name alone: adding "ID" when "ID" is already chosen does
		 * nothing, even if its column class differs.
		 */
		private void addColumn(SelectionColumn selectionColumn) {
			DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
			for (int i = 0; i < selectedListModel.size(); i++) {
				if (ComparatorUtils.equals(((SelectionColumn) selectedListModel.get(i)).getName(), selectionColumn.getName())) {
					return;
				}
			}
			selectedListModel.addElement(selectionColumn);
		}

		protected void addItems() {
			Object[] values = list.getSelectedValues();
			for (int i = 0; i < values.length; i++) {
				addColumn((SelectionColumn) values[i]);
			}
			// Selects the last entry of the chosen list, which is the last column added unless
			// every column was already there.
			selectedList.setSelectedIndex(selectedList.getModel().getSize() - 1);
			checkInnerButtonEnabled();
		}

		/**
		 * Adds every available column in order, skipping names already chosen; the selection is
		 * left as it was.
		 */
		protected void addAllItems() {
			DefaultListModel listModel = (DefaultListModel) list.getModel();
			for (int i = 0; i < listModel.size(); i++) {
				addColumn((SelectionColumn) listModel.get(i));
			}
			checkInnerButtonEnabled();
		}

		protected void removeItems() {
			DataGUIUtils.removeSelectedListItems(selectedList);
			checkInnerButtonEnabled();
		}

		/**
		 * Chosen entries show the column name; any value that is not a SelectionColumn keeps the
		 * default text.
		 */
		public DefaultListCellRenderer getSelectedListCellRenderer() {
			return new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					if (value instanceof SelectionColumn) {
						this.setText(((SelectionColumn) value).getName());
					}
					return this;
				}
			};
		}
	}
}
