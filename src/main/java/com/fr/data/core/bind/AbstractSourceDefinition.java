/*
 * Holds the name of a data source and moves it to and from XML, accepting two element forms on
 * input but writing only one.
 */
package com.fr.data.core.bind;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SourceDefinition抽象类
 *
 */
public abstract class AbstractSourceDefinition implements SourceDefinition {
	private String name;
	
    /**
     * 获取数据源名字
     * @return 数据源名字
     */
    public String getName() {
        return this.name;
    }
    
    /**
     * 设置数据源名字
     * @param name 数据源名字
     */
    public void setName(String name) {
    	this.name = name;
    }
    
    /**
     * 根据XML文件中的Element，读取含有数据源的组件的数据源的属性
     *
     * @param element XML文件中与组建属性对应的Element
     */
    public void readXML(Element element) {
        // 遍历此element的所有子节点
        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            if (!(node instanceof Element)) {
                continue;
            }

            Element tmpElem = (Element)node;
            String name = tmpElem.getNodeName();
            String tmpVal;

            // Both the SourceDefinitionAttr name attribute and the older Attributes datasourceName
            // attribute set the same name. A missing attribute leaves the current name unchanged,
            // and if both elements appear, the later one wins.
            if (name.equals("SourceDefinitionAttr")) {
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                    setName(tmpVal);
                }
            } else if (name.equals("Attributes")) {
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "datasourceName")) != null) {
                    setName(tmpVal);
                }
            }
        }
    }
    
    /**
     * 根据组件的数据源属性生成XML文件
     *
     * @param writer    XML文件输出流
     */
    public void writeXML(PrintWriter writer) {
        // Only the SourceDefinitionAttr form is written, so a name read from an Attributes element
        // is saved back in this form.
        writer.println("<SourceDefinitionAttr name=\"" + BaseXMLUtils.xmlAttrEncode(getName()) + "\" />");
    }
    
    
    /**
     * 克隆一个对象
     *
     * @return 返回一个克隆AbstractSourceDefinition对象
     *
     * @throws CloneNotSupportedException 该类不支持克隆属性对象时抛出
     */
    public Object clone() throws CloneNotSupportedException {
        // A field-by-field copy is enough because the only state here is the name, an immutable
        // String.
        return super.clone();
    }
}
