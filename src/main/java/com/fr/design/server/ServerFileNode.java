/*
 * Wraps a File as the user object of a tree node and fills a directory node's children lazily. A
 * directory node starts with one placeholder child whose user object is Boolean.TRUE. expand
 * replaces that placeholder with one node per listed file, filtered and sorted, and gives each
 * subdirectory with at least one entry its own placeholder so it shows an expand handle. The
 * expanded flag is set once this happens; the cell renderer reads it to decide when to rebuild a
 * node.
 */
package com.fr.design.server;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * file的相关树结构
 */
public class ServerFileNode {

	private File file;

	private boolean isExpended = false;

	/**
	 * 构造函数
	 */
	public ServerFileNode(File file) {
		this.file = file;
	}

	/**
	 * 得到当前node对应到file
	 * 
	 * @return 当前node对应的file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * 显示的node名称
	 * 
	 * @return 节点的名称
	 */
	public String toString() {
		return file.getName();
	}

	/**
	 * 返回是否展开了当前目录
	 * 
	 * @return 展开了返回true否则返回false
	 */
	public boolean isExpended() {
		return isExpended;
	}

	/**
	 * 设置当前目录展开标志
	 * 
	 * @param isExpendFiles
	 *            true表示展开了，否则没有展开
	 */
	public void setExpended(boolean isExpendFiles) {
		this.isExpended = isExpendFiles;
	}

	public boolean expand(ServerFileMutableTreeNode parent) {
		return expand(parent, null);
	}

	/**
	 * expand dir node
	 * 
	 * @param parentTreeNode
	 *            父node
	 * @param filter
	 *            文件过滤
	 * @return 展开边true没有展开返回false
	 */
	public boolean expand(ServerFileMutableTreeNode parentTreeNode,
			FileFilter filter) {
		// don't expand a leaf
		if (parentTreeNode.isLeaf()) {
			return false;
		}

		// only need to do expansion once
		ServerFileMutableTreeNode firstChild = (ServerFileMutableTreeNode) parentTreeNode
				.getFirstChild();
		if (firstChild == null)
			return false;

		Object firstUserObject = firstChild.getUserObject();
		// A first child that is not the Boolean placeholder means real children are already
		// loaded, so a repeated call returns false and changes nothing.
		if (!(firstUserObject instanceof Boolean)) {
			return false;
		}

		parentTreeNode.removeAllChildren(); // remove the dummy node

		File[] files = listFiles();
		// For a non-directory or an unreadable directory the placeholder is already gone, so the
		// node ends with no children, yet true is still returned.
		if (files == null) {
			return true;
		}

		Vector fileNodes = new Vector();

		for (int k = 0; k < files.length; k++) {
			File f = files[k];
			if (filter == null || filter.accept(f)) {
				ServerFileNode newNode = new ServerFileNode(f);
				fileNodes.addElement(newNode);
			}
		}

		ServerFileNode[] serverFileNodeArray = new ServerFileNode[fileNodes
				.size()];
		fileNodes.copyInto(serverFileNodeArray);
		// sort the nodes in alphabetical order
		Arrays.sort(serverFileNodeArray, new ServerFileNodeComparator());

		for (int i = 0; i < serverFileNodeArray.length; i++) {
			ServerFileNode serverFileNode = serverFileNodeArray[i];
			ServerFileMutableTreeNode node = new ServerFileMutableTreeNode(
					serverFileNode);
			parentTreeNode.add(node);
			// hasSubFile lists each child directory again. Empty directories get no placeholder
			// and so have no expand handle.
			if (serverFileNode.hasSubFile()) {
				node.add(new ServerFileMutableTreeNode(Boolean.TRUE));
			}
		}

		setExpended(true);

		return true;
	}

	private boolean hasSubFile() {
		File[] files = listFiles();
		return (files != null) && (files.length > 0);
	}

	protected File[] listFiles() {
		if (!file.isDirectory()) {
			return null;
		}

		File[] files = null;

		try {
			files = file.listFiles();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, new StringBuffer().append(
					"Error reading directory ").append(file.getAbsolutePath())
					.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		return files;
	}
}
