/*
 * Holds the drawing options for the account painters: the colours of the plain, first-separator
 * and separator grid lines, a caret colour and position, whether a zero value is drawn, and how
 * many digit columns the grid has. readXML and writeXML keep all of it as attributes of one
 * self-closing AccountStyle element. The owning painter nests that element inside its own and
 * reads it back through the protected readXML, which the painters in this package can reach.
 */
package com.fr.report.painter;

import com.fr.base.BaseUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 现金账目的样式.
 */

public class AccountStyle implements Cloneable, Serializable {

	/**
	 * Colour of the grid lines that are neither the first separator nor a group separator.
	 */
	private Color lineColor = Color.lightGray; //< 每列间线色
    private Color firstSeparatorLineColor = Color.red; //< 第一个分清点颜色
    private Color separatorLineColor = Color.blue; //< 分清点颜色
    private Color caretColor = Color.black;
    private int intCaretPosition = 2; //< 总是基于右边, 0为小数点, 即第一个超过小数点的线后有个空隙, 显示数值
    private boolean paintZeroValue = false; //< 值为0时画不画
    /**
     * AccountPainter draws one grid line more than this, so 17 columns need 18 lines.
     */
    private int digitCount = 17; //< 一共有几个字位, 多画的直接覆盖, 同时表面只能放这么多个, 多画也没什么用.

    /**
     * 取每列间线色
     * @return 每列间线色
     */
    public Color getLineColor() {
        return lineColor;
    }

    /**
     * 设置每列间线色
     * @param newLineColor 每列间线色
     */
    public void setLineColor(Color newLineColor) {
        lineColor = newLineColor;
    }

    /**
     * 取第一个分清点的颜色
     * @return 第一个分清点的颜色
     */
    public Color getFirstSeparatorLineColor() {
        return firstSeparatorLineColor;
    }

    /**
     * 设置第一个分清点颜色
     * @param newFirstSeparatorLineColor 第一个分清点颜色
     */
    public void setFirstSeparatorLineColor(Color newFirstSeparatorLineColor) {
        this.firstSeparatorLineColor = newFirstSeparatorLineColor;
    }

    /**
     * 取分清点颜色
     * @return 分清点颜色
     */
    public Color getSeparatorLineColor() {
        return separatorLineColor;
    }

    /**
     * 设置分清点的颜色
     * @param newSeparatorLineColor 分清点颜色
     */
    public void setSeparatorLineColor(Color newSeparatorLineColor) {
        separatorLineColor = newSeparatorLineColor;
    }

    /**
     * 取光标的颜色
     * @return 光标的颜色
     */
    public Color getCaretColor() {
        return caretColor;
    }

    /**
     * 设置光标的颜色
     * @param newCaretColor 光标的颜色
     */
    public void setCaretColor(Color newCaretColor) {
        caretColor = newCaretColor;
    }

    /**
     * 光标的位置
     * @return 光标的位置
     */
    public int getIntCaretPosition() {
        return intCaretPosition;
    }

    /**
     * 设置光标位置
     * @param newCaretPosition 光标的位置
     */
    public void setIntCaretPosition(int newCaretPosition) {
        intCaretPosition = newCaretPosition;
    }

	/**
	 * 是否画零元
	 * @return 是否画零元
	 */
	public boolean isPaintZeroValue() {
		return paintZeroValue;
	}

	/**
	 * 设置是否画零元
	 * @param b 是否画零元
	 */
	public void setPaintZeroValue(boolean b) {
		paintZeroValue = b;
	}

    /**
     * 取位数
     * @return 值
     **/
    public int getDigitCount() {
        return digitCount;
    }

    /**
     * 设置字位
     * @param newDigitCount 字位
     */
    public void setDigitCount(int newDigitCount) {
        this.digitCount = newDigitCount;
    }

    /**
     * 从xml文件中读入.
     * @param element 元素
     */
    protected void readXML(Element element) {
        String tmpVal = null;

        if ((tmpVal = BaseUtils.getAttrValue(element, "lineColor")) != null) {
            // Colours are stored as the ARGB int from getRGB, so they are rebuilt with the alpha
            // flag set; e.g. opaque red is written as -65536 and reads back with alpha 255.
            setLineColor(new Color(Integer.parseInt(tmpVal), true));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "firstSeparatorLineColor")) != null) {
            setFirstSeparatorLineColor(new Color(Integer.parseInt(tmpVal), true));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "separatorLineColor")) != null) {
            setSeparatorLineColor(new Color(Integer.parseInt(tmpVal), true));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "caretColor")) != null) {
            setCaretColor(new Color(Integer.parseInt(tmpVal), true));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "intCaretPosition")) != null) {
            setIntCaretPosition(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "paintZeroValue")) != null) {
            // Boolean.valueOf yields true only for "true", ignoring case; any other text sets
            // false.
            setPaintZeroValue(Boolean.valueOf(tmpVal).booleanValue());
        }
        // Each setter runs only when its attribute is present, so missing attributes keep their
        // defaults or earlier values.
        if ((tmpVal = BaseUtils.getAttrValue(element, "digitCount")) != null) {
            setDigitCount(Integer.parseInt(tmpVal));
        }
    }

	/**
	 * 写入xml
	 * @param writer 输出
	 */
	public void writeXML(PrintWriter writer) {
		// Every field is written into one self-closing element, so a later readXML restores all of
		// them; each colour must be non-null here because getRGB is called on it.
		writer.println("<AccountStyle lineColor=\"" + getLineColor().getRGB() + "\""
                        + " firstSeparatorLineColor=\"" + getFirstSeparatorLineColor().getRGB() + "\""
		                + " separatorLineColor=\"" + getSeparatorLineColor().getRGB() + "\""
                        + " caretColor=\"" + getCaretColor().getRGB() + "\""
                        + " intCaretPosition=\"" + getIntCaretPosition() + "\""
						+ " paintZeroValue=\"" + isPaintZeroValue() + "\""
						+ " digitCount=\"" + getDigitCount() + "\""
						+ " />");
	}

    /**
     * A shallow copy is enough because every field is a primitive or an immutable Color.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
