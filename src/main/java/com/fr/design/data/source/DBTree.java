package com.fr.design.data.source;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.NameObject;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.awt.Component;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * The databases of the data source manager, each with the queries (DBTableData) and maps read
 * from it. Every node holds a NameObject of the name and the definition. The maps typed in
 * (CustomMap) belong to no database; they hang under the first one.
 */
public class DBTree extends JTree {

	// Whether the last populate had a database node to hold the custom maps.
	private boolean customMapsShown = false;

	public DBTree() {
		// The root is hidden, so each database shows as a top-level node with a handle.
		super(new DefaultTreeModel(new ExpandMutableTreeNode(null)));
		this.setRootVisible(false);
		this.setShowsRootHandles(true);
		this.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
				if (userObject instanceof NameObject) {
					NameObject nameObject = (NameObject) userObject;
					this.setText(nameObject.getName());
					Object object = nameObject.getObject();
					if (object instanceof Database) {
						this.setIcon(DesignUtils.getIcon("com/fr/design/data/images/source/jdbcTableData.png"));
					} else if (object instanceof TableData) {
						this.setIcon(DesignUtils.getIcon("com/fr/design/data/images/source/jdbcDataquery.png"));
					} else if (object instanceof Map) {
						this.setIcon(DesignUtils.getIcon("com/fr/design/data/images/source/dataDictionary.png"));
					}
				}
				return this;
			}
		});
	}

	/**
	 * Builds the tree from the manager, a node for each database in the manager's order.
	 */
	public void populate(SharedDatasourceManager datasourceManager) {
		DefaultTreeModel treeModel = (DefaultTreeModel) this.getModel();
		ExpandMutableTreeNode rootNode = (ExpandMutableTreeNode) treeModel.getRoot();
		// Old nodes are removed so that calling this again does not duplicate them.
		rootNode.removeAllChildren();

		Iterator databaseNameIterator = datasourceManager.getDatabaseNameIterator();
		while (databaseNameIterator.hasNext()) {
			String databaseName = (String) databaseNameIterator.next();
			Database database = datasourceManager.getDatabase(databaseName);
			ExpandMutableTreeNode databaseNode = new ExpandMutableTreeNode(new NameObject(databaseName, database));
			rootNode.add(databaseNode);

			String[] tableDataNames = datasourceManager.getDBTableDataNames(database);
			for (int i = 0; i < tableDataNames.length; i++) {
				databaseNode.add(new ExpandMutableTreeNode(new NameObject(tableDataNames[i],
						datasourceManager.getTableData(tableDataNames[i]))));
			}
			// The maps are scanned again for each database. A DBMap appears only under the
			// database equal to its own, and one whose database is not in the manager appears
			// under no node.
			Iterator mapNameIterator = datasourceManager.getMapNameIterator();
			while (mapNameIterator.hasNext()) {
				String mapName = (String) mapNameIterator.next();
				Map map = datasourceManager.getMap(mapName);
				if ((map instanceof DBMap && ComparatorUtils.equals(database, ((DBMap) map).getDatabase()))
						|| (map instanceof CustomMap && rootNode.getChildCount() == 1)) {
					databaseNode.add(new ExpandMutableTreeNode(new NameObject(mapName, map)));
				}
			}
		}
		// This is false when there is no database, and then update leaves the manager's custom
		// maps as they are.
		this.customMapsShown = rootNode.getChildCount() > 0;
		treeModel.reload();
		rootNode.expandCurrentTreeNode(this);
	}

	/**
	 * Puts the databases, queries and maps of the tree into the manager, in place of those it
	 * held; other kinds of table data in the manager are kept.
	 */
	public void update(SharedDatasourceManager datasourceManager) {
		datasourceManager.clearAllDatabase();
		datasourceManager.clearAllTableData(DBTableData.class);
		datasourceManager.clearAllMap(DBMap.class);
		// Custom maps are cleared only when the tree held them. Otherwise the tree has none to put
		// back, and those in the manager are kept.
		if (this.customMapsShown) {
			datasourceManager.clearAllMap(CustomMap.class);
		}

		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.getModel().getRoot();
		// Each node goes back by its kind: the database first, then its queries and maps.
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode databaseNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			NameObject databaseNameObject = (NameObject) databaseNode.getUserObject();
			datasourceManager.putDatabase(databaseNameObject.getName(), (Database) databaseNameObject.getObject());
			for (int j = 0; j < databaseNode.getChildCount(); j++) {
				NameObject nameObject = (NameObject) ((DefaultMutableTreeNode) databaseNode.getChildAt(j)).getUserObject();
				Object object = nameObject.getObject();
				if (object instanceof TableData) {
					datasourceManager.putTableData(nameObject.getName(), (TableData) object);
				} else if (object instanceof Map) {
					datasourceManager.putMap(nameObject.getName(), (Map) object);
				}
			}
		}
	}
}
