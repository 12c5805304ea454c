/*
 * Holds one line of a join condition: an int join value plus either a field test, made of a
 * SelectionColumn and a Condition, or a Formula. The type field tells which of the two is meant:
 * Default or Formula. The two constructors fill one variant each, and readXML fills fields from
 * attributes and child elements. writeXML writes back every non-null part, and clone copies each
 * part deeply.
 */
package com.fr.data.core.define;

import com.fr.base.BaseUtils;
import com.fr.base.XMLObject;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.util.Condition;
import com.fr.report.cellElement.Formula;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * LineJoin数据过滤条件.
 */
public class LineJoinCondition implements Cloneable, Serializable, XMLObject {
    public static int Default = 0;
    /**
     * In expressions the name Formula resolves to this int field, while as a type it means the
     * imported Formula class, as in the field declared below.
     */
    public static int Formula = 1;

    // type = Default 时使用字段条件
    // type = Formula 时使用公式
    private int type = Default;
    private Formula formula;

    private int join;
    private SelectionColumn selectionColumn;
    private Condition condition;

    public LineJoinCondition() {

    }

    /**
     * Builds a field-type condition: the line and value arguments go straight into a new
     * Condition, and formula stays null.
     */
    public LineJoinCondition(int join, SelectionColumn selectionColumn, int line, Object value) {
        this.join = join;

        // 条件的字段
        this.selectionColumn = selectionColumn;

        // 条件信息
        condition = new Condition(line, value);

        type = Default;
    }

    public LineJoinCondition(int join, Formula formula) {
        this.join = join;

        this.formula = formula;

        type = Formula;
    }

    public int getJoin() {
        return join;
    }

    public SelectionColumn getSelectionColumn() {
        return selectionColumn;
    }

    public Condition getCondition() {
        return condition;
    }

    public Formula getFormula() {
        return formula;
    }

    public int getType() {
        return type;
    }

    public void readXML(Element element) {
        String tmpVal;
        // Absent attributes leave join and type at their current values. Present ones are parsed
        // with Integer.parseInt, so a non-numeric value throws NumberFormatException.
        if ((tmpVal = BaseUtils.getAttrValue(element, "join")) != null) {
            join = Integer.parseInt(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
            type = Integer.parseInt(tmpVal);
        }

        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpNodeName = tmpElem.getNodeName();
                if (tmpNodeName.equals("SelectionColumn")) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        selectionColumn = new SelectionColumn(tmpVal);
                        // If the named class cannot be loaded, the error is printed and the column
                        // keeps the java.lang.String class that SelectionColumn assigns on
                        // construction.
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                            try {
                                selectionColumn.setClassType(Class.forName(tmpVal));
                            } catch (ClassNotFoundException e) {
                                ExpManager.printStackTrace(e);
                            }
                        }
                    }
                } else if (tmpNodeName.equals("Condition")) {
                    // The Condition is created with placeholder arguments and then filled from the
                    // element by its own readXML.
                    condition = new Condition(0, "");
                    condition.readXML(tmpElem);
                } else if (tmpNodeName.equals("Formula")) {
                    formula = new Formula(BaseUtils.getElementValue(tmpElem));
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // The field, condition and formula are each written when non-null, whatever the type says,
        // so the output mirrors exactly what the object holds.
        writer.println("<LineJoinCondition join=\"" + this.getJoin() + "\" type=\"" + this.getType() + "\">");
        if (this.getSelectionColumn() != null) {
            writer.println("<SelectionColumn name=\"" + BaseXMLUtils.xmlAttrEncode(selectionColumn.getName()) + "\"" + " class=\""
                    + selectionColumn.getClassType().getName() + "\" />");
        }
        if (this.getCondition() != null) {
            this.getCondition().writeXML(writer);
        }
        if (this.getFormula() != null) {
            writer.println("<Formula>");
            writer.println("<![CDATA[" + this.getFormula().getContent() + "]]>");
            writer.println("</Formula>");
        }
        writer.println("</LineJoinCondition>");

    }

    public Object clone() throws CloneNotSupportedException {
        LineJoinCondition newLineCondition = (LineJoinCondition) super.clone();

        newLineCondition.type = this.type;

        if (this.selectionColumn != null) {
            newLineCondition.selectionColumn = (SelectionColumn) this.selectionColumn.clone();
        }
        if (this.condition != null) {
            newLineCondition.condition = (Condition) this.condition.clone();
        }
        if (this.formula != null) {
            newLineCondition.formula = (Formula) this.formula.clone();
        }
        return newLineCondition;

    }
}
