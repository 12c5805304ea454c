/*
 * Swing tree showing a server directory, built lazily through ServerFileNode placeholders.
 * setRootFile builds a root holding only a WEB-INF directory node (the root itself if its path
 * ends in WEB-INF), installs a new model and expands that node on a later event. Expansion events
 * make a node's ServerFileNode swap its placeholder for real children and record the expanded
 * state on the tree node; refreshNode uses that state to reopen subtrees after a rebuild.
 * selectFile walks from the root down the target's chain of parent directories, expanding and
 * selecting each level.
 */
package com.fr.design.server;

import com.fr.base.core.ComparatorUtils;
import com.fr.design.utils.ExpandMutableTreeNode;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.event.MouseListener;
import java.io.File;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * WebServerTree
 */
public class WebServerTree extends JTree {

	final static Icon serverIcon = new ImageIcon(Utils
			.readImage("/com/fr/design/server/images/server.png"));
	final static Icon attributeIcon = new ImageIcon(Utils
			.readImage("/com/fr/design/server/images/attribute.png"));

	final static Icon datasourceIcon = new ImageIcon(Utils
			.readImage("/com/fr/design/server/images/datasource.png"));

	final static Icon fptIcon = new ImageIcon(Utils
			.readImage("/com/fr/design/server/images/fpt.png"));

	final static Icon javaIcon = new ImageIcon(Utils
			.readImage("/com/fr/design/server/images/java.png"));

	final static Icon classIcon = new ImageIcon(Utils
			.readImage("/com/fr/design/server/images/class.png"));

	final static Icon jarIcon = new ImageIcon(Utils
			.readImage("/com/fr/design/server/images/jar.png"));

	final static Icon xmlIcon = new ImageIcon(Utils
			.readImage("/com/fr/design/server/images/xml.png"));

	/**
	 * Null until the first setRootFile call; it is compared against so that an equal path is not
	 * rebuilt.
	 */
	private File rootFile = null;

	public WebServerTree(File rootFile) {
		this.putClientProperty("JTree.lineStyle", "Angled");
		this.setCellRenderer(webTreeCellRenderer);
		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.addTreeExpansionListener(new DirExpansionListener());
		this.addMouseListener(mouseFileTreeListener);
		this.setRootVisible(true);
		this.setShowsRootHandles(true);
		this.setEditable(false);			
		setRootFile(rootFile);
	}

