package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.core.list.IntList;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * the attribute of LinearReport,recording how to display LinearReport
 */
public class LinearReportAttr implements Cloneable, Serializable {

    /**
     * the start row index to divide LinearReport, -1 means inaccessible division
     */
    private int startRowIndexToDivide = -1;

    /**
     * the end row index to divide LinearReport, -1 means inaccessible division
     */
    private int endRowIndexToDivide = -1;

    /**
     * the row indexes to copy LinearReport
     */
    private IntList rowToCopyList = new IntList();

    /**
     * the start column index to divide ComplexSheet, -1 means inaccessible division
     */
    private int startColumnIndexToDivide = -1;

    /**
     * the end column index to divide ComplexSheet, -1 means inaccessible division
     */
    private int endColumnIndexToDivide = -1;

    /**
     * the column indexes to copy LinearReport
     */
    private IntList columnToCopyList = new IntList();

    /**
     * the row or column count expected to get
     */
    private int maxRowOrColumnCount = -1;

    /**
     * the actually row or column count gotten
     */
    private int rowOrColumnCount = -1;


    public LinearReportAttr() {

    }

    public IntList getColumnToCopyList() {
        return this.columnToCopyList;
    }

    public void setColumnToCopyList(IntList columnToCopyList) {
        this.columnToCopyList = columnToCopyList;
    }

    public IntList getRowToCopyList() {
        return this.rowToCopyList;
    }

    public void setRowToCopyList(IntList rowToCopyList) {
        this.rowToCopyList = rowToCopyList;
    }

    /**
     * get end column-index to divide
     */
    public int getEndColumnIndexToDivide() {
        return this.endColumnIndexToDivide;
    }

    /**
     * set end column-index to divide
     */
    public void setEndColumnIndexToDivide(int endColumnIndexToDivide) {
        this.endColumnIndexToDivide = endColumnIndexToDivide;
    }

    /**
     * get end row-index to divide
     */
    public int getEndRowIndexToDivide() {
        return this.endRowIndexToDivide;
    }

    /**
     * set end row-index to divide
     */
    public void setEndRowIndexToDivide(int endRowIndexToDivide) {
        this.endRowIndexToDivide = endRowIndexToDivide;
    }

    /**
     * get start column-index to divide
     */
    public int getStartColumnIndexToDivide() {
        return this.startColumnIndexToDivide;
    }

    /**
     * set start column-index to divide
     */
    public void setStartColumnIndexToDivide(int startColumnIndexToDivide) {
        this.startColumnIndexToDivide = startColumnIndexToDivide;
    }

    /**
     * get start row-index to divide
     */
    public int getStartRowIndexToDivide() {
        return this.startRowIndexToDivide;
    }

    /**
     * set start row-index to divide
     */
    public void setStartRowIndexToDivide(int startRowIndexToDivide) {
        this.startRowIndexToDivide = startRowIndexToDivide;
    }

    /**
     * get max row or column-index count expect to get
     */
    public int getMaxRowOrColumnCount() {
        return this.maxRowOrColumnCount;
    }


    /**
     * set max row or column-index count expect to get
     */
    public void setMaxRowOrColumnCount(int maxCount) {
        this.maxRowOrColumnCount = maxCount;
    }


    /**
     * get actually row or column-index count gotten
     */
    public int getRowOrColumnCount() {
        return this.rowOrColumnCount;
    }


    /**
     * set actually row or column-index count gotten
     */
    public void setRowOrColumnCount(int rowOrColumnCount) {
        this.rowOrColumnCount = rowOrColumnCount;
    }


