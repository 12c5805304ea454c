/*
 * Edits where a bind's data comes from, either a named shared datasource chosen from a list or an
 * embedded JDBC table data. Two radio buttons switch between an outer pane and an inner pane, each
 * built lazily on first use and swapped into containerPane. The outer list is filled from the
 * shared datasource manager, and the Definition button opens that manager's dialog and rebuilds
 * the list after an accepted edit. The inner pane is prefilled with the designer's last JDBC
 * connection settings, and update writes those settings back. Neither pane exists until populate
 * or a radio click selects one, so checkValid and updateSourceDefinition rely on populate having
 * run.
 */
package com.fr.design.data;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.NameObject;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.data.core.bind.Bind;
import com.fr.data.core.bind.SourceDefinition;
import com.fr.data.core.bind.SourceInnerDefinition;
import com.fr.data.core.bind.SourceOuterDefinition;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.HibernateTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.design.data.source.DatabasePane;
import com.fr.design.data.source.DatabaseSimplePane;
import com.fr.design.data.source.JDBCDatasourceBasePane;
import com.fr.design.data.source.SharedDatasourceManagerDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

public class SourceDefinitionPane extends BaseDefinitionPane {
	
	private JRadioButton outerRadioButton;
	
	private JRadioButton innerRadioButton;
	
	private JPanel containerPane;
	
	private JPanel curPane;
	
	private JPanel outerPane = null;
	
	private JList datasourceList;
	
	private JPanel innerPane = null;
	
	private DatabasePane databasePane;
	
	private JDBCDatasourceBasePane jdbcDatasourceBasePane;
	
	/**
	 * Field initializers such as selectActionListener run before this body, so they are ready when
	 * initComponents wires them up; calling initComponents from a superclass constructor would
	 * register null listeners.
	 */
	public SourceDefinitionPane() {
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(new BorderLayout());
		
		JPanel radioControlPane = new JPanel();
		defaultPane.add(radioControlPane, BorderLayout.NORTH);
		radioControlPane.setLayout(new GridLayout(1, 2));
		// The shared option starts selected, but containerPane stays empty until populate or a
		// click builds a pane.
		this.outerRadioButton = new JRadioButton(DesignInter.getLocText("BindD-Shared_Datasource"), true);
		this.innerRadioButton = new JRadioButton(DesignInter.getLocText("BindD-Embedded_Datasource"));
		radioControlPane.add(createFlowCenterPane(this.outerRadioButton));
		radioControlPane.add(createFlowCenterPane(this.innerRadioButton));
		this.outerRadioButton.addActionListener(this.selectActionListener);
		this.innerRadioButton.addActionListener(this.selectActionListener);
		ButtonGroup controlBG = new ButtonGroup();
		controlBG.add(this.outerRadioButton);
		controlBG.add(this.innerRadioButton);
		
		this.containerPane = new JPanel();
		defaultPane.add(this.containerPane, BorderLayout.CENTER);
		this.containerPane.setLayout(new BorderLayout());
		
		
	}
	  
    private JPanel createFlowCenterPane(JComponent componnet){
    	JPanel flowPane=new JPanel();
    	flowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
    	flowPane.add(componnet);
    	return flowPane;
    }
	
