/*
 * A text input form object, rendered by painting a lazily created, borderless JTextField that
 * shows the value, and saved as a TextFormObjectAttr element with name, value and type. readXML
 * and writeXML call the superclass first, then handle their own element. The type is stored and
 * round-tripped through XML but is not consulted when painting.
 */
package com.fr.report.form;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;

import java.awt.Graphics;
import java.io.PrintWriter;

import javax.swing.JTextField;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextFormObject extends AbstractFormObject {

    private JTextField textField;

    /**
     * Type codes written to and read from the type attribute.
     */
    public final static int TYPE_TEXT = 0;
    public final static int TYPE_PASSWORD = 1;

    private Object value = "";
    private int type = TYPE_TEXT;

    public TextFormObject() {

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
        if (textField == null) {
            // Made once and reused on every later paint; only its text and size change per call.
            textField = new JTextField();
            textField.setBorder(null);
        }

        // A null value is shown as the text "null", since string concatenation does not throw on
        // null.
        textField.setText(getValue() + "");
        // e.g. a 100.8 by 21.2 cell gives a 99 by 20 field, drawn one pixel in from the top-left
        // and with the origin restored afterwards.
        textField.setSize((int) width - 1, (int) height - 1);

        g.translate(1, 1);
        textField.paint(g);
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
                // Only the TextFormObjectAttr child is read. Absent attributes keep their current
                // values, and a non-numeric type makes Integer.parseInt throw
                // NumberFormatException.
                if (tmpTagName.equals("TextFormObjectAttr")) {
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
        // Both name and value are attribute-encoded. Because the value is written via + "", a null
        // turns into "null" and comes back from readXML as that string.
        writer.println("<TextFormObjectAttr"
                + " name=\"" + BaseXMLUtils.xmlAttrEncode(getName()) + "\""
                + " value=\"" + BaseXMLUtils.xmlAttrEncode(getValue() + "") + "\""
                + " type=\"" + getType() + "\" />");
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
