package com.fr.cell;

import com.fr.report.WorkSheet;

/**
 * Report pane that shows a single WorkSheet.
 */
public class JWorkSheet extends ReportPane {
	
	/**
	 * 构造函数.
	 */
	public JWorkSheet(){
		this(new WorkSheet());
	}
	
	/**
	 * 带参数的构造函数.
	 *
	 * @param workSheet 指定WorkSheet
	 */
	public JWorkSheet(WorkSheet workSheet){
		this(workSheet, null);
	}
	
	/**
	 * 带参数的构造函数.
	 *
	 * @param workSheet 指定WorkSheet
	 * @param grid 指定Grid对象
	 */
	public JWorkSheet(WorkSheet workSheet, Grid grid){
		// A null grid is passed on to ReportPane unchanged.
		super(grid);
		
		setReport(workSheet);
	}	

	public WorkSheet getWorkSheet(){
		return (WorkSheet)getReport();
	}
	
	/**
	 * 为grid栅格指定WorkSheet对象.
	 *
	 * @param workSheet 指定WorkSheet
	 */
	public void setWorkSheet(WorkSheet workSheet){
		setReport(workSheet);
	}
}
