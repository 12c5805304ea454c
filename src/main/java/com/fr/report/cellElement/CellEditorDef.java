package com.fr.report.cellElement;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Defines the editor that edits a cell, such as a number editor with limits. It is kept in the
 * CellGUIAttr of the cell and stored in the template by its class name.
 */
public interface CellEditorDef extends Cloneable, Serializable {

	/**
	 * Reads the editor's settings from its template element; it must accept what writeXML writes.
	 */
	public void readXML(Element element);

	public void writeXML(PrintWriter writer);

	/**
	 * Clones must not share mutable settings with the original.
	 */
	public Object clone() throws CloneNotSupportedException;
}
