/*
 * Writes a report as tab-separated text. exportReport runs report.execute() and passes the
 * resulting report, not the template, to IOHelper.innerExportReport with a tab separator; that
 * method writes to the output stream and closes it.
 */
package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.io.core.IOHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tab-separated text exporter for reports.
 */
public class TextExporter extends AbstractExporter{
	
	public TextExporter(String csvFilePath) throws IOException{
		this(new File(csvFilePath));
	}
	
	public TextExporter(File csvFile) throws IOException {
		this(new FileOutputStream(csvFile));
	}
	
	public TextExporter(OutputStream outputStream) {
		super(outputStream);
	}
	
    
	public void exportReport(Report report) throws Exception {
		Report newReport = report.execute();
		IOHelper.innerExportReport(newReport, getOutputStream(), '\t');
	}
}
