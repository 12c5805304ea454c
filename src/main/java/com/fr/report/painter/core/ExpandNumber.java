/*
 * Paints a cell as text and stores a single integer type, GLOBE or GROUP, as the type attribute of
 * an Attributes element that writeXML writes and readXML reads back.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.painter.AbstractPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 扩展号
 */

public class ExpandNumber extends AbstractPainter {
    public static final int GLOBE = 0,     // 全局扩展号
                            GROUP = 1;     // 组扩展号

    /**
     * Defaults to GLOBE; setType and readXML accept any int without checking it against the two
     * constants.
     */
    private int type = GLOBE;

    /**
     * 扩展号类型
     * @return
     */
    public int getType() {
        return type;
    }

    /**
     * 设置扩展号类型
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

	/**
	 * 绘制扩展号
	 * @param g Graphics对象
	 * @param width 宽
	 * @param height 高
	 * @param style 风格
	 */
	public void paint(Graphics g, double width, double height, Style style) {
		// The text comes from toString() and is laid out with the cell's style by PaintUtil.
		PaintUtil.paintCellStyleString((Graphics2D)g, width, height, toString(), style, false);
	}

    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();

                if (name.equals("Attributes")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
                        // A non-numeric type attribute throws NumberFormatException; if the
                        // attribute is absent, the current type is kept.
                        setType(Integer.parseInt(tmpVal));
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.println("<Attributes type=\"" + getType() + "\" />");
    }
}
