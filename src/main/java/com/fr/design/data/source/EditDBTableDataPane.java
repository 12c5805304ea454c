/*
 * Builds an editor for shared data connections: a tree whose top-level nodes are databases, whose
 * children are named queries, stored procedures and data dictionaries, and a content area that
 * shows an edit pane for the selected node. populate copies a SharedDatasourceManager into the
 * tree and the default-database combo box, and update writes the tree and the chosen default back.
 * Toolbar actions add, delete, rename and reorder tree nodes. Every selection change first saves
 * the pane on screen into the previously selected node through updateCurrentUpPane, then shows the
 * pane for the new node. Each edited node carries a NameObject pairing its name with a Database,
 * DBTableData, DBMap or CustomMap.
 */
package com.fr.design.data.source;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.NameObject;
import com.fr.data.DataConstants;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.source.sql.SelectSQL;
import com.fr.design.data.source.sql.ProcedureWizardDialog;
import com.fr.design.data.source.sql.SelectWizardDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.design.utils.ExpandMutableTreeNode;
import com.fr.dialog.core.BasePane;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 数据连接编辑界面
 */
@SuppressWarnings("unchecked")
public class EditDBTableDataPane extends BasePane {
	/**
	 * Swapped between the hint pane and one of the three lazily built edit panes whenever the
	 * selection changes, or when nothing is left selected after a delete.
	 */
	private JPanel contentPane; // 内容面板
	
	/**
	 * Disabled until a tree node is selected, because a new query or dictionary needs a database
	 * node to go under.
	 */
	private JButton addDatasourceButton;
	private JButton deleteButton; // 删除按钮
	private JButton renameButton; // 重命名按钮
	
	/**
	 * Enabled only when the selected node has a previous sibling (up) or a next sibling (down);
	 * see checkButtonEnabled.
	 */
	private JButton moveUpButton;
	private JButton moveDownButton;
    private DBTree dbTree;  //数据连接
	/**
	 * Holds every database as a NameObject; whichever one is selected becomes the manager's
	 * default database in update.
	 */
	private JComboBox defaultDatabaseComboBox;  // 数据连接
	
	// 当前数据定义界面
	private UpdatePane currentUpdatePane = null;
	
	// 默认的选择为空的界面
	private DefaultUpdatePane defaultUpdatePane;

	/**
	 * Edit panes are built on first use and reused for every node of their kind; each selection
	 * repopulates them from that node's data object.
	 */
	private DatabasePane databasePane;
	
	private DBTableDataPane DBTableDataPane;
	
	private MapPane mapPane;

	// 上次选择的树节点
	private DefaultMutableTreeNode lastSelectedTreeNode;
	
