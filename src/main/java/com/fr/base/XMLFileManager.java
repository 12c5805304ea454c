/*
 * Base for objects kept in one XML file. Subclasses supply readXML for the root element and
 * writeXML for the body, while readXMLFile and writeXMLFile open the file, apply UTF-8 encoding
 * and print any exception through ExpManager. Both methods return normally on failure instead of
 * throwing.
 */
package com.fr.base;

import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ExpManager;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Deal with xml reading and writing work, xml components must extend here.
 *
 */

public abstract class XMLFileManager {
	private File xmlFile;
	
	public File getXmlFile(){
		return xmlFile;
	}
	public void setXmlFile(File xmlFile){
		this.xmlFile = xmlFile;
	}
	
	public abstract void readXML(Element element);
	public abstract void writeXML(PrintWriter writer);
	
	public void readXMLFile(File xmlFile) {
		if (xmlFile == null || !xmlFile.exists())
			return;

		// The file is recorded before parsing, so getXmlFile returns it even if parsing or readXML
		// then fails.
		this.xmlFile = xmlFile;
		try {
			InputStream xmlInputStream = new FileInputStream(xmlFile);

			Document doc = BaseCoreUtils.parseXML(xmlInputStream, "UTF8");
			if (doc == null) {
				return;
			}
			readXML(doc.getDocumentElement());
			
			xmlInputStream.close();
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}
	}
	
	/**
	 * A null file is ignored. Unlike readXMLFile, this method does not store the target in
	 * xmlFile.
	 */
	public void writeXMLFile(File xmlFile){
		if(xmlFile==null){
			return;
		}
		// Missing parent directories are created first, so the FileOutputStream can open the path.
		if(xmlFile.getParentFile() != null && !xmlFile.getParentFile().exists()){
		    Utils.mkdirs(xmlFile.getParentFile());
		}
		
		try {
			PrintWriter writer;
			try {
				writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
						xmlFile), "UTF8"));
			} catch (UnsupportedEncodingException exp) {
				writer = new PrintWriter(
						new OutputStreamWriter(new FileOutputStream(xmlFile)));
			}

			// The XML declaration is written here, so writeXML implementations emit only the root
			// element and its content.
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			writeXML(writer);
			
			writer.flush();
			writer.close();
		} catch (IOException ioe) {
			ExpManager.printStackTrace(ioe);
		}
	}
	
	
}
