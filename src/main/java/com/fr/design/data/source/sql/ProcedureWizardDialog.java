/*
 * A modal dialog that builds a JDBC call string for a stored procedure. populate keeps the
 * database, reads the procedure names through the connection's metadata, and chooses the one the
 * current query already calls. Each change of choice opens a new connection to list that
 * procedure's input parameters in a two-column table, where only the default column can be edited.
 * update joins the procedure and the parameter defaults into the call, and checkValid requires a
 * chosen procedure. populate must run first, since readParameters returns at once while no
 * database is set.
 */
package com.fr.design.data.source.sql;

import com.fr.base.core.ExpManager;
import com.fr.data.impl.Database;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The stored procedure wizard: choose a procedure of the database and the default values of its
 * parameters, and get the call of it, e.g. "{call getOrders([?id|1?])}", whose parameters are
 * asked for when the query runs.
 */
public class ProcedureWizardDialog extends BaseDialog {
	/**
	 * Set by populate and reused by readParameters, which opens and closes its own connection for
	 * each procedure chosen.
	 */
	private Database database;
	private JList procedureList;
	/**
	 * Column 0 holds the parameter name and column 1 its default; isCellEditable below lets only
	 * the default be edited.
	 */
	private DefaultTableModel parameterTableModel;
	private JTable parameterTable;

	public static ProcedureWizardDialog showWindow(Window window) {
		return new ProcedureWizardDialog(window);
	}

