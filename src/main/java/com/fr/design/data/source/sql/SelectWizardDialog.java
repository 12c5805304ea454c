package com.fr.design.data.source.sql;

import com.fr.data.impl.Database;
import com.fr.data.source.sql.SelectSQL;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The query wizard: choose the tables of a database and their columns, and get the SELECT
 * query of them.
 */
public class SelectWizardDialog extends BaseDialog {
	public static final Icon SQL_TABLE_ICON = DesignUtils.getIcon("/com/fr/design/data/images/sql/sqlTable.png");
	public static final Icon SQL_VIEW_TABLE_ICON = DesignUtils.getIcon("/com/fr/design/data/images/sql/sqlViewTable.png");

	private TableSelectPane tableSelectPane;

	/**
	 * Only builds the dialog; the caller populates it and shows it.
	 */
	public static SelectWizardDialog showWindow(Window window) {
		return new SelectWizardDialog(window);
	}

	private SelectWizardDialog(Window parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		tableSelectPane = new TableSelectPane();
		defaultPane.add(tableSelectPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(DesignInter.getLocText("SQLW-Query_Wizard"));
		// Showing a modal dialog blocks the caller until it closes, so update can be read right
		// after.
		this.setModal(true);
		this.setSize(560, 400);
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * Lists the tables and views of the database; fails when it cannot be reached.
	 */
	public void populate(Database database) throws Exception {
		tableSelectPane.populate(database, null);
	}

	/**
	 * The query of the chosen tables and columns.
	 */
	public SelectSQL update() {
		// A fresh query on each call, filled from the chosen tables.
		SelectSQL selectSQL = new SelectSQL();
		tableSelectPane.update(selectSQL);
		return selectSQL;
	}

	/**
	 * At least one table must be chosen.
	 */
	public void checkValid() throws Exception {
		tableSelectPane.checkValid();
	}
}
