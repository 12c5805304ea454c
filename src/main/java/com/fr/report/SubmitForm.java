/*
 * Extends a worksheet with a FormDefinition holding a form's name, action, method and target,
 * stored as a FormDefinition element beside the worksheet's own XML. readXML and writeXML each run
 * the WorkSheet version first and then handle the form element. clone gives the copy its own
 * FormDefinition.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.form.FormDefinition;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SubmitForm Worksheet.
 *
 */
public class SubmitForm extends WorkSheet {
    /**
     * Starts as a new FormDefinition, so a sheet whose XML has no FormDefinition element keeps
     * this instance. It may be set to null, which writeXML and clone then skip.
     */
    private FormDefinition formDefinition = new FormDefinition();

    public SubmitForm() {
        super();

    }

    /**
     * @return the formDefinition
     */
    public FormDefinition getFormDefinition() {
        return this.formDefinition;
    }

    /**
     * @param formDefinition the formDefinition to set
     */
    public void setFormDefinition(FormDefinition formDefinition) {
        this.formDefinition = formDefinition;
    }

    /**
     * Read the xml file.
     *
     * @param element the xml element
     */
    public void readXML(Element element) {
        // The superclass reads the same element first. This loop then looks only for
        // FormDefinition among its direct children.
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String tmpVal;
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpTagName = tmpElem.getTagName();
                if (tmpTagName.equals("FormDefinition")) {
                    // Each FormDefinition element replaces the current definition with a fresh
                    // one. Attributes it lacks keep FormDefinition's own defaults, and if several
                    // such elements appear, the last one wins.
                    this.formDefinition = new FormDefinition();
                    tmpVal = BaseUtils.getAttrValue(tmpElem, "name");
                    if (tmpVal != null) {
                        this.formDefinition.setName(tmpVal);
                    }

                    tmpVal = BaseUtils.getAttrValue(tmpElem, "action");
                    if (tmpVal != null) {
                        this.formDefinition.setAction(tmpVal);
                    }

                    tmpVal = BaseUtils.getAttrValue(tmpElem, "method");
                    if (tmpVal != null) {
                        this.formDefinition.setMethod(tmpVal);
                    }

                    tmpVal = BaseUtils.getAttrValue(tmpElem, "target");
                    if (tmpVal != null) {
                        this.formDefinition.setTarget(tmpVal);
                    }
                }
            }
        }
    }

    /**
     * Write the xml file.
     *
     * @param writer the print writer.
     */
    public void writeXML(PrintWriter writer) {
        // The FormDefinition element follows the worksheet XML. Name and action pass through
        // xmlAttrEncode, while method and target are written as they are.
        super.writeXML(writer);
        if (this.formDefinition != null) {
            writer.println("<FormDefinition"
                    + " name=\"" + BaseXMLUtils.xmlAttrEncode(this.formDefinition.getName()) + "\""
                    + " action=\"" + BaseXMLUtils.xmlAttrEncode(this.formDefinition.getAction()) + "\""
                    + " method=\"" + this.formDefinition.getMethod() + "\""
                    + " target=\"" + this.formDefinition.getTarget() + "\" />");
        }
    }
    /**
     * Overrides clone(), responsible for SubmitForm Cloning
     * @return Cloned Object
     * @throws java.lang.CloneNotSupportedException    Clone not supported
     */
    public Object clone() throws CloneNotSupportedException {
        SubmitForm newSubmitForm = (SubmitForm) super.clone();
        
        // The copy gets its own FormDefinition, so changing the form on one sheet leaves the other
        // untouched. A null definition stays null in both.
        if(formDefinition != null){
            newSubmitForm.setFormDefinition((FormDefinition) formDefinition.clone());
        }

        return newSubmitForm;
    }
}
