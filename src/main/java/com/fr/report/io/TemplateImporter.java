/*
 * Reads an XML template back into a Report or WorkBook. generateReport parses the stream as UTF-8
 * and dispatches on the root element name. A WorkBook root goes to innerGenerateWorkBook; any
 * other root goes to innerGenerateReport, which picks the report class from the root. Both inner
 * paths first load each Style or CellStyle found under StyleList or CellStyleList into the current
 * thread's SynchronizedStyleList, then call readXML on the whole root, then remove the thread's
 * list. The list is therefore filled before readXML runs. On their normal paths both inner methods
 * close the input stream, so an importer reads once.
 */
package com.fr.report.io;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.report.CompositeReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportHelper;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.io.xml.SynchronizedStyleList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Imports a report or workbook from an XML template.
 */
public class TemplateImporter extends AbstractImporter{
	
    public TemplateImporter(File xmlFile) throws FileNotFoundException {
        this(new FileInputStream(xmlFile));
    }
    
    public TemplateImporter(InputStream inputStream){
    	super(inputStream);
    }

	/**
	 * Passes a null report, so the class comes from the template, and passes null parameters.
	 */
	public Report generateReport() throws Exception {
		return this.generateReport(null, null);
	}
	
    public Report generateReport(Map parameterNameValues) throws Exception {
    	return this.generateReport(null, parameterNameValues);
    }
    
    /**
     * A given report is filled in place instead of being created. If parsing gives no document,
     * that report, possibly null, is returned unchanged and the stream stays open. A missing root
     * element falls back to an empty WorkSheet. For a WorkBook root, the given report and the
     * parameters are ignored.
     */
    public Report generateReport(Report report, Map parameterNameValues) throws Exception {
        Document doc = BaseCoreUtils.parseXML(getInputStream(), "UTF8");
        if (doc == null) {
            return report;
        }
        Element docElem = doc.getDocumentElement();
        if (docElem == null) {
            return new WorkSheet();
        }
        String nodeName = docElem.getNodeName();
        if (nodeName == null) {
            return new WorkSheet();
        }
        
        if(nodeName.equals("WorkBook")){
            return innerGenerateWorkBook(docElem);
        } else {
        	return innerGenerateReport(report, parameterNameValues, docElem);
        }    	
    }

	private Report innerGenerateReport(Report report, Map parameterNameValues,
			Element docElem) throws Exception {
		if(docElem != null){
    		
            String nodeName = docElem.getNodeName();
            // A null root name picks WorkSheet. Because report is then non-null, the
            // nodeName.equals checks below are skipped and cannot hit the null.
            if (nodeName == null) {
                report = new WorkSheet();
            }
            
            //尝试从xml中读取class
            if (report == null) {
                // Report roots carry the class attribute that TemplateExporter writes. WorkSheet
                // is the fallback when the attribute is absent or readReportFromClassName returns
                // null.
                if (nodeName.equals("Report")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(docElem, "class")) != null) {
                        report = ReportXMLUtils.readReportFromClassName(tmpVal);
                    }
                    if (report == null) {
                        report = new WorkSheet();
                    }
                } else if (nodeName.equals("CellReport") || nodeName.equals("com.fr.report.CellReport")) {
                    // CellReport roots, whether the short or the fully qualified name, become a
                    // CompositeReport.
                    report = new CompositeReport();
                } else {
                    try {
                        // Any other root name is treated as a class name and instantiated through
                        // its no-arg constructor if it is a Report subtype. A name that is not a
                        // Report, fails to load or cannot be instantiated becomes a WorkSheet,
                        // with exceptions logged.
                        Class reportClass = FRCoreContext.classForName(nodeName);
                        if (reportClass != null && Report.class.isAssignableFrom(reportClass)) {
                            report = (Report) reportClass.newInstance();
                        } else {
                            report = new WorkSheet();
                        }
                    } catch (Exception exp) {
                        ExpManager.printStackTrace(exp);
                        report = new WorkSheet();
                    }
                }
            }
            
            
            // The list must be bound to this thread before readXML runs below, so that the styles
            // loaded here are available while the report reads itself.
            SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList.getSynchronizedCellStyleList(Thread.currentThread());

