package com.fr.report.parameter;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A named value a report, data set or hyperlink asks for. The type tells how the value is edited
 * and passed on: 1 Integer, 2 Float, 3 Double, 4 Boolean, 5 Date, anything else text; a
 * ReportletParameter also knows 10 (the value of the current cell) and 11 (a Formula).
 * <p>
 * writeXML writes the whole Parameter element, with the class name that
 * ReportXMLUtils.readParameters creates the parameter from; readXML reads that element.
 */
public interface Parameter extends Cloneable, Serializable {

	public String getName();

	public int getType();

	public Object getValue();

	public void setValue(Object value);

	public void readXML(Element element);

	/**
	 * The output must be what readXML reads back, class name included.
	 */
	public void writeXML(PrintWriter writer);

	/**
	 * Declared public so that callers can clone through the interface; Object.clone is protected.
	 */
	public Object clone() throws CloneNotSupportedException;
}
