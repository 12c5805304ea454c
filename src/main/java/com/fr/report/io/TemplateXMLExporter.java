package com.fr.report.io;

import java.io.OutputStream;

/**
 * Export report to an XML file.
 */
public class TemplateXMLExporter extends TemplateExporter {
	
    /**
     * Writes the same XML as TemplateExporter.
     */
    public TemplateXMLExporter(OutputStream outputStream) {
        super(outputStream);
    }
}
