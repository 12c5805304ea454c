/*
 * Adapts a whole report to the cell-adapter API by forwarding each cell operation to the held
 * report. Unlike the composite adapter, the start row and column are fixed at zero, so positions
 * are taken from the report's origin.
 */
package com.fr.report.core.cadapter;

import com.fr.report.CellElement;
import com.fr.report.Report;

public class ReportCellAdapter extends AbstractCellAdapter {
    private Report report;
    public ReportCellAdapter(CellElement cellElement, Report report) {
        super(cellElement);
        this.report = report;
    }
    public int getStartColumn(){
    	return 0;
    }
    public int getStartRow(){
    	return 0;
    }
	public Report getReport() {
		return report;
	}
	public void setReport(Report report) {
		this.report = report;
	}
	/**
	 * Defaults the override flag to true, as the composite adapter does.
	 */
	public void addCellElement(CellElement cellElement){
    	addCellElement(cellElement,true);
    }
    public void addCellElement(CellElement cellElement,boolean isOveride) {
        report.addCellElement(cellElement,isOveride);
    }

    public int getCellElementCount() {
        return report.getCellElementCount();
    }

    public CellElement getCellElement(int index) {
        return report.getCellElement(index);
    }

    public boolean removeCellElement(CellElement cellElement) {
        return report.removeCellElement(cellElement);
    }

    public void removeAllCellElements() {
        report.removeAllCellElements();
    }
}