	public void setRootFile(File rootFile){
		if (rootFile == null) {
			return;
		}
		if (ComparatorUtils.equals(this.rootFile, rootFile)) {
			return;
		}
		this.rootFile = rootFile;
		ServerFileMutableTreeNode rootTreeNode = new ServerFileMutableTreeNode(
				new ServerRootFileNode(this.rootFile));	
		File webinfFile = null;
		// The test is on the path string. With root app/WEB-INF that directory itself becomes the
		// child node; with root app, the child is app/WEB-INF.
		if(this.rootFile.toString().endsWith("WEB-INF")){
			webinfFile = this.rootFile;
		}else{
			webinfFile = new File(this.rootFile, "WEB-INF");
		}
		// Null when that directory does not exist, which leaves the root with no children.
		final ServerFileMutableTreeNode webinfTreeNode = addSubRootFile(rootTreeNode, webinfFile);
		
		DefaultTreeModel model = new DefaultTreeModel(rootTreeNode);
		this.setModel(model);	
       
        // Deferred to a later turn of the event queue, after setModel has taken effect.
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				expandPath(GUIUtil.getTreePath(webinfTreeNode));
			}
		});
	}

		
	public void refreshNode(final ServerFileMutableTreeNode parentNode) {
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// A Boolean placeholder in first position makes expand treat the node as
				// unexpanded, so it drops all current children and lists the directory afresh.
				parentNode.insert(new ServerFileMutableTreeNode(Boolean.TRUE),
						0);

				Object userObj = parentNode.getUserObject();
				if (userObj instanceof ServerFileNode) {
					((ServerFileNode) userObj).expand(parentNode);
				}
				((DefaultTreeModel) getModel()).reload(parentNode);

				// reload leaves the subtree collapsed in the view, so children whose
				// ExpandMutableTreeNode flag is set are expanded again here.
				expandTreeNodeChilds(parentNode);

				revalidate();
			}

		});
	}

	/**
	 * Depth-first. A child is expanded and visited only when its own flag is set, so a collapsed
	 * child hides its whole subtree from this pass.
	 */
	private void expandTreeNodeChilds(ExpandMutableTreeNode parentNode) {
		int childCount = parentNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tempNode = (ExpandMutableTreeNode) parentNode
					.getChildAt(i);
			if (tempNode.isExpanded()) {
				expandPath(GUIUtil.getTreePath(tempNode));
				expandTreeNodeChilds(tempNode);
			}
		}
	}

	private ServerFileMutableTreeNode addSubRootFile(
			ServerFileMutableTreeNode rootTreeNode, File subRootFile) {
		// A null or missing file adds nothing and returns null.
		if (subRootFile != null && subRootFile.exists()) {
			ServerFileMutableTreeNode subTreeNode = new ServerFileMutableTreeNode(
					new ServerFileNode(subRootFile));
			if(subRootFile.isDirectory()){
				// Marked expanded and given a placeholder, so the first expansion lists the
				// directory's contents.
				subTreeNode.setExpanded(true);
				subTreeNode.add(new ServerFileMutableTreeNode(Boolean.TRUE));
			}
			rootTreeNode.add(subTreeNode);
			return subTreeNode;
		}
		return null;
	}

	/**
	 * 得到当前选择的NodeFile对象
	 * 
	 * @return 返回当前选择的file可能为null
	 */
	public File getSelectedFile() {
		ServerFileNode fileNode = getServerFileNode(this
				.getTreeNode(getSelectionPath()));
		if (fileNode != null) {
			return fileNode.getFile();
		}
		return null;
	}

	/**
	 * 展开选择的节点
	 * 
	 * @param selectedFile
	 *            需要展开的file对象
	 */
	public void selectFile(File selectedFile) {
		if (selectedFile == null)
			return;

		// After the walk the selection should be the target's parent directory. For a directory
		// target the walk selects the directory itself, so the parent check below fails and that
		// selection stays.
		expendCurrentFile(selectedFile);

		File currentSelectedFile = getSelectedFile();
		if (currentSelectedFile == null
				|| !currentSelectedFile.equals(selectedFile.getParentFile())) {
			return;
		}

		ServerFileMutableTreeNode treeNode = getTreeNode(getSelectionPath());
		// Searches the parent's loaded children for a node whose File equals the target. With no
		// match, the parent stays selected.
		for (int i = 0; i < treeNode.getChildCount(); i++) {
			Object userObject = ((ServerFileMutableTreeNode) treeNode
					.getChildAt(i)).getUserObject();
			if (userObject instanceof ServerFileNode) {
				if (selectedFile.equals(((ServerFileNode) userObject).getFile())) {
					setSelectionPath(new TreePath(
							((DefaultTreeModel) getModel())
									.getPathToRoot(treeNode.getChildAt(i))));
					break;
				}
			}
		}
	}

	private void expendCurrentFile(File currentFile) {
		// 如果file是文件，则寻找父目录
		if (currentFile.isFile()) {
			currentFile = currentFile.getParentFile();
		}
		// The stack holds the chain from the file up to just below rootFile, with the shallowest
		// directory on top.
		Stack fileStack = new Stack();
		fileStack.push(currentFile);
		// 注意循环跳出条件
		File tempFile;
		// Example: with root /app and target /app/WEB-INF/classes, classes and then WEB-INF are
		// pushed, and the loop stops at /app. Popping matches the WEB-INF child under the tree
		// root, then classes under it.
		if (!ComparatorUtils.equals(currentFile, rootFile)) {
			while (true) {
				// restore all the parents into a stack
				tempFile = currentFile.getParentFile();
				if (tempFile == null) {
					break; // until the root of the file system is reached
				}

				// 项目根目录之上的目录无效
				if (ComparatorUtils.equals(tempFile, rootFile)) {
					// 仅当根目录本身即为WEB-INF时把该文件压入栈中,然后跳出循环
					if (rootFile.toString().endsWith("WEB-INF")) {
						// When the root is itself WEB-INF, the tree root's only child is a node
						// for that same directory, so rootFile must be matched once more.
						fileStack.push(tempFile);
					}
					break;
				}
				fileStack.push(tempFile);
				currentFile = tempFile;
			}
		}
		// unstack all the file names to find the file from the root
		ServerFileMutableTreeNode tempNode = (ServerFileMutableTreeNode) getModel()
				.getRoot();
		// Stops as soon as a level is not found among the loaded children, leaving deeper levels
		// unvisited.
		while (!fileStack.isEmpty() && tempNode != null) {
			tempFile = (File) fileStack.pop();
			tempNode = expendFileTreeNodes(tempFile, tempNode);
		}

		TreePath selectedTreePath = getSelectionPath();
		if (selectedTreePath != null) {
			scrollPathToVisible(selectedTreePath);
		}
	}

	private ServerFileMutableTreeNode expendFileTreeNodes(File file,
			ServerFileMutableTreeNode parentNode) {
		int num = parentNode.getChildCount();
		for (int i = 0; i < num; i++) {
			ServerFileMutableTreeNode tempMutableTreeNode = (ServerFileMutableTreeNode) parentNode
					.getChildAt(i);
			Object userObject = tempMutableTreeNode.getUserObject();
			if (userObject instanceof ServerFileNode) {
				ServerFileNode serverFileNode = (ServerFileNode) userObject;
				if (serverFileNode.getFile().equals(file)) {
					// Only the first matching child is handled. expand does nothing if that child
					// is already loaded; the reload and expandPath that follow reopen it either
					// way.
					serverFileNode.expand(tempMutableTreeNode);
					((DefaultTreeModel) getModel())
							.reload(tempMutableTreeNode);
					TreeNode[] treeNodes = ((DefaultTreeModel) getModel())
							.getPathToRoot(tempMutableTreeNode);
					TreePath path = new TreePath(treeNodes);
					expandPath(path);
					setSelectionPath(path);
					return tempMutableTreeNode;
				}

			}
		}
		return null;
	}

	/**
	 * 得到选择的node
	 * 
	 * @param path
	 *            所选节点的路径
	 * @return 所选的节点，路径为null时返回null
	 */
	ServerFileMutableTreeNode getTreeNode(TreePath path) {
		if (path == null) {
			return null;
		}
		return (ServerFileMutableTreeNode) (path.getLastPathComponent());
	}

	/**
	 * 得到所选的Tree node 返回所选节点对应的节点file对象
	 * 
	 * @param node
	 *            所选的tree node
	 * @return 所选节点对应的file节点
	 */
	private ServerFileNode getServerFileNode(ServerFileMutableTreeNode node) {
		if (node == null) {
			return null;
		}
		Object userObj = node.getUserObject();
		if (userObj instanceof ServerFileNode) {
			return (ServerFileNode) userObj;
		}
		return null;
	}

	private class DirExpansionListener implements TreeExpansionListener {

		/**
		 * expand returns true only when it removed the placeholder, so the model reloads this node
		 * once, on its first expansion.
		 */
		public void treeExpanded(TreeExpansionEvent event) {
			ServerFileMutableTreeNode tmpTreeNode = getTreeNode(event.getPath());
			ServerFileNode fileNode = getServerFileNode(tmpTreeNode);
			if (fileNode != null) {
				if (fileNode.expand(tmpTreeNode)) {
					((DefaultTreeModel) getModel()).reload(tmpTreeNode);
				}
			}
			tmpTreeNode.setExpanded(true);
		}

		public void treeCollapsed(TreeExpansionEvent event) {
			ServerFileMutableTreeNode tmpTreeNode = getTreeNode(event.getPath());
			tmpTreeNode.setExpanded(false);
		}
	}

	/**
	 * Field initializers run before the constructor body, so both this listener and the renderer
	 * exist when the constructor installs them.
	 */
	private MouseListener mouseFileTreeListener = new MouseFileTreeListener(
			this);
	private DefaultTreeCellRenderer webTreeCellRenderer = new WebServerTreeCellRenderer(
			this);
}
