/*
 * Builds one diagonal line across the box, with its direction chosen by a flag that readXML and
 * writeXML keep as the isPositiveArrow attribute of an Attributes element.
 */
package com.fr.report.painter.shape;

import com.fr.base.BaseUtils;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 线条建造者
 * <p/>
 * 此建造者用于建造能够显示简单线条效果的Shape对象
 */
public class LineShapePainter extends AbstractShapePainter {
    //是否为正向箭头
    private boolean isPositiveArrow = false;

    public LineShapePainter() {
        super();
    }

    /**
     * 返回一个Shape对象
     *
     * @param width  宽度
     * @param height 高度
     * @return Shape对象
     */
    public Shape getShape(double width, double height) {
        // With the flag set, the line rises from bottom-left to top-right; otherwise it falls from
        // top-left to bottom-right. For width 10 and height 6 that is (0,6)-(10,0) against
        // (0,0)-(10,6).
        if (isPositiveArrow())
            return new Line2D.Double(0, height, width, 0);
        else
            return new Line2D.Double(0, 0, width, height);
    }

    /**
     * 判断是否为正向箭头
     *
     * @return 如果是，返回true
     */
    public boolean isPositiveArrow() {
        return isPositiveArrow;
    }

    /**
     * 设置是否为正向箭头
     *
     * @param isPositiveArrow 是否为正向
     */
    public void setPositiveArrow(boolean isPositiveArrow) {
        this.isPositiveArrow = isPositiveArrow;
    }

    /**
     * 读取配置信息
     *
     * @param element 配置信息所在节点
     */
    public void readXML(Element element) {
        super.readXML(element);

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpNodeName = tmpElem.getNodeName();
                // Only Attributes children are read; if the attribute is absent, the flag keeps
                // its current value.
                if (tmpNodeName.equals("Attributes")) {
                    //是否为正向箭头
                    String tmpVal = null;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isPositiveArrow")) != null) {
                        // Boolean.valueOf gives true only for "true" in any case; any other text
                        // clears the flag.
                        setPositiveArrow(Boolean.valueOf(tmpVal));
                    }
                }
            }
        }
    }

    /**
     * 写入配置信息
     *
     * @param writer 输出流
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // Writes the same element and attribute that readXML looks for, so a write and read round
        // trip keeps the flag.
        writer.println("<Attributes " +
                "isPositiveArrow=\"" + isPositiveArrow() + "\"" +
                " />");
    }

}
