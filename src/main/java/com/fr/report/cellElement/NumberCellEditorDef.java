/*
 * Describes a numeric cell editor by its maximum integer and decimal digit counts and its allowed
 * value range. createCellEditor passes the four settings into a JNumberField wrapped in a
 * NumberCellEditor. readXML and writeXML store them as the attributes of a single "Attribute"
 * child element.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.cell.core.JNumberField;
import com.fr.cell.editor.CellEditor;
import com.fr.cell.editor.NumberCellEditor;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NumberCellEditorDef extends AbstractCellEditorDef {
    /**
     * These defaults remain whenever readXML finds no matching attribute.
     */
    private int maxIntegerLength = 32;
    private int maxDecimalLength = 16;
    /**
     * Double.MIN_VALUE is the smallest positive double, so the negated MAX_VALUE is used as the
     * most negative finite bound.
     */
    private double minValue = - Double.MAX_VALUE;
    private double maxValue = Double.MAX_VALUE;


    public int getMaxIntegerLength() {
        return maxIntegerLength;
    }

    public void setMaxIntegerLength(int maxIntegerLength) {
        this.maxIntegerLength = maxIntegerLength;
    }

    public int getMaxDecimalLength() {
        return maxDecimalLength;
    }

    public void setMaxDecimalLength(int maxDecimalLength) {
        this.maxDecimalLength = maxDecimalLength;
    }



    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Each call builds a new field and editor from the current settings; setters called later do
     * not reach editors already built, since the values are passed as primitives.
     */
    public CellEditor createCellEditor() {
        JNumberField numberField = new JNumberField(getMaxIntegerLength(), getMaxDecimalLength(), getMinValue(), getMaxValue());
        return new NumberCellEditor(numberField);
    }

    /**
     * Only "Attribute" children are read, and missing attributes keep their current values; with
     * several Attribute elements, later ones overwrite earlier ones.
     */
    public void readXML(Element element) {
        String tmpVal;
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("Attribute")) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "maxIntegerLength")) != null) {
                        this.setMaxIntegerLength(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "maxDecimalLength")) != null) {
                        this.setMaxDecimalLength(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "minValue")) != null) {
                        // Double.parseDouble accepts the text writeXML produces, such as
                        // "1.7976931348623157E308" for Double.MAX_VALUE.
                        this.setMinValue(Double.parseDouble(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "maxValue")) != null) {
                        this.setMaxValue(Double.parseDouble(tmpVal));
                    }
                }
            }
        }
    }

    /**
     * All four values are always written, defaults included; CellGUIAttr places this element
     * inside its CellEditorDef element.
     */
    public void writeXML(PrintWriter writer) {
        writer.println("<" + "Attribute"
                + " " + "maxIntegerLength" + "=\"" + getMaxIntegerLength() + "\""
                + " " + "maxDecimalLength" + "=\"" + getMaxDecimalLength() + "\""
                + " " + "minValue" + "=\"" + getMinValue() + "\""
                + " " + "maxValue" + "=\"" + getMaxValue() + "\""
                + " />");
    }
}
