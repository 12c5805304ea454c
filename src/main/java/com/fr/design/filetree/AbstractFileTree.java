package com.fr.design.filetree;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of files that lists a folder only when its node is first expanded. A node not yet
 * listed holds one Boolean.TRUE child as a placeholder, so it shows an expand handle; expanding it
 * replaces the placeholder by the NameNodes from listFileNodes, folders again with a placeholder.
 * Subclasses add the tree as its own TreeExpansionListener.
 */
public abstract class AbstractFileTree extends JTree implements TreeExpansionListener {

	/**
	 * The files of the folder that the tree node stands for, in the order they are shown.
	 */
	public abstract NameNode[] listFileNodes(DefaultMutableTreeNode currentTreeNode);

	public void treeExpanded(TreeExpansionEvent evt) {
		// Runs once the node is expanded, so a folder is listed on its first expansion.
		expandTreeNode(gettMutableTreeNode(evt.getPath()));
	}

	public void treeCollapsed(TreeExpansionEvent evt) {
	}

	/**
	 * The tree node at the end of the path, or null for a null path.
	 */
	public DefaultMutableTreeNode gettMutableTreeNode(TreePath treePath) {
		if (treePath == null) {
			return null;
		}
		return (DefaultMutableTreeNode) treePath.getLastPathComponent();
	}

	/**
	 * Lists the folder of the node if it still holds the placeholder, then expands the node.
	 */
	public void expandTreeNode(DefaultMutableTreeNode treeNode) {
		if (treeNode == null) {
			return;
		}
		// A Boolean first child marks a folder that is not yet listed. Once listed, the children
		// are NameNodes, so each folder is listed only once. An empty folder then has no children
		// and is never listed again.
		if (treeNode.getChildCount() > 0
				&& ((DefaultMutableTreeNode) treeNode.getFirstChild()).getUserObject() instanceof Boolean) {
			// The placeholder must go before the listed children are added.
			treeNode.removeAllChildren();
			NameNode[] nameNodes = listFileNodes(treeNode);
			if (nameNodes != null) {
				for (int i = 0; i < nameNodes.length; i++) {
					DefaultMutableTreeNode childTreeNode = new DefaultMutableTreeNode(nameNodes[i]);
					if (nameNodes[i].isDirectory()) {
						childTreeNode.add(new DefaultMutableTreeNode(Boolean.TRUE));
					}
					treeNode.add(childTreeNode);
				}
			}
			((DefaultTreeModel) getModel()).nodeStructureChanged(treeNode);
		}
		// When called from treeExpanded the path is already open. Listing comes first so the
		// children exist when the node opens.
		expandPath(new TreePath(treeNode.getPath()));
	}
}