    /**
     * Only attributes present in the element are applied; absent ones keep their current values. A
     * non-integer value throws NumberFormatException out of this method.
     */
    public void readXML(Element element) {
        String tmpVal;

        if ((tmpVal = BaseUtils.getAttrValue(element, "columnsToCopy")) != null) {
            this.convertStringToIntList(tmpVal, this.columnToCopyList);
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "rowsToCopy")) != null) {
            this.convertStringToIntList(tmpVal, this.rowToCopyList);
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "sr")) != null) {
            this.startRowIndexToDivide = Integer.parseInt(tmpVal);
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "er")) != null) {
            this.endRowIndexToDivide = Integer.parseInt(tmpVal);
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "sc")) != null) {
            this.startColumnIndexToDivide = Integer.parseInt(tmpVal);
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "ec")) != null) {
            this.endColumnIndexToDivide = Integer.parseInt(tmpVal);
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "maxRowOrColumn")) != null) {
            this.maxRowOrColumnCount = Integer.parseInt(tmpVal);
        }

        // Stored under "columnOrRowCount", as writeXML writes it, while the count itself is kept
        // as rowOrColumnCount.
        if ((tmpVal = BaseUtils.getAttrValue(element, "columnOrRowCount")) != null) {
            this.rowOrColumnCount = Integer.parseInt(tmpVal);
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.print("<LinearReportAttr");

        // Empty lists and values of -1 or below are omitted. Reading that output back leaves the
        // defaults of an empty list and -1.
        if (this.columnToCopyList.size() > 0) {
            writer.print(" columnsToCopy=\"" + this.convertIntListToString(this.columnToCopyList) + "\"");
        }

        if (this.rowToCopyList.size() > 0) {
            writer.print(" rowsToCopy=\"" + this.convertIntListToString(this.rowToCopyList) + "\"");
        }

        if (this.startRowIndexToDivide > -1) {
            writer.print(" sr=\"" + this.startRowIndexToDivide + "\"");
        }

        if (this.endRowIndexToDivide > -1) {
            writer.print(" er=\"" + this.endRowIndexToDivide + "\"");
        }

        if (this.startColumnIndexToDivide > -1) {
            writer.print(" sc=\"" + this.startColumnIndexToDivide + "\"");
        }

        if (this.endColumnIndexToDivide > -1) {
            writer.print(" ec=\"" + this.endColumnIndexToDivide + "\"");
        }

        if (this.maxRowOrColumnCount > -1) {
            writer.print(" maxRowOrColumn=\"" + this.maxRowOrColumnCount + "\"");
        }

        if (this.rowOrColumnCount > -1) {
            writer.print(" columnOrRowCount=\"" + this.rowOrColumnCount + "\"");
        }

        // Only digits, commas and minus signs go into the attribute values, so nothing needs
        // escaping.
        writer.println(" />");
    }


    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the int fields. Both lists are rebuilt so that changing the clone's
        // lists does not affect this object. The setters themselves store the given list without
        // copying.
        LinearReportAttr linearReportAttr = (LinearReportAttr) super.clone();

        IntList addColumnToCopyList = new IntList();
        for (int i = 0; i < this.columnToCopyList.size(); i++) {
            addColumnToCopyList.add(this.columnToCopyList.get(i));
        }
        linearReportAttr.setColumnToCopyList(addColumnToCopyList);

        IntList addRowToCopyList = new IntList();
        for (int i = 0; i < this.rowToCopyList.size(); i++) {
            addRowToCopyList.add(this.rowToCopyList.get(i));
        }
        linearReportAttr.setRowToCopyList(addRowToCopyList);

        return linearReportAttr;
    }


    /**
     * Example: [3, 5, 8] becomes "3,5,8", with no trailing comma.
     */
    private String convertIntListToString(IntList intList) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < intList.size(); i++) {
            sb.append(intList.get(i));
            if (i != intList.size() - 1) {
                sb.append(',');
            }
        }

        return sb.toString();
    }

    private void convertStringToIntList(String str, IntList intList) {
        // The list is cleared first, so it holds exactly the parsed values. An empty string or one
        // with spaces makes parseInt throw. writeXML never produces either.
        intList.clear();

        String[] s = str.split(",");

        for (int i = 0; i < s.length; i++) {
            intList.add(Integer.parseInt(s[i]));
        }
    }

}
