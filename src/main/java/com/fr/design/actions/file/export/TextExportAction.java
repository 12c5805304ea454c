/*
 * Supplies the plain text details to the shared export action: the menu name with mnemonic T and
 * an icon, the txt extension, a localized description, and a TextExporter over the given stream.
 */
package com.fr.design.actions.file.export;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.io.Exporter;
import com.fr.report.io.TextExporter;

import java.io.OutputStream;

/**
 * Exports the cells of the executed report to a text file, separated by tabs.
 */
public class TextExportAction extends AbstractExportAction {

	public TextExportAction() {
		this.setName(DesignInter.getLocText("Export-Text") + "...");
		this.setMnemonic('T');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_file/text.png"));
	}

	protected String getExtension() {
		return "txt";
	}

	protected String getFileDescription() {
		return DesignInter.getLocText("Export-Text");
	}

	/**
	 * Each export gets its own exporter built on the stream passed in.
	 */
	protected Exporter createExporter(OutputStream outputStream) {
		return new TextExporter(outputStream);
	}
}
