/*
 * Gives cell editor definitions empty XML read and write hooks and a shallow clone, so a subclass
 * overrides only the parts it stores.
 */
package com.fr.report.cellElement;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public abstract class AbstractCellEditorDef implements CellEditorDef {
    public void readXML(Element element) {

    }

    public void writeXML(PrintWriter writer) {

    }

    public Object clone() throws CloneNotSupportedException{
          return super.clone();
    }

}
