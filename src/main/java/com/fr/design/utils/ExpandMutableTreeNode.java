/*
 * A tree node that remembers whether it is expanded and can re-expand itself and its
 * remembered-expanded descendants in a JTree. expandCurrentTreeNode expands this node's path and
 * sets its flag, then optionally walks the children, descending only into those whose flag is
 * already true, so subtrees recorded as collapsed stay collapsed.
 */
package com.fr.design.utils;

import com.fr.util.GUIUtil;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExpandMutableTreeNode extends DefaultMutableTreeNode{
    /**
     * Kept by the node itself. It is not synced from the JTree, so collapsing in the tree does not
     * clear it.
     */
    private boolean isExpanded = false;

    public ExpandMutableTreeNode(Object userObject) {
        super(userObject);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void expandCurrentTreeNode(JTree tree) {
        expandCurrentTreeNode(tree, true);
    }

    public void expandCurrentTreeNode(JTree tree, boolean childExpand) {
        tree.expandPath(GUIUtil.getTreePath(this));
        setExpanded(true);

        if (childExpand) {
            expandAllTreeNodeChilds(tree);
        }
    }

    /**
     * Depth-first walk that expands each child flagged as expanded and recurses into it. Children
     * whose flag is false are skipped along with their whole subtree.
     */
    private void expandAllTreeNodeChilds(JTree tree) {
        if(!isExpanded()){
            return;
        }
        tree.expandPath(GUIUtil.getTreePath(this));
        setExpanded(true);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The cast requires every child to be an ExpandMutableTreeNode; any other node type
            // throws ClassCastException here.
            ExpandMutableTreeNode tempNode = (ExpandMutableTreeNode) getChildAt(i);
            if (tempNode.isExpanded()) {
                tree.expandPath(GUIUtil.getTreePath(tempNode));
                tempNode.setExpanded(true);
                tempNode.expandAllTreeNodeChilds(tree);
            }
        }
    }
}
