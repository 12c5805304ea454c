package com.fr.design.data.source.sql;

import com.fr.data.source.sql.SQLTable;
import com.fr.design.locale.DesignInter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The tables chosen in the query wizard, one box each: the alias of the table, a check box for
 * each of its columns (all ticked at first) and a button taking the table out again.
 */
public class SQLTablePane extends JPanel {
	// One TableBox per chosen table, in order.
	private List tableBoxList = new ArrayList();

	public SQLTablePane() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * Shows the tables in place of those shown; every column of a table is ticked.
	 */
	public void setSQLTables(SQLTable[] sqlTables) {
		// The list and the panel are cleared together so that getSQLTables returns exactly the
		// boxes shown.
		this.removeAll();
		tableBoxList.clear();
		for (int i = 0; i < sqlTables.length; i++) {
			TableBox tableBox = new TableBox(sqlTables[i]);
			tableBoxList.add(tableBox);
			this.add(tableBox);
		}
		// Children changed on a panel that may already be shown, so layout and painting must be
		// redone.
		this.revalidate();
		this.repaint();
	}

	/**
	 * New tables holding the alias typed and only the ticked columns; a table with no ticked
	 * column selects all its columns.
	 */
	public SQLTable[] getSQLTables() {
		SQLTable[] sqlTables = new SQLTable[tableBoxList.size()];
		for (int i = 0; i < sqlTables.length; i++) {
			sqlTables[i] = ((TableBox) tableBoxList.get(i)).createSQLTable();
		}
		return sqlTables;
	}

	private class TableBox extends JPanel {
		private SQLTable sqlTable;
		private JTextField aliasTextField;
		private JCheckBox[] columnCheckBoxes;

		TableBox(SQLTable sqlTable) {
			this.sqlTable = sqlTable;
			this.setLayout(new BorderLayout(0, 2));
			this.setBorder(BorderFactory.createTitledBorder(sqlTable.toDisplayString()));

			JPanel northPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			this.add(northPane, BorderLayout.NORTH);
			northPane.add(new JLabel(DesignInter.getLocText("SQLW-Alias") + ":"));
			aliasTextField = new JTextField(sqlTable.getAlias() == null ? "" : sqlTable.getAlias(), 8);
			northPane.add(aliasTextField);
			JButton removeButton = new JButton(DesignInter.getLocText("Remove"));
			northPane.add(removeButton);
			removeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The box leaves both the list and the panel, so getSQLTables no longer
					// returns its table.
					tableBoxList.remove(TableBox.this);
					SQLTablePane.this.remove(TableBox.this);
					SQLTablePane.this.revalidate();
					SQLTablePane.this.repaint();
				}
			});

			// Three check boxes per row, with as many rows as the columns need.
			JPanel columnPane = new JPanel(new GridLayout(0, 3));
			this.add(columnPane, BorderLayout.CENTER);
			columnCheckBoxes = new JCheckBox[sqlTable.getColumnNameCount()];
			for (int i = 0; i < columnCheckBoxes.length; i++) {
				columnCheckBoxes[i] = new JCheckBox(sqlTable.getColumnName(i), true);
				columnPane.add(columnCheckBoxes[i]);
			}
		}

		SQLTable createSQLTable() {
			// A new table is built each time, so the table given to setSQLTables is never changed
			// by the edits.
			SQLTable newSQLTable = new SQLTable(sqlTable.getName(), sqlTable.getType());
			newSQLTable.setDisplayName(sqlTable.getDisplayName());
			String alias = aliasTextField.getText().trim();
			// An alias of only blanks counts as no alias (null).
			newSQLTable.setAlias(alias.length() == 0 ? null : alias);
			for (int i = 0; i < columnCheckBoxes.length; i++) {
				if (columnCheckBoxes[i].isSelected()) {
					// The check box text is the column name, so the name added is the one shown.
					newSQLTable.addColumnName(columnCheckBoxes[i].getText());
				}
			}
			return newSQLTable;
		}
	}
}
