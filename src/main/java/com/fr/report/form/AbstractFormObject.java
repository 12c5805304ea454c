package com.fr.report.form;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Base of the form objects: keeps the name the HTML form field is submitted under. The subclasses
 * store their own attributes, the name included, so readXML and writeXML here do nothing; clone
 * is a shallow copy.
 */
public abstract class AbstractFormObject implements FormObject {
	/**
	 * Starts empty rather than null, so getName returns null only after setName(null).
	 */
	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void readXML(Element element) {
	}

	public void writeXML(PrintWriter writer) {
	}

	/**
	 * Shallow copy: the clone shares any mutable fields a subclass holds.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
