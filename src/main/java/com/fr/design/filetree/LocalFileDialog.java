package com.fr.design.filetree;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.Consts;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog for choosing a local file or folder in a tree of the whole file system.
 */
public class LocalFileDialog extends BaseDialog {
	/**
	 * Filled in initComponents, which the BaseDialog constructor chain reaches through the call in
	 * this class's constructor.
	 */
	protected JFileTree fileTree;

	public static LocalFileDialog showWindow(Window window) {
		return new LocalFileDialog(window);
	}

	protected LocalFileDialog(Window window) {
		super(window);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel) getContentPane();

		fileTree = new JFileTree(null);
		// Only one node can be selected, so update returns at most one file.
		fileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		defaultPane.add(new JScrollPane(fileTree), BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setModal(true);
		// The size is set before centring, so GUIUtil.setWindowCenter works from the final size.
		setSize(425, 480);
		setTitle(DesignInter.getLocText("Select_File"));
		GUIUtil.setWindowCenter(this);
	}

	/**
	 * Shows the roots of the file system with the files the filter accepts, and selects the
	 * given file, which may be null.
	 */
	public void populate(FileFilter fileFilter, File file) {
		fileTree.setFileFilter(fileFilter);
		// Every call lists all the roots again, e.g. each drive on Windows.
		fileTree.setRootFiles(File.listRoots());
		if (file != null) {
			fileTree.selectFile(file);
		}
	}

	/**
	 * Shows the description above the tree; a null description shows nothing.
	 */
	public void setDescription(String description) {
		// A null description leaves the layout unchanged.
		if (description == null) {
			return;
		}

		// A second call adds another area to the north slot, and BorderLayout lays out that one in
		// place of the first.
		JTextArea textPane = new JTextArea();
		textPane.setEditable(false);
		textPane.setLineWrap(true);
		textPane.setFont(Consts.DEFAULT_FONT.deriveFont(Font.BOLD, 12));
		textPane.setText(description);

		((JPanel) getContentPane()).add(textPane, BorderLayout.NORTH);
	}

	/**
	 * A file or folder must be selected.
	 */
	public void checkValid() throws Exception {
		super.checkValid();

		// No selection is invalid; update would return null.
		if (fileTree.getSelectedFile() == null) {
			throw new Exception("Need to select a file!");
		}
	}

	/**
	 * The selected file or folder, or null.
	 */
	public File update() {
		return fileTree.getSelectedFile();
	}
}
