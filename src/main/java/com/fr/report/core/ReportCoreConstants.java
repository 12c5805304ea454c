/*
 * Shared number formats and layout constants for reports, plus the locations of the preview
 * toolbar icons.
 */
package com.fr.report.core;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 报表的一些公用常数
 */

public class ReportCoreConstants implements Serializable {
	/**
	 * DecimalFormat rounds half-even by default: DOUBLE_FORMAT gives "3.14" for 3.14159, and
	 * INTEGER_FORMAT gives "2" for 2.5 and "4" for 3.5.
	 */
	public static NumberFormat DOUBLE_FORMAT = new DecimalFormat("0.00");
	public static NumberFormat FLOAT_FORMAT = new DecimalFormat("0.0");
	public static NumberFormat INTEGER_FORMAT = new DecimalFormat("0");
	
	public static final int TEXT_INSET = 2;
	public static final int DEFAULT_ROW_HEIGHT = 19;
	public static final int DEFAULT_COL_WIDTH = 72;
	public static final int INIT_ROW_NUMBER = 50;
	public static final int INIT_COLUMN_NUMBER = 20;
	
	// 预览按钮Icon的位置
	public static final String FirstIconPath = "/com/fr/web/images/first.png";
	public static final String PreviousIconPath = "/com/fr/web/images/previous.png";
	public static final String NextIconPath = "/com/fr/web/images/next.png";
	public static final String LastIconPath = "/com/fr/web/images/last.png";
	public static final String ReloadIconPath = "/com/fr/web/images/reload.png";
	public static final String PDFPrintIconPath = "/com/fr/web/images/pdfPrint.png";
	public static final String PDFIconPath = "/com/fr/web/images/pdf.png";
	public static final String ExcelIconPath = "/com/fr/web/images/excel.png";
	public static final String ServerPrintIconPath = "/com/fr/web/images/serverPrint.png";
	public static final String ExportIconPath = "/com/fr/web/images/export.png";
	public static final String EmailIconPath = "/com/fr/web/images/email.png";
}
