package com.fr.design.data.source;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.core.DataUtils;
import com.fr.data.core.SimpleDBMap;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.gui2.chart.IntComboBox;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Defines a name map of a database read from one of its tables: the table, the column of the
 * real names (key) and the column of the names shown (value), counted from 1.
 */
public class SimpleDBMapPane extends JPanel {
	private JComboBox tableNameComboBox;
	private IntComboBox keyColumnIndexComboBox;
	private IntComboBox valueColumnIndexComboBox;

	public SimpleDBMapPane() {
		this.setLayout(new GridLayout(3, 1, 0, 4));
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// The items are SQLTable objects, and update takes the name from the chosen one.
		tableNameComboBox = new JComboBox(new DefaultComboBoxModel());
		this.add(DesignUtils.createFlowLayoutPane(new JLabel(DesignInter.getLocText("Datasource-Table_Name") + ":"),
				tableNameComboBox, FlowLayout.LEFT));

		keyColumnIndexComboBox = new IntComboBox();
		valueColumnIndexComboBox = new IntComboBox();
		// Both boxes offer column numbers 1 to 35.
		for (int i = 1; i < 36; i++) {
			keyColumnIndexComboBox.addItem(new Integer(i));
			valueColumnIndexComboBox.addItem(new Integer(i));
		}
		// The key column defaults to 1, the first item, and the value column to 2.
		valueColumnIndexComboBox.setSelectedInt(2);
		this.add(DesignUtils.createFlowLayoutPane(new JLabel(DesignInter.getLocText("Datasource-Column_Index") + "("
				+ DesignInter.getLocText("Datasource-Key") + "):"), keyColumnIndexComboBox, FlowLayout.LEFT));
		this.add(DesignUtils.createFlowLayoutPane(new JLabel(DesignInter.getLocText("Datasource-Column_Index") + "("
				+ DesignInter.getLocText("Datasource-Value") + "):"), valueColumnIndexComboBox, FlowLayout.LEFT));
	}

	/**
	 * Lists the tables of the database and shows the map; a database that cannot be reached
	 * lists no tables.
	 */
	public void populate(Database database, SimpleDBMap simpleDBMap) {
		DefaultComboBoxModel tableNameModel = (DefaultComboBoxModel) tableNameComboBox.getModel();
		tableNameModel.removeAllElements();
		try {
			// The connection is closed in the finally block even when reading the tables fails. A
			// failure leaves the table box with whatever tables were added before it.
			Connection connection = database.createConnection();
			try {
				SQLTable[] sqlTables = DataUtils.readSQLTableArray(connection);
				for (int i = 0; i < sqlTables.length; i++) {
					tableNameModel.addElement(sqlTables[i]);
					// If several tables share the map's name, the last of them stays selected.
					if (ComparatorUtils.equals(simpleDBMap.getTableName(), sqlTables[i].getName())) {
						tableNameComboBox.setSelectedIndex(i);
					}
				}
			} finally {
				database.closeConnection(connection);
			}
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}
		// The column numbers are set even when the database cannot be reached.
		keyColumnIndexComboBox.setSelectedInt(simpleDBMap.getKeyColumnIndex());
		valueColumnIndexComboBox.setSelectedInt(simpleDBMap.getValueColumnIndex());
	}

	/**
	 * A new map of the chosen table and columns; with no table chosen its table name is null.
	 */
	public Object update() {
		Object selectedTable = tableNameComboBox.getSelectedItem();
		// With an empty table box the table name is null.
		String tableName = selectedTable instanceof SQLTable ? ((SQLTable) selectedTable).getName() : null;
		return new SimpleDBMap(tableName, keyColumnIndexComboBox.getSelectedInt(), valueColumnIndexComboBox.getSelectedInt());
	}
}
