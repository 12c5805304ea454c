/*
 * Side panel with a toolbar above a scrollable server file tree. The toolbar holds actions for
 * choosing the report server and for managing data sources, server parameters and functions,
 * packed left with no gaps and a 6x20 separator after the first. The tree is rooted at the real
 * path from FRCoreContext, and refreshWebServerTree reads that path again.
 */
package com.fr.design.server;

import com.fr.base.core.FRCoreContext;
import com.fr.design.actions.web.DatasourceManagerAction;
import com.fr.design.actions.web.EditReportServerParameterAction;
import com.fr.design.actions.web.FunctionManagerAction;
import com.fr.design.actions.web.ReportServerSelectAction;
import com.fr.design.gui.outlookbar.JSplitComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * WebServer 目录面板
 */
public class WebServerPane extends JSplitComponent {

	public WebServerPane() {
		super();
		setLayout(new BorderLayout());
		JToolBar toolBar = new JToolBar();
		add(toolBar, BorderLayout.NORTH);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
	    Dimension separatorDimension = new Dimension(6, 20);
	    toolBar.add(new ReportServerSelectAction().getToolBarComponent());
	    toolBar.addSeparator(separatorDimension);
	    toolBar.add(new DatasourceManagerAction().getToolBarComponent());
	    toolBar.add(new EditReportServerParameterAction().getToolBarComponent());
	    toolBar.add(new FunctionManagerAction().getToolBarComponent());
	    
		webServerTree = new WebServerTree(new File(FRCoreContext.getFRCoreContext().getRealPath()));
		add(new JScrollPane(webServerTree), BorderLayout.CENTER);
	}

	public void refreshWebServerTree(){
		// The tree is rebuilt only when the path has changed, because setRootFile returns early
		// when the new File equals the current root.
		webServerTree.setRootFile(new File(FRCoreContext.getFRCoreContext().getRealPath()));
	}
	
	private WebServerTree webServerTree;
}
