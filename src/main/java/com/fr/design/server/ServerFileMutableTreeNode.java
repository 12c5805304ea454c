/*
 * Tree node for the server file tree that carries a cut flag, used to show a different icon. The
 * flag is pushed down to every descendant. Two nodes are equal when ComparatorUtils finds their
 * user objects equal.
 */
package com.fr.design.server;

import com.fr.base.core.ComparatorUtils;
import com.fr.design.utils.ExpandMutableTreeNode;

/**
 * file tree 相关的mutable tree node
 */
public class ServerFileMutableTreeNode extends ExpandMutableTreeNode {

	/**
	 * 构造函数
	 */
	public ServerFileMutableTreeNode(Object userObject) {
		super(userObject);
	}

	private boolean isCut = false;

	/**
	 * 判断节点是否被cut模式以显示不同图标
	 * 
	 * @return 返回标识
	 */
	public boolean isCut() {
		return this.isCut;
	}

	/**
	 * 把节点设置为cut模式
	 * 
	 */
	public void cutTreeNode(boolean isCut) {
		this.isCut = isCut;
		int count = this.getChildCount();
		// The recursion casts each child, so every descendant must be a ServerFileMutableTreeNode.
		for (int i = 0; i < count; i++) {
			ServerFileMutableTreeNode treeNode = (ServerFileMutableTreeNode) this
					.getChildAt(i);
			treeNode.cutTreeNode(isCut);
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ServerFileMutableTreeNode)) {
			return false;
		}
		Object thisObj = this.getUserObject();
		Object userObj = ((ServerFileMutableTreeNode) obj).getUserObject();

		return ComparatorUtils.equals(thisObj, userObj);
	}
}
