/*
 * Writes header/footer elements as an HFElement XML tag and rebuilds them from one. writeXML
 * stores the name from BaseCoreUtils.getClassName as the className attribute, then writes child
 * content by subtype: font and text for text elements, font and format for date elements, an image
 * for image elements. readXML puts the headerfooter package name in front of that attribute to
 * load the class, then reads the matching children back. The two methods must therefore agree on
 * tag names and on the package that holds the element classes.
 */
package com.fr.report.io.xml;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ObjectXML;
import com.fr.report.core.headerfooter.DateHFElement;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.core.headerfooter.ImageHFElement;
import com.fr.report.core.headerfooter.TextHFElement;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HFElementXML {
	
	public static void writeXML(PrintWriter writer, HFElement element) {
		// The start tag is left open so that each branch, including the one for other subtypes,
		// can close it with '>' before writing its children.
		writer.print("<HFElement className=\"" + BaseCoreUtils.getClassName(element.getClass()) + "\"");
		if (element instanceof TextHFElement) {
			TextHFElement textHFElement = (TextHFElement)element;
			writer.println(">");
			if (textHFElement.getFRFont()!=null) {
				BaseXMLUtils.writeFRFont(writer, textHFElement.getFRFont());
			}
			// The text goes into a CDATA section after the font, so markup characters in it are
			// kept as plain text.
			writer.println("<![CDATA[" + textHFElement.getText() + "]]>");
		}
		else if (element instanceof DateHFElement) {
			DateHFElement dateHFElement = (DateHFElement)element;
			writer.println(">");
			if (dateHFElement.getFRFont()!=null) {
				BaseXMLUtils.writeFRFont(writer, dateHFElement.getFRFont());
			}
			if (dateHFElement.getFormat()!=null) {
				ReportXMLUtils.writeFormat(writer, dateHFElement.getFormat());
				}
			}
		else if (element instanceof ImageHFElement) {
			ImageHFElement imageHFElement = (ImageHFElement)element;
			writer.println(">");
			if (imageHFElement.getImage()!=null) {
				ObjectXML.writeImage(writer, imageHFElement.getImage());
			}
		}
		else {
			writer.println(">");
		}
		writer.println("</HFElement>");
	}
	
	public static HFElement readXML(Element parentElem) {
		HFElement hfElement = null;
		String tmpVal = null;
		// Any failure to load, create or cast the class is swallowed and leaves hfElement null, so
		// the method then returns null.
		if ((tmpVal=BaseUtils.getAttrValue(parentElem, "className"))!=null) {
			try {
				hfElement = (HFElement)Class.forName("com.fr.report.core.headerfooter." + tmpVal).newInstance();
			}
			catch (Exception exp) {
			}
		}
		if (hfElement==null) {
			return hfElement;
		}
		if (hfElement instanceof TextHFElement) {
			TextHFElement textHFElement = (TextHFElement)hfElement;
			if ((tmpVal=BaseUtils.getElementValue(parentElem))!=null) {
				textHFElement.setText(tmpVal);
			}
			NodeList nodeList = parentElem.getChildNodes();
            for (int i=0; i<nodeList.getLength(); i++) {
            	Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element tmpElem = (Element)node;
                    String name = tmpElem.getNodeName();
                    // Only font tags are read for text elements, and other children are ignored.
                    if (BaseXMLUtils.isFRFontTagName(name)) {
                        textHFElement.setReportFont(BaseXMLUtils.readReportFont(tmpElem));
                    }
                }
            }
		}
		else if (hfElement instanceof DateHFElement) {
			DateHFElement dateHFElement = (DateHFElement)hfElement;
			NodeList nodeList = parentElem.getChildNodes();
            for (int i=0; i<nodeList.getLength(); i++) {
            	Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element tmpElem = (Element)node;
                    String name = tmpElem.getNodeName();
                    if (BaseXMLUtils.isFRFontTagName(name)) {
                        dateHFElement.setReportFont(BaseXMLUtils.readReportFont(tmpElem));
                    }
                    else if (name.equals("Format")) {
                        dateHFElement.setFormat(ReportXMLUtils.readFormat(tmpElem));
                    }
                }
            }
		}
		else if (hfElement instanceof ImageHFElement) {
			ImageHFElement imageHFElement = (ImageHFElement)hfElement;
			NodeList nodeList = parentElem.getChildNodes();
            for (int i=0; i<nodeList.getLength(); i++) {
            	Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element tmpElem = (Element)node;
                    String name = tmpElem.getNodeName();
                    // If several Image children appear, the last one read wins.
                    if (name.equals("Image")) {
	               		imageHFElement.setImage(ObjectXML.readImage(tmpElem));
                    }
                }
            }
		}
		return hfElement;
	}
}
