/*
 * Carries a title text together with the decimal, separator and AccountStyle settings that the
 * amount painter also uses. These are saved and restored as an AccountTitlePainter XML element
 * with a Text child and an optional AccountStyle child. paint here draws nothing, so the settings
 * are only held and serialized; toString returns the text. clone copies the style, so the copy can
 * be changed on its own.
 */
package com.fr.report.painter;

import com.fr.base.BaseUtils;
import com.fr.base.Style;

import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 现金账目标题
 */

public class AccountTitlePainter extends AbstractPainter {

    private int decimalPosition = 2; //< 小数位位置, xx.xx是2
    private int separatorPosition = 3; //< 分节点位置, 如xxxx.xx, 那么3就在x这儿. 每隔此位置画背景线.
    private String text = ""; //< 现在放的字
    private AccountStyle accountStyle = new AccountStyle(); //< 样式

    public AccountTitlePainter() {
        super();
    }

    public AccountTitlePainter(String text) {
        // The one-argument form uses the same defaults as the fields: decimal position 2 and a
        // separator every 3.
        this(2, 3, text);
    }

    public AccountTitlePainter(int decimalPosition, int separatorPosition, String text) {
        this();
        setDecimalPosition(decimalPosition);
        setSeparatorPosition(separatorPosition);
        setText(text);
    }

    public int getDecimalPosition() {
        return decimalPosition;
    }

    public void setDecimalPosition(int decimalPosition) {
        this.decimalPosition = decimalPosition;
    }

    public int getSeparatorPosition() {
        return separatorPosition;
    }

    public void setSeparatorPosition(int separatorPosition) {
        this.separatorPosition = separatorPosition;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public AccountStyle getAccountStyle() {
        return accountStyle;
    }

    public void setAccountStyle(AccountStyle accountStyle) {
        this.accountStyle = accountStyle;
    }

    /**
     * 不画任何内容.
     * @param g 画图设备
     * @param width	宽度
     * @param height 高度
     * @param style 样式
     */
    public void paint(Graphics g, double width, double height, Style style) {
    }

    /**
     * 从xml文件中读入
     * @param element 元素
     */
    public void readXML(Element element) {

        String tmpVal = null;

        // Only the two positions are attributes; the title text sits in a child element, where it
        // is written inside CDATA.
        if ((tmpVal = BaseUtils.getAttrValue(element, "decimalPosition")) != null) {
            setDecimalPosition(Integer.parseInt(tmpVal));
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "separatorPosition")) != null) {
            setSeparatorPosition(Integer.parseInt(tmpVal));
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpNodeName = tmpElem.getNodeName();
                if (tmpNodeName.equals("Text")) {
                    // A Text child whose value is null leaves the current text unchanged.
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        setText(tmpVal);
                    }
                } else if (tmpNodeName.equals("AccountStyle")) {
                    // Unlike AccountPainter, the style is replaced only when an AccountStyle child
                    // exists, so an element without one keeps the current style.
                    accountStyle = new AccountStyle();
                    accountStyle.readXML(tmpElem);
                }
            }
        }
    }

    /**
     * 写入xml
     * @param writer 输出
     */
    public void writeXML(PrintWriter writer) {
        writer.println("<AccountTitlePainter decimalPosition=\"" + getDecimalPosition() + "\""
                + " separatorPosition=\"" + getSeparatorPosition() + "\">");
        // CDATA lets the text hold '<' and '&' without escaping.
        writer.println("<Text><![CDATA[" + getText() + "]]></Text>");

        // A null style is left out; on reading, the painter's existing style then stays.
        if (accountStyle != null) {
            accountStyle.writeXML(writer);
        }

        writer.println("</AccountTitlePainter>");
    }

    /**
     * 克隆.
     * @return 克隆后的结果.
     */
    public Object clone() throws CloneNotSupportedException {
        AccountTitlePainter newAccountTitlePainter = (AccountTitlePainter) super.clone();

        if (getAccountStyle() != null) {
            newAccountTitlePainter.setAccountStyle((AccountStyle) getAccountStyle().clone());
        }

        return newAccountTitlePainter;
    }

    /**
     * 就返回text值
     * @return text值
     */
    public String toString() {
        return text;
    }

}
