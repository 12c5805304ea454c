/*
 * Draws DatasourceTree nodes: the default renderer first sets colors and the user object's text,
 * then this code picks the icon, and for NameObject nodes the text, from the user object's kind.
 * It covers columns, group nodes, database, Class and Hibernate entries, data sets, and the
 * Boolean placeholder, which shows as a loading label until expandTreeNode replaces it.
 */
package com.fr.design;

import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.design.gui2.core.DesignUtils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class DatasourceTreeCellRenderer extends DefaultTreeCellRenderer {
	private final DatasourceTree datasourceTree;

	DatasourceTreeCellRenderer(DatasourceTree datasourceTree) {
		this.datasourceTree = datasourceTree;
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean lf, int row, boolean win) {
		super.getTreeCellRendererComponent(tree, value, sel,
                expanded, lf, row,
                win);

		DefaultMutableTreeNode tn = (DefaultMutableTreeNode)value;
		Object obj = tn.getUserObject();
		if(obj instanceof NameDisplayName) {
			this
					.setIcon(DesignUtils.getIcon("com/fr/design/data/images/bind/selectColumn.png"));
		} else if(obj instanceof DatasourceTree.DSTypeUserObject) {
			this
					.setIcon(DesignUtils.getIcon("/com/fr/design/server/images/datasource.png"));
		} else if(obj instanceof NameObject) {
			NameObject no = (NameObject)obj;
			// The display name wins when set; a table with no entry in the database's table name
			// map falls back to its raw name.
			if(no.getDisplayName() != null) {
				this.setText(no.getDisplayName());
			} else {
				this.setText(no.getName());
			}
			Object tmpObj = no.getObject();
			if(tmpObj instanceof DatasourceTree.SQLTable_Database) {
				DatasourceTree.SQLTable_Database sqlTable_Database = (DatasourceTree.SQLTable_Database)tmpObj;
				// SQL and table entries share the data source icon that group nodes also use.
				if(sqlTable_Database.getType() == DatasourceTree.DS_TYPE_SQL || sqlTable_Database.getType() == DatasourceTree.DS_TYPE_TABLE) {
					this
							.setIcon(DesignUtils.getIcon("/com/fr/design/server/images/datasource.png"));
				} else if(sqlTable_Database.getType() == DatasourceTree.DS_TYPE_CLASS) {
					this
					.setIcon(DesignUtils.getIcon("/com/fr/design/data/images/source/classTableData.png"));
				} else if(sqlTable_Database.getType() == DatasourceTree.DS_TYPE_HIBERNATE) {
					this
					.setIcon(DesignUtils.getIcon("/com/fr/design/data/images/source/hibernateTableData.png"));
				}
			} else if(tmpObj instanceof TableData) {
				this
						.setIcon(DesignUtils.getIcon("/com/fr/design/data/images/source/jdbcDataquery.png"));
			}
		} else if(obj instanceof Boolean) {
			// The placeholder's icon is cleared, so only the loading text shows.
			this.setIcon(null);
			this.setText("Loading...");
		}
		return this;
	}

}
