package com.fr.base;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * An object that reads its settings from an xml element and writes them back as xml.
 */
public interface XMLObject {
	/**
	 * Read the settings from the xml element.
	 */
	public void readXML(Element element);

	/**
	 * Write the settings as xml.
	 */
	public void writeXML(PrintWriter writer);
}
