/*
 * Supplies the SVG specifics to the shared export action: the menu name with mnemonic S and icon,
 * the svg extension, a localized description, and an SVGExporter for the supplied stream.
 */
package com.fr.design.actions.file.export;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.io.Exporter;
import com.fr.report.io.SVGExporter;

import java.io.OutputStream;

/**
 * Exports the pages of the report to an SVG image.
 */
public class SVGExportAction extends AbstractExportAction {

	public SVGExportAction() {
		this.setName(DesignInter.getLocText("Export-SVG") + "...");
		this.setMnemonic('S');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_file/svg.png"));
	}

	protected String getExtension() {
		return "svg";
	}

	protected String getFileDescription() {
		return DesignInter.getLocText("Export-SVG");
	}

	/**
	 * Builds a new exporter on each call around the stream it receives.
	 */
	protected Exporter createExporter(OutputStream outputStream) {
		return new SVGExporter(outputStream);
	}
}
