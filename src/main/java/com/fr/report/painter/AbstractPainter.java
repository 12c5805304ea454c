package com.fr.report.painter;

import com.fr.base.Painter;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Base of the painters that are kept as cell or float element values. A painter that keeps no
 * settings in the template need not override readXML and writeXML, which do nothing here; clone
 * is a shallow copy, subclasses clone what they hold.
 */
public abstract class AbstractPainter implements Painter {

	/**
	 * Reads nothing; a subclass that writes settings must read them back here.
	 */
	public void readXML(Element element) {
	}

	public void writeXML(PrintWriter writer) {
	}

	/**
	 * Shallow: a subclass holding mutable objects must clone them itself, or copies share them.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
