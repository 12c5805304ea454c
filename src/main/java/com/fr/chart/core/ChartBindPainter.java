/*
 * A chart whose data comes from a ChartBind, except that model 0 yields built-in design sample
 * data. Data set directly on the inherited chart overrides both. readXML and writeXML use the same
 * ChartBind element around the bind's own XML, so a written chart reads back with its bind, and
 * clone copies the bind.
 */
package com.fr.chart.core;

import com.fr.base.core.ExpManager;
import com.fr.chart.Chart;
import com.fr.data.ChartData;
import com.fr.data.core.DesignModelChartData;
import com.fr.data.core.bind.ChartBind;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChartBindPainter extends Chart {

    private ChartBind chartBind;

    /**
     * 0 makes getChartData return design sample data; any other value has the bind build the data.
     */
    private int model = 0;

    public ChartBindPainter() {
    }

    public ChartBindPainter(ChartBind chartBind) {
        this.setChartBind(chartBind);
    }

    /**
     * Sources are tried in order: data set on the superclass, then sample data in model 0, then
     * the bind. Any exception, including a NullPointerException when no bind is set, is printed
     * and null is returned.
     */
    public ChartData getChartData() {
        if (super.getChartData() != null) {
            return super.getChartData();
        }

        // 模式为0时返回设计用的示例数据
        if (getModel() == 0) {
            return DesignModelChartData.getDesignChartData();
        }

        try {
            return this.chartBind.createChartData();
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
        }

        return null;
    }

    public ChartBind getChartBind() {
        return this.chartBind;
    }

    public void setChartBind(ChartBind chartBind) {
        this.chartBind = chartBind;
    }

    public int getModel() {
        return this.model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    /**
     * 读取XML
     */
    public void readXML(Element elem) {
        // Inherited chart state is read first; the loop then handles only the ChartBind children.
        super.readXML(elem);
        NodeList tmpNodeList = elem.getChildNodes();
        for (int i = 0; i < tmpNodeList.getLength(); ++i) {
            Node tmpNode = tmpNodeList.item(i);
            if (tmpNode instanceof Element) {
                Element tmpElem = (Element) tmpNode;
                String tmpNodeName = tmpElem.getNodeName();
                // Each ChartBind child replaces the current bind with a fresh one, so the last one
                // read wins.
                if (tmpNodeName.equals("ChartBind"))
                {
                    this.chartBind = new ChartBind();
                    this.chartBind.readXML(tmpElem);
                }
            }
        }
    }

    /**
     * 输出XML
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // With no bind nothing is written, so a later readXML finds no ChartBind element.
        if (this.chartBind != null) {
            writer.println("<ChartBind>");
            this.chartBind.writeXML(writer);
            writer.println("</ChartBind>");
        }
    }

    /**
     * 克隆本对象
     */
    public Object clone() throws CloneNotSupportedException {
        ChartBindPainter newChartBindPainter = (ChartBindPainter) super.clone();
        if (this.getChartBind() != null) {
            // The bind is cloned so the copy and this chart never share one bind object.
            newChartBindPainter.setChartBind((ChartBind) this.getChartBind().clone());
        }
        return newChartBindPainter;
    }
}
