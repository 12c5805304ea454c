/*
 * Holds a cell's interaction and print settings (editable state, tooltip, visibility, print flags,
 * tab and enter move directions, and an optional editor definition) and maps them to a CellGUIAttr
 * XML element. readXML accepts both direct attributes and inverted alternatives, and it builds the
 * editor definition by reflection from a stored class name. writeXML writes only the values that
 * differ from their defaults, and it writes nothing at all when none differ. clone copies the
 * editor definition as well, so the two copies do not share it.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.report.ReportConstants;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CellGUIAttr implements Cloneable, Serializable {
    /**
     * 0 is the value readXML falls back to when neither "editable" nor "editableState" is present,
     * and writeXML skips it; setEditable stores only 1 or 2.
     */
    private int editableState = 0;
    private String tooltipText = null;
    private boolean visible = true;
    private boolean printContent = true;
    private boolean printBackground = true;
    private boolean printZeroValue = true;
    private int tabMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;
    private int enterMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;
    private CellEditorDef cellEditorDef;

    public CellGUIAttr() {
        super();
    }

    public int getEditableState() {
        return editableState;
    }

    public void setEditableState(int eidtableState) {
        this.editableState = eidtableState;
    }

    /**
     * Maps the flag onto the state: true gives 1 and false gives 2. Because it never gives 0, a
     * state set this way is always written by writeXML.
     */
    public void setEditable(boolean editable) {
        if (editable) {
            setEditableState(1);
        } else {
            setEditableState(2);
        }
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isPrintContent() {
        return printContent;
    }

    public void setPrintContent(boolean printContent) {
        this.printContent = printContent;
    }

    public boolean isPrintBackground() {
        return printBackground;
    }

    public void setPrintBackground(boolean printBackground) {
        this.printBackground = printBackground;
    }

    public boolean isPrintZeroValue() {
        return printZeroValue;
    }

    public void setPrintZeroValue(boolean printZeroValue) {
        this.printZeroValue = printZeroValue;
    }

    public CellEditorDef getCellEditorDef() {
        return cellEditorDef;
    }

    public void setCellEditorDef(CellEditorDef cellEditorDef) {
        this.cellEditorDef = cellEditorDef;
    }

    public int getTabMoveDirection() {
        return tabMoveDirection;
    }

    public void setTabMoveDirection(int tabMoveDirection) {
        this.tabMoveDirection = tabMoveDirection;
    }

    public int getEnterMoveDirection() {
        return enterMoveDirection;
    }

    public void setEnterMoveDirection(int enterMoveDirection) {
        this.enterMoveDirection = enterMoveDirection;
    }

    /**
     * "editable" takes precedence over "editableState". When both are absent, the state is reset
     * to 0, unlike every other attribute here, which keeps its current value when absent.
     */
    public void readXML(Element element) {
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "editable")) != null) {
            // Boolean.valueOf yields true only for "true", ignoring case; any other text, such as
            // "yes", gives false.
            this.setEditable((Boolean.valueOf(tmpVal)).booleanValue());
        } else if ((tmpVal = BaseUtils.getAttrValue(element, "editableState")) != null) {
            this.setEditableState(Integer.parseInt(tmpVal));
        } else {
            setEditableState(0);
        }
        // "hideOnDesign" and "hideContentOnPrint" are read first so that "visible" and
        // "printContent" later in this method override them when both appear. Note that
        // "hideContentOnPrint" is inverted, like "hideOnDesign".
        if ((tmpVal = BaseUtils.getAttrValue(element, "hideOnDesign")) != null) {
            this.setVisible(!Boolean.valueOf(tmpVal).booleanValue());
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "hideContentOnPrint")) != null) {
            this.setPrintContent(!(Boolean.valueOf(tmpVal)).booleanValue());
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "visible")) != null) {
            this.setVisible(Boolean.valueOf(tmpVal).booleanValue());
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "printContent")) != null) {
            this.setPrintContent((Boolean.valueOf(tmpVal)).booleanValue());
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "printBackground")) != null) {
            this.setPrintBackground((Boolean.valueOf(tmpVal)).booleanValue());
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "printZeroValue")) != null) {
            this.setPrintZeroValue((Boolean.valueOf(tmpVal)).booleanValue());
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "tabMoveDirection")) != null) {
            this.setTabMoveDirection(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "enterMoveDirection")) != null) {
            this.setEnterMoveDirection(Integer.parseInt(tmpVal));
        }

        // Of the child elements, only ToolTipText and CellEditorDef are used and the rest are
        // ignored; if one repeats, the last occurrence wins.
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("ToolTipText")) {
                    // A null element value leaves any earlier tooltip in place.
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        this.setTooltipText(tmpVal);
                    }
                } else if (name.equals("CellEditorDef")) {
                    CellEditorDef cellEditorDef = null;
                    // If the class attribute is missing, or the class cannot be loaded or
                    // instantiated, null is stored and any earlier editor is cleared. If the new
                    // instance's own readXML throws, that partly read instance is still stored. In
                    // both failure cases the exception is only reported and parsing goes on.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                        try {
                            Class reportClass = FRCoreContext.classForName(tmpVal);
                            // Class.newInstance needs an accessible no-argument constructor on the
                            // named class.
                            cellEditorDef = (CellEditorDef) reportClass.newInstance();
                            cellEditorDef.readXML(tmpElem);
                        } catch (Exception exp) {
                            ExpManager.printStackTrace(exp);
                        }
                    }
                    this.setCellEditorDef(cellEditorDef);
                }
            }
        }
    }

    /**
     * hasAddedAttrNode records whether "<CellGUIAttr" has been printed. The first non-default
     * attribute opens the tag, and later attributes append to it. For example, a state of 2 with
     * visible false prints "<CellGUIAttr editableState="2" visible="false">".
     */
    public void writeXML(PrintWriter writer) {
        boolean hasAddedAttrNode = false;  
        if (getEditableState() != 0) {
            hasAddedAttrNode = true;
            writer.print("<" + "CellGUIAttr");
            writer.print(" " + "editableState" + "=\""
                    + getEditableState() + "\"");
        }
        // The booleans default to true, so each one is written only when false; the move
        // directions are written only when they differ from MOVE_DIRECTION_DEFAULT.
        if (!isVisible()) {
            if (!hasAddedAttrNode) {
                hasAddedAttrNode = true;
                writer.print("<" + "CellGUIAttr");
            }
            writer.print(" " + "visible" + "=\"" + isVisible() + "\"");
        }
        if (!isPrintContent()) {
            if (!hasAddedAttrNode) {
                hasAddedAttrNode = true;
                writer.print("<" + "CellGUIAttr");
            }
            writer.print(" " + "printContent" + "=\"" + isPrintContent() + "\"");
        }
        if (!isPrintBackground()) {
            if (!hasAddedAttrNode) {
                hasAddedAttrNode = true;
                writer.print("<" + "CellGUIAttr");
            }
            writer.print(" " + "printBackground" + "=\"" + isPrintBackground() + "\"");
        }
        if (!isPrintZeroValue()) {
            if (!hasAddedAttrNode) {
                hasAddedAttrNode = true;
                writer.print("<" + "CellGUIAttr");
            }
            writer.print(" " + "printZeroValue" + "=\"" + isPrintZeroValue() + "\"");
        }
        if (getTabMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT) {
            if (!hasAddedAttrNode) {
                hasAddedAttrNode = true;
                writer.print("<" + "CellGUIAttr");
            }
            writer.print(" " + "tabMoveDirection" + "=\"" + getTabMoveDirection() + "\"");
        }
        if (getEnterMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT) {
            if (!hasAddedAttrNode) {
                hasAddedAttrNode = true;
                writer.print("<" + "CellGUIAttr");
            }
            writer.print(" " + "enterMoveDirection" + "=\"" + getEnterMoveDirection() + "\"");
        }
        // The start tag is closed only if attributes opened it; otherwise each child section below
        // opens a plain "<CellGUIAttr>" itself when needed.
        if (hasAddedAttrNode) {
            writer.println(">");
        }
        
        if (getTooltipText() != null) {
            if (!hasAddedAttrNode) {
                hasAddedAttrNode = true;
                writer.println("<" + "CellGUIAttr" + ">");
            }
            writer.println("<" + "ToolTipText" + ">");
            // The CDATA section keeps markup characters in the tooltip from being parsed as XML
            // when it is read back.
            writer.println("<![CDATA[" + getTooltipText() + "]]>");
            writer.println("</" + "ToolTipText" + ">");
        }
       
        
        if (this.getCellEditorDef() != null) {
            if (!hasAddedAttrNode) {
                hasAddedAttrNode = true;
                writer.println("<" + "CellGUIAttr" + ">");
            }
            // The runtime class name is written so that readXML can recreate the same editor type
            // through FRCoreContext.classForName; the editor then writes its own children between
            // the tags.
            writer.println("<" + "CellEditorDef"
                    + " " + "class" + "=\""
                    + getCellEditorDef().getClass().getName()
                    + "\">");
            getCellEditorDef().writeXML(writer);     
            writer.println("</" + "CellEditorDef" + ">");        
        }
        // When every value is at its default, nothing is printed, not even an empty element.
        if (hasAddedAttrNode) {
            writer.println("</" + "CellGUIAttr" + ">");
        }
    }

    /**
     * Object.clone copies the fields shallowly, so the editor definition is cloned separately to
     * keep changes to the copy's editor out of the original; the tooltip String is immutable and
     * can be shared.
     */
    public Object clone() throws CloneNotSupportedException {
          CellGUIAttr newCellGUIAttr = (CellGUIAttr)super.clone();
          if (this.cellEditorDef != null) {
               newCellGUIAttr.setCellEditorDef((CellEditorDef)this.cellEditorDef.clone());
          }
          return newCellGUIAttr;
    }
}
