/*
 * Keeps an ordered list of class path Strings in the list model behind a JList. populate fills the
 * model, the buttons edit it, and update copies it out. Add opens a file chooser that takes
 * several files and folders and appends each absolute path not already listed. Remove and the move
 * buttons hand the current selection to DataGUIUtils. Callers get the dialog from showWindow, fill
 * it with populate and read the edited list back with update; the list model is the only state
 * these steps share.
 */
package com.fr.design.dialog;

import com.fr.design.DesignerFrame;
import com.fr.design.data.DataGUIUtils;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The class path of the designer: the jar files and class directories its third-party classes,
 * e.g. JDBC drivers, are loaded from, in order.
 */
public class ClassPathDialog extends BaseDialog {
	private JList classPathList;

	public static ClassPathDialog showWindow(DesignerFrame designerFrame) {
		return new ClassPathDialog(designerFrame);
	}

	private ClassPathDialog(DesignerFrame designerFrame) {
		super(designerFrame);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		// The model must stay a DefaultListModel, because addClassPaths, populate and update each
		// cast it back to that class.
		classPathList = new JList(new DefaultListModel());
		JScrollPane scrollPane = new JScrollPane(classPathList);
		scrollPane.setPreferredSize(new Dimension(400, 220));
		defaultPane.add(scrollPane, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		// The editing buttons sit above the list, and the confirm and cancel buttons from
		// createControlButtonPane sit below it.
		defaultPane.add(buttonPane, BorderLayout.NORTH);
		JButton addButton = new JButton(DesignInter.getLocText("Add"), DesignUtils.getIcon("/com/fr/design/images/control/add.png"));
		buttonPane.add(addButton);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addClassPaths();
			}
		});
		JButton removeButton = new JButton(DesignInter.getLocText("Remove"), DesignUtils.getIcon("/com/fr/design/images/control/remove.png"));
		buttonPane.add(removeButton);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DataGUIUtils.removeSelectedListItems(classPathList);
			}
		});
		JButton upButton = new JButton(DesignUtils.getIcon("/com/fr/design/images/control/up.png"));
		upButton.setToolTipText(DesignInter.getLocText("Move_Up"));
		buttonPane.add(upButton);
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DataGUIUtils.upListSelectedIndex(classPathList);
			}
		});
		JButton downButton = new JButton(DesignUtils.getIcon("/com/fr/design/images/control/down.png"));
		downButton.setToolTipText(DesignInter.getLocText("Move_Down"));
		buttonPane.add(downButton);
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DataGUIUtils.downListSelectedIndex(classPathList);
			}
		});

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(DesignInter.getLocText("M_WebM-Set_ClassPath"));
		this.setModal(true);
		this.setSize(460, 320);
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * Adds the jar files and directories chosen, each once.
	 */
	private void addClassPaths() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setMultiSelectionEnabled(true);
		// This adds a jar/zip choice next to the chooser's accept-all filter. Folders can still be
		// picked under it because the mode is FILES_AND_DIRECTORIES.
		fileChooser.addChoosableFileFilter(new ChooseFileFilter(new String[]{"jar", "zip"}, DesignInter.getLocText("ClassPath-Jar_File")));
		// If the chooser is cancelled or closed, the list is left untouched.
		if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		DefaultListModel listModel = (DefaultListModel) classPathList.getModel();
		File[] files = fileChooser.getSelectedFiles();
		for (int i = 0; i < files.length; i++) {
			String path = files[i].getAbsolutePath();
			// Duplicates are found by plain String equality of absolute paths. Picking a jar
			// already listed adds nothing, but the same file spelled another way counts as new.
			if (!listModel.contains(path)) {
				listModel.addElement(path);
			}
		}
	}

	/**
	 * Shows the class paths, Strings.
	 */
	public void populate(List classPathList) {
		DefaultListModel listModel = (DefaultListModel) this.classPathList.getModel();
		// The model is cleared first, so a second call replaces the list rather than appending to
		// it.
		listModel.removeAllElements();
		for (int i = 0; i < classPathList.size(); i++) {
			// Elements are added as given, in order, with no duplicate check.
			listModel.addElement(classPathList.get(i));
		}
	}

	/**
	 * A new list of the class paths shown, in order.
	 */
	public List update() {
		DefaultListModel listModel = (DefaultListModel) classPathList.getModel();
		// A fresh ArrayList is built, so later edits to the returned list do not touch the
		// dialog's model.
		List newClassPathList = new ArrayList();
		for (int i = 0; i < listModel.size(); i++) {
			newClassPathList.add(listModel.get(i));
		}
		return newClassPathList;
	}
}