	ActionListener selectActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();
			// Any source other than the inner button, including the outer button, shows the
			// shared-datasource pane.
			if (source == innerRadioButton) {
				selectInnerRadioButton();
			} else {
				selectOuterRadioButton();
			}
		}
	};
	
	private void selectOuterRadioButton() {
		if (this.outerPane == null) {
			this.outerPane = new JPanel();
			this.outerPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Select") + "..."));
			this.outerPane.setLayout(new BorderLayout(2, 2));
			// 共享数据源列表
			DefaultListModel datasourceListModel = new DefaultListModel();
			this.datasourceList = new JList(datasourceListModel);
			this.outerPane.add(new JScrollPane(this.datasourceList), BorderLayout.CENTER);
			datasourceList.setCellRenderer(this.datasourceCellRenderer);
			// populate
			refreshDatasourceList(datasourceListModel);
			// 右边的编辑按钮
			JPanel rightControlPane = new JPanel();
			this.outerPane.add(rightControlPane, BorderLayout.EAST);
			rightControlPane.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
			rightControlPane.setLayout(new BorderLayout());
			JButton editButton = new JButton(DesignInter.getLocText("Definition"));
			rightControlPane.add(editButton, BorderLayout.NORTH);
			editButton.setMnemonic('D');
			editButton.addActionListener(this.editActionListener);
		}
		// Skipping the swap when the pane is already shown avoids a needless removeAll and
		// re-layout.
		if (this.curPane == outerPane) {
			return;
		}
		this.curPane = outerPane;
		this.containerPane.removeAll();
		this.containerPane.add(this.curPane, BorderLayout.CENTER);
		// validate and repaint are needed after removeAll and add, or the swapped pane does not
		// appear until the next layout pass.
		this.containerPane.validate();
		this.containerPane.repaint();
	}
	
	private void selectInnerRadioButton() {
		if (this.innerPane == null) {
			this.innerPane = new JPanel();
			this.innerPane.setLayout(new BorderLayout());
			this.databasePane = new DatabaseSimplePane();
			this.innerPane.add(this.databasePane, BorderLayout.NORTH);
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			// Seeds the embedded connection with the driver, URL, user and password that update
			// last saved to DesignerEnvManager.
			this.databasePane.populate(new JDBCDatabase(designerEnvManager.getDatabaseDriver(), designerEnvManager.getDatabaseURL(),
					designerEnvManager.getDatabaseUser(), designerEnvManager.getDatabasePassword()));
			JDBCDatasourceBasePane jdbcDatasourceBasePane = new JDBCDatasourceBasePane(this.databasePane);
			this.jdbcDatasourceBasePane  = jdbcDatasourceBasePane;
			this.innerPane.add(this.jdbcDatasourceBasePane, BorderLayout.CENTER);
		}
		if (this.curPane == this.innerPane) {
			return;
		}
		this.curPane = this.innerPane;
		this.containerPane.removeAll();
		this.containerPane.add(this.curPane, BorderLayout.CENTER);
		this.containerPane.validate();
		this.containerPane.repaint();
	}
	
	
	public void populate(Bind bind) {
		this.populate(bind.getSourceDefinition());
	}
	
	public void populate(SourceDefinition sourceDefinition) {
		// A bind without a source definition falls back to the shared-datasource view with the
		// list's first entry selected.
		if (sourceDefinition == null) {
			this.selectOuterRadioButton();
			return;
		}
		if (sourceDefinition instanceof SourceInnerDefinition) {
			this.selectInnerRadioButton();
			// The radio state is set here because building and showing the pane does not change
			// which button is selected.
			this.innerRadioButton.setSelected(true);
			SourceInnerDefinition sourceInnerDefinition = (SourceInnerDefinition)sourceDefinition;
			TableData tableData;
			try {
				tableData = sourceInnerDefinition.getTableData();
			} catch (Exception exp) {
				ExpManager.printStackTrace(exp);
				// When the table data cannot be read, the trace is logged and the inner pane keeps
				// its seeded connection settings.
				return;
			}
			// Only DBTableData is loaded into the panes; other table data kinds leave the fields
			// as they were.
			if (tableData instanceof DBTableData) {
				DBTableData DBTableData = (DBTableData)tableData;
				this.databasePane.populate(DBTableData.getDatabase());
				jdbcDatasourceBasePane.populate(DBTableData);
			}
		} else if (sourceDefinition instanceof SourceOuterDefinition) {
			this.selectOuterRadioButton();
			this.outerRadioButton.setSelected(true);
			SourceOuterDefinition sourceOuterDefinition = (SourceOuterDefinition)sourceDefinition;
			String datasourceName = sourceOuterDefinition.getName();
			ListModel listModel = this.datasourceList.getModel();
			// Names are compared with ComparatorUtils.equals. With no match the list keeps its
			// current selection, which after a fresh build is the first entry.
			for (int i = 0; i < listModel.getSize(); i++) {
				NameObject nameObject = (NameObject)listModel.getElementAt(i);
				if (ComparatorUtils.equals(nameObject.getName(), datasourceName)) {
					this.datasourceList.setSelectedIndex(i);
					return;
				}
			}
		}
	}
	
	public void checkValid() throws Exception {
		if (outerRadioButton.isSelected()) {
			// With the shared option, an empty selection is rejected before any definition is
			// built, since updateSourceDefinition would otherwise read a null list value.
			if (this.datasourceList.getSelectedIndex() == -1) {
				throw new Exception(DesignInter.getLocText("BindD-Need_to_select_a_datasource") + ".");
			}
		} 
		SourceDefinition sourceDefinition = this.updateSourceDefinition();
		TableData tableData = sourceDefinition.getTableData();
		if (tableData instanceof DBTableData) {
			DBTableData DBTableData = (DBTableData)tableData;
			// A failing connection test throws here, so an unreachable database stops validation
			// for both the shared and the embedded choice.
			DBTableData.getDatabase().testConnection();
		}
	}
	
	/**
	 * @return 源定义
	 */
	public SourceDefinition updateSourceDefinition() {
		if (this.outerRadioButton.isSelected()) {
			// Only the selected entry's name is stored in the outer definition, not its table
			// data.
			NameObject nameTableData = (NameObject)this.datasourceList.getSelectedValue();
			SourceOuterDefinition sourceOuterDefinition = new SourceOuterDefinition();
			sourceOuterDefinition.setName(nameTableData.getName());
			return sourceOuterDefinition;
		} else {
			SourceInnerDefinition sourceInnerDefinition = new SourceInnerDefinition();
			// The cast assumes jdbcDatasourceBasePane.update returns a DBTableData.
			DBTableData DBTableData = (DBTableData)this.jdbcDatasourceBasePane.update();
			sourceInnerDefinition.setTableDta(DBTableData);
			return sourceInnerDefinition;
		}
	}
	
	public void update(Bind bind) {
		SourceDefinition sourceDefinition = this.updateSourceDefinition();
		bind.setSourceDefinition(sourceDefinition);
		// Runs whenever the embedded pane was ever built, so the JDBC settings are saved even when
		// the shared option is the one selected.
		if (this.databasePane != null) {
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			Database database = (Database)this.databasePane.update();
			if (database instanceof JDBCDatabase) {
				JDBCDatabase jdbcDatabase = (JDBCDatabase)database;
				designerEnvManager.setDatabaseDriver(jdbcDatabase.getDriver());
				designerEnvManager.setDatabaseURL(jdbcDatabase.getURL());
				designerEnvManager.setDatabaseUser(jdbcDatabase.getUser());
				designerEnvManager.setDatabasePassword(jdbcDatabase.getPassword());
			}
		}
	}
	
	private void refreshDatasourceList(DefaultListModel datasourceListModel) {
		FRContext frContext = FRContext.getFRContext();
		SharedDatasourceManager sharedDatasourceManager = frContext.getSharedDatasourceManager();
		// Rebuilds the list from scratch in the manager's name order, pairing each name with its
		// table data so the renderer can show details.
		datasourceListModel.clear();
		Iterator nameIterator = sharedDatasourceManager.getTableDataNameIterator();
		while (nameIterator.hasNext()) {
			String name = (String)nameIterator.next();
			TableData tableData = sharedDatasourceManager.getTableData(name);
			datasourceListModel.addElement(new NameObject(name, tableData));
		}
		// Selecting the first entry means a rebuild, including one after editing shared
		// datasources, drops the user's earlier selection.
		if (datasourceListModel.getSize() > 0) {
			datasourceList.setSelectedIndex(0);
		}
	}
	
	/**
	 * 触发 数据源定义 的事件
	 */
	ActionListener editActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			SharedDatasourceManagerDialog datasouceManagerDialogShared = SharedDatasourceManagerDialog.showWindow(SwingUtilities.getWindowAncestor(SourceDefinitionPane.this));
			FRContext frContext = FRContext.getFRContext();
			datasouceManagerDialogShared.populate(frContext.getSharedDatasourceManager());
			datasouceManagerDialogShared.setVisible(true);
			// The return value is read right after setVisible returns. Only a value of 0 writes
			// the dialog's edits back to the shared manager and rebuilds the list.
			int returnValue = datasouceManagerDialogShared.getReturnValue();
			if (returnValue == 0) {
				datasouceManagerDialogShared.update(frContext.getSharedDatasourceManager());
				DefaultListModel datasourceListModel = (DefaultListModel)SourceDefinitionPane.this.datasourceList.getModel();
				SourceDefinitionPane.this.refreshDatasourceList(datasourceListModel);
			}
		}
	};
	
	ListCellRenderer datasourceCellRenderer = new DefaultListCellRenderer() {
		
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// The icon and the "name  -  detail" text depend on the table data kind: the SQL query
			// for DBTableData, the class name for ClassTableData and the HQL for
			// HibernateTableData. Other kinds keep the default text set by the superclass call.
			if (value instanceof NameObject) {
				NameObject nameObject = (NameObject)value;
				Object object = nameObject.getObject();
				if (object instanceof DBTableData) {
					this.setIcon(DesignUtils.getIcon("com/fr/design/data/images/source/jdbcTableData.png"));
					this.setText(new StringBuffer().append(nameObject.getName()).append("  -  ").append(((DBTableData)object).getQuery()).toString());
				} else if (object instanceof ClassTableData) {
					this.setIcon(DesignUtils.getIcon("com/fr/design/data/images/source/classTableData.png"));
					this.setText(new StringBuffer().append(nameObject.getName()).append("  -  ").append(((ClassTableData)object).getClassName()).toString());
				} else if (object instanceof HibernateTableData) {
					this.setIcon(DesignUtils.getIcon("com/fr/design/data/images/source/hibernateTableData.png"));
					this.setText(new StringBuffer().append(nameObject.getName()).append("  -  ").append(((HibernateTableData)object).getHql()).toString());
				}
			}
			return this;
		}
	};
}
