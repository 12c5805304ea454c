/*
 * Makes a JTree a drag source. The constructor registers a default gesture recognizer, so
 * dragGestureRecognized runs whenever the user starts dragging in the tree. A drag begins only
 * when the selected node is not the root, holds a NameDisplayName, and has a parent holding a
 * NameObject. The names and display names of the parent and the node then travel together as an
 * ArrayListTransferable. The remaining DragSourceListener callbacks do nothing.
 */
package com.fr.design;

import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.design.core.dnd.ArrayListTransferable;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.awt.Component;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * 数据集树的拖拽源.
 */
public class DatasourceTreeDragSource implements DragSourceListener,
		DragGestureListener {
	private DragSource source=new DragSource();
	
	public DatasourceTreeDragSource(JTree tree,int action){
		// The action argument is the drag-action mask handed to the recognizer, and this object
		// becomes the listener for recognized gestures.
		source.createDefaultDragGestureRecognizer(tree,action,this);
	}

	/**
	 * These callbacks are empty: all data rides in the transferable, so nothing is tracked during
	 * or after the drag.
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {	
		
	}

	public void dragEnter(DragSourceDragEvent dsde) {
		
	}

	public void dragExit(DragSourceEvent dse) {
		
	}

	public void dragOver(DragSourceDragEvent dsde) {
		
	}
	
	public void dropActionChanged(DragSourceDragEvent dsde) {
		
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		Component comp = dge.getComponent();
		if (comp instanceof JTree) {
			JTree tree = (JTree) comp;
			//选择到的path
			TreePath path = tree.getSelectionPath();
			// No selection, or a path of length one (the root alone), ends the gesture without
			// starting a drag.
			if(path == null)
				return;//可能未选择到
			
			//根节点不能拖拽
			if(path.getPathCount() <= 1)
				return;
			
			// The cast assumes the tree's nodes are ExpandMutableTreeNode; any other node type
			// would throw ClassCastException here.
			ExpandMutableTreeNode expandMutableTreeNode = 
				(ExpandMutableTreeNode) path.getLastPathComponent();
			Object userObject = expandMutableTreeNode.getUserObject();
		
			//只有NameDisplayName节点可以拖拽
			if(!(userObject instanceof NameDisplayName))
				return;

			// The path has at least two entries, so the selected node has a parent and the cast
			// target is not null.
			ExpandMutableTreeNode parentExpanMutableTreeNode = (ExpandMutableTreeNode)expandMutableTreeNode.getParent();
			Object parentUserObject =  parentExpanMutableTreeNode.getUserObject();
			if(!(parentUserObject instanceof NameObject))
				return;
		
		
			NameObject nameObject=(NameObject)parentUserObject;
			NameDisplayName nameDisplayName = (NameDisplayName) userObject;

			// Fixed order: index 0 is the parent name, 1 the parent display name, 2 the node name,
			// and 3 the node display name.
			ArrayList strArrayList = new ArrayList();
			//父节点的名称
			strArrayList.add(nameObject.getName());
			strArrayList.add(nameObject.getDisplayName());
			//所选节点的名称
			strArrayList.add(nameDisplayName.getName());
			strArrayList.add(nameDisplayName.getDisplayName());
			// Starts the drag with the link-drop cursor and keeps this object as the listener for
			// the rest of the drag.
			source.startDrag(dge, DragSource.DefaultLinkDrop,
					new ArrayListTransferable(strArrayList), this);
		}
	}
}
