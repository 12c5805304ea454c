/*
 * Lets the user pick database tables into a selected-tables view and write that choice back into a
 * SelectSQL. populate opens a connection on the given Database, lists every table it reads in the
 * left JList, and gives each table a display name from the database's table-name map. It then
 * loads the SelectSQL's tables into the right-hand SQLTablePane after filling in their column
 * names. Double-clicking the list or pressing the arrow button runs addItems, which merges the
 * list selection into the pane. update copies the pane's tables back into the SelectSQL, and
 * checkValid rejects an empty choice.
 */
package com.fr.design.data.source.sql;

import com.fr.data.core.DataUtils;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.source.sql.SelectSQL;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.VerticalFlowLayout;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class TableSelectPane extends BasePane{
	///////////////////////////////////////Table start///////////////////////////////////////
	private Database database;
	
	private JList sqlTableList;
	/**
	 * The field has the same name as its type, so in expression context such as
	 * SQLTablePane.getSQLTables() the name resolves to this field, not the class; only `new
	 * SQLTablePane()` refers to the type.
	 */
	private SQLTablePane SQLTablePane;
	public TableSelectPane() { 
		initComponents(); 
	}
	 
	protected void initComponents() {
		super.initComponents(); // 必须首先调用 
		
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(new BorderLayout());
		
    	// 左边 allLeftControlPane 
    	JPanel allLeftControlPane = new JPanel();
		defaultPane.add(allLeftControlPane, BorderLayout.WEST);
    	
    	allLeftControlPane.setLayout(new BorderLayout());

		// 左边 列表框 
    	JPanel leftPane = new JPanel();
		allLeftControlPane.add(leftPane, BorderLayout.CENTER);
		
		leftPane.setLayout(new BorderLayout(0,4));
		
		leftPane.add(new JLabel(DesignInter.getLocText(getListTitle())), BorderLayout.NORTH);

		// populate and addItems both cast getModel() to DefaultListModel, so the model must stay a
		// DefaultListModel.
		sqlTableList = new JList(new DefaultListModel());
		JScrollPane conditionScrollPane = new JScrollPane(sqlTableList);
		leftPane.add(conditionScrollPane, BorderLayout.CENTER);

		sqlTableList.setCellRenderer(myDefaultListCellRenderer);

    	sqlTableList.setVisibleRowCount(12);
    	conditionScrollPane.setPreferredSize(new Dimension(150, 220));
    	
		// A single contiguous run of rows can be selected, so getSelectedValues in addItems may
		// return several tables, and all of them are added.
		sqlTableList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION); // 单区间选择
		// Any click count of two or more triggers the add; failures are only printed, so the user
		// sees no message.
		sqlTableList.addMouseListener(new MouseAdapter(){  
			public void mouseClicked(MouseEvent evt) {  
				if (evt.getClickCount() >= 2) {  
					try {
						addItems();
					} catch(Exception exception) {
						exception.printStackTrace();
					}
				}  
			}  
		});
		
		// 中间 按钮 
    	JPanel lrCenterButtonPane = new JPanel();
		allLeftControlPane.add(lrCenterButtonPane, BorderLayout.EAST);
		
		// 布局
		lrCenterButtonPane.setLayout(new VerticalFlowLayout(1,6,18));
		
		Dimension buttonSize = new Dimension(28, 28); // 按钮的大小
		
		
		// 右箭头 
		JButton addButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/right.png")));
		lrCenterButtonPane.add(addButton);
		addButton.setAlignmentX(0.5f);
		addButton.setPreferredSize(buttonSize);
		addButton.setToolTipText(DesignInter.getLocText("Add"));
		
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				try {
					addItems();
				} catch(Exception exception) {
					exception.printStackTrace();
				}
	        }	
		});

    	// 右边 已选表 
    	JPanel rightPane = new JPanel();
		defaultPane.add(rightPane, BorderLayout.CENTER);

		// 布局
		rightPane.setLayout(new BorderLayout());

		// 标签
		rightPane.add(new JLabel(DesignInter.getLocText(getSelectedListTitle())), BorderLayout.NORTH);

		

		// 表格
		SQLTablePane = new SQLTablePane();
		rightPane.add(new JScrollPane(SQLTablePane), BorderLayout.CENTER);
	}
	
	public String getListTitle() {
		return new StringBuffer().append(DesignInter.getLocText("SQLW-Available_Tables")).append(":").toString();
	}
	
	public String getSelectedListTitle() {
		return new StringBuffer().append(DesignInter.getLocText("SQLW-Selected_Tables")).append(":").toString();
	}
	
	/**
	 * Builds the new pane contents from the tables already in the pane followed by the list's
	 * selected tables. A selected table that the list's contains() matches against one already
	 * present is skipped. Each new one is added as a clone, so the column names filled in later go
	 * onto the copy, not the list entry. If cloning is unsupported, the list object itself is
	 * added.
	 */
	final void addItems() throws Exception {
		List selectedTableDataList = new ArrayList();
		
		SQLTable[] selectedSQLTables = SQLTablePane.getSQLTables();
		if (selectedSQLTables != null            &&
			selectedSQLTables.length > 0) {
			
			for (int j = 0; j < selectedSQLTables.length; j++) {
				selectedTableDataList.add(selectedSQLTables[j]);
			}
		}
		
		int sItemSelectedIndex = sqlTableList.getSelectedIndex(); 
		
		Object[] sTableSelectedValues = sqlTableList.getSelectedValues(); 
		if (sTableSelectedValues != null            &&
			sTableSelectedValues.length > 0) {
			
			for (int i = 0; i < sTableSelectedValues.length; i++) {
				Object sTableSelectedValue = sTableSelectedValues[i];
				if (!selectedTableDataList.contains(sTableSelectedValue)) {
					try {
						selectedTableDataList.add(((SQLTable)sTableSelectedValue).clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						cloneNotSupportedException.printStackTrace();
						selectedTableDataList.add(sTableSelectedValue);
					}
				}
			}
		}
		
		// The existing pane tables are passed again, but addSQLTablesToSQLTablePane skips those
		// that already have columns, so only the new ones cost a column read.
		if (selectedTableDataList.size() > 0) {
			selectedSQLTables = new SQLTable[selectedTableDataList.size()]; 
			selectedTableDataList.toArray(selectedSQLTables);
			
			addSQLTablesToSQLTablePane(database, selectedSQLTables);
		}
		

		DefaultListModel tableListModel = (DefaultListModel)sqlTableList.getModel();
		
		// Moves the list selection on so repeated clicks walk the list. Example with 5 rows: index
		// 2 goes to 3, and index 4, the last row, wraps to 0. An index of 5 or more moves to row
		// 4. With no selection (-1), nothing changes.
		if (sItemSelectedIndex >= 0) {
			if (sItemSelectedIndex >= tableListModel.size()) {
				sqlTableList.setSelectedIndex(tableListModel.size() - 1);
			} else if (sItemSelectedIndex == (tableListModel.size() - 1)) {
				sqlTableList.setSelectedIndex(0);
			} else {
				sqlTableList.setSelectedIndex(sItemSelectedIndex + 1);
			}
			sqlTableList.ensureIndexIsVisible(sqlTableList.getSelectedIndex());
		}
	}
	
	
	/**
	 * Opens a connection, reads column names only for tables that have none yet, and then replaces
	 * the pane's contents with the whole array, in order. DataUtils.readSQLColumns receives the
	 * database, not the connection. A failure on one table is printed and the loop continues, so
	 * that table simply shows no columns.
	 */
	private void addSQLTablesToSQLTablePane(Database database, SQLTable[] sqlTables) throws Exception {
		Connection connection = database.createConnection();
		
		if (sqlTables.length > 0) {
			for (int i = 0; i < sqlTables.length; i++) {
				SQLTable curSQLTable = sqlTables[i];
				if (curSQLTable.getColumnNameCount() > 0) { // 忽略已经有字段的表
					
				} else {
					try {
						SQLColumn[] sqlColumns = DataUtils.readSQLColumns(database
										                             	, curSQLTable.getName()
										                             	, curSQLTable.getDisplayName()
										                             	, curSQLTable.getAlias()
										                             	);
							
						// 读取字段
						if (sqlColumns != null               &&
							sqlColumns.length > 0) {
							
							for (int j = 0; j < sqlColumns.length; j++) {
								curSQLTable.addColumnName(sqlColumns[j].getName());
							}
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
			}
		}
		
		// 填充这些表
		SQLTablePane.setSQLTables(sqlTables);
		
		// 关闭连接
		database.closeConnection(connection);
	}
	
	///////////////////////////////////////Table end ///////////////////////////////////////
	
	///////////////////////////////////////更新 start///////////////////////////////////////
	public void populate(Database database, SelectSQL selectSQL) throws Exception {
		// A null database is stored and the method returns at once, leaving the list and the pane
		// showing whatever they held before.
		this.database = database;
		if (this.database == null) {
			return ;
		} 
		
		// Maps a table name to its display name; a name missing from the map, or a missing map,
		// gives a null display name.
		Map tableNameMap = null;
		if (database.getTableNameMap() != null) {
			tableNameMap = database.getTableNameMap();
		}
		
		// 取连接
		Connection connection = this.database.createConnection();
		
		// 读取全部表 
		SQLTable[] sqlTableArray = DataUtils.readSQLTableArray(connection);
		
		DefaultListModel listModel = (DefaultListModel)sqlTableList.getModel();
		// Cleared first so that calling populate again does not duplicate rows.
		listModel.removeAllElements(); // 清空数据
		
		for (int i = 0; i < sqlTableArray.length; i++) {
			String name = sqlTableArray[i].getName();
			String displayName = null;
			if (tableNameMap != null) {
				displayName = (String)tableNameMap.get(name);
			}
			sqlTableArray[i].setDisplayName(displayName);
			
			listModel.addElement(sqlTableArray[i]);
		}
		
		// Preselects the first table so that a click on the add button works without a prior
		// selection.
		if (listModel.size() > 0) {
			sqlTableList.setSelectedIndex(0);
		}
		
		// 选中的表取名
		if (selectSQL != null) {
			// The SelectSQL's own table objects are renamed in place and then filled with columns,
			// so populate changes the passed SelectSQL.
			int selectedSQLTableCount = selectSQL.getSQLTableCount();
			SQLTable[] selectedSQLTables = new SQLTable[selectedSQLTableCount];
			
			for (int i = 0; i < selectedSQLTableCount; i++) {
				selectedSQLTables[i] = selectSQL.getSQLTable(i);
				String name = selectedSQLTables[i].getName();
				String displayName = null;
				if (tableNameMap != null) {
					displayName = (String)tableNameMap.get(name);
				}
				selectedSQLTables[i].setDisplayName(displayName);
			}
			
			addSQLTablesToSQLTablePane(this.database, selectedSQLTables);
		}
		
		this.database.closeConnection(connection);
	}
	
	/**
	 * Clears the SelectSQL first, so an empty pane leaves it with no tables. The pane's table
	 * objects are then added in pane order.
	 */
	public void update(SelectSQL selectSQL) {
		selectSQL.clearSQLTables();
		
		SQLTable[] selectedSQLTables = SQLTablePane.getSQLTables();
		if (selectedSQLTables != null && selectedSQLTables.length > 0 ) {
			for (int i = 0; i < selectedSQLTables.length; i++) {
				selectSQL.addSQLTable(selectedSQLTables[i]);
			}
		}
	}
	
	/**
     * 有效校验. 
     * @throws Exception
     */
    public void checkValid() throws Exception {
    	// A null or empty array from the pane throws an Exception whose message is the localized
    	// text plus a trailing period.
    	SQLTable[] selectedSQLTables = SQLTablePane.getSQLTables();
		if (selectedSQLTables != null && selectedSQLTables.length > 0 ) {
			// 正常了
		} else {
			throw new Exception(new StringBuffer().append(DesignInter.getLocText("Need to select one table at least")).append(".").toString());
		}
	}
	///////////////////////////////////////更新 end///////////////////////////////////////
	
	
	
	/**
	 * Description: 用来 渲染表格
	 */
    DefaultListCellRenderer myDefaultListCellRenderer = new DefaultListCellRenderer() {
        
        // Only SQLTable values are customized. A type equal to "TABLE" gets the table icon and
        // every other type gets the view icon. The text comes from toDisplayString, so display
        // names set in populate show up here.
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
            if (value instanceof SQLTable) {
            	SQLTable sqlTable = (SQLTable) value;
            	
            	if (sqlTable.getType().equals("TABLE")) {
            		this.setIcon(SelectWizardDialog.SQL_TABLE_ICON);
            	} else {
            		this.setIcon(SelectWizardDialog.SQL_VIEW_TABLE_ICON);
            	}
            	
            	this.setText(sqlTable.toDisplayString());
            }
            
            return this;
        }
    };
}
