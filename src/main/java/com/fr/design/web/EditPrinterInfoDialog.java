/*
 * Provides a modal dialog for editing printer groups and printer aliases kept in a server
 * parameter file. populate reads the file through a ReportServerManager, fills the group list from
 * its group map and fills the system printer list from the machine's printer names, each paired
 * with its alias. update rebuilds the group and alias maps from the lists and writes the file
 * back. In between, selecting a group copies its stored printers into the right-hand list, and
 * each add or remove button edits that list and copies it back into the group map. populate must
 * run before update or any rename, delete or alias action, because those use the manager it
 * creates.
 */
package com.fr.design.web;

import com.fr.base.core.GraphHelper;
import com.fr.base.core.util.ListMap;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.ReportWebAttr;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;
import com.fr.web.config.ReportServerManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 此面板定义打印机
 * 包括选择系统中所有的打印机，对打印机组设置打印机
 *
 */
public class EditPrinterInfoDialog extends BaseDialog {

	/**
	 * Created by populate and left null until then; the rename, delete, alias and update paths all
	 * read the report web attributes or maps through it.
	 */
	private ReportServerManager reportServerManager;

	/**
	 * Maps each group name to a list of printer aliases, not original printer names, which is why
	 * alias changes must rewrite its lists; populate replaces this initial empty map with the
	 * manager's map.
	 */
	private ListMap printerGroupListMap = new ListMap();

	/**
	 * Holds group name strings; the visible order here is the order update saves, and each
	 * selection change reloads printerDetailList.
	 */
	private JList definedGroupList ;

	protected JButton removeButton;

	protected JButton removeAllButton;

	/**
	 * Shows the printers of the selected group; every edit to it only reaches printerGroupListMap
	 * through modifyGroupInfo.
	 */
	private JList printerDetailList ;

	/**
	 * Holds AliasAndOrgName entries, one per printer found on the machine, and allows several to
	 * be selected at once for the add button.
	 */
	private JList systemPrinterList;

	/**
	 * 根据父窗口类型创建对话框
	 */
	public static EditPrinterInfoDialog showWindow(Window window){
		// The caller must pass a Frame or a Dialog; any other Window type fails the cast in the
		// else branch.
		if(window instanceof Frame){
			return new EditPrinterInfoDialog((Frame)window);
		} else{
			return new EditPrinterInfoDialog((Dialog)window);
		}
	}


	private EditPrinterInfoDialog(Frame parent) {
		super(parent);
		// The listener fields further down are set by field initializers, which run after super
		// returns and before this call, so they are already non-null when initComponents wires
		// them to buttons.
		initComponents();
	}

