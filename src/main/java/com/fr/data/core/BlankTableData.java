/*
 * A fixed empty table of six columns and no rows, whose cells all read as empty strings and whose
 * XML reading and writing do nothing.
 */
package com.fr.data.core;

import com.fr.base.XMLObject;
import com.fr.data.AbstractTableData;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class BlankTableData extends AbstractTableData implements XMLObject{

    public int getRowCount() {
        return 0;
    }

    public int getColumnCount() {
        return 6;
    }

    public String getColumnName(int columnIndex) {
        // Names are one-based: column index 0 gives ColName1 and index 5 gives ColName6.
        return new StringBuffer().append("ColName").append(columnIndex+1).toString();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return "";
    }

    public void readXML(Element element) {

    }

    public void writeXML(PrintWriter printWriter) {

    }
}
