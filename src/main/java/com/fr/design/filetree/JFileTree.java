package com.fr.design.filetree;

import com.fr.design.locale.DesignInter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of the local files under one or more root folders. Folders are always shown; files only
 * when the file filter accepts them.
 */
public class JFileTree extends AbstractFileTree {
	private FileFilter fileFilter;

	/**
	 * @param fileFilter the filter of the files shown, null for all files.
	 */
	public JFileTree(FileFilter fileFilter) {
		this.fileFilter = fileFilter;

		// The root holds only a label and is hidden, so the root folders are the top level.
		setModel(new DefaultTreeModel(new DefaultMutableTreeNode(DesignInter.getLocText("My_Computer"))));
		putClientProperty("JTree.lineStyle", "Angled");
		// The tree listens to its own expansions so that folders are listed lazily.
		addTreeExpansionListener(this);

		setRootVisible(false);
		// With the root hidden, the handles let the top-level folders be expanded.
		setShowsRootHandles(true);
		setEditable(false);
	}

	public FileFilter getFileFilter() {
		return fileFilter;
	}

	/**
	 * Takes effect for the folders listed afterwards.
	 */
	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	/**
	 * Shows the files under the folder, which is expanded.
	 */
	public void setRootFile(File rootFile) {
		setRootFiles(new File[]{rootFile});
	}

	/**
	 * Shows the root folders in order, replacing the earlier ones; a single root is expanded.
	 */
	public void setRootFiles(File[] rootFiles) {
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) treeModel.getRoot();
		rootTreeNode.removeAllChildren();
		for (int i = 0; i < rootFiles.length; i++) {
			// The root node keeps the full path; getFile builds every file from it.
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new RootPathNode(rootFiles[i].getPath()));
			// The placeholder makes each root expandable and listed on first expansion.
			treeNode.add(new DefaultMutableTreeNode(Boolean.TRUE));
			rootTreeNode.add(treeNode);
		}
		treeModel.reload(rootTreeNode);
		// With several roots, all stay collapsed.
		if (rootFiles.length == 1) {
			expandTreeNode((DefaultMutableTreeNode) rootTreeNode.getFirstChild());
		}
	}

	/**
	 * The folders and accepted files of the node's folder: folders first, then by name.
	 */
	public NameNode[] listFileNodes(DefaultMutableTreeNode currentTreeNode) {
		File folder = getFile(currentTreeNode);
		// listFiles gives null for something that is not a folder or cannot be read; that shows as
		// no children.
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return new NameNode[0];
		}

		List nameNodeList = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			// Folders are kept even when the filter rejects them, so accepted files inside them
			// stay reachable.
			if (files[i].isDirectory() || fileFilter == null || fileFilter.accept(files[i])) {
				nameNodeList.add(NameNode.createFileNode(files[i]));
			}
		}
		NameNode[] nameNodes = new NameNode[nameNodeList.size()];
		nameNodeList.toArray(nameNodes);
		Arrays.sort(nameNodes, new FileNodeComparator());
		return nameNodes;
	}

	/**
	 * The selected file or folder, or null when nothing is selected.
	 */
	public File getSelectedFile() {
		return getFile(gettMutableTreeNode(getSelectionPath()));
	}

	/**
	 * Expands the folders down to the file and selects it. A file under none of the root folders,
	 * or not shown in the tree, leaves the selection as it was.
	 */
	public void selectFile(File file) {
		// The path is made absolute to compare with the absolute root paths. Paths are compared as
		// written, with "." and ".." and links not resolved.
		File absoluteFile = file.getAbsoluteFile();
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) getModel().getRoot();
		for (int i = 0; i < rootTreeNode.getChildCount(); i++) {
			DefaultMutableTreeNode rootPathTreeNode = (DefaultMutableTreeNode) rootTreeNode.getChildAt(i);
			File rootFile = new File(((RootPathNode) rootPathTreeNode.getUserObject()).getName()).getAbsoluteFile();

			// The names from the root folder down to the file.
			List nameList = new ArrayList();
			File parentFile = absoluteFile;
			// Climbs from the file to the root, collecting names. For example, root /a and file
			// /a/b/c give [b, c]. Reaching null means the file is under no root in this loop.
			while (parentFile != null && !parentFile.equals(rootFile)) {
				nameList.add(0, parentFile.getName());
				parentFile = parentFile.getParentFile();
			}
			if (parentFile == null) {
				continue;
			}

			DefaultMutableTreeNode treeNode = rootPathTreeNode;
			for (int j = 0; j < nameList.size() && treeNode != null; j++) {
				// Each folder is listed before its children are searched.
				expandTreeNode(treeNode);
				treeNode = findChild(treeNode, (String) nameList.get(j));
			}
			if (treeNode != null) {
				TreePath treePath = new TreePath(treeNode.getPath());
				setSelectionPath(treePath);
				scrollPathToVisible(treePath);
			}
			// Stops at the first root that contains the path, even when the file was not found in
			// the tree.
			return;
		}
	}

	private DefaultMutableTreeNode findChild(DefaultMutableTreeNode treeNode, String name) {
		for (int i = 0; i < treeNode.getChildCount(); i++) {
			DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) treeNode.getChildAt(i);
			Object userObject = childTreeNode.getUserObject();
			// Skips the Boolean placeholder.
			if (userObject instanceof NameNode && name.equals(((NameNode) userObject).getName())) {
				return childTreeNode;
			}
		}
		return null;
	}

	/**
	 * The file a tree node stands for: the root path, then the names of the nodes down to it. Null
	 * for a null node or one under no root path.
	 */
	private File getFile(DefaultMutableTreeNode treeNode) {
		// Names are gathered from the node upward. For example, nodes c under b under root "/a"
		// give /a/b/c.
		List nameList = new ArrayList();
		while (treeNode != null) {
			Object userObject = treeNode.getUserObject();
			if (userObject instanceof RootPathNode) {
				File file = new File(((RootPathNode) userObject).getName());
				for (int i = 0; i < nameList.size(); i++) {
					file = new File(file, (String) nameList.get(i));
				}
				return file;
			}
			// The hidden label root, or a placeholder, stands for no file.
			if (!(userObject instanceof NameNode)) {
				return null;
			}
			nameList.add(0, ((NameNode) userObject).getName());
			treeNode = (DefaultMutableTreeNode) treeNode.getParent();
		}
		return null;
	}
}
