/*
 * Lets the user pick one shared data dictionary by name for a cell. The dialog lists every map
 * name in the context's shared datasource manager. Typing a name or double-clicking a list entry
 * puts it in the name field. populate copies the cell's current map factory name into that field,
 * and update turns the field back into a SharedMapFactory on the cell, or into null. The
 * Definition button opens the shared datasource manager dialog. On a return value of 0 it writes
 * that dialog's changes to the manager and rebuilds the list.
 */
package com.fr.design.dialog;

import com.fr.base.FRContext;
import com.fr.base.core.NameObject;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.factory.MapFactory;
import com.fr.data.factory.SharedMapFactory;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;
import com.fr.design.data.source.SharedDatasourceManagerDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * Select One Shared Data Dictionary by name.
 */
public class SharedMapSelectDialog extends BaseDialog {
	/**
	 * Holds the chosen name. populate and a double-click write it, and update reads it, so it
	 * alone decides what the cell receives.
	 */
	JTextField textField;
	/**
	 * Holds NameObject entries pairing each map name with its Map, rebuilt by
	 * refreshDatasourceList.
	 */
	JList datasourceList;
	
	public static SharedMapSelectDialog showWindow(Window parent) {
		if(parent instanceof Frame) {
			return new SharedMapSelectDialog((Frame)parent);
		}
		return new SharedMapSelectDialog((Dialog)parent);
	}
	
	protected SharedMapSelectDialog(Frame frame) {
		super(frame);
		initComponents();	
	}
	
	
	protected SharedMapSelectDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}
	
	
	// Components
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel)getContentPane();
		
		JPanel northPane = new JPanel();
		defaultPane.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 4));
		northPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("Name")).append(": ").toString()));
		textField = new JTextField();
		northPane.add(textField);
		textField.setColumns(32);

		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setBorder(BorderFactory.createTitledBorder(new StringBuffer()
		                                                      				.append(DesignInter.getLocText("Select"))
		                                                      				.append("...").toString()));
		centerPane.setLayout(new BorderLayout(2, 2));
		DefaultListModel datasourceListModel = new DefaultListModel();
		datasourceList = new JList(datasourceListModel);
		centerPane.add(new JScrollPane(datasourceList), BorderLayout.CENTER);
		
		datasourceList.setCellRenderer(datasourceCellRenderer);
		datasourceList.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent evt){
				// Any click count of two or more copies the selected entry's name into the field.
				// The dialog stays open, and an entry that is not a NameObject is ignored.
				if (evt.getClickCount() >= 2) {
					Object selected = datasourceList.getSelectedValue();
					if (selected == null) {
						return;
					}
					
					// 双击时填入选中的名称
					if (selected instanceof NameObject){
						textField.setText(((NameObject) selected).getName());
					}
				}
			}
		});
		// Fills the list at construction time, so the dialog opens showing the manager's current
		// maps with the first one selected.
		refreshDatasourceList(datasourceListModel);
		
		JPanel rightControlPane = new JPanel();
		centerPane.add(rightControlPane, BorderLayout.EAST);
		rightControlPane.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
		rightControlPane.setLayout(new BorderLayout());
		
		JButton editButton = new JButton(DesignInter.getLocText("Definition"));
		rightControlPane.add(editButton, BorderLayout.NORTH);
		editButton.setMnemonic('D');
		editButton.addActionListener(editActionListener);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		//Misc
		setTitle(DesignInter.getLocText("Datasource-Data_Dictionary"));
		setSize(465, 430);
		setModal(true);
		GUIUtil.setWindowCenter(this);
	}
	
	ActionListener editActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// The manager dialog is parented on this dialog's window ancestor and works on the
			// context's shared datasource manager.
			SharedDatasourceManagerDialog datasouceManagerDialogShared = SharedDatasourceManagerDialog.showWindow(SwingUtilities.getWindowAncestor(SharedMapSelectDialog.this));
			FRContext frTop = FRContext.getFRContext();
			datasouceManagerDialogShared.populate(frTop.getSharedDatasourceManager());
			datasouceManagerDialogShared.setVisible(true);
			
			int returnValue = datasouceManagerDialogShared.getReturnValue();
			// Only a return value of 0 writes the edits back and rebuilds the list; any other
			// value leaves both the manager and the list as they were.
			if (returnValue == 0) {
				datasouceManagerDialogShared.update(frTop.getSharedDatasourceManager());
				DefaultListModel datasourceListModel = (DefaultListModel) datasourceList.getModel();
				refreshDatasourceList(datasourceListModel);
			}
		}
	};

	/**
	 * Rebuilds the given model from scratch: it clears the model and adds one NameObject per map
	 * name in the manager's iteration order. It selects the first entry if there is one.
	 */
	private void refreshDatasourceList(DefaultListModel datasourceListModel) {
		FRContext frTop = FRContext.getFRContext();
		SharedDatasourceManager sourceManagerTop = frTop.getSharedDatasourceManager();
		datasourceListModel.clear();
		
		Iterator nameIt = sourceManagerTop.getMapNameIterator();
		while (nameIt.hasNext()) {
			String name = (String) nameIt.next();
			Map map = sourceManagerTop.getMap(name);
			datasourceListModel.addElement(new NameObject(name, map));
		}

		if (datasourceListModel.getSize() > 0) {
			// Selecting the first entry does not touch textField, so the typed or populated name
			// stays unchanged until the user double-clicks.
			datasourceList.setSelectedIndex(0);
		}
	}
	
	/**
	 * Also a field initializer, so it is ready when the constructor body's initComponents passes
	 * it to setCellRenderer.
	 */
	ListCellRenderer datasourceCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list,	Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The superclass call sets colours and a text from value.toString(). Only entries
			// wrapping a DBMap or CustomMap then get the dictionary icon and their plain name,
			// while other entries keep the default rendering.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			if (value instanceof NameObject) {
				NameObject nameObject = (NameObject) value;
				Object object = nameObject.getObject();

				if(object instanceof DBMap || object instanceof CustomMap) {
					setIcon(DesignUtils.getIcon("com/fr/design/data/images/source/dataDictionary.png"));
					setText(nameObject.getName());
				}
			}

			return this;
		}
	};

	/**
	 * Populate
	 */
	public void populate(CellElement ce){
		// A null cell leaves the field unchanged.
		if(ce == null) {
			return;
		}
		
		MapFactory mapFactory = ce.getMapFactory();
		// A cell without a map factory also leaves the field as it was, so earlier text stays
		// visible.
		if(mapFactory != null) {
			textField.setText(mapFactory.getName());
		}
	}
	
	/**
	 * Update
	 */
	public void update(CellElement cellElement) {
		// Blank or whitespace-only text clears the cell's map factory. Any other text is passed
		// untrimmed, so " dict " becomes a factory named " dict ", with its spaces.
		if(textField.getText() != null && textField.getText().trim().length() > 0) {
			MapFactory mapFactory =  new SharedMapFactory(textField.getText());
			cellElement.setMapFactory(mapFactory);
		} else {
			cellElement.setMapFactory(null);	
		}
	}
	
}
