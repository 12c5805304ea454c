/*
 * Binds a WriteSingleReport to the worksheet pane. The constructors chain down to JWorkSheet, and
 * the getter and setter pass through the inherited report.
 */
package com.fr.cell;

import com.fr.report.WriteSingleReport;

public class JWriteSingleReport extends JWorkSheet {
	
	/**
	 * 构造函数.
	 */
	public JWriteSingleReport(){
		this(new WriteSingleReport());
	}
	
	/**
	 * 带参数的构造函数.
	 *
	 * @param writeSingleReport 指定WriteSingleReport
	 */
	public JWriteSingleReport(WriteSingleReport writeSingleReport){
		this(writeSingleReport, null);
	}

	/**
	 * 带参数的构造函数.
	 *
	 * @param writeSingleReport 指定WriteSingleReport
	 * @param grid 指定网格对象Grid
	 */
	public JWriteSingleReport(WriteSingleReport writeSingleReport, Grid grid){
		super(writeSingleReport, grid);
	}

	/**
	 * Throws ClassCastException if setReport was last given a report of another type.
	 */
	public WriteSingleReport getWriteSingleReport(){
		return (WriteSingleReport)getReport();
	}

	/**
	 * 为grid指定对应的WriteSingleReport对象.
	 *
	 * @param writeSingleReport 指定WriteSingleReport
	 */
	public void setWriteSingleReport(WriteSingleReport writeSingleReport){
		setReport(writeSingleReport);
	}
}
