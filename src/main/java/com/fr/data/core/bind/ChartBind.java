/*
 * Adds a chart data definition to the bind. createChartData builds the narrowed and filtered table
 * through the inherited createTableData and hands it to that definition to produce the ChartData.
 * readXML lets the parent read the source, column and condition elements first, then reads the
 * chart element, also accepting an older ChartDataFilterDefinition form. writeXML, equals and
 * clone likewise extend the parent's work with the chart definition.
 */
package com.fr.data.core.bind;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.ChartData;
import com.fr.data.TableData;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.ConditionsDefinition;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 图表
 *
 */
public class ChartBind extends AbstractBind {
    private ChartDataDefinition chartDataDefinition;

    /**
     * 根据定义创建ChartData对象
     *
     * @return 返回创建的ChartData对象
     * @throws Exception 创建ChartData时会抛出异常
     */
    public ChartData createChartData() throws Exception {
        TableData baseTableData = super.createTableData();

        // A chart data definition must have been set or read from XML before this call, since it
        // is dereferenced without a check.
        return getChartDataDefinition().createChartData(baseTableData);
    }

    /**
     * 返回图表数据定义.
     * @return 图表数据定义
     */
    public ChartDataDefinition getChartDataDefinition() {
    	return this.chartDataDefinition;
    }
    
    /**
     * 设置图表数据定义.
     * @param chartDataDefinition 图表数据定义
     */
    public void setChartDataDefinition(ChartDataDefinition chartDataDefinition) {
    	this.chartDataDefinition = chartDataDefinition;
    }
    
   
    /**
     * 使用Xml文件中的Element构建Bind定义
     *
     * @param element Xml文件指定的Element
     */
    public void readXML(Element element) {
    	// The parent has already read the source, column selection and conditions from these same
    	// children; this loop only picks out the chart tags.
    	super.readXML(element);
    	NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            Element tmpElem = (Element)node;
            String tmpNodeName = tmpElem.getNodeName();
            if (tmpNodeName.equals("ChartDataDefinition")) {
                this.chartDataDefinition = new ChartDataDefinition();
                chartDataDefinition.readXML(tmpElem);
            } else if (tmpNodeName.equals("ChartDataFilterDefinition")) {
                this.chartDataDefinition = new ChartDataDefinition();
                chartDataDefinition.readXML(tmpElem);

                // This inner loop walks the outer element's children, not the filter element's.
                // Any ConditionsDefinition sibling is therefore read again into a new object that
                // replaces the one the parent set.
                NodeList innerNodeList = element.getChildNodes();
                for (int j = 0; j < innerNodeList.getLength(); j++) {
                    Node innerNode = innerNodeList.item(j);
                    if (!(innerNode instanceof Element)) {
                        continue;
                    }

                    Element innerElem = (Element)innerNode;
                    String innerNodeName = innerElem.getNodeName();
                    // condition ConditionsDefinition
                    if (innerNodeName.equals("ConditionsDefinition")) {
                        ConditionsDefinition conditionsDefinition = new ConditionsDefinition();
                        this.setConditionsDefinition(conditionsDefinition);

                        conditionsDefinition.readXML(innerElem);
                    }
                }
            }
        }

    }
    /**
     * 输出xml.
     *
     * @param writer XML文件输出流
     */
    public void writeXML(PrintWriter writer){
    	// Parent elements are written first, then the chart definition's own output, which readXML
    	// finds among the same children.
    	super.writeXML(writer);
    	if (chartDataDefinition != null) {
    		chartDataDefinition.writeXML(writer);
    	}
    }
    
    /**
     * 判断两个对象是否相等。
     *
     * @param obj 另一个对象
     *
     * @return 相等则返回true，否则false。
     */
    public boolean equals(Object obj) {
        // The parent check already rejects anything that is not an AbstractBind and compares the
        // three shared definitions; the ChartBind check then lets the chart definitions be
        // compared.
        if (!super.equals(obj)) {
            return false;
        }

        if (!(obj instanceof ChartBind)) {
            return false;
        }
        
        ChartBind chartBind = (ChartBind)obj;

        return ComparatorUtils.equals(chartBind.getChartDataDefinition(), this.getChartDataDefinition()); 
    }

    /**
     * 克隆一个对象
     *
     * @return 返回一个克隆对象
     *
     * @throws CloneNotSupportedException 该类不支持克隆属性对象时抛出
     */
    public Object clone() throws CloneNotSupportedException {
    	// The parent clone has already replaced the shared definitions with copies, so only the
    	// chart definition remains to be cloned here.
    	ChartBind newBind = (ChartBind)super.clone();

        if (getChartDataDefinition() != null) {
            newBind.setChartDataDefinition((ChartDataDefinition)getChartDataDefinition().clone());
        }
        return newBind;
    }    
}
