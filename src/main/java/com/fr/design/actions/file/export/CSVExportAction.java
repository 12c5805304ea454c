/*
 * Gives the shared export action its CSV details: a menu entry with mnemonic C and an icon, the
 * csv extension for the chosen file, and a localized file description.
 */
package com.fr.design.actions.file.export;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.io.CSVExporter;
import com.fr.report.io.Exporter;

import java.io.OutputStream;

/**
 * Exports the cells of the executed report to a CSV file, separated by commas.
 */
public class CSVExportAction extends AbstractExportAction {

	public CSVExportAction() {
		this.setName(DesignInter.getLocText("Export-CSV") + "...");
		this.setMnemonic('C');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_file/csv.png"));
	}

	protected String getExtension() {
		return "csv";
	}

	protected String getFileDescription() {
		return DesignInter.getLocText("Export-CSV");
	}

	/**
	 * Each call makes a new CSVExporter bound to the stream it is handed, so no exporter is reused
	 * between exports.
	 */
	protected Exporter createExporter(OutputStream outputStream) {
		return new CSVExporter(outputStream);
	}
}
