package com.fr.report.compositeElement;

import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.report.CellElement;
import com.fr.report.core.ReportUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a default composite element in report, it may
 * contain cell element objects which are independent to each other.
 */
public class DefaultCompositeElement extends AbstractCompositeElement {
    /**
     * Constructor.
     */
    public DefaultCompositeElement() {
        // Defaults to a one-by-one element anchored at column 0, row 0.
        this(0, 0);
    }

    /**
     * Constructor.
     */
    public DefaultCompositeElement(int column, int row) {
        this(column, row, 1, 1);
    }

    /**
     * Constructor.
     */
    public DefaultCompositeElement(int column, int row, int columnCount, int rowCount) {
        setColumn(column);
        setRow(row);
        setColumnCount(columnCount);
        setRowCount(rowCount);
    }

    /**
     * Return total count of the cell elements.
     * @return Total count of the cell elements.
     */
    public int getCellElementCount() {
        return cellElementList.size();
    }

    /**
     * Return the index-th cell element.
     * @param index Index.
     * @return cell element.
     */
    public CellElement getCellElement(int index) {
        return (CellElement)cellElementList.get(index);
    }

    /**
     * Add a new cell element, update the model.
     * @param cellElement The added cell element.
     * @param isOveride If the cell element intersects with other cell
     * elements in this composite element, if true, delete them.
     */
    public void addCellElement(CellElement cellElement,
                               boolean isOveride) {
        // Walks backwards so that removing index i does not shift the entries still to be visited.
        // Removed entries raise no event; only the added one is reported.
        if (isOveride) {
            for (int i=cellElementList.size()-1; i>=0; i--) {
                CellElement tmpCellElement =
                    (CellElement)cellElementList.get(i);
                if (ReportUtils.intersects(
                    cellElement.getColumn(), cellElement.getRow(),
                    cellElement.getColumnSpan(), cellElement.getRowSpan(),
                    tmpCellElement.getColumn(), tmpCellElement.getRow(),
                    tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {
                    cellElementList.remove(i);
                }
            }
        }
        // The size before the add is the new element's index, so the event reports the one-entry
        // interval [index, index].
        int index = cellElementList.size();
        cellElementList.add(cellElement);
        fireCellElementIntervalAdded(this, index, index);
    }

    /**
     * Remove the cell element
     * @param cellElement The cell element to be removed.
     * @return true if the cell element has been removed.
     */
    public boolean removeCellElement(CellElement cellElement) {
        // Matches with equals and removes only the first match; no event is fired here.
        return cellElementList.remove(cellElement);
    }

    /**
     * Insert a new column at <code>columnIndex</code>.
     * <br>Negative <code>columnIndex</code> is ignored.
     * @param columnIndex Index of inserted column.
     */
    public void insertColumn(int columnIndex) {
        if (columnIndex<0) {
            return;
        }
        int cellElementSize = getCellElementCount();
        for (int i=0; i<cellElementSize; i++) {
            CellElement cellElement = getCellElement(i);
            // Elements starting at or after the index move right. Elements starting earlier grow
            // only if their span reaches past the index. For example, column 2 with span 3 covers
            // columns 2 to 4, and inserting at 3 makes its span 4. Column 1 with span 2 ends at
            // column 2, so inserting at 3 leaves it unchanged.
            if (cellElement.getColumn()>=columnIndex) {
                cellElement.setColumn(cellElement.getColumn()+1);
            } else {
                if (cellElement.getColumn()+cellElement.getColumnSpan()>columnIndex) {
                    cellElement.setColumnSpan(cellElement.getColumnSpan()+1);
                }
            }
        }
    }

    /**
     * Insert a new row at <code>rowIndex</code>.
     * <br>Negative <code>rowIndex</code> is ignored.
     * @param rowIndex Index of inserted row.
     */
    public void insertRow(int rowIndex) {
        if (rowIndex<0) {
            return;
        }
        int cellElemenSize = getCellElementCount();
        for (int i=0; i<cellElemenSize; i++) {
            CellElement cellElement = getCellElement(i);
            // Same rule as insertColumn, applied to rows and row spans.
            if (cellElement.getRow()>=rowIndex) {
                cellElement.setRow(cellElement.getRow()+1);
            } else {
                if (cellElement.getRow()+cellElement.getRowSpan()>rowIndex) {
                    cellElement.setRowSpan(cellElement.getRowSpan()+1);
                }
            }
        }
    }

    /**
     * Remove the column at <code>columnIndex</code>.
     * <br>Negative <code>columnIndex</code> is ignored.
     * @param columnIndex Remove the column at columnIndex
     */
    public void removeColumn(int columnIndex) {
        if (columnIndex<0) {
            return;
        }
        int cellElementSize = getCellElementCount();
        // Iterates backwards because elements whose only column is removed are deleted from the
        // list during the loop.
        for (int i=cellElementSize-1; i>=0; i--) {
            CellElement cellElement = getCellElement(i);
            int cellElementColumn = cellElement.getColumn();
            int cellElementColumnCount = cellElement.getColumnSpan();
            // The removed column lies inside this element. For example, column 2 with span 3 loses
            // one column, whether column 2 or column 3 is removed.
            if (columnIndex>=cellElementColumn
                && columnIndex<cellElementColumn+cellElementColumnCount) {
                if (columnIndex==cellElementColumn) {
                    if (cellElementColumnCount==1) {
                        cellElementList.remove(cellElement);
                    } else {
                        // the following columns shift left, so the start column stays
                        cellElement.setColumnSpan(cellElementColumnCount-1);
                    }
                } else {
                    cellElement.setColumnSpan(cellElementColumnCount-1);
                }
            } else if (columnIndex<cellElementColumn) {
                cellElement.setColumn(cellElementColumn-1);
            }
        }
    }

    /**
     * Remove the row at rowIndex
     * <br>Negative <code>rowIndex</code> is ignored.
     * @param rowIndex Remove the row at rowIndex
     */
    public void removeRow(int rowIndex) {
        if (rowIndex<0) {
            return;
        }
        int cellElementSize = getCellElementCount();
        // Same rules as removeColumn, applied to rows; backwards for the same reason.
        for (int i=cellElementSize-1; i>=0; i--) {
            CellElement cellElement = getCellElement(i);
            int cellElementRow = cellElement.getRow();
            int cellElementRowCount = cellElement.getRowSpan();
            if (rowIndex>=cellElementRow
                && rowIndex<cellElementRow+cellElementRowCount) {
                if (rowIndex==cellElementRow) {
                    if (cellElementRowCount==1) {
                        cellElementList.remove(cellElement);
                    } else {
                        // the following rows shift up, so the start row stays
                        cellElement.setRowSpan(cellElementRowCount-1);
                    }
                } else {
                    cellElement.setRowSpan(cellElementRowCount-1);
                }
            } else if (rowIndex<cellElementRow) {
                cellElement.setRow(cellElementRow-1);
            }
        }
    }

    /**
     * Read this object from a XML file
     * @param element Element
     */
    public void readXML(Element element) {
        // The superclass reads its own attributes first. Here only a CellElementList child is
        // used, and other children are ignored.
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i=0; i<nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("CellElementList")) {
                    ReportXMLUtils.readCompositeCellElementList(tmpElem, this);
                }
            }
        }
    }

    /**
     * Write this object into a XML file.
     * @param writer Writer
     */
    public void writeXML(PrintWriter writer) {
        // The CellElementList tag written here is the one readXML looks for. An empty list still
        // writes an empty tag pair.
        super.writeXML(writer);
        int cellElementSize = getCellElementCount();
        writer.println("<CellElementList>");
        for (int i=0; i<cellElementSize; i++) {
            ReportXMLUtils.writeCellElement(writer, getCellElement(i));
        }
        writer.println("</CellElementList>");
    }

    /**
     * Clone this default composite element.
     * @return The clone object.
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException{
        DefaultCompositeElement newDefaultCompositeElement =
            (DefaultCompositeElement)super.clone();
        List newElementList;
        try {
            // Builds a list of the same runtime class by reflection, which needs an accessible
            // no-arg constructor. On any reflection failure, the clone is returned as super.clone
            // produced it, without a new list.
            newElementList =
                (List)FRCoreContext.classForName(cellElementList.getClass().getName()).newInstance();
        } catch (ClassNotFoundException classNotFoundException) {
            ExpManager.printStackTrace(classNotFoundException);
            return newDefaultCompositeElement;
        } catch (InstantiationException instantiationException) {
            ExpManager.printStackTrace(instantiationException);
            return newDefaultCompositeElement;
        } catch (IllegalAccessException illegalAccessException) {
            ExpManager.printStackTrace(illegalAccessException);
            return newDefaultCompositeElement;
        }
        int cellElementSize = getCellElementCount();
        for (int i=0; i<cellElementSize; i++) {
            // Each cell is cloned, so editing the copy's cells leaves this element's cells
            // unchanged.
            newElementList.add(getCellElement(i).clone());
        }
        newDefaultCompositeElement.setCellElementList(newElementList);
        return newDefaultCompositeElement;
    }

    /**
     * Package-private so that clone can install the copied list.
     */
    void setCellElementList(List cellElementList) {
        this.cellElementList = cellElementList;
    }

    private List cellElementList = new ArrayList();
}