	private EditPrinterInfoDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel)getContentPane();
		defaultPane.setBorder(BorderFactory.createEmptyBorder(0,2, 4,2));

		JPanel northPane = new JPanel();
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		defaultPane.add(northPane, BorderLayout.NORTH);

		/**
		 * 定义打印机组
		 */
		JPanel definedGroupPane = new JPanel();
		definedGroupPane.setLayout( new BorderLayout(0, 4));
		definedGroupPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Printer-Defined_Printer_Groups")));
		northPane.add(definedGroupPane);

		//已定义的打印机组
		definedGroupList = new JList(new DefaultListModel());
		// Any selection change, including those made in code by the add, delete and populate
		// paths, reloads the right-hand list from the map.
		definedGroupList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				populatePrintersInGroup();
			}
		});
		definedGroupPane.add(new JScrollPane(definedGroupList), BorderLayout.CENTER);

		//操作该已定义打印机组的控制面板(新建、重命名、删除)
		JPanel definedControlPane = new JPanel();
		definedControlPane.setLayout(new BorderLayout(0,0));
		definedGroupPane.add(definedControlPane, BorderLayout.EAST);

		JPanel definedGroupControlTopPane = new JPanel();
		definedGroupControlTopPane.setLayout(new GridLayout(3,1,0,0));
		definedControlPane.add(definedGroupControlTopPane, BorderLayout.NORTH);

		//新建打印机组
		JButton addGroupButton = new JButton(DesignInter.getLocText("Add"));
		addGroupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AddGroupDialog addGroupDialog = new AddGroupDialog(EditPrinterInfoDialog.this, EditPrinterInfoDialog.this);
				addGroupDialog.setVisible(true);
				int returnValue = addGroupDialog.getReturnValue();
				// Only a return value of 0 from the dialog leads on to reading the typed name.
				if(returnValue == 0) {
					String returnGroupName = addGroupDialog.update();
					// 插入新的组
					if(returnGroupName.trim().length() > 0) {
						DefaultListModel defaultListModel = (DefaultListModel)definedGroupList.getModel();
						int size = defaultListModel.size();
						// 查找已经存在相同组
						boolean isFound = false;
						// A name that already exists only selects the existing group, so no
						// duplicate key or list entry is ever added here.
						for(int i=0;i<size;i++) {
							if(defaultListModel.getElementAt(i).equals(returnGroupName)) {
								// 选择已存在的组
								isFound = true;
								definedGroupList.setSelectedIndex(i);
								break;
							}
						}
						if(!isFound) {
							// 添加新的元素且插入printerGroupListMap
							defaultListModel.addElement(returnGroupName);
							// Selecting the new last row fires the selection listener, which
							// empties the right-hand list because the map entry is put only on the
							// next line and is null at that moment.
							definedGroupList.setSelectedIndex(defaultListModel.size() - 1);
							List printerList = new ArrayList();
							// An empty ArrayList is stored because populatePrintersInGroup and
							// modifyPrinterAlias cast each group's value to ArrayList.
							printerGroupListMap.put(returnGroupName, printerList);
						}
					}
				}
			}
		});
		definedGroupControlTopPane.add(addGroupButton);

		//重命名打印机组
		JButton renameGroupButton = new JButton(DesignInter.getLocText("Rename"));
		renameGroupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DefaultListModel groupNameListModel = (DefaultListModel)definedGroupList.getModel();
				int selectedIndex = definedGroupList.getSelectedIndex();
				if (selectedIndex < 0) {
					return;
				}
				String oldGroupName = (String)definedGroupList.getSelectedValue();
				RenameGroupDialog renameGroupDialog = new RenameGroupDialog(EditPrinterInfoDialog.this, EditPrinterInfoDialog.this);
				renameGroupDialog.populate(oldGroupName);
				renameGroupDialog.setVisible(true);
				int returnValue = renameGroupDialog.getReturnValue();
				if(returnValue == 0) {
					String returnGroupName = renameGroupDialog.update();
					// Renaming onto a different group's existing name is rejected outright;
					// keeping the same name passes this check and is rewritten in place.
					if(!returnGroupName.equals(oldGroupName) && groupNameListModel.contains(returnGroupName)) {
						return;
					}
					// 重命名组名
					if(returnGroupName.trim().length() > 0) {
						groupNameListModel.set(selectedIndex, returnGroupName);
						Object valueList = printerGroupListMap.get(oldGroupName);
						printerGroupListMap.remove(oldGroupName);
						// The map value is moved by removing and re-putting under the new key; any
						// position change inside the map does not matter for saving, because
						// update rebuilds the map in list order.
						printerGroupListMap.put(returnGroupName, valueList);
					}

					//如果打印机组中的默认组更改为新的名字
					//修改reportWebAttr中的默认打印机组
					ReportWebAttr reportWebAttr = reportServerManager.getReportWebAttr();
					// Entries in the web attribute's printer group array that match the old name
					// are replaced in that array directly; no setter is called afterwards.
					String[] groupList = reportWebAttr.getPrinterGroups();
					if(groupList != null) {
						for(int gi = 0;gi < groupList.length;gi ++) {
							if(groupList[gi].equals(oldGroupName)) {
								groupList[gi] = returnGroupName;
							}
						}
					}
				}
			}
		});
		definedGroupControlTopPane.add(renameGroupButton);

		//移除打印机组
		JButton deleteGroupButton = new JButton(DesignInter.getLocText("Delete"));
		deleteGroupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int selectedIndex = definedGroupList.getSelectedIndex();
				if (selectedIndex < 0) {
					return;
				}
				// Deletion needs an explicit OK; cancelling or closing the prompt changes nothing.
				int returnVal = JOptionPane.showConfirmDialog(
						EditPrinterInfoDialog.this,
						DesignInter.getLocText("Printer-Are_you_sure_to_delete_the_selected_printer_group")+"?",
						DesignInter.getLocText("Remove"),
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);

				if (returnVal == JOptionPane.OK_OPTION) {
					DefaultListModel groupNameListModel = (DefaultListModel)definedGroupList.getModel();
					Object selectedValue = definedGroupList.getSelectedValue();
					groupNameListModel.remove(selectedIndex);
					// The value was read before the row was removed, because removing the row
					// clears the selection.
					printerGroupListMap.remove(selectedValue);

					// Selection moves to the row that slid into the deleted place, or to the one
					// above if the last row was deleted; for example, deleting index 2 of 3 groups
					// selects index 1, and the listener then reloads that group's printers.
					if (groupNameListModel.size() > selectedIndex) {
						definedGroupList.setSelectedIndex(selectedIndex);
					}else {
						definedGroupList.setSelectedIndex(selectedIndex - 1);
					}

					//如果打印机组中的默认组被移除
					//修改reportWebAttr中的默认打印机组
					ReportWebAttr reportWebAttr = reportServerManager.getReportWebAttr();
					String[] groupList = reportWebAttr.getPrinterGroups();
					if(groupList != null) {
						for(int gi = 0;gi < groupList.length;gi ++) {
							// Each match rebuilds the array without that element and steps gi back
							// so the shifted element is tested too; for ["A","B","A"] deleting
							// "A", the first match gives ["B","A"], gi returns to 0, "B" is kept,
							// the next "A" is removed, and ["B"] is stored.
							if(groupList[gi].equals(selectedValue)) {
								List list = new ArrayList();
								for (int i = 0; i < groupList.length; i++) {
									list.add(groupList[i]);
								}
								list.remove(gi);
								groupList = (String[]) list.toArray(new String[0]);
								gi--;
							}
						}
						reportWebAttr.setPrinterGroups(groupList);
					}
				}
			}
		});
		definedGroupControlTopPane.add(deleteGroupButton);

		/**
		 * 定义打印机
		 */
		JPanel defineGroupPane = new JPanel();
		// This panel keeps JPanel's default FlowLayout, so its three sub-panels sit left to right
		// in the order they are added.
		defineGroupPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Printer-Define_Printer_Group")));
		northPane.add(defineGroupPane);

		JPanel systemPrinterPane = new JPanel();
		systemPrinterPane.setLayout( new BorderLayout(0, 0));
		defineGroupPane.add(systemPrinterPane, BorderLayout.WEST);

		//所有打印机
		systemPrinterPane.add(new JLabel(DesignInter.getLocText("Printer-All_Printers")), BorderLayout.NORTH);

		//为打印机取别名(设置别名、去除别名)
		JPanel systemPrinterInnerPane = new JPanel();
		systemPrinterInnerPane.setLayout(new BorderLayout(0,0));
		systemPrinterPane.add(systemPrinterInnerPane, BorderLayout.CENTER);

		JPanel aliasControlPane = new JPanel();
		aliasControlPane.setLayout(new BoxLayout(aliasControlPane, BoxLayout.Y_AXIS));
		systemPrinterInnerPane.add(aliasControlPane, BorderLayout.WEST);
		//为打印机取别名
		JButton setAliasButton = new JButton(DesignInter.getLocText("Printer-Set_Alias"));
		setAliasButton.addActionListener(setAliasActionListener);
		aliasControlPane.add(setAliasButton);
		//去除打印机别名
		JButton removeAliasButton = new JButton(DesignInter.getLocText("Printer-Remove_Alias"));
		removeAliasButton.addActionListener(removeAliasActionListener);
		aliasControlPane.add(removeAliasButton);

		systemPrinterList = new JList(new DefaultListModel());
		systemPrinterList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Shows each printer as alias/original name, for example "Front/HP-1"; a printer
				// without an alias shows its name twice, as in "HP-1/HP-1".
				if(value instanceof AliasAndOrgName) {
					AliasAndOrgName aliasAndOrgName = (AliasAndOrgName)value;
					setText(aliasAndOrgName.getAlias() + "/" + aliasAndOrgName.getOrgName());
				}
				return this;
			}
		});
		// Multiple selection is what lets addActionListener move several printers in one click.
		systemPrinterList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		final JScrollPane systemScrollPane = new JScrollPane(systemPrinterList);
		// Both lists get fixed preferred sizes of 250 by 140 and 200 by 140, which, with the 600
		// by 430 window set below, keeps the three columns side by side.
		systemScrollPane.setPreferredSize(new Dimension(250, 140));
		systemPrinterInnerPane.add(systemScrollPane, BorderLayout.CENTER);

		//中间的数据添加/删除面板
		JPanel editGroupPane = new JPanel();
		editGroupPane.setLayout(new BoxLayout(editGroupPane, BoxLayout.Y_AXIS));
		defineGroupPane.add(editGroupPane, BorderLayout.CENTER);

		//添加数据/移除数据区域
		Dimension buttonDimension = new Dimension(28,28);
		JButton addButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/right.png")));
		addButton.addActionListener(addActionListener);
		addButton.setPreferredSize(buttonDimension);
		addButton.setToolTipText(DesignInter.getLocText("Add"));
		editGroupPane.add(addButton);

		JButton addAllButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/rightright.png")));
		addAllButton.addActionListener(addAllActionListener);
		addAllButton.setPreferredSize(buttonDimension);
		addAllButton.setToolTipText(DesignInter.getLocText("Add"));
		editGroupPane.add(addAllButton);

		removeButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/left.png")));
		removeButton.addActionListener(removeActionListener);
		removeButton.setPreferredSize(buttonDimension);
		removeButton.setToolTipText(DesignInter.getLocText("Remove"));
		editGroupPane.add(removeButton);

		removeAllButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/leftleft.png")));
		removeAllButton.addActionListener(removeAllActionListener);
		removeAllButton.setPreferredSize(buttonDimension);
		removeAllButton.setToolTipText(DesignInter.getLocText("Remove"));
		editGroupPane.add(removeAllButton);

		//选中的打印机区域
		JPanel selectedPrinterListPane = new JPanel();
		selectedPrinterListPane.setLayout(new BorderLayout(0,0));
		defineGroupPane.add(selectedPrinterListPane, BorderLayout.EAST);

		//选择的打印机
		selectedPrinterListPane.add(new JLabel(DesignInter.getLocText("Printer-Selected_Printers")), BorderLayout.NORTH);

		printerDetailList = new JList(new DefaultListModel());
		JScrollPane printerScrollPane = new JScrollPane(printerDetailList);
		printerScrollPane.setPreferredSize(new Dimension(200, 140));
		selectedPrinterListPane.add(printerScrollPane, BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(DesignInter.getLocText("M_WebM-Printer_Manager"));
		setSize(600, 430);
		// The dialog is modal, so showing it blocks the caller until it closes, and the caller can
		// then call update.
		setModal(true);
		GUIUtil.setWindowCenter(this);
	}

	//定义所有打印机
	/*
	  * 添加选择的打印机
	  */
	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// The indices come back in ascending order, so the last one is the lowest selected row
			// in the list.
			int[] selectedIndices = systemPrinterList.getSelectedIndices();
			DefaultListModel defaultListModel = (DefaultListModel)systemPrinterList.getModel();
			int printerSize = selectedIndices.length;
			for (int i = 0; i < printerSize; i++) {
				AliasAndOrgName aliasAndOrgName = (AliasAndOrgName) defaultListModel.get(selectedIndices[i]);
				// The group stores the alias rather than the original name; addPrinter skips
				// aliases already in the group.
				addPrinter(aliasAndOrgName.getAlias());
			}

			if (printerSize > 0) {
				// Selection moves one row past the last chosen printer so repeated clicks walk
				// down the list; with 5 printers and rows 1 and 3 chosen, row 4 is selected next,
				// and choosing row 4 keeps row 4.
				if (selectedIndices[printerSize - 1] < defaultListModel.size() - 1) {
					systemPrinterList.setSelectedIndex(selectedIndices[printerSize - 1] + 1);
				} else {
					systemPrinterList.setSelectedIndex(defaultListModel.size() - 1);
				}
			}
			// 修改组信息
			modifyGroupInfo();
		}
	};

	/*
	 * 添加全部打印机
	 */
	ActionListener addAllActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			DefaultListModel defaultListModel = (DefaultListModel)systemPrinterList.getModel();
			int printerSize = defaultListModel.size();
			for(int i=0;i<printerSize;i++) {
				AliasAndOrgName aliasAndOrgName = (AliasAndOrgName)defaultListModel.get(i);
				addPrinter(aliasAndOrgName.getAlias());
			}
			if(printerSize > 0) {
				// Selecting the last row leaves the list ready for the next action; with an empty
				// list nothing is selected.
				systemPrinterList.setSelectedIndex(printerSize-1);
			}
			// 修改组信息
			modifyGroupInfo();
		}
	};

	/**
	 * 移除选择的打印机
	 */
	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = printerDetailList.getSelectedIndex();
			if (selectedIndex < 0) {
				return;
			}
			DefaultListModel defaultListModel = (DefaultListModel)printerDetailList.getModel();
			// After removal the row above is selected; removing row 0 selects the new row 0 if any
			// rows remain, so for rows A, B, C removing B selects A.
			defaultListModel.remove(selectedIndex);
			if (selectedIndex > 0) {
				printerDetailList.setSelectedIndex(selectedIndex - 1);
			}else {
				if (defaultListModel.size() > 0) {
					printerDetailList.setSelectedIndex(0);
				}
			}
			// 修改组信息
			modifyGroupInfo();
		}
	};

	/*
	 * 移除所有打印机
	 */
	ActionListener removeAllActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			DefaultListModel model = (DefaultListModel)printerDetailList.getModel();
			// Only the selected group's list is emptied, and modifyGroupInfo then stores that
			// empty list for it.
			model.removeAllElements();
			// 修改组信息
			modifyGroupInfo();
		}
	};

	/**
	 * 设置别名
	 */
	ActionListener setAliasActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// An alias is set for the first selected printer only, even when several are selected.
			if(systemPrinterList.getSelectedIndex() < 0) {
				return;
			}
			AddPrinterAliasDialog addPrinterAliasDialog = new AddPrinterAliasDialog(EditPrinterInfoDialog.this, EditPrinterInfoDialog.this);
			addPrinterAliasDialog.setVisible(true);
			int returnValue = addPrinterAliasDialog.getReturnValue();
			if(returnValue == 0) {
				String returnAliasName = addPrinterAliasDialog.update();
				if(returnAliasName.trim().length() > 0) {
					DefaultListModel defaultListModel = (DefaultListModel)systemPrinterList.getModel();
					// 查找已经存在相同别名
					int size = defaultListModel.size();
					boolean isFound = false;
					for(int i=0;i<size;i++) {
						AliasAndOrgName aliasAndOrgName = ((AliasAndOrgName)defaultListModel.getElementAt(i));
						// The new alias is compared with every printer's alias, including the
						// selected one; on a match the existing printer is only selected and no
						// alias changes.
						if(aliasAndOrgName.getAlias().equals(returnAliasName)) {
							// 选择已存在的打印机
							isFound = true;
							systemPrinterList.setSelectedIndex(i);
							break;
						}
					}
					if(!isFound){
						// 替换别名
						int selectedIndex = systemPrinterList.getSelectedIndex();
						AliasAndOrgName aliasAndOrgName = ((AliasAndOrgName)defaultListModel.getElementAt(selectedIndex));
						String oldAlias = aliasAndOrgName.getAlias();
						// Rewriting group lists and the web attribute first, while the old alias
						// is still readable, keeps stored references in step with the renamed
						// entry.
						modifyPrinterAlias(oldAlias, returnAliasName);
						aliasAndOrgName.setAlias(returnAliasName);

						// 重新填充组中的打印机列表
						populatePrintersInGroup();
					}
				}
			}
			// 刷新界面以显示别名
			EditPrinterInfoDialog.this.repaint();
		}
	};

	/**
	 * 去除别名
	 */
	ActionListener removeAliasActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = systemPrinterList.getSelectedIndex();
			if (selectedIndex < 0) {
				return;
			}
			int returnVal = JOptionPane.showConfirmDialog(
					EditPrinterInfoDialog.this,
					DesignInter.getLocText("Printer-Are_you_sure_to_delete_this_alias")+"?",
					DesignInter.getLocText("Remove"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (returnVal == JOptionPane.OK_OPTION) {
				DefaultListModel defaultListModel = (DefaultListModel) systemPrinterList.getModel();
				AliasAndOrgName aliasAndOrgName = ((AliasAndOrgName)defaultListModel.getElementAt(selectedIndex));
				//删除别名
				modifyPrinterAlias(aliasAndOrgName.getAlias(), aliasAndOrgName.getOrgName());

				// With the alias equal to the original name, update leaves this printer out of the
				// saved alias map.
				aliasAndOrgName.setAlias(aliasAndOrgName.getOrgName());

				// 重新填充组中的打印机列表
				populatePrintersInGroup();
				// 刷新界面以显示别名
				EditPrinterInfoDialog.this.repaint();
			}
		}
	};

	/**
	 * 修改打印机别名
	 */
	private void modifyPrinterAlias(String oldAlias, String newAlias) {
		// Group keys are copied to an array first, then every list is scanned in full, so every
		// occurrence of the old alias in every group is replaced.
		Object[]  keys = printerGroupListMap.keySet().toArray();
		for(int gi = 0;gi < keys.length;gi ++) {
			ArrayList printerList = (ArrayList)printerGroupListMap.get(keys[gi]);
			for(int pi = 0;pi <  printerList.size();pi ++) {
				if(printerList.get(pi).equals(oldAlias)) {
					printerList.set(pi, newAlias);
				}
			}
		}

		//如果有默认的打印机为oldAlias
		//修改reportWebAttr中和默认打印机相同的
		ReportWebAttr reportWebAttr = reportServerManager.getReportWebAttr();
		String[] printerArray = reportWebAttr.getPrinters();
		// The null test sits inside the loop condition, so a missing printer array skips the loop;
		// matches are replaced within the array returned by getPrinters.
		for(int pi = 0;printerArray != null && pi < printerArray.length;pi ++) {
			if(printerArray[pi].equals(oldAlias)) {
				printerArray[pi] = newAlias;
			}
		}
	}

	/**
	 * 添加打印机
	 */
	private void addPrinter(Object printer) {
		DefaultListModel model = (DefaultListModel)printerDetailList.getModel();
		int modelSize = model.getSize();
		boolean isFound = false;
		for(int i=0;i<modelSize;i++) {
			// Duplicates are found with equals on the stored alias strings, so each alias appears
			// at most once in a group.
			if(model.get(i).equals(printer)) {
				isFound = true;
				break;
			}
		}
		if(!isFound) {
			model.addElement(printer);
			// 选中最后添加的一个
			printerDetailList.setSelectedIndex(modelSize);
		}
	}

	/**
	 * 修改组信息
	 */
	private void modifyGroupInfo() {
		// The key is whichever group is selected at call time; the stored list is a new ArrayList
		// copy, so later edits to the list model do not reach it without another call.
		Object key = definedGroupList.getSelectedValue();
		DefaultListModel model = (DefaultListModel)printerDetailList.getModel();
		List printerList = new ArrayList();
		int modelSize = model.size();
		for(int i=0;i< modelSize;i++) {
			printerList.add(model.get(i));
		}
		printerGroupListMap.put(key, printerList);
	}

	/**
	 * 重新填充选中组中的打印机列表
	 */
	private void populatePrintersInGroup() {
		Object selectedGroup = definedGroupList.getSelectedValue();
		// The cast requires every value in the group map to be an ArrayList; a missing or empty
		// list leaves the right-hand list cleared.
		ArrayList printerList = ((ArrayList)printerGroupListMap.get(selectedGroup));
		DefaultListModel defaultListModel =  (DefaultListModel)printerDetailList.getModel();
		defaultListModel.clear();
		if(printerList == null || printerList.size() <= 0) {
			return;
		}
		int printerSize = printerList.size();
		for(int i=0;i<printerSize;i++) {
			defaultListModel.addElement(printerList.get(i));
		}
	}

	/**
	 * 从文件读取并填充内容
	 */
	public void populate(File serverParameterFile) {
		// Each call creates a new manager and reads the file; the group map is then taken from
		// that manager.
		reportServerManager = new ReportServerManager();
		reportServerManager.readXMLFile(serverParameterFile);
		this.printerGroupListMap = reportServerManager.getPrinterGroupListMap();

		//更新打印机组
		if(printerGroupListMap != null) {
			DefaultListModel model = (DefaultListModel)definedGroupList.getModel();
			Object[] keys = printerGroupListMap.keySet().toArray();
			for(int i=0;i<keys.length;i++) {
				model.addElement(keys[i]);
			}
			if (model.size() > 0) {
				// Selecting the first group fires the selection listener, which fills the
				// right-hand list with that group's printers.
				definedGroupList.setSelectedIndex(0);
			}
		}

		// Printer names come from the machine this dialog runs on, and only these printers appear
		// in the left list.
		List serverPrinterList = GraphHelper.getSystemPrinterNameList();
		DefaultListModel systemPrinterListModel = (DefaultListModel)systemPrinterList.getModel();
		systemPrinterListModel.clear();
		for(int i=0;i<serverPrinterList.size();i++){
			String orgServerPrinterName = (String)serverPrinterList.get(i);
			// Each printer starts with its saved alias, or its own name when no alias is saved.
			String alias = getAliasOfPrinterName(orgServerPrinterName);
			systemPrinterListModel.addElement(new AliasAndOrgName(alias, orgServerPrinterName));
		}
	}

	/**
	 * 得到printerName的别名
	 * 如果没有则为自己
	 */
	private String getAliasOfPrinterName(String printerName) {
		String returnName = printerName;
		// The alias map is keyed by alias with the original name as value, so this is a reverse
		// lookup; with {"Front" -> "HP-1"}, "HP-1" yields "Front".
		ListMap printerAliasListMap = reportServerManager.getPrinterAliasListMap();
		if(printerAliasListMap.containsValue(printerName)) {
			Object[] keys = printerAliasListMap.keySet().toArray();
			for(int i=0;i<keys.length;i++) {
				// The first key in the map's key order whose value matches wins if several aliases
				// point to the same printer.
				if(printerAliasListMap.get(keys[i]).equals(printerName)) {
					returnName = keys[i].toString();
					return returnName;
				}
			}
			return returnName;
		}
		return returnName;
	}

	/**
	 * 更新内容并写入文件
	 */
	public void update(File serverParameterFile) {
		//更新打印机组
		ListMap listMap = new ListMap();
		// The new map is built in the visible list's order, taking each group's printers from the
		// working map.
		DefaultListModel defaultListModel = (DefaultListModel)definedGroupList.getModel();
		for(int i=0;i < defaultListModel.size();i++) {
			Object key = defaultListModel.get(i);
			Object value = printerGroupListMap.get(key);
			listMap.put(key, value);
		}
		reportServerManager.setPrinterGroupListMap(listMap);

		// 更新打印机别名 只更新那些发生改变的
		ListMap printerAliasListMap = new ListMap();
		DefaultListModel systemPrinterListModel = (DefaultListModel)systemPrinterList.getModel();
		int printerLength = systemPrinterListModel.size();
		for(int i=0;i<printerLength;i++) {
			AliasAndOrgName aliasAndOrgName = ((AliasAndOrgName)systemPrinterListModel.get(i));
			// Only printers whose alias differs from their original name are written; the original
			// name is the value, matching the lookup in getAliasOfPrinterName.
			if(!aliasAndOrgName.getAlias().equals(aliasAndOrgName.getOrgName())) {
				printerAliasListMap.put(aliasAndOrgName.getAlias(), aliasAndOrgName.getOrgName());
			}
		}
		// The alias map is fully replaced, so any saved alias for a printer not present on this
		// machine is not carried over.
		reportServerManager.setPrinterAliasListMap(printerAliasListMap);

		// 生成XML文件
		reportServerManager.writeXMLFile(serverParameterFile);
	}

	/**
	 * 新增组对象
	 */
	static class AddGroupDialog extends BaseDialog {

		private JTextField nameTextField;

		private final EditPrinterInfoDialog editDialog;

		public AddGroupDialog(EditPrinterInfoDialog editDialog, Dialog parent) {
			super(parent);
			this.editDialog = editDialog;
			initComponents();
		}

		public AddGroupDialog(EditPrinterInfoDialog editDialog, Frame parent) {
			super(parent);
			this.editDialog = editDialog;
			initComponents();
		}

		protected void initComponents() {
			super.initComponents();

			JPanel defaultPane = (JPanel)getContentPane();

			JPanel northPane = new JPanel(new FlowLayout());
			defaultPane.add(northPane, BorderLayout.NORTH);

			northPane.add(new JLabel(DesignInter.getLocText("Name")));

			nameTextField = new JTextField(20);
			northPane.add(nameTextField);
			defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

			setModal(true);
			setSize(320, 100);
			setTitle(DesignInter.getLocText("Printer-New_Printer_Group"));
			// The small dialog is centred on its owner window rather than on the screen.
			GUIUtil.setWindowCenter(getOwner(),this);
		}

		public String update() {
			// Returns the raw text with no trimming; the caller decides whether a blank name is
			// ignored.
			return nameTextField.getText();
		}
	}

	/**
	 * 重命名组名
	 */
	static class RenameGroupDialog extends BaseDialog {

		private JTextField nameTextField;

		private final EditPrinterInfoDialog editDialog;

		public RenameGroupDialog(EditPrinterInfoDialog editDialog, Dialog parent) {
			super(parent);
			this.editDialog = editDialog;
			initComponents();
		}

		public RenameGroupDialog(EditPrinterInfoDialog editDialog, Frame parent) {
			super(parent);
			this.editDialog = editDialog;
			initComponents();
		}

		protected void initComponents() {
			super.initComponents();

			JPanel defaultPane = (JPanel)getContentPane();

			JPanel northPane = new JPanel(new FlowLayout());
			defaultPane.add(northPane, BorderLayout.NORTH);

			northPane.add(new JLabel(DesignInter.getLocText("Name")));

			nameTextField = new JTextField(20);
			northPane.add(nameTextField);
			defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

			setModal(true);
			setSize(320, 100);
			setTitle(DesignInter.getLocText("Printer-Rename_Printer_Group"));
			GUIUtil.setWindowCenter(getOwner(),this);
		}


		public void populate(String oldName) {
			// Pre-fills the field with the current name so the user edits it rather than retyping
			// it.
			nameTextField.setText(oldName);
		}

		public String update() {
			// Returns the field's text untrimmed; the rename handler compares it with the old name
			// and with every existing group name.
			return nameTextField.getText();
		}
	}

	/**
	 * 添加别名
	 */
	static class AddPrinterAliasDialog extends BaseDialog {

		private JTextField nameTextField;

		private final EditPrinterInfoDialog editDialog;

		public AddPrinterAliasDialog(EditPrinterInfoDialog editDialog, Dialog parent) {
			super(parent);
			this.editDialog = editDialog;
			initComponents();
		}

		public AddPrinterAliasDialog(EditPrinterInfoDialog editDialog, Frame parent) {
			super(parent);
			this.editDialog = editDialog;
			initComponents();
		}

		protected void initComponents() {
			super.initComponents();

			JPanel defaultPane = (JPanel)getContentPane();

			JPanel northPane = new JPanel(new FlowLayout());
			defaultPane.add(northPane, BorderLayout.NORTH);

			northPane.add(new JLabel(DesignInter.getLocText("Name")));

			nameTextField = new JTextField(20);
			northPane.add(nameTextField);
			defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

			setModal(true);
			setSize(320, 100);
			setTitle(DesignInter.getLocText("Printer-Rename_Printer"));
			// Unlike the other two dialogs, this one is never pre-filled by the set-alias handler,
			// so it opens with an empty field.
			GUIUtil.setWindowCenter(getOwner(),this);
		}

		public void populate(String oldName) {
			nameTextField.setText(oldName);
		}

		public String update() {
			// Returns the typed alias untrimmed; the handler ignores it only when it is blank
			// after trimming.
			return nameTextField.getText();
		}

	}

	/**
	 * 装饰JList,为打印机用
	 */
	class AliasAndOrgName {
		private String alias;
		private String orgName;

		public AliasAndOrgName(String orgName) {
			// Sets the alias to the original name, the same state a printer has after its alias is
			// removed.
			this(orgName, orgName);
		}

		public AliasAndOrgName(String alias, String orgName) {
			this.alias = alias;
			this.orgName = orgName;
		}

		public String getAlias() {
			return alias;
		}

		public void setAlias(String alias) {
			// Changing the alias here updates only the list entry; group lists and the web
			// attribute are rewritten separately through modifyPrinterAlias.
			this.alias = alias;
		}

		public String getOrgName() {
			return orgName;
		}

		public void setOrgName(String orgName) {
			this.orgName = orgName;
		}
	}
}
