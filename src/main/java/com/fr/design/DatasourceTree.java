/*
 * Builds a Swing tree of data sets and their columns under two top-level groups: an embedded group
 * filled from a Report's table data, and a shared group filled from the shared data source
 * manager. Children load lazily: each entry starts with one Boolean.TRUE placeholder child, and
 * expandTreeNode swaps it for real children the first time the entry is expanded, either from the
 * expansion listener or from setSelectedDatasourceAndColumnName. The kind of node is told by its
 * user object: DSTypeUserObject for groups, NameObject for database entries and data sets,
 * NameDisplayName for columns. The selection getters read these user objects back from the
 * selected node and its parent.
 */
package com.fr.design;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.locale.DesignInter;
import com.fr.design.utils.ExpandMutableTreeNode;
import com.fr.report.Report;
import com.fr.util.GUIUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 选择数据集树
 * 
 *
 */
public class DatasourceTree extends JTree {
	/**
	 * Group kind for the shared data sources, stored in DSTypeUserObject.type and used to find
	 * that group among the root's children.
	 */
	private static final int OUTER = 1;
	
	/**
	 * Group kind for the embedded data sources of a report; refreshInnerDatasource looks up the
	 * group by this value.
	 */
	private static final int INNER = 2;
	
	/**
	 * On expand, children are loaded first and then the node's expanded flag is set; collapse only
	 * clears the flag, so loaded children are kept.
	 */
	TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
		public void treeExpanded(TreeExpansionEvent evt) {
			TreePath treePath = evt.getPath();
			if(treePath == null) {
				return;
			}
			// The cast holds because the root and every node this class inserts are
			// ExpandMutableTreeNode instances.
			ExpandMutableTreeNode dtn = (ExpandMutableTreeNode)treePath.getLastPathComponent();
			expandTreeNode(dtn);
			dtn.setExpanded(true);
		}
		
