package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.io.core.IOHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Use instance of this class to Export a Report to CSV , !Only Export Cell-Element!
 */
public class CSVExporter extends AbstractExporter {
	
    /**
     * Create an CSVExport object with the specified file path as csvFile.
     * 
     * @param csvFilePath The specified file path as csvFile
     * @throws IOException If fail to create the specified csvFile-path.
     */
    public CSVExporter(String csvFilePath) throws IOException {
        this(new File(csvFilePath));
    }
    
    /**
     * Create an CSVExport object with the specified file as csvFile.
     * 
     * @param csvFile The specified file as csvFile
     * @throws IOException If fail to create the specified csv file.
     */
    public CSVExporter(File csvFile) throws IOException {
        // The stream is opened here, so the file is created or truncated at construction even if
        // exportReport is never called.
        this(new FileOutputStream(csvFile));
    }

    /**
     * Create a CSVExporter with the specified OutputStream
     * @param outputStream The stream the CSV is written to
     */
    public CSVExporter(OutputStream outputStream) {
    	super(outputStream);
    }

    /**
     * Export the specified report to the setted outputStream.
     * @param report The specified report.
     */
    public void exportReport(Report report) throws Exception {
        // The report is executed first so the CSV holds computed results. The executed copy is
        // written, not the report passed in.
        Report newReport = report.execute();
        // Cells are separated by commas, and only cell elements are written.
        IOHelper.innerExportReport(newReport, getOutputStream(), ',');
    }
}
