/*
 * Fills in the PDF side of an export action: its menu name, mnemonic P and icon, the pdf
 * extension, a localized description, and a PDFExporter made for the stream passed in.
 */
package com.fr.design.actions.file.export;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.io.Exporter;
import com.fr.report.io.PDFExporter;

import java.io.OutputStream;

/**
 * Exports the report to a PDF file, one PDF page for each report page.
 */
public class PDFExportAction extends AbstractExportAction {

	public PDFExportAction() {
		this.setName(DesignInter.getLocText("Export-PDF") + "...");
		this.setMnemonic('P');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_file/pdf.png"));
	}

	protected String getExtension() {
		return "pdf";
	}

	protected String getFileDescription() {
		return DesignInter.getLocText("Export-PDF");
	}

	/**
	 * Every call returns a separate exporter wrapping the given stream.
	 */
	protected Exporter createExporter(OutputStream outputStream) {
		return new PDFExporter(outputStream);
	}
}
