/*
 * Both constructors pass straight to TemplateImporter, which does all parsing and report building.
 */
package com.fr.report.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Import the XML template.
 */
public class TemplateXMLImporter extends TemplateImporter {
	
    public TemplateXMLImporter(File xmlFile) throws FileNotFoundException {
        super(xmlFile);
    }
    
    public TemplateXMLImporter(InputStream inputStream){
    	super(inputStream);
    }

}
