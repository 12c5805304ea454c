/*
 * Holds a table data kept inside the bind itself. readXML accepts it either as a TableData element
 * or, through ReportDeprecatedXMLUtils, as an older NamedDatasource element. writeXML always
 * writes it back through DataXMLUtils.writeXMLTableData. Parameters come straight from the held
 * table data, so the table data must be set before getParameters is called.
 */
package com.fr.data.core.bind;

import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.report.io.xml.ReportDeprecatedXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 内部数据源的定义
 */
public class SourceInnerDefinition extends AbstractSourceDefinition {
    private TableData tableData;

    public TableData getTableData() throws Exception {
        return tableData;
    }

    public void setTableDta(TableData tableData) {
        this.tableData = tableData;
    }

    @Override
    public Parameter[] getParameters() {
        // Throws NullPointerException when no table data has been set or read.
        return tableData.getParameters();
    }

    public void readXML(Element element) {
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                // Later matching children overwrite earlier ones, and a NamedDatasource whose
                // object is not a TableData leaves the current value unchanged.
                if (name.equals("TableData")) {
                    tableData = DataXMLUtils.readXMLTableData(tmpElem);
                } else if (name.equals("NamedDatasource")) {
                    // 适配2006版本的xml
                    NameObject nameObject = ReportDeprecatedXMLUtils.readNamedDatasource_2006_02(tmpElem);
                    if (nameObject != null) {
                        Object object = nameObject.getObject();
                        if (object != null && (object instanceof TableData)) {
                            tableData = (TableData) object;
                        }
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        DataXMLUtils.writeXMLTableData(writer, tableData);
    }

	public Object clone() throws CloneNotSupportedException {
		// tableData 不做深拷贝
		return super.clone();
	}
}
