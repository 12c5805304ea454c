/*
 * Writes a report as a UTF-8 XML template. exportReport hands any WorkBook to exportWorkBook; any
 * other report gets a Report root carrying its runtime class name, a Version element, the report's
 * own XML and then a StyleList. The StyleList is read from the SynchronizedStyleList bound to the
 * current thread after the body is written, so whatever styles that list holds at that point are
 * written out. The thread's list is then removed.
 */
package com.fr.report.io;

import com.fr.base.core.ExpManager;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.io.xml.SynchronizedStyleList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * Exports a report or workbook as an XML template.
 */
public class TemplateExporter extends AbstractExporter{
	
	public TemplateExporter(File file) throws FileNotFoundException{
		this(new FileOutputStream(file));
	}
	
	public TemplateExporter(OutputStream outputStream) {
		super(outputStream);
	}
	
	/**
	 * The WorkBook test comes first so that a workbook gets the WorkBook root and the
	 * null-tolerant body, not the Report root with a class attribute.
	 */
	public void exportReport(Report report) throws Exception {
        if (report instanceof WorkBook) {
            exportWorkBook((WorkBook) report);
            return ;
        }
        
		PrintWriter writer;
		try {
			// If the UTF8 charset name is rejected, the writer falls back to the platform default
			// encoding after logging.
			writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), "UTF8"));
		} catch (UnsupportedEncodingException e) {
    		ExpManager.printStackTrace(e);
    		writer = new PrintWriter(getOutputStream());
		}
		// The list is fetched before report.writeXML so that the list read back for the StyleList
		// below is the same thread-bound one.
		SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList.getSynchronizedCellStyleList(Thread.currentThread());

        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        writer.println("<Report class=\"" + report.getClass().getName() + "\">");
        writer.println("<Version>2.0</Version>");
        report.writeXML(writer);
        writer.println("<StyleList>");
        // Styles are written by index from 0 to count-1. TemplateImporter appends them with
        // addStyle in the same document order, so each style keeps its position.
        int cellStyleCount = synchronizedStyleList.getStyleCount();
        for (int i = 0; i < cellStyleCount; i++) {
            ReportXMLUtils.writeFullStyle(writer, synchronizedStyleList.getStyle(i));
        }
        writer.println("</StyleList>");
        writer.println("</Report>");
        
        
        
        // Closing the PrintWriter also closes the stream from getOutputStream, so one exporter
        // instance serves one export.
        writer.flush();
        writer.close();
        
        // This step is reached only if nothing above throws, because no finally block guards it.
        SynchronizedStyleList.removeSynchronizedCellStyleList(Thread.currentThread());
	}

    public void exportWorkBook(WorkBook workBook) throws Exception {
        PrintWriter writer;
        try {
            writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), "UTF8"));
        } catch (UnsupportedEncodingException e) {
            ExpManager.printStackTrace(e);
            writer = new PrintWriter(getOutputStream());
        }
        SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList.getSynchronizedCellStyleList(Thread.currentThread());

        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        writer.println("<WorkBook>");
        writer.println("<Version>2.0</Version>");
        // A null workbook still yields a root with Version and StyleList elements.
        if (workBook != null) {
            workBook.writeXML(writer);
        }
        writer.println("<StyleList>");
        int cellStyleCount = synchronizedStyleList.getStyleCount();
        for (int i = 0; i < cellStyleCount; i++) {
            ReportXMLUtils.writeFullStyle(writer, synchronizedStyleList.getStyle(i));
        }
        writer.println("</StyleList>");
        writer.println("</WorkBook>");

        writer.flush();
        writer.close();

        SynchronizedStyleList.removeSynchronizedCellStyleList(Thread.currentThread());
    }
    
    
}
