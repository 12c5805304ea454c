package com.fr.design.data.source;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;

/**
 * The query of a data source embedded in a report, run on the database of the database pane
 * beside it: the query wizard, the preview and update all use the connection as it stands in
 * that pane.
 */
public class JDBCDatasourceBasePane extends DBTableDataPane {
	private DatabasePane databasePane;

	public JDBCDatasourceBasePane(DatabasePane databasePane) {
		super();
		this.databasePane = databasePane;
	}

	/**
	 * A new DBTableData of the query, with the database of the database pane.
	 */
	public Object update() {
		// The database is read from the database pane on each call, so edits made there after this
		// pane was filled are used.
		DBTableData dbTableData = (DBTableData) super.update();
		dbTableData.setDatabase((Database) databasePane.update());
		return dbTableData;
	}
}
