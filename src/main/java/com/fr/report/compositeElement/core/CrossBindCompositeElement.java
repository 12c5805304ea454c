package com.fr.report.compositeElement.core;

import com.fr.base.core.ExpManager;
import com.fr.data.TableData;
import com.fr.data.core.bind.CrossTableBind;
import com.fr.data.core.define.CrossSummaryColumn;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.NoneFunction;
import com.fr.report.compositeElement.CrossCompositeElement;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a cross table bind composite element.
 */
public class CrossBindCompositeElement extends CrossCompositeElement {
    /**
     * Source of every cross-table setting whenever the superclass has no table data set.
     */
    private CrossTableBind crossTableBind;

    /**
     * Constructor.
     */
    public CrossBindCompositeElement() {
    }

    /**
     * Constructor.
     */
    public CrossBindCompositeElement(int column, int row,
                                     CrossTableBind crossTableBind) {
        super(column, row);
        setCrossTableBind(crossTableBind);
    }

    /**
     * Return the table data, created from the CrossTableBind if none is set.
     * @return the table data, return null if error occurs.
     */
    public TableData getTableData() {
        // An explicitly set table data wins. Otherwise createTableData is called on every call,
        // and the result is not stored.
        if (super.getTableData()!=null) {
            return super.getTableData();
        }
        try {
            return crossTableBind.createTableData();
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            return null;
        }
    }

    /**
     * The the array of the int values, the values are the index of columns
     * in the current cross table that are to be the row dimension.
     * @return int[] the row columns array, return null if error occurs.
     */
    public int[] getRowColumnIndexArray() {
        // Checks super.getTableData(), not this.getTableData(), so data derived from the bind
        // never counts as set. The same check guards every getter below. A null bind in these try
        // blocks ends in the catch, which returns null.
        if (super.getTableData()!=null) {
            return super.getRowColumnIndexArray();
        }
        try {
            return crossTableBind.createRowColumnIndexArray();
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            return null;
        }
    }

    /**
     * The the SortOrder array of columns that are to be the row dimension,
     * the orders of columns should correspond.
     * @return SortOrder the row sort order array, return null if error occurs.
     */
    public SortOrder[] getRowSortOrderArray() {
        if (super.getTableData()!=null) {
            return super.getRowSortOrderArray();
        }
        try {
            return crossTableBind.createRowSortOrderArray();
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            return null;
        }
    }

    /**
     * The the array of the int values, the values are the index of columns
     * in the current cross table that are to be the column dimension.
     * @return int[] the column columns array, return null if error occurs.
     */
    public int[] getColColumnIndexArray() {
        if (super.getTableData()!=null) {
            return super.getColColumnIndexArray();
        }
        try {
            return crossTableBind.createColColumnIndexArray();
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            return null;
        }
    }

    /**
     * The the SortOrder array of columns that are to be the column dimension,
     * the orders of columns should correspond.
     * @return SortOrder the column sort order array, return null if error occurs.
     */
    public SortOrder[] getColSortOrderArray() {
        if (super.getTableData()!=null) {
            return super.getColSortOrderArray();
        }
        try {
            return crossTableBind.createColSortOrderArray();
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            return null;
        }
    }

    /**
     * The the array of the int values, the values are the index of columns
     * in the current cross table that are to be the summary dimension.
     * @return int[] the summary column index array, return null if error occurs.
     */
    public int[] getSummaryColumnIndex() {
        if (super.getTableData()!=null) {
            return super.getSummaryColumnIndex();
        }
        try {
            return crossTableBind.createSummayColumnIndex();
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            return null;
        }
    }

