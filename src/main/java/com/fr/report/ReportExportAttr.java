package com.fr.report;

import java.io.Serializable;

/**
 * Export attributes of a report: the frozen panes of the Excel export and the rights given to a
 * PDF reader. Frozen column and row 0 freeze nothing; printing and copying are allowed by default.
 */
public class ReportExportAttr implements Serializable {
	/**
	 * Column and row counts are stored as given; nothing here checks for negative values.
	 */
	private int excelFrozenColumn = 0;
	private int excelFrozenRow = 0;
	/**
	 * Setting either flag to false withholds that right from the PDF reader.
	 */
	private boolean pdfPrinting = true;
	private boolean pdfCopy = true;

	public ReportExportAttr() {
	}

	public int getExcelFrozenColumn() {
		return excelFrozenColumn;
	}

	public void setExcelFrozenColumn(int excelFrozenColumn) {
		this.excelFrozenColumn = excelFrozenColumn;
	}

	public int getExcelFrozenRow() {
		return excelFrozenRow;
	}

	public void setExcelFrozenRow(int excelFrozenRow) {
		this.excelFrozenRow = excelFrozenRow;
	}

	public boolean isPDFPrinting() {
		return pdfPrinting;
	}

	public void setPDFPrinting(boolean pdfPrinting) {
		this.pdfPrinting = pdfPrinting;
	}

	public boolean isPDFCopy() {
		return pdfCopy;
	}

	public void setPDFCopy(boolean pdfCopy) {
		this.pdfCopy = pdfCopy;
	}
}
