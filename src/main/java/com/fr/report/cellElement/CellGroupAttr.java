/*
 * Stores one boolean flag and maps it to the "suppressIfDuplicated" attribute of a CellGroupAttr
 * XML element.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

public class CellGroupAttr implements Cloneable, Serializable {
    private boolean mergeSameCellsVertically = false;

    public CellGroupAttr() {
        super();
    }

    public boolean isMergeSameCellsVertically() {
        return mergeSameCellsVertically;
    }

    public void setMergeSameCellsVertically(boolean suppressIfDuplicated) {
        this.mergeSameCellsVertically = suppressIfDuplicated;
    }

    /**
     * When the attribute is absent, the flag keeps its current value.
     */
    public void readXML(Element element) {
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "suppressIfDuplicated")) != null) {
            this.setMergeSameCellsVertically(Boolean.valueOf(tmpVal).booleanValue());
        }
    }

    public void writeXML(PrintWriter writer) {
        StringBuffer sb = new StringBuffer();
        if (isMergeSameCellsVertically()) {
            sb.append(" ").append("suppressIfDuplicated").append("=\"").append(isMergeSameCellsVertically()).append("\"");
        }
        // Only the flag can add text, so the element is written only when the flag is true; when
        // it is false nothing is written, and reading back leaves the default of false.
        if (sb.toString().length() > 0) {
            writer.print("<" + "CellGroupAttr");
            writer.print(sb);
            writer.println(" />");
        }
    }

    public Object clone() throws CloneNotSupportedException {
          return super.clone();
    }
}