    /**
     * The the summary function array, the function of data columns in the
     * current cross table should also correspond.
     * @return DataFunction[] the summary function array, return a simple
     * array if error occurs.
     */
    public DataFunction[] getSummaryFunction() {
        if (super.getTableData()!=null) {
            return super.getSummaryFunction();
        }
        try {
            // One function is taken per cross summary column, in the columns' order.
            CrossSummaryColumn[] tmpCrossSummaryColumn =
                crossTableBind.getCrossTableDataDefinition()
                .getCrossSummaryColumns();
            DataFunction[] tmpFunc =
                new DataFunction[tmpCrossSummaryColumn.length];
            for (int i=0; i<tmpCrossSummaryColumn.length; i++) {
                tmpFunc[i] = tmpCrossSummaryColumn[i].getFunction();
            }
            return tmpFunc;
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            // The fallback has length 1 and its single slot is null. Its runtime type is
            // NoneFunction[], so storing any other DataFunction into it throws
            // ArrayStoreException.
            return new NoneFunction[1];
        }
    }

    /**
     * This flag indicates whether or not to show sub total in the column
     * direction.
     * @return boolean True if to show sub total, false if not.
     */
    public boolean isShowColumnSubTotal() {
        // No try block here, so when no table data is set the bind and its definition must be
        // non-null. Otherwise the exception reaches the caller. The same holds for the three flag
        // getters below.
        if (super.getTableData()!=null) {
            return super.isShowColumnSubTotal();
        }
        return crossTableBind.getCrossTableDataDefinition()
            .isShowColumnSubTotal();
    }

    /**
     * This flag indicates whether or not to show sub total in the row
     * direction.
     * @return boolean True if to show sub total, false if not.
     */
    public boolean isShowRowSubTotal() {
        if (super.getTableData()!=null) {
            return super.isShowRowSubTotal();
        }
        return crossTableBind.getCrossTableDataDefinition()
            .isShowRowSubTotal();
    }

    /**
     * This flag indicates whether or not to show grand total in the column
     * direction.
     * @return boolean True if to show grand total, false if not.
     */
    public boolean isShowColumnGrandTotal() {
        if (super.getTableData()!=null) {
            return super.isShowColumnGrandTotal();
        }
        return crossTableBind.getCrossTableDataDefinition()
            .isShowColumnGrandTotal();
    }

    /**
     * This flag indicates whether or not to show grand total in the row
     * direction.
     * @return boolean True if to show grand total, false if not.
     */
    public boolean isShowRowGrandTotal() {
        if (super.getTableData()!=null) {
            return super.isShowRowGrandTotal();
        }
        return crossTableBind.getCrossTableDataDefinition()
            .isShowRowGrandTotal();
    }

    /**
     * Return the crossTableBind
     * @return CrossTableBind
     */
    public CrossTableBind getCrossTableBind() {
        return crossTableBind;
    }

    /**
     * Set the crossTableBind
     * @param crossTableBind new crossTableBind
     */
    public void setCrossTableBind(CrossTableBind crossTableBind) {
        this.crossTableBind = crossTableBind;
    }

    /**
     * Read this object from a XML file
     * @param element Element
     */
    public void readXML(Element element) {
        // The superclass attributes are read first.
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i=0; i<nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpNodeName = tmpElem.getNodeName();
                if (tmpNodeName.equals("CrossTableBind")) {
                    // Each CrossTableBind child replaces any earlier bind, so the last one wins.
                    // With no such child, the current bind is kept.
                    crossTableBind = new CrossTableBind();
                    crossTableBind.readXML(tmpElem);
                }
            }
        }
    }

    /**
     * Write this object into a XML file.
     * @param writer Writer
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        CrossTableBind crossTableBind = getCrossTableBind();
        // A null bind writes no tag, so reading it back leaves the bind as constructed; the no-arg
        // constructor leaves it null.
        if (crossTableBind!=null) {
            writer.println("<CrossTableBind>");
            crossTableBind.writeXML(writer);
            writer.println("</CrossTableBind>");
        }
    }

    /**
     * Clone this cross table bind composite element.
     * @return The clone object.
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException{
        CrossBindCompositeElement newCrossTableBindCompositeElement =
            (CrossBindCompositeElement)super.clone();
        // The bind is cloned so that changing the copy's bind does not alter this element's
        // settings.
        if (getCrossTableBind()!=null) {
            newCrossTableBindCompositeElement.setCrossTableBind(
                (CrossTableBind)getCrossTableBind().clone());
        }
        return newCrossTableBindCompositeElement;
    }
}
