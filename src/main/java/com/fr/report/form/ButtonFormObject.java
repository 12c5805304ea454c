/*
 * A form button shown in a report by painting a lazily created Swing JButton, and stored as a
 * ButtonFormObjectAttr element that holds name, value and type. The type chooses the label: a
 * plain button shows its value, while submit and reset show fixed labels. readXML and writeXML
 * call the superclass first and then handle this element, so the two must keep the same order.
 */
package com.fr.report.form;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;

import java.awt.Graphics;
import java.io.PrintWriter;

import javax.swing.JButton;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ButtonFormObject extends AbstractFormObject {
    /**
     * Type codes kept in the type attribute; any other number is stored as is but leaves the
     * button's label unchanged when painting.
     */
    public static final int TYPE_BUTTON = 0;
    public static final int TYPE_SUBMIT = 1;
    public static final int TYPE_RESET = 2;

    /**
     * Created on the first paint and reused afterwards only to render the button.
     */
    private JButton jButton;
    private Object value = "";
    private int type = TYPE_BUTTON;

    public ButtonFormObject() {

    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void paint(Graphics g, double width, double height, Style style) {
        if (jButton == null) {
            jButton = new JButton();
        }

        if (getType() == TYPE_BUTTON) {
            // Concatenating with "" turns a null value into the text "null" instead of throwing.
            jButton.setText(getValue() + "");
        } else if (getType() == TYPE_SUBMIT) {
            jButton.setText("提交");
        } else if (getType() == TYPE_RESET) {
            jButton.setText("重置");
        }
        // The size is cut by one pixel and the origin moved by (1,1); e.g. an 80.6 by 20.9 cell
        // gives a 79 by 19 button drawn from (1,1).
        jButton.setSize((int) width - 1, (int) height - 1);

        g.translate(1, 1);
        jButton.paint(g);
        // Moving the origin back leaves the Graphics as the caller passed it for whatever it
        // paints next.
        g.translate(-1, -1);
    }

    public void readXML(Element element) {
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpTagName = tmpElem.getTagName();
                // Only the ButtonFormObjectAttr child is read. A missing attribute leaves its
                // current value, and a non-numeric type makes Integer.parseInt throw
                // NumberFormatException.
                if (tmpTagName.equals("ButtonFormObjectAttr")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        setName(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "value")) != null) {
                        setValue(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
                        setType(Integer.parseInt(tmpVal));
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // Name and value are attribute-encoded; the value goes through + "", so a null is written
        // as "null" and reads back as that string.
        writer.println("<ButtonFormObjectAttr"
                + " name=\"" + BaseXMLUtils.xmlAttrEncode(getName()) + "\""
                + " value=\"" + BaseXMLUtils.xmlAttrEncode(getValue() + "") + "\""
                + " type=\"" + getType() + "\" />");
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
