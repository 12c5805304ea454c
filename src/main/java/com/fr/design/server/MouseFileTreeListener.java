/*
 * Opens a report in the designer when a row is double-clicked with any mouse button other than
 * BUTTON3 and that row's file name ends in .fpt or .cpt, ignoring case. The clicked row is taken
 * from the event source, not from the tree given to the constructor, so nothing happens unless
 * that source is a WebServerTree.
 */
package com.fr.design.server;

import com.fr.design.core.DesignerContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.tree.TreePath;

/**
 * 文件树MouseListener, 双击报表文件时打开该报表.
 */
 class MouseFileTreeListener extends MouseAdapter {
   	
	/**
	 * 构造函数
	 */
	MouseFileTreeListener(WebServerTree tree) {
		super();
		this.tree = tree;
	} 
	
    public void mousePressed(MouseEvent evt) {
        Object obj = evt.getSource();
        if(!(obj instanceof WebServerTree)){
        	return;
        }
        WebServerTree webServerTree = (WebServerTree)obj;
        
        TreePath selectedPath = webServerTree.getPathForLocation(evt.getX(), evt.getY());
        if (selectedPath == null) {
            return;
        }

        // The cast expects every tree node to be a ServerFileMutableTreeNode; placeholder nodes
        // pass it but then fail the ServerFileNode check below.
        ServerFileMutableTreeNode serverFileTreeNode = (ServerFileMutableTreeNode) selectedPath.getLastPathComponent();

        if (evt.getButton() != MouseEvent.BUTTON3) {

            if (evt.getClickCount() == 2) {
                Object userObj = serverFileTreeNode.getUserObject();
                if (userObj instanceof ServerFileNode) {
					ServerFileNode serverFileNode = (ServerFileNode) userObj;
					File file = serverFileNode.getFile();
					String fileName = file.getName().toLowerCase();
					if(fileName.endsWith(".fpt") || fileName.endsWith(".cpt")){
						DesignerContext.getDesignerFrame().openReport(file);
					}
                }
            }
        }
    }
    private final WebServerTree tree;
}