	/**
	 * Builds the whole UI at once; the tree and combo box stay empty until populate is called.
	 */
	public EditDBTableDataPane() {
		initComponents();
	}
    /**
     *  初始化界面
     */
	protected void initComponents() {
		super.initComponents();
		JPanel centerPane = createCenterPane();
		centerPane.setLayout(new BorderLayout());

		JPanel editPane = new JPanel();
		centerPane.add(editPane, BorderLayout.CENTER);
		editPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		editPane.setLayout(new BorderLayout(4, 0));

		// The left side holds the toolbar, the tree and the default-database chooser; the right
		// side is contentPane.
		JPanel topPane = new JPanel();
		editPane.add(topPane, BorderLayout.WEST);
		topPane.setLayout(new BorderLayout());

		JToolBar toolBar = new JToolBar();
		topPane.add(toolBar, BorderLayout.NORTH);
		toolBar.setFloatable(true);
		toolBar.setRollover(true);
		toolBar.setOpaque(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// The add-database button is never disabled, unlike the other five, because a new database
		// goes under the root and needs no selection.
		JButton addDatabaseButton = new JButton(new ImageIcon(Utils.readImage("com/fr/design/data/images/source/newDatabase.png")));
		addDatabaseButton.addActionListener(addDatabaseActionListener);		
		addDatabaseButton.setToolTipText(DesignInter.getLocText("Datasource-Add_Database"));
        
		addDatasourceButton = new JButton(new ImageIcon(Utils.readImage("com/fr/design/data/images/source/newDatasource.png")));
		addDatasourceButton.addActionListener(addDatasourceActionListener);
		addDatasourceButton.setToolTipText(DesignInter.getLocText("Datasource-Add_Datasource"));

		deleteButton = new JButton(new ImageIcon(Utils.readImage("com/fr/design/data/images/source/delete.png")));
		deleteButton.addActionListener(deleteActionListener);
		deleteButton.setToolTipText(DesignInter.getLocText("Delete"));

		renameButton = new JButton(new ImageIcon(Utils.readImage("com/fr/design/data/images/source/rename.png")));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(DesignInter.getLocText("Rename"));

		moveUpButton = new JButton(new ImageIcon(Utils.readImage("com/fr/design/data/images/source/moveUp.png")));
		moveUpButton.addActionListener(moveUpActionListener);
		moveUpButton.setToolTipText(DesignInter.getLocText("Move_Up"));

		moveDownButton = new JButton(new ImageIcon(Utils.readImage("com/fr/design/data/images/source/moveDown.png")));
		moveDownButton.addActionListener(moveDownActionListener);
		moveDownButton.setToolTipText(DesignInter.getLocText("Move_Down"));

		toolBar.add(addDatabaseButton);
		toolBar.add(addDatasourceButton);
		toolBar.add(deleteButton);				
		toolBar.add(renameButton);
		toolBar.add(moveUpButton);
		toolBar.add(moveDownButton);
					
		// Every selection change goes through datasourceTreeSelectionListener, which saves the old
		// pane and shows the new one.
		dbTree = new DBTree();
		JScrollPane scrollPane = new JScrollPane(dbTree);
		topPane.add(scrollPane, BorderLayout.CENTER);		
		// Fixes the tree width at 164 pixels while keeping its natural preferred height.
		scrollPane.setPreferredSize(new Dimension(164, scrollPane.getPreferredSize().height));
		dbTree.addTreeSelectionListener(datasourceTreeSelectionListener);
		
		// 缺省的数据连接
		JPanel defaultPane = new JPanel();
		topPane.add(defaultPane, BorderLayout.SOUTH);
		defaultPane.setLayout(new BorderLayout());
		defaultPane.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		defaultPane.add(new JLabel(DesignInter.getLocText("Default") + ":"), BorderLayout.WEST);		
		
		defaultDatabaseComboBox = new JComboBox(new DefaultComboBoxModel());
		defaultPane.add(defaultDatabaseComboBox, BorderLayout.CENTER);

		// Combo items are NameObjects, so the renderer shows their name instead of the default
		// toString text and adds the database icon when the object is a Database.
		defaultDatabaseComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				if(value instanceof NameObject) {
					NameObject nameObject = (NameObject)value;
					Object dataObject = nameObject.getObject();

					setText(nameObject.getName());
					if(dataObject instanceof Database) {
						setIcon(DesignUtils.getIcon("com/fr/design/data/images/source/jdbcTableData.png"));
					}
				}

				return this;
			}
		});		
		
		contentPane = new JPanel(); // 内容面板
		editPane.add(contentPane, BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout());			

		// Nothing is selected yet, so the hint pane is shown and checkButtonEnabled leaves every
		// button except add-database disabled.
		contentPane.add(getDefaultUpdatePane(), BorderLayout.CENTER); // 添加默认的界面
				
		checkButtonEnabled();
	}


	/**
	 *  检查按钮是否有效
	 */
	private void checkButtonEnabled() {
		// Every button is switched off first, so each call starts from the same state and only a
		// current selection turns buttons back on.
		addDatasourceButton.setEnabled(false);
		deleteButton.setEnabled(false);
		renameButton.setEnabled(false);
		moveUpButton.setEnabled(false);
    	moveDownButton.setEnabled(false);
    	
		TreePath selectedTreePath = dbTree.getSelectionPath();
		if(selectedTreePath != null) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)selectedTreePath.getLastPathComponent();
			
			addDatasourceButton.setEnabled(true);
			deleteButton.setEnabled(true);
			renameButton.setEnabled(true);

			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.getParent();
			// Example: the first child of a parent has no previous sibling, so only move-down is
			// enabled; an only child gets neither move button.
			if(parentNode.getChildBefore(treeNode) != null) {
				moveUpButton.setEnabled(true);    	
			}
			if(parentNode.getChildAfter(treeNode) != null) {
	        	moveDownButton.setEnabled(true);
			}
		}
	}

	/**
	 *  更新界面的信息
	 */
	public void populate(SharedDatasourceManager ds) {
		// The tree is filled first; the combo box is then rebuilt from scratch, so repeated
		// populate calls do not duplicate entries.
		dbTree.populate(ds);		
		
		DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel)defaultDatabaseComboBox.getModel();
		comboBoxModel.removeAllElements();
		Object defaultDatabase = ds.getDefaultDatabase();
		Object selectedItem = null;
		Iterator iterator = ds.getDatabaseNameIterator();
		while (iterator.hasNext()) {
			String databaseName = (String)iterator.next();
			
			Database database = ds.getDatabase(databaseName);
			NameObject nameObject = new NameObject(databaseName, database);
			comboBoxModel.addElement(nameObject);
			// The first database equal to the manager's default is preselected; if none matches,
			// or there is no default, the selection stays null and update leaves the default
			// unchanged.
			if(selectedItem == null && defaultDatabase != null && ComparatorUtils.equals(database, defaultDatabase)) {
				selectedItem = nameObject;
			}
		}
		comboBoxModel.setSelectedItem(selectedItem);
	}

	/**
	 * 更新数据定义集合中的信息.
	 */
	public void update(SharedDatasourceManager ds) {
		// The pane on screen is saved into its node before the tree is read back, otherwise edits
		// made since the last selection change would be lost.
		updateCurrentUpPane();
		
		dbTree.update(ds);
		
		// A selection that does not hold a Database leaves the manager's default as it was.
		Object obj = defaultDatabaseComboBox.getSelectedItem();
		if(obj != null && obj instanceof NameObject) {
			NameObject nameObject = (NameObject)obj;
			Object dataObject = nameObject.getObject();
			if(dataObject != null) {
				if(dataObject instanceof Database) {
					ds.setDefaultDatabase((Database)dataObject);
				}
			}
		}
	}
    /**
     * 更新当前界面
     */
	private void updateCurrentUpPane() {
		// Writes the visible pane's result into the NameObject of lastSelectedTreeNode, replacing
		// that node's data object. A null result, as the hint pane always returns, or no
		// previously selected node means nothing is written.
		Object parameterObject = null;
		if(currentUpdatePane != null) {
			parameterObject = currentUpdatePane.update();
		}
		
		if(parameterObject != null && lastSelectedTreeNode != null) {
			Object userObject = lastSelectedTreeNode.getUserObject();
			// Nodes without a NameObject have nothing to store the pane result in, so it is
			// dropped.
			if((userObject instanceof NameObject) == false) {
				return;
			}
			NameObject nameObject = (NameObject)userObject;
			nameObject.setObject(parameterObject);

			// A replaced Database object would leave the children pointing at the old one, so each
			// DBTableData and DBMap child is repointed to the new Database; CustomMap children and
			// any other objects are left untouched.
			if(parameterObject instanceof Database) {
				// 如果父节点是数据连接, 更新其子节点的数据连接
				Database database = (Database)nameObject.getObject();				
				int count = lastSelectedTreeNode.getChildCount();
				for (int i = 0; i < count; i++) {
					DefaultMutableTreeNode  childTreeNode = (DefaultMutableTreeNode)lastSelectedTreeNode.getChildAt(i);
					Object childObject= childTreeNode.getUserObject();
					if((childObject instanceof NameObject) == false) {
						continue;
					}
					NameObject childNameObject= (NameObject)childObject;
					Object dataObject = childNameObject.getObject();
					if(dataObject instanceof DBTableData) {
						DBTableData retDefine = (DBTableData)childNameObject.getObject();
						retDefine.setDatabase(database);
					} else if(dataObject instanceof DBMap) {
						DBMap dbMap = (DBMap)childNameObject.getObject();
						dbMap.setDatabase(database);
					} else if (dataObject instanceof CustomMap) {
					}
				}
			}
		}
	}

	/**
	 * 数据连接的树选择监听器.
	 */
	TreeSelectionListener datasourceTreeSelectionListener = new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent e) {
			// 最后选择的节点
			TreePath selectedTreePath = e.getPath(); 
			if(selectedTreePath == null) {
				doSelection(null);			
			} else {
				doSelection((DefaultMutableTreeNode)selectedTreePath.getLastPathComponent());
			}			
		}
	};
    /**
     * 树节点选择
     */
	private void doSelection(DefaultMutableTreeNode selectTreeNode) {
		// Order matters: the old pane is saved while lastSelectedTreeNode still names the old
		// node, and only then is the field moved to the new one.
		if(lastSelectedTreeNode != null) {
			updateCurrentUpPane();
		}		
		lastSelectedTreeNode = selectTreeNode;
			
		UpdatePane newUpdatePane = null; // 新的数据定义选择界面
		if(selectTreeNode == null) {
			newUpdatePane = getDefaultUpdatePane();
		} else {
			Object userObject = selectTreeNode.getUserObject();
			if(userObject instanceof NameObject) {
				NameObject nameObject = (NameObject)userObject;
				Object dataObject = nameObject.getObject();
				// The pane is chosen by the type of the node's data object; a node whose object
				// matches none of these types leaves newUpdatePane null.
				if(dataObject instanceof Database) {
					
					DatabasePane datasourcePane = getJDBCDatabasePane();
					newUpdatePane = datasourcePane;
					datasourcePane.populate((Database)dataObject);				
				} else if(dataObject instanceof DBTableData) {
					
					DBTableDataPane retQueryDefinePane = getJDBCDatasourcePane();
					newUpdatePane = retQueryDefinePane;
					retQueryDefinePane.populate((DBTableData)dataObject);
				} else if(dataObject instanceof DBMap || dataObject instanceof CustomMap) {
					MapPane mapPane = getMapPane();
					newUpdatePane = mapPane;
					mapPane.populate(dataObject);
				}
			}
		}
		
		// With a null newUpdatePane the content area keeps whatever it showed, but
		// currentUpdatePane becomes null, so nothing is written back on the next change.
		checkButtonEnabled();
		currentUpdatePane = newUpdatePane;
		if(currentUpdatePane != null) {
			contentPane.removeAll();
			contentPane.add(currentUpdatePane);
			contentPane.revalidate();
			contentPane.repaint();
		}
	}
    /**
     * 添加数据库
     */
	ActionListener addDatabaseActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// Commits the pane on screen into its node before the tree changes.
			updateCurrentUpPane(); // 先更新原来的数据连接
				
			// 添加一个新的节点(新的数据连接)
			DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)treeModel.getRoot();			
			// Loops until the user cancels or enters a name that is not blank and not used by any
			// top-level node; names are compared exactly, so different case or surrounding spaces
			// count as a different name.
			while(true) {
				String newNodeName = JOptionPane.showInputDialog(EditDBTableDataPane.this,
						DesignInter.getLocText("Datasource-New_Name") + ":");
				
				if(newNodeName == null) { // 按下Cancel
					return;
				}

				if(newNodeName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(EditDBTableDataPane.this,
							DesignInter.getLocText("Datasource-New_name_cannot_be_null") + ".");
					continue;
				}				

				boolean isExsited = false; // 新的节点的名字是否已经存在
				for (int i = 0; i < rootTreeNode.getChildCount(); i++) {
					ExpandMutableTreeNode dataSourceTreeNode = (ExpandMutableTreeNode)rootTreeNode.getChildAt(i);
					NameObject dsTreeNodeObject = (NameObject)dataSourceTreeNode.getUserObject();
					if(dsTreeNodeObject.getName().equals(newNodeName)) {
						JOptionPane.showMessageDialog(EditDBTableDataPane.this,
								" \"" + newNodeName + "\" " + DesignInter.getLocText("Datasource-had_been_exsited") + ".");
						isExsited = true;
						break;
					}
				}
				
				if(isExsited == false) {
					// A new database starts as an empty JDBCDatabase; selecting it right away
					// opens the database pane so its settings can be filled in.
					NameObject newDSTreeNodeObject = new NameObject(newNodeName, new JDBCDatabase());
					ExpandMutableTreeNode newDataSourceTreeNode = new ExpandMutableTreeNode(newDSTreeNodeObject);
					rootTreeNode.add(newDataSourceTreeNode);

					// Reloading the root refreshes the view; the new node is then selected so the
					// listener shows its edit pane.
					treeModel.reload(rootTreeNode);
					rootTreeNode.expandCurrentTreeNode(dbTree);
					dbTree.setSelectionPath(GUIUtil.getTreePath(newDataSourceTreeNode));
					
					checkButtonEnabled();
					
					return;
				}
			}
		}
	};

	/**
	 *  添加数据源,检验是否在数据连接中.
	 */
	ActionListener addDatasourceActionListener = new ActionListener() {

		@SuppressWarnings("deprecation")
		public void actionPerformed(ActionEvent e) {
			// A selection is required to know which database the new entry belongs to.
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if(selectedTreePath == null) {
				return;
			}
			
			updateCurrentUpPane(); // 先更新原来的数据连接
			
            DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
            
			ExpandMutableTreeNode selectTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
			Object userObj = selectTreeNode.getUserObject();
			if(userObj instanceof NameObject == false) {
				return;
			}

			NameObject nameObject = (NameObject)userObj;
			ExpandMutableTreeNode parentTreeNode = null;
			// Example: with a database node selected the entry goes under that node; with a query
			// or dictionary selected it goes under that node's parent database. Any other kind of
			// node ends the action.
			if(nameObject.getObject() instanceof Database) {
				parentTreeNode = selectTreeNode;
			} else if(nameObject.getObject() instanceof TableData || nameObject.getObject() instanceof Map) {
				parentTreeNode = (ExpandMutableTreeNode)selectTreeNode.getParent();
			} else {
				return;
			}

			// The option dialog stacks these three components: the name label, the name field, and
			// the type radio buttons with SQL query selected by default.
			Object[] arr = new Object[3];
			arr[0] = new JLabel(DesignInter.getLocText("Datasource-New_Name") + ":");				
            JTextField textField = new JTextField();
            arr[1] = textField;
			JPanel panel = new JPanel();
			arr[2] = panel;
			panel.setLayout(new BorderLayout());
			panel.add(new JLabel(DesignInter.getLocText("Type") + ":"), BorderLayout.WEST);
			
			JPanel typepanel = new JPanel();
			typepanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 1));
			JRadioButton sqlRadio = new JRadioButton(DesignInter.getLocText("Datasource-SQL_Query"), true);
			JRadioButton procedureRadio = new JRadioButton(DesignInter.getLocText("Datasource-Stored_Procedure"));
			JRadioButton dataMapRadio = new JRadioButton(DesignInter.getLocText("Datasource-Data_Dictionary"));
			typepanel.add(sqlRadio);
			typepanel.add(procedureRadio);
			typepanel.add(dataMapRadio);
			
			// 按钮组
			ButtonGroup typeBG = new ButtonGroup();
			typeBG.add(sqlRadio);
			typeBG.add(procedureRadio);
			typeBG.add(dataMapRadio);
			
			panel.add(typepanel, BorderLayout.CENTER);				
			
			String[] options={DesignInter.getLocText("OK"), DesignInter.getLocText("Cancel")};
								
			// The same text field and radio buttons are reused on every retry, so the user's
			// earlier input stays in the dialog.
			while(true) {
				int resultValue = JOptionPane.showOptionDialog(EditDBTableDataPane.this, arr, 
						DesignInter.getLocText("Datasource-New_Name"),
		                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,                                        
		                 null, options, options[0]);
				
				// Index 0 is the OK option; Cancel or closing the dialog returns another value and
				// ends the action.
				if(resultValue != 0) { // 按下Cancel
					return;
				}
				
				String newNodeName = textField.getText();
				if(newNodeName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(EditDBTableDataPane.this,
							DesignInter.getLocText("Datasource-New_name_cannot_be_null") + ".");
					
					continue;
				}

				boolean isExsited = false; // 新的节点的名字是否已经存在
				// Names only need to be unique among siblings under the same database, not across
				// the whole tree.
				int count = parentTreeNode.getChildCount();
				for (int i = 0; i < count; i++) {
					ExpandMutableTreeNode dataQueryTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildAt(i);
					NameObject dqNameObject = (NameObject)dataQueryTreeNode.getUserObject();
					if(ComparatorUtils.equals(dqNameObject.getName(), newNodeName)) {
						JOptionPane.showMessageDialog(EditDBTableDataPane.this,
								"\"" + newNodeName + "\" " + DesignInter.getLocText("Datasource-had_been_exsited") + ".");
						isExsited = true;
						break;
					}
				}
				
				if(isExsited == false) {
					// The parent node chosen above is taken to hold the Database the new entry is
					// bound to.
					NameObject datasourceNameObject = (NameObject)parentTreeNode.getUserObject();
					Database database = (Database)datasourceNameObject.getObject();
					
					// A dictionary node is added empty, with no wizard, and is edited afterwards
					// in the map pane once it is selected.
					if(dataMapRadio.isSelected()) {
						DBMap dbMap = new DBMap();
						dbMap.setDatabase(database);
						NameObject newNameObject = new NameObject(newNodeName, dbMap);
						ExpandMutableTreeNode newNameDataQueryTreeNode = new ExpandMutableTreeNode(newNameObject);
						parentTreeNode.add(newNameDataQueryTreeNode);

						treeModel.reload(parentTreeNode);
						parentTreeNode.expandCurrentTreeNode(dbTree);
						dbTree.setSelectionPath(GUIUtil.getTreePath(newNameDataQueryTreeNode));
					} else {
						DBTableData retQueryDefine = new DBTableData();
						retQueryDefine.setDatabase(database);
						NameObject newNameObject = new NameObject(newNodeName, retQueryDefine);
						// Procedure and SQL entries open their wizard first; a return value of 0
						// stores the built query, any other value leaves the query unset, and the
						// node is added either way.
						if(procedureRadio.isSelected()){
							retQueryDefine.setType(DataConstants.PROCEDURE);
							ProcedureWizardDialog procedureWizardDialog = ProcedureWizardDialog.showWindow(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this));
							try{
								procedureWizardDialog.populate(database, "");
						        procedureWizardDialog.setVisible(true);

						        int returnValue = procedureWizardDialog.getReturnValue();
						        
						        if (returnValue == 0) {
						            retQueryDefine.setQuery(procedureWizardDialog.update());
						        }
							}catch(Exception e1){
								// If the wizard throws, the dialog is disposed and the entry is
								// still added without a query.
								procedureWizardDialog.dispose();
							}							
						}else{
							retQueryDefine.setType(DataConstants.SQL);
							SelectWizardDialog selectWizardDialog = SelectWizardDialog.showWindow(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this));
							try{
								selectWizardDialog.populate(database);
								selectWizardDialog.setVisible(true);
								int returnValue = selectWizardDialog.getReturnValue();
				        
								if (returnValue == 0) {
									SelectSQL selectSQL = selectWizardDialog.update();
									// The wizard's SelectSQL model is turned into SQL text, which
									// is the form DBTableData stores as its query.
									retQueryDefine.setQuery(selectSQL.createSQLString());
								}
							}catch(Exception e2){
								selectWizardDialog.dispose();
							}						
						}
						
						// The node is added only after the wizard closes, so the selection change
						// populates the data pane with the query just built.
						ExpandMutableTreeNode newNameDataQueryTreeNode = new ExpandMutableTreeNode(newNameObject);
						parentTreeNode.add(newNameDataQueryTreeNode);

						treeModel.reload(parentTreeNode);
						parentTreeNode.expandCurrentTreeNode(dbTree);
						dbTree.setSelectionPath(GUIUtil.getTreePath(newNameDataQueryTreeNode));
					}				

					checkButtonEnabled();
					
					return;
				}
			}
		}
	};	
	
	/**
	 *  删除选中的树节点.
	 */
	ActionListener deleteActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if(selectedTreePath == null) {
				return;
			}
			// Confirmation comes before any change; the node to select next is picked before
			// removal because the sibling lookups need the node still attached.
			DefaultMutableTreeNode selectTreeNode = (DefaultMutableTreeNode)selectedTreePath.getLastPathComponent();

			int returnVal = JOptionPane.showConfirmDialog(EditDBTableDataPane.this,
					DesignInter.getLocText("Datasource-Are_your_sure_to_remove_the_selected_node") + "?",
					DesignInter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION);
			if (returnVal == JOptionPane.OK_OPTION) {
				DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
				
				ExpandMutableTreeNode nextSelectTreeNode;
				ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectTreeNode.getParent();
				// Example: deleting the middle of three siblings selects the next one, deleting
				// the last selects the previous one, and deleting an only child selects the
				// parent.
				if(parentTreeNode.getChildAfter(selectTreeNode) != null) {
					nextSelectTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildAfter(selectTreeNode);
				} else if(parentTreeNode.getChildBefore(selectTreeNode) != null) {
					nextSelectTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildBefore(selectTreeNode);
				} else {
					nextSelectTreeNode = parentTreeNode;
				}
				parentTreeNode.remove(selectTreeNode);				
				// When the fallback is the root, nothing is selected, because the root holds no
				// editable object.
				if(ComparatorUtils.equals(nextSelectTreeNode, treeModel.getRoot()) == false) {
					dbTree.setSelectionPath(GUIUtil.getTreePath(nextSelectTreeNode));
				}

				// The selection is applied again after the reload so it holds on the rebuilt
				// subtree.
				treeModel.reload(parentTreeNode);
	            parentTreeNode.expandCurrentTreeNode(dbTree);
	            
				if(ComparatorUtils.equals(nextSelectTreeNode, treeModel.getRoot()) == false) {
					dbTree.setSelectionPath(GUIUtil.getTreePath(nextSelectTreeNode));
				}

				checkButtonEnabled();
			}

			// 再检查一次 (可能选择为空)
			selectedTreePath = dbTree.getSelectionPath();
			if(selectedTreePath == null) {
				currentUpdatePane = getDefaultUpdatePane();
				if(currentUpdatePane != null) {
					contentPane.removeAll();
					contentPane.add(currentUpdatePane);
					contentPane.revalidate();
					contentPane.repaint();
				}
			}
		}
	};
	
    /**
     * 重命名
     */
	ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if(selectedTreePath == null) {
				return;
			}

			// The node's current name is offered as the dialog's starting text.
			String targetName = DesignInter.getLocText("Datasource-Rename")+":";
			String defaultName = null;
            
            ExpandMutableTreeNode selectTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
            ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectTreeNode.getParent();
            Object selectNodeUserObj = selectTreeNode.getUserObject();
            if(selectNodeUserObj instanceof NameObject) {
            	NameObject selectNodeNameObject = (NameObject)selectNodeUserObj;
            	defaultName = selectNodeNameObject.getName();
            }
			// Same pattern as adding: repeat until cancel or a name that is neither blank nor
			// taken by a sibling.
			while(true) {
				String newNodeName = JOptionPane.showInputDialog(
						SwingUtilities.getWindowAncestor(EditDBTableDataPane.this),
						targetName, 
						defaultName
					);

				if(newNodeName == null) { // 按下Cancel
					return;
				}		
				
				if(newNodeName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this),
							DesignInter.getLocText("Datasource-New_name_cannot_be_null") + ".");
					continue;
				}
				
				boolean isExsited = false; // 新的节点的名字是否已经存在
				for (int i = 0; i < parentTreeNode.getChildCount(); i++) {
					ExpandMutableTreeNode dataQueryTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildAt(i);
					Object userObj = dataQueryTreeNode.getUserObject();
					// A sibling without a NameObject ends the rename with no change.
					if((userObj instanceof NameObject) == false) {
						return;
					}
					NameObject dqNameObject = (NameObject)userObj;
					String existedName = dqNameObject.getName();
					// The node itself is skipped, so confirming the unchanged name is accepted.
					if(existedName.equals(newNodeName) && dataQueryTreeNode.equals(selectTreeNode) == false) {
                        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this),
								DesignInter.getLocText(
										"Datasource-New_name \"" 
										+ newNodeName + "\" " 
										+ DesignInter.getLocText("had_been_exsited") + ".")
										);
						isExsited = true;
						break;
					}
				}
				
				if(isExsited == false) {
					if(selectNodeUserObj instanceof NameObject) {
		            	NameObject selectNodeNameObject = (NameObject)selectNodeUserObj;
		            	// Only the name changes; the data object and the children stay as they
		            	// are.
		            	selectNodeNameObject.setName(newNodeName);
		            }
					DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
					// Reloading the renamed node makes the tree redraw it with its new label.
					treeModel.reload(selectTreeNode);
					parentTreeNode.expandCurrentTreeNode(dbTree);
					dbTree.setSelectionPath(GUIUtil.getTreePath(selectTreeNode));
					
					checkButtonEnabled();
					
					return;
				}
			}
		}
	};
    
    /**
     * 往上移动
     */
    ActionListener moveUpActionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		TreePath selectedTreePath = dbTree.getSelectionPath();
    		if(selectedTreePath == null) {
    			return;
    		}
    		ExpandMutableTreeNode selectTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent(); 

    		ExpandMutableTreeNode nextTreeNode = null;
			ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectTreeNode.getParent();
			if(parentTreeNode.getChildBefore(selectTreeNode) != null) {
				nextTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildBefore(selectTreeNode);
			}
			
			if(nextTreeNode != null) { // 如果子节点不是第一个
				// Example: selected node at index 2, previous sibling at 1; both are removed, then
				// the previous node and the selected node are each inserted at 1, so the selected
				// node ends at 1 and the previous one at 2.
				int currentIndex = parentTreeNode.getIndex(nextTreeNode);
				
				parentTreeNode.remove(nextTreeNode);
				parentTreeNode.remove(selectTreeNode);				
				parentTreeNode.insert(nextTreeNode, currentIndex);
				parentTreeNode.insert(selectTreeNode, currentIndex);				

				DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
	    		treeModel.reload(parentTreeNode);
	    		parentTreeNode.expandCurrentTreeNode(dbTree);
	    		
	    		// Reselecting after the reload keeps the moved node's pane shown and lets
	    		// checkButtonEnabled reflect its new position.
	    		dbTree.setSelectionPath(GUIUtil.getTreePath(selectTreeNode));

				checkButtonEnabled();
			}
    	}
    };
    
    /**
     * 往下移动
     */
    ActionListener moveDownActionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		TreePath selectedTreePath = dbTree.getSelectionPath();
    		if(selectedTreePath == null) {
    			return;
    		}
    		ExpandMutableTreeNode selectTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent(); 
    		ExpandMutableTreeNode nextTreeNode = null;
			ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectTreeNode.getParent();
			if(parentTreeNode.getChildAfter(selectTreeNode) != null) {
				nextTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildAfter(selectTreeNode);
			}
			
			if(nextTreeNode != null) { // 如果子节点不是最后一个				
				// Example: selected node at index 1, next sibling at 2; both are removed, then the
				// selected node and the next one are each inserted at 1, so the next node ends at
				// 1 and the selected one at 2.
				int currentIndex = parentTreeNode.getIndex(selectTreeNode);
				
				parentTreeNode.remove(nextTreeNode);
				parentTreeNode.remove(selectTreeNode);				
				parentTreeNode.insert(selectTreeNode, currentIndex);
				parentTreeNode.insert(nextTreeNode, currentIndex);				

				DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
	    		treeModel.reload(parentTreeNode);
	    		parentTreeNode.expandCurrentTreeNode(dbTree);
	    		
	    		// The moved node is reselected so its pane stays on screen and the move buttons
	    		// match its new position.
	    		dbTree.setSelectionPath(GUIUtil.getTreePath(selectTreeNode));
	    		
				checkButtonEnabled();
			}
    	}
    };
    
	
	
	
	/**
	 * 获得默认的界面
	 */
	private DefaultUpdatePane getDefaultUpdatePane() {
		// Created once and reused for every empty selection.
		if(defaultUpdatePane == null) {
			defaultUpdatePane = new DefaultUpdatePane(this);
		}
		return defaultUpdatePane;
	}

	/**
	 * Only one DatabasePane exists, so it shows whichever Database node was populated into it
	 * last.
	 */
	private DatabasePane getJDBCDatabasePane() {
		if(databasePane == null) {
			databasePane = new DatabasePane();
		}
		return databasePane;
	}
	
	private DBTableDataPane getJDBCDatasourcePane() {
		if(DBTableDataPane == null) {
			DBTableDataPane = new DBTableDataPane();
		}
		return DBTableDataPane;
	}
	
	private MapPane getMapPane() {
		if(mapPane == null) {
			mapPane = new MapPane();
		}
		
		return mapPane;
	}
	
	/**
	 *  默认界面
	 */
	static class DefaultUpdatePane extends UpdatePane {		
		private final EditDBTableDataPane owner;
		
		public DefaultUpdatePane(EditDBTableDataPane owner) {
			this.owner = owner;
			setLayout(new BorderLayout());
			JLabel label = new JLabel();
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setVerticalAlignment(SwingConstants.CENTER);			
			label.setFont(new Font("Dialog", Font.BOLD, 18));
			label.setIcon(new ImageIcon(Utils.readImage("com/fr/design/data/images/source/newDatabase.png")));
			String addText = DesignInter.getLocText("Click the database button to add database")+".";
			label.setText(addText);
			add(label, BorderLayout.CENTER);
		}
		
		/**
		 * Returning null tells updateCurrentUpPane there is nothing to save into the tree.
		 */
		public Object update() {
			return null;
		}
	}
	
}