	private ProcedureWizardDialog(Window parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		JPanel centerPane = new JPanel(new BorderLayout(4, 0));
		defaultPane.add(centerPane, BorderLayout.CENTER);

		procedureList = new JList(new DefaultListModel());
		// Single selection means update and readParameters always work on one procedure.
		procedureList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JPanel listPane = new JPanel(new BorderLayout(0, 2));
		listPane.add(new JLabel(DesignInter.getLocText("SQLW-Procedures") + ":"), BorderLayout.NORTH);
		JScrollPane listScrollPane = new JScrollPane(procedureList);
		listScrollPane.setPreferredSize(new Dimension(180, 240));
		listPane.add(listScrollPane, BorderLayout.CENTER);
		centerPane.add(listPane, BorderLayout.WEST);

		parameterTableModel = new DefaultTableModel(new Object[]{DesignInter.getLocText("Parameter"), DesignInter.getLocText("Default")}, 0) {
			public boolean isCellEditable(int row, int column) {
				return column == 1;
			}
		};
		parameterTable = new JTable(parameterTableModel);
		JPanel tablePane = new JPanel(new BorderLayout(0, 2));
		tablePane.add(new JLabel(DesignInter.getLocText("Parameters") + ":"), BorderLayout.NORTH);
		tablePane.add(new JScrollPane(parameterTable), BorderLayout.CENTER);
		centerPane.add(tablePane, BorderLayout.CENTER);

		procedureList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Skipping adjusting events means the metadata is read once for the final choice,
				// not on each intermediate step.
				if (!evt.getValueIsAdjusting()) {
					readParameters();
				}
			}
		});

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(DesignInter.getLocText("SQLW-Procedure_Wizard"));
		this.setModal(true);
		this.setSize(520, 360);
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * Lists the procedures of the database; the one called in the query, if any, is chosen.
	 * Fails when the database cannot be reached.
	 */
	public void populate(Database database, String query) throws Exception {
		this.database = database;
		DefaultListModel listModel = (DefaultListModel) procedureList.getModel();
		listModel.removeAllElements();
		Connection connection = database.createConnection();
		try {
			// With null catalog and schema and the pattern "%", JDBC lists the procedures of every
			// catalog and schema it can see.
			ResultSet resultSet = connection.getMetaData().getProcedures(null, null, "%");
			try {
				while (resultSet.next()) {
					listModel.addElement(resultSet.getString("PROCEDURE_NAME"));
				}
			} finally {
				resultSet.close();
			}
		} finally {
			// The result set is closed in the inner finally before the connection is closed in
			// this one, even when reading fails.
			database.closeConnection(connection);
		}
		String calledName = getCalledProcedureName(query);
		if (calledName != null) {
			// Selecting the name fires the listener, so the parameter table is read at once.
			procedureList.setSelectedValue(calledName, true);
		}
	}

	/**
	 * The name after "call" in a query such as "{call name(...)}", null when there is none.
	 */
	static String getCalledProcedureName(String query) {
		if (query == null) {
			return null;
		}
		// The lower-case search matches "call " in any case, at its first place; "{call
		// getOrders([?id|1?])}" gives index 1.
		int callIndex = query.toLowerCase().indexOf("call ");
		if (callIndex < 0) {
			return null;
		}
		// 5 is the length of "call "; the example leaves "getOrders([?id|1?])}", and the loop
		// below stops at the "(" at index 9, returning "getOrders".
		String rest = query.substring(callIndex + 5).trim();
		int endIndex = 0;
		while (endIndex < rest.length() && rest.charAt(endIndex) != '(' && rest.charAt(endIndex) != '}'
				&& !Character.isWhitespace(rest.charAt(endIndex))) {
			endIndex++;
		}
		// A call with no name before "(", "}" or a space, such as "{call (x)}", gives 0 here and
		// so null.
		return endIndex == 0 ? null : rest.substring(0, endIndex);
	}

	/**
	 * Lists the input parameters of the chosen procedure, with empty defaults.
	 */
	private void readParameters() {
		// Emptying the table first means a cleared choice or an unreachable database leaves no
		// stale rows; rows read before a failure remain.
		parameterTableModel.setRowCount(0);
		Object procedureName = procedureList.getSelectedValue();
		if (procedureName == null || database == null) {
			return;
		}
		try {
			Connection connection = database.createConnection();
			try {
				ResultSet resultSet = connection.getMetaData().getProcedureColumns(null, null, procedureName.toString(), "%");
				try {
					while (resultSet.next()) {
						short columnType = resultSet.getShort("COLUMN_TYPE");
						// Only IN and INOUT columns are values the call passes in; OUT, return and
						// result columns are skipped.
						if (columnType == DatabaseMetaData.procedureColumnIn || columnType == DatabaseMetaData.procedureColumnInOut) {
							parameterTableModel.addRow(new Object[]{resultSet.getString("COLUMN_NAME"), ""});
						}
					}
				} finally {
					resultSet.close();
				}
			} finally {
				database.closeConnection(connection);
			}
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}
	}

	/**
	 * The call of the chosen procedure, each parameter written as [?name|default?].
	 */
	public String update() {
		if (parameterTable.isEditing()) {
			// Ends an edit still in progress so that the typed default reaches the model before it
			// is read.
			parameterTable.getCellEditor().stopCellEditing();
		}
		StringBuffer callBuf = new StringBuffer("{call ").append(procedureList.getSelectedValue()).append("(");
		for (int i = 0; i < parameterTableModel.getRowCount(); i++) {
			if (i > 0) {
				callBuf.append(",");
			}
			// For parameters "id" with default "1" and "from" left empty, the loop gives "{call
			// getOrders([?id|1?],[?from|?])}"; a null default is written as empty.
			Object defaultValue = parameterTableModel.getValueAt(i, 1);
			callBuf.append("[?").append(parameterTableModel.getValueAt(i, 0)).append("|")
					.append(defaultValue == null ? "" : defaultValue).append("?]");
		}
		return callBuf.append(")}").toString();
	}

	public void checkValid() throws Exception {
		// Throws with the localized message while no procedure is chosen.
		if (procedureList.getSelectedValue() == null) {
			throw new Exception(DesignInter.getLocText("SQLW-Need_to_select_a_procedure") + ".");
		}
	}
}