		public void treeCollapsed(TreeExpansionEvent evt) {
			TreePath treePath = evt.getPath();
			if(treePath == null) {
				return;
			}
			ExpandMutableTreeNode dtn = (ExpandMutableTreeNode)treePath.getLastPathComponent();
			dtn.setExpanded(false);
		}
	};
	
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DatasourceTreeCellRenderer(this);
	
	public DatasourceTree() {
		// The root holds an empty string and is hidden, so the group nodes appear as the top
		// level.
		super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
		
		putClientProperty( "JTree.lineStyle", "Angled");
        setShowsRootHandles(true);
        setRootVisible(false);
        setCellRenderer(dataTreeCellRenderer);
        
       
        addTreeExpansionListener(treeExpansionListener);
        
        new DatasourceTreeDragSource(this, OUTER);
        // A null report removes any embedded group, so a new tree shows only the shared group that
        // the next call adds.
        refreshInnerDatasource(null);
        refreshOuterDatasource();
	}
	
	/**
	 * Finds the INNER group among the root's children. With a null report it removes the group.
	 * Otherwise it reuses or creates the group, rebuilds its children from the report's table data
	 * and places it at index 0, ahead of the shared group.
	 */
	public void refreshInnerDatasource(Report report) {
		DefaultTreeModel  treeModel = (DefaultTreeModel)this.getModel();
		ExpandMutableTreeNode root = (ExpandMutableTreeNode)treeModel.getRoot();
		ExpandMutableTreeNode innerNode = null;
		int count = root.getChildCount();
		for(int i=0; i<count; i++) {
			ExpandMutableTreeNode tmpNode = (ExpandMutableTreeNode)root.getChildAt(i);
			Object obj = tmpNode.getUserObject();
			if(obj instanceof DSTypeUserObject) {
				DSTypeUserObject dtuo = (DSTypeUserObject)obj;
				if(dtuo.getType() == INNER) {
					innerNode = tmpNode;
					break;
				}
			}
		}
		
		if(report == null) {
			if(innerNode != null) {
				root.remove(innerNode);
				// The node was removed directly rather than through the model, so the model must
				// reload for the JTree to see the change.
				treeModel.reload(root);
				root.expandCurrentTreeNode(this);
			}
			return;
		}
		
		if(innerNode == null) {
			innerNode = new ExpandMutableTreeNode("");
		}
		
		DSTypeUserObject dtuo = new DSTypeUserObject();
		dtuo.setType(INNER);
		dtuo.setText("");
		innerNode.setUserObject(dtuo);
		
		// Old children are dropped so that repeated refreshes do not add duplicates.
		innerNode.removeAllChildren();
		
		for(Iterator nameIt = report.getTableDataNameIterator(); nameIt.hasNext();) {
			String name = (String)nameIt.next();
			TableData td = report.getTableData(name);
			NameObject no = new NameObject(name, td);
			ExpandMutableTreeNode tmpNode = new ExpandMutableTreeNode(no);
			// The placeholder gives the entry an expand handle; expandTreeNode later replaces it
			// with the data set's columns.
			tmpNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			innerNode.add(tmpNode);
		}
		
		// A null parent means the group was just created or was removed by an earlier null-report
		// call.
		if(innerNode.getParent() == null) {
			root.insert(innerNode, 0);
			treeModel.reload(root);
		} else {
			treeModel.reload(root);
		}
		
		root.expandCurrentTreeNode(this);
	}
	
	/**
	 * Entry kinds held by SQLTable_Database; expandTreeNode picks its loading branch by them, and
	 * the renderer picks its icon.
	 */
	static int DS_TYPE_SQL = 1;
	static int DS_TYPE_TABLE = 2;
	static int DS_TYPE_CLASS = 3;
	static int DS_TYPE_HIBERNATE = 4;
	/**
	 * Resolved by name on first use through classForName and cached statically, so all trees share
	 * them.
	 */
	static Class classTableDataClass;
	static Class hibernateTableDataClass;
	
	/**
	 * Rebuilds the OUTER group. Each database gets two entries, one for SQL data sets and one for
	 * physical tables; Class and Hibernate entries are added only when the manager holds at least
	 * one table data of that class. For example, databases A and B with neither kind give four
	 * children: A - SQL, A - table, B - SQL, B - table.
	 */
	public void refreshOuterDatasource() {
		DefaultTreeModel  treeModel = (DefaultTreeModel)this.getModel();
		ExpandMutableTreeNode root = (ExpandMutableTreeNode)treeModel.getRoot();
		ExpandMutableTreeNode outerNode = null;
		int count = root.getChildCount();
		for(int i=0; i<count; i++) {
			ExpandMutableTreeNode tmpNode = (ExpandMutableTreeNode)root.getChildAt(i);
			Object obj = tmpNode.getUserObject();
			if(obj instanceof DSTypeUserObject) {
				DSTypeUserObject dtuo = (DSTypeUserObject)obj;
				if(dtuo.getType() == OUTER) {
					outerNode = tmpNode;
					break;
				}
			}
		}
		
		if(outerNode == null) {
			outerNode = new ExpandMutableTreeNode("");
		}
		
		FRContext fRContext = FRContext.getFRContext();
		SharedDatasourceManager des = fRContext.getSharedDatasourceManager();
		
		// With no XML file the group label is just its localized name; otherwise
		// DSTypeUserObject.toString appends " - " plus the file path.
		String rootText = "";
		File file = des.getXmlFile();
		if(file == null) {
			rootText = "";
		} else {
			rootText = " - " + file.toString();
		}
		
		DSTypeUserObject dtuo = new DSTypeUserObject();
		dtuo.setType(OUTER);
		dtuo.setText(rootText);
		outerNode.setUserObject(dtuo);
		
		outerNode.removeAllChildren();
		
		for(Iterator it = des.getDatabaseNameIterator(); it.hasNext();) {
			String name = (String)it.next();
			Database db = des.getDatabase(name);
			NameObject no = new NameObject(name + " - SQL", new SQLTable_Database(DS_TYPE_SQL, db));
			ExpandMutableTreeNode tmpNode = new ExpandMutableTreeNode(no);
			tmpNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			outerNode.add(tmpNode);
			no = new NameObject(name + " - " + DesignInter.getLocText("DS-TABLE"), new SQLTable_Database(DS_TYPE_TABLE, db));
			tmpNode = new ExpandMutableTreeNode(no);
			tmpNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			outerNode.add(tmpNode);
		}

		if(classTableDataClass == null) {
			classTableDataClass = classForName("com.fr.data.impl.ClassTableData");
		}
		
		String[] nameArrayClass = des.getTableDataNames(classTableDataClass);
		if(nameArrayClass != null && nameArrayClass.length > 0) {
			// Class and Hibernate entries carry a null database, because expandTreeNode looks
			// their names up by class rather than by database.
			NameObject no = new NameObject(DesignInter.getLocText("DS-Class"), new SQLTable_Database(DS_TYPE_CLASS, null));
			ExpandMutableTreeNode tmpNode = new ExpandMutableTreeNode(no);
			tmpNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			outerNode.add(tmpNode);
		}
		
		if(hibernateTableDataClass == null) {
			hibernateTableDataClass = classForName("com.fr.data.impl.HibernateTableData");
		}
		
		String[] nameArrayHibernate = des.getTableDataNames(hibernateTableDataClass);
		if(nameArrayHibernate != null && nameArrayHibernate.length > 0) {
			NameObject no = new NameObject(DesignInter.getLocText("DS-Hibernate"), new SQLTable_Database(DS_TYPE_HIBERNATE, null));
			ExpandMutableTreeNode tmpNode = new ExpandMutableTreeNode(no);
			tmpNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			outerNode.add(tmpNode);
		}
		
		// A new group is appended after the embedded group at index 0; an existing one only needs
		// its own subtree reloaded.
		if(outerNode.getParent() == null) {
			root.add(outerNode);
			treeModel.reload(root);
		} else {
			treeModel.reload(outerNode);
		}
		
		outerNode.expandCurrentTreeNode(this);
	}
	
	/**
	 * Expects {dataSetName, columnName} and returns silently on any other shape. It walks every
	 * group's entries and expands each one, which loads its children; for table entries that opens
	 * a database connection. It then compares the entry itself and its children by name, expands
	 * the first match to load its columns, and selects and reveals the first column whose name
	 * equals the second element.
	 */
	public void setSelectedDatasourceAndColumnName(String[] dsAndColumnName) {
		if(dsAndColumnName == null 
				|| dsAndColumnName.length != 2
				|| dsAndColumnName[0] == null
				|| dsAndColumnName[1] == null) {
			return;
		}
		
		DefaultTreeModel  treeModel = (DefaultTreeModel)this.getModel();
		ExpandMutableTreeNode root = (ExpandMutableTreeNode)treeModel.getRoot();
		
		int count = root.getChildCount();
		
		for(int i=0; i<count; i++) {
			ExpandMutableTreeNode dsTypeNode = (ExpandMutableTreeNode)root.getChildAt(i);
			Object dsTypeObj = dsTypeNode.getUserObject();
			if(dsTypeObj instanceof DSTypeUserObject) {
				int ccount = dsTypeNode.getChildCount();
				for(int j=0; j<ccount; j++) {
					ExpandMutableTreeNode tnameNode = (ExpandMutableTreeNode)dsTypeNode.getChildAt(j);
					Object tnameObj = tnameNode.getUserObject();
					if(tnameObj instanceof NameObject) {
						// Expansion happens before any name test, so entries are loaded even when
						// they do not match.
						expandTreeNode(tnameNode);
						
						int tcount = tnameNode.getChildCount();
						// h == -1 checks this node itself, since embedded data sets sit directly at this level
						for(int h=-1; h<tcount; h++) {
							ExpandMutableTreeNode columnNode = h < 0 ? tnameNode : (ExpandMutableTreeNode)tnameNode.getChildAt(h);
							Object columnObj = columnNode.getUserObject();
							// Matching uses the NameObject name, not its display name.
							if(columnObj instanceof NameObject && ComparatorUtils.equals(dsAndColumnName[0], ((NameObject)columnObj).getName())) {
								expandTreeNode(columnNode);
								int colcount = columnNode.getChildCount();
								for(int k=0; k<colcount; k++) {
									ExpandMutableTreeNode colNode = (ExpandMutableTreeNode)columnNode.getChildAt(k);
									Object colObj = colNode.getUserObject();
									if(colObj instanceof NameDisplayName) {
										if(ComparatorUtils.equals(dsAndColumnName[1], ((NameDisplayName)colObj).getName())) {
											TreePath path = GUIUtil.getTreePath(colNode);
											this.setSelectionPath(path);
									        this.makeVisible(path);
											return;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 返回选中的字段的数据集和字段名
	 * @return 返回选中的字段的数据集和字段名
	 */
	public String[] getSelectedDSColumnName() {
		// Returns {dataSetName, dataSetDisplayName, columnName, columnDisplayName}, built by
		// pushing the parent's two values onto the front of the list; either display name may be
		// null. Returns null when nothing is selected, when the selection is not a column, or when
		// its parent is not a NameObject.
		TreePath treePath = this.getSelectionPath();
		if(treePath == null) {
			return null;
		}
		ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode)treePath.getLastPathComponent();
		Object selectedObj = selectedNode.getUserObject();
		if(!(selectedObj instanceof NameDisplayName)) {
			return null;
		}
		List list = new ArrayList();
		
		NameDisplayName selectedNDN = (NameDisplayName)selectedObj;
		list.add(selectedNDN.getName());
		list.add(selectedNDN.getDisplayName());
		
		ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode)selectedNode.getParent();
		Object parentObj = parentNode.getUserObject();
		if(parentObj instanceof NameObject) {
			NameObject parentNO = (NameObject)parentObj;
			list.add(0, parentNO.getDisplayName());
			list.add(0, parentNO.getName());
			String[] arr = new String[list.size()];
			list.toArray(arr);
			return arr;
		}
		
		return null;
	}
	
	/**
	 * 返回选中的字段的数据集的所有字段
	 * @return 返回选中的字段的数据集的所有字段
	 */
	public NameDisplayName[] getSelectedColumnNameDisplayNames() {
		TreePath treePath = this.getSelectionPath();
		if(treePath == null) {
			return null;
		}
		ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode)treePath.getLastPathComponent();
		Object selectedObj = selectedNode.getUserObject();
		if(selectedObj instanceof NameDisplayName) {
			// When a column is selected, its parent data set is used instead, so selecting either
			// the column or its data set gives the same result.
			selectedNode = (ExpandMutableTreeNode)selectedNode.getParent();
			selectedObj = selectedNode.getUserObject();
		}
		if(!(selectedObj instanceof NameObject)) {
			return null;
		}
		List list = new ArrayList();
		
		// If the data set has not been expanded, only the placeholder exists and the result is an
		// empty array; a database entry also gives an empty array, because its children are
		// NameObjects.
		int count = selectedNode.getChildCount();
		for(int i=0; i<count; i++) {
			ExpandMutableTreeNode tmpNode = (ExpandMutableTreeNode)selectedNode.getChildAt(i);
			Object tmpObj = tmpNode.getUserObject();
			if(tmpObj instanceof NameDisplayName) {
				NameDisplayName selectedNDN = (NameDisplayName)tmpObj;
				list.add(selectedNDN);
			}
		}
		
		NameDisplayName[] arr = new NameDisplayName[list.size()];
		list.toArray(arr);
		return arr;
	}
	
	/**
	 * Lazy loader for one node, chosen by the object its NameObject holds: SQLTable_Database
	 * entries list data sets or tables by type, and TableData lists its columns. The placeholder
	 * is removed before loading, so a failed or empty load leaves the node without children and it
	 * is not retried.
	 */
	private void expandTreeNode(ExpandMutableTreeNode selectedNode) {
		Object nameObj = selectedNode.getUserObject();
		if(!(nameObj instanceof NameObject)) {
			return;
		}
		
		// children are only loaded while the node still holds the Boolean.TRUE placeholder
		if(selectedNode.getChildCount() != 1
				|| !(Boolean.TRUE.equals(((ExpandMutableTreeNode)selectedNode.getChildAt(0)).getUserObject())) ) {
			return;
		}
		
		selectedNode.removeAllChildren();
		
		NameObject no = (NameObject)nameObj;
		Object obj = no.getObject();
		
		if(obj == null) {
			return;
		}
		
		if(obj instanceof SQLTable_Database) {
			SQLTable_Database sqlTable_Database = (SQLTable_Database)obj;
			Database db = sqlTable_Database.getDatabase();
			Map tableNameMap = null;
			if(db != null && db.getTableNameMap() != null) {
				tableNameMap = db.getTableNameMap();
			}
			
			// Lists the shared data sets bound to this database; each gets a placeholder so it can
			// be expanded into columns.
			if(sqlTable_Database.getType() == DS_TYPE_SQL) {
				FRContext fRContext = FRContext.getFRContext();
				SharedDatasourceManager des = fRContext.getSharedDatasourceManager();
				
				String[] names = des.getDBTableDataNames(db);
				
				for(int i=0; i<names.length; i++) {
					String name = names[i];
					NameObject tno = new NameObject(name, des.getTableData(name));
					ExpandMutableTreeNode tmpNode = new ExpandMutableTreeNode(tno);
					tmpNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
					selectedNode.add(tmpNode);
				}
			} else if(sqlTable_Database.getType() == DS_TYPE_TABLE) {
				try {
					Connection con = db.createConnection();
					SQLTable[] arr = DataUtils.readSQLTableArray(con);
					db.closeConnection(con);
					if(arr != null) {
						for(int i=0; i<arr.length; i++) {
							String tableName = arr[i].getName();
							DBTableData tmpDBTableData = new DBTableData(db, 0, DataUtils.createSelectSQLFromTableName(tableName));
							String displayName = null;
							if(tableNameMap != null) {
								displayName = (String) tableNameMap.get(tableName);
							}

							NameObject tno = new NameObject(tableName, displayName, tmpDBTableData);
							ExpandMutableTreeNode tmpNode = new ExpandMutableTreeNode(tno);
							tmpNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
							selectedNode.add(tmpNode);
						}
					}
				} catch (Exception e) {
                    e.printStackTrace();
                }
			} else if(sqlTable_Database.getType() == DS_TYPE_CLASS) {
				FRContext fRContext = FRContext.getFRContext();
				SharedDatasourceManager des = fRContext.getSharedDatasourceManager();
				
				// Resolved here as well, in case this runs before refreshOuterDatasource has
				// cached the class.
				if(classTableDataClass == null) {
					classTableDataClass = classForName("com.fr.data.impl.ClassTableData");
				}
				String[] names = des.getTableDataNames(classTableDataClass);
				for(int i=0; i<names.length; i++) {
					String name = names[i];
					NameObject tno = new NameObject(name, des.getTableData(name));
					ExpandMutableTreeNode tmpNode = new ExpandMutableTreeNode(tno);
					tmpNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
					selectedNode.add(tmpNode);
				}
			} else if(sqlTable_Database.getType() == DS_TYPE_HIBERNATE) {
				FRContext fRContext = FRContext.getFRContext();
				SharedDatasourceManager des = fRContext.getSharedDatasourceManager();
				
				if(hibernateTableDataClass == null) {
					hibernateTableDataClass = classForName("com.fr.data.impl.HibernateTableData");
				}
				String[] names = des.getTableDataNames(hibernateTableDataClass);
				for(int i=0; i<names.length; i++) {
					String name = names[i];
					NameObject tno = new NameObject(name, des.getTableData(name));
					ExpandMutableTreeNode tmpNode = new ExpandMutableTreeNode(tno);
					tmpNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
					selectedNode.add(tmpNode);
				}
			}
			
		} else if(obj instanceof TableData) {
			TableData td = (TableData)obj;
			Map columnNameMap = null;
			if(td instanceof DBTableData) {
				Database db = ((DBTableData)td).getDatabase();
				if(db.getColumnNameMap() != null) {
					columnNameMap = db.getColumnNameMap();
				}
			}
			
			try {
				int columnCount = td.getColumnCount();
		        for(int i=0; i<columnCount; i++) {
		        	String columnName = td.getColumnName(i);
		        	NameDisplayName ndn = new NameDisplayName(columnName);
					if(columnNameMap != null) {
						ndn.setDisplayName((String)columnNameMap.get(columnName));
					}
					
					ExpandMutableTreeNode tmpNode = new ExpandMutableTreeNode(ndn);
		        	selectedNode.add(tmpNode);
		        }
			} catch(Exception exp) {
				ExpManager.printStackTrace(exp);
			}
		}
		
		if(selectedNode != null) {
			scrollPathToVisible(GUIUtil.getTreePath(selectedNode));
		}
		
		// Children were changed on the node directly, bypassing model events, so the subtree must
		// be reloaded to appear.
		DefaultTreeModel  treeModel = (DefaultTreeModel)this.getModel();
		treeModel.reload(selectedNode);
	}
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so callers need
	 * no try block and a missing class stops the refresh.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * User object of a group node; the tree shows its toString, which is the localized group name
	 * followed by text when text is not null.
	 */
	class DSTypeUserObject {
		public DSTypeUserObject() {
		}
		
		private int type = OUTER;
		private String text;
		
		public int getType() {
			return type;
		}
		
		public void setType(int type) {
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
		
		public String toString() {
			String toStr = null;
			if(type == OUTER) {
				toStr =  DesignInter.getLocText("BindD-Shared_Datasource");
			} else {
				toStr = DesignInter.getLocText("BindD-Embedded_Datasource");
			}
			if(text == null) {
				return toStr;
			}
			return new StringBuffer().append(toStr).append(text).toString();
		}
	}
	
	/**
	 * Pairs an entry kind with its database; the database is null for Class and Hibernate entries.
	 */
	class SQLTable_Database {
		private int type = DS_TYPE_SQL;
		private Database database;
		
		public SQLTable_Database(int type, Database database) {
			setType(type);
			setDatabase(database);
		}

		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public Database getDatabase() {
			return database;
		}
		public void setDatabase(Database database) {
			this.database = database;
		}
	}
}
