/*
 * Supplies the Excel details to the shared export action: a menu name, mnemonic E and icon, the
 * xls extension, a localized description, and a fresh ExcelExporter writing to the given stream.
 */
package com.fr.design.actions.file.export;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.Exporter;

import java.io.OutputStream;

/**
 * Exports the report to an Excel file, a workbook with one sheet for each report.
 */
public class ExcelExportAction extends AbstractExportAction {

	public ExcelExportAction() {
		this.setName(DesignInter.getLocText("Export-Excel") + "...");
		this.setMnemonic('E');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_file/excel.png"));
	}

	protected String getExtension() {
		return "xls";
	}

	protected String getFileDescription() {
		return DesignInter.getLocText("Export-Excel");
	}

	/**
	 * A new exporter is created for each stream, never cached on the action.
	 */
	protected Exporter createExporter(OutputStream outputStream) {
		return new ExcelExporter(outputStream);
	}
}
