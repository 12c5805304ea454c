package com.fr.design.actions.file.export;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.io.Exporter;
import com.fr.report.io.core.EmbbedReportExporter;

import java.io.OutputStream;

/**
 * Exports the report as a template whose data is embedded, so it opens without its data source.
 */
public class EmbbedExportAction extends AbstractExportAction {

	public EmbbedExportAction() {
		this.setName(DesignInter.getLocText("Export-Embedded_Template") + "...");
		// The mnemonics of the export actions are all different: C, M, E, P, S and T.
		this.setMnemonic('M');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_file/embbed.png"));
	}

	protected String getExtension() {
		// The same cpt extension as a template file, since the export is itself a template.
		return "cpt";
	}

	protected String getFileDescription() {
		return DesignInter.getLocText("Export-Embedded_Template");
	}

	/**
	 * A new exporter for each export, writing to the stream it is given.
	 */
	protected Exporter createExporter(OutputStream outputStream) {
		return new EmbbedReportExporter(outputStream);
	}
}
