/*
 * Holds how a cell expands (type and direction) and which cells serve as its left and up parents,
 * and maps these to the attributes of a single CellExpandAttr XML element. readXML fills the
 * parent positions as ColumnRow values. The CellElement parent references are separate fields that
 * only their setters change, and neither XML method reads or writes them. writeXML leaves out
 * every value that equals its field default, so a fresh instance writes an element with no
 * attributes.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.report.CellElement;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

public class CellExpandAttr implements Cloneable, Serializable {
    private int type = 0;
    private int direction = 0;
    private boolean parentDefault = true;
    /**
     * Null means no left parent position is set; writeXML then omits "left", and readXML creates
     * the object only when some left attribute is present.
     */
    private ColumnRow leftParentColumnRow = null;
    private ColumnRow upParentColumnRow = null;
    /**
     * readXML and writeXML never touch this field, so after a write and read round trip it is null
     * until setLeftParentCellElement is called.
     */
    private CellElement leftParentCellElement;
    private CellElement upParentCellElement;

    public CellExpandAttr() {
        super();
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CellElement getLeftParentCellElement() {
        return leftParentCellElement;
    }

    public void setLeftParentCellElement(CellElement leftParentCellElement) {
        this.leftParentCellElement = leftParentCellElement;
    }

    public ColumnRow getLeftParentColumnRow() {
        return leftParentColumnRow;
    }

    public void setLeftParentColumnRow(ColumnRow leftParentColumnRow) {
        this.leftParentColumnRow = leftParentColumnRow;
    }

    public CellElement getUpParentCellElement() {
        return upParentCellElement;
    }

    public void setUpParentCellElement(CellElement upParentCellElement) {
        this.upParentCellElement = upParentCellElement;
    }

    public ColumnRow getUpParentColumnRow() {
        return upParentColumnRow;
    }

    public void setUpParentColumnRow(ColumnRow upParentColumnRow) {
        this.upParentColumnRow = upParentColumnRow;
    }

    public boolean isParentDefault() {
        return parentDefault;
    }

    public void setParentDefault(boolean parentDefault) {
        this.parentDefault = parentDefault;
    }

    /**
     * An attribute absent from the element leaves its field unchanged, so reading into a new
     * instance keeps the defaults; a non-numeric direction or type makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void readXML(Element element) {
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "direction")) != null) {
            setDirection(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
            setType(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "parentDefault")) != null) {
            // Only the exact text "true" gives true; "TRUE" or any other text sets false.
            setParentDefault(tmpVal.equals("true"));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "left")) != null) {
            leftParentColumnRow = BaseUtils.convertCellStringToColumnRow(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "up")) != null) {
            upParentColumnRow = BaseUtils.convertCellStringToColumnRow(tmpVal);
        }
        // "leftC" and "leftR" (and "upC"/"upR" below) are read after "left"/"up", so they
        // overwrite the column or row parsed from it; without "left", a new ColumnRow is created
        // to hold just these parts.
        if ((tmpVal = BaseUtils.getAttrValue(element, "leftC")) != null) {
            if (leftParentColumnRow == null) {
                leftParentColumnRow = new ColumnRow();
            }
            leftParentColumnRow.setColumn(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "leftR")) != null) {
            if (leftParentColumnRow == null) {
                leftParentColumnRow = new ColumnRow();
            }
            leftParentColumnRow.setRow(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "upC")) != null) {
            if (upParentColumnRow == null) {
                upParentColumnRow = new ColumnRow();
            }
            upParentColumnRow.setColumn(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "upR")) != null) {
            if (upParentColumnRow == null) {
                upParentColumnRow = new ColumnRow();
            }
            upParentColumnRow.setRow(Integer.parseInt(tmpVal));
        }
    }

    /**
     * The element is written even when the buffer is empty, giving "<CellExpandAttr />". Positions
     * are written only in the combined "left"/"up" form, never as separate column and row
     * attributes.
     */
    public void writeXML(PrintWriter writer) {
        StringBuffer sb = new StringBuffer();

        if (direction != 0) {
            sb.append(" ").append("direction").append("=\"").append(
                    direction).append("\"");
        }

        if (type != 0) {
            sb.append(" ").append("type").append("=\"").append(type)
                    .append("\"");
        }

        // True is the default, so parentDefault is written only when false; a reader that finds
        // the attribute missing keeps true.
        if (!isParentDefault()) {
            sb.append(" ").append("parentDefault").append("=\"")
                    .append(isParentDefault()).append("\"");
        }

        if (leftParentColumnRow != null) {
            sb.append(" ").append("left").append("=\"").append(
                    BaseUtils.convertColumnRowToCellString(leftParentColumnRow))
                    .append("\"");
        }

        if (upParentColumnRow != null) {
            sb.append(" ").append("up").append("=\"").append(
                    BaseUtils.convertColumnRowToCellString(upParentColumnRow)).append(
                    "\"");
        }

        writer.print("<" + "CellExpandAttr");
        writer.print(sb);
        writer.println(" />");
    }

    /**
     * Object.clone copies the fields shallowly, so the clone shares the ColumnRow and CellElement
     * objects; calling setColumn on the clone's leftParentColumnRow also changes the original's.
     */
    public Object clone() throws CloneNotSupportedException {
          return super.clone();
    }
}