            NodeList nodeList = docElem.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element tmpElem = (Element) node;
                    String tmpNodeName = tmpElem.getNodeName();
                    // Either list name and either style element name are accepted. Styles are
                    // appended in document order, so index i here matches index i as
                    // TemplateExporter wrote it.
                    if ("StyleList".equals(tmpNodeName) || "CellStyleList".equals(tmpNodeName)) {
                        NodeList childNodes = tmpElem.getChildNodes();
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            Node childNode = childNodes.item(j);
                            if (childNode instanceof Element) {
                                Element tmpChildElem = (Element) childNode;
                                String tmpChildNodeName = tmpChildElem.getNodeName();
                                if ("Style".equals(tmpChildNodeName) || "CellStyle".equals(tmpChildNodeName)) {
                                    synchronizedStyleList.addStyle(ReportXMLUtils.readFullStyle(tmpChildElem));
                                } else if (tmpChildNodeName.equals("Version")) {
                                	String tmpVal;
                                	if ((tmpVal = BaseUtils.getElementValue(tmpChildElem)) != null) {
                                        // A non-numeric Version text makes parseDouble throw
                                        // NumberFormatException, which aborts the import with the
                                        // thread's list still bound.
                                        synchronizedStyleList.setVersion(Double.parseDouble(tmpVal));
                                    }
                                }
                            }
                        }
                    }
                }
            }

           
            // If the class attribute gives no report, a WorkSheet is read instead.
            report.readXML(docElem);

            // The list is removed only after readXML has finished using it.
            SynchronizedStyleList.removeSynchronizedCellStyleList(Thread.currentThread());
        }
        // The stream is closed even when docElem is null.
        getInputStream().close();

        //将parameter设置进去
        ReportHelper.applyParameterNameValuesToReport(report, parameterNameValues);
        return report;
	}
    
    
    
    
    /**
     * Always builds a WorkBook, whatever the root name. If parsing yields no document, an empty
     * WorkBook is returned and the stream is not closed.
     */
    public WorkBook generateWorkBook() throws Exception {
        WorkBook workBook = new WorkBook();
        
        Document doc = BaseCoreUtils.parseXML(getInputStream(), "UTF8");
        if (doc != null) {
            Element docElem = doc.getDocumentElement();
            return innerGenerateWorkBook(docElem);
        }
        
        return workBook;
    }
    
    /**
     * A fresh WorkBook is the result in every case. A null root or root name returns it empty,
     * without touching the style list or closing the stream.
     */
    private WorkBook innerGenerateWorkBook(Element docElem) throws Exception {
        WorkBook workBook = new WorkBook();
        if (docElem == null) {
            return workBook;
        }

        String nodeName = docElem.getNodeName();
        if (nodeName == null) {
            return workBook;
        }

        SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList.getSynchronizedCellStyleList(Thread.currentThread());

        NodeList nodeList = docElem.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpNodeName = tmpElem.getNodeName();
                if ("StyleList".equals(tmpNodeName) || "CellStyleList".equals(tmpNodeName)) {
                    NodeList childNodes = tmpElem.getChildNodes();
                    for (int j = 0; j < childNodes.getLength(); j++) {
                        Node childNode = childNodes.item(j);
                        if (childNode instanceof Element) {
                            Element tmpChildElem = (Element) childNode;
                            String tmpChildNodeName = tmpChildElem.getNodeName();
                            if ("Style".equals(tmpChildNodeName) || "CellStyle".equals(tmpChildNodeName)) {
                                synchronizedStyleList.addStyle(ReportXMLUtils.readFullStyle(tmpChildElem));
                            } else if (tmpChildNodeName.equals("Version")) {
                                String tmpVal;
                                if ((tmpVal = BaseUtils.getElementValue(tmpChildElem)) != null) {
                                    synchronizedStyleList.setVersion(Double.parseDouble(tmpVal));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs after all styles are loaded, while the thread's list is still bound.
        workBook.readXML(docElem);

        SynchronizedStyleList.removeSynchronizedCellStyleList(Thread.currentThread());
        // The stream is closed only on this full-read path.
        getInputStream().close();

        return workBook;
    }
}
