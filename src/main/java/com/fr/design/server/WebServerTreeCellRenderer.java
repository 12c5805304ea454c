/*
 * Renders each row of the server tree with an icon chosen from its user object: the server icon
 * for the root node, and for file nodes an icon by exact file name or by extension, ignoring case.
 * Files that match none of these keep the default icon. Each paint also checks expanded
 * directories and asks the tree to rebuild a node when its child count differs from the number of
 * entries on disk.
 */
package com.fr.design.server;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * WebServerTree 的节点渲染器, 按文件类型显示图标
 */
class WebServerTreeCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * 构造函数
	 */
	WebServerTreeCellRenderer(WebServerTree tree) {
		super();
		this.tree = tree;
	}
	
	public Component getTreeCellRendererComponent(JTree tree, 
				Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
		
		// Called first so the default label, colours and folder or leaf icon are set before the
		// code below overrides the icon.
		super.getTreeCellRendererComponent(tree, value, sel,
                  expanded, leaf, row, hasFocus);
		
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
		Object userObj = treeNode.getUserObject();
		
		if(userObj instanceof ServerRootFileNode){			
			setIcon(WebServerTree.serverIcon);
		}else if (userObj instanceof ServerFileNode) {
			ServerFileNode serverFileNode = (ServerFileNode)userObj;
			File file = serverFileNode.getFile();
			String fileName = file.getName();				
			if(fileName.equals("datasource.xml")){
				setIcon(WebServerTree.datasourceIcon);				
			}else if(fileName.equals("ReportServerParameter.rxml")){
				setIcon(WebServerTree.attributeIcon);				
			}else{
			
				fileName = fileName.toLowerCase();
				if(fileName.endsWith(".jar")||fileName.endsWith(".jar")){
					setIcon(WebServerTree.jarIcon);
				}else if(fileName.endsWith(".fpt")||fileName.endsWith(".cpt")){
					setIcon(WebServerTree.fptIcon);
				}else if(fileName.endsWith(".java")){
					setIcon(WebServerTree.javaIcon);
				}else if (fileName.endsWith(".class")){
					setIcon(WebServerTree.classIcon);
				}else if (fileName.endsWith(".xml")){
					setIcon(WebServerTree.xmlIcon);
				}				
			}
			
			// 已展开的目录中文件数量变化时刷新节点
			if(file.isDirectory() && treeNode instanceof ServerFileMutableTreeNode){
				ServerFileMutableTreeNode serverFileMutableTreeNode = (ServerFileMutableTreeNode)treeNode;
				if(serverFileNode.isExpended()){
					int nodeNumber = treeNode.getChildCount();
					// Listing the directory on every paint means that adding or deleting a file on
					// disk triggers a rebuild the next time this row is drawn.
					int fileNumber = file.listFiles().length;				
					if(nodeNumber != fileNumber){						
						// refreshNode defers the rebuild to the event queue, so the model is not
						// changed in the middle of painting.
						if(nodeNumber == 1){							
							if(treeNode.getUserObject() instanceof ServerFileNode){								
								((WebServerTree)tree).refreshNode(serverFileMutableTreeNode);
							}
						}else{							
							((WebServerTree)tree).refreshNode(serverFileMutableTreeNode);
						}
					}
				}
			}
		}
		return this;
	}
	
	private final WebServerTree tree;
}
