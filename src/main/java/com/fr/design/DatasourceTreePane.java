/*
 * Wraps a DatasourceTree in a scroll pane inside a split component and forwards two kinds of
 * refresh to it: data sources embedded in a given Report, and external data sources.
 */
package com.fr.design;

import com.fr.design.gui.outlookbar.JSplitComponent;
import com.fr.report.Report;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

/**
 * 数据集树的Pane.
 */
public class DatasourceTreePane extends JSplitComponent {
	
	private DatasourceTree datasourceTree;
	public DatasourceTreePane() {
		this.setLayout(new BorderLayout());
		
		datasourceTree = new DatasourceTree();		
		// Added without a constraint, so BorderLayout puts the scroll pane in the center, where it
		// fills the pane.
		this.add(new JScrollPane(datasourceTree));
	}

	/**
	 * 报表内嵌式数据集重新初始化
	 */
	public void refreshInnerDatasource(Report report){
		datasourceTree.refreshInnerDatasource(report);
	}

	/**
	 * 外接式数据集重新初始化
	 */
	public void refreshOuterDatasource(){
		datasourceTree.refreshOuterDatasource();
	}


	
}
