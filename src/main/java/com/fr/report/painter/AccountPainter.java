/*
 * Draws a money amount as a row of fixed-width columns, one digit per column, right-aligned in a
 * cell over vertical grid lines that mark the decimal point and every digit group. paint takes the
 * number and the position settings from this class, and the colours, column count and zero rule
 * from its AccountStyle. Both classes write and read themselves as XML, with the AccountStyle
 * element nested inside this painter's Account element. clone gives the copy its own AccountStyle,
 * so style edits on one painter do not reach the other.
 */
package com.fr.report.painter;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.ExpManager;
import com.fr.base.core.GraphHelper;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 现金账目显示。小数位与分节符自己设定
 * 小数位从右边起算，如accPainter.decimalPosition = 2, accPainter.value = 1.32,
 *           则会显示1的后面确实，再接32.
 */

public class AccountPainter extends AbstractPainter {

	/**
	 * Counted in columns from the right: the first-separator line is drawn left of this many
	 * columns, so with 2 it falls between "1" and "32" of 1.32.
	 */
	private int decimalPosition = 2; //< 小数位位置, xx.xx是2
    private int separatorPosition = 3; //< 分节点位置, 如xxxx.xx, 那么3就在x这儿. 每隔此位置画背景线.
    private double value = 0; //< 现在内含的钱的数值
    /**
     * '\0' means no currency symbol; XML stores it as its int code, so 0 reads back as no symbol.
     */
    private char unitChar = '\0'; //< 币种符
    private AccountStyle accountStyle = new AccountStyle(); //< 样式

    public AccountPainter() {
        super();
    }

    public AccountPainter(int decimalPosition, int separatorPosition, double value) {
        this();
        setDecimalPosition(decimalPosition);
        setSeparatorPosition(separatorPosition);
        setValue(value);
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

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public char getUnitChar() {
        return unitChar;
    }

    public void setUnitChar(char unitChar) {
        this.unitChar = unitChar;
    }

    public AccountStyle getAccountStyle() {
        return accountStyle;
    }

    public void setAccountStyle(AccountStyle accountStyle) {
        this.accountStyle = accountStyle;
    }

    /**
     * 画
     * @param g 画图设备
     * @param width	宽度
     * @param height 高度
     * @param style 样式
     */
    public void paint(Graphics g, double width, double height, Style style) {
        Graphics2D g2d = (Graphics2D) g.create();

        // The grid has one line per column plus one more on the far left, so a digitCount of 17
        // gives 18 lines (i = 0..17).
        int vLineCount = accountStyle.getDigitCount();

        String paintText = "";
        try {
            // The format always yields exactly two fraction digits whatever decimalPosition is,
            // and a negative value keeps its '-', which takes a column like a digit; e.g. 1234.5
            // becomes "1234.50". If formatting fails, the text stays empty and no digits are
            // drawn.
            paintText = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(new Double(getValue()));
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
        }

        int CharAjust = 1; //< 半个像素, 调整字码显示的, 因为 是 fm.charWidth('M')+CharAjust*2 .
        //region 计算字体 基础

        FontMetrics fm = g2d.getFontMetrics(style.getFRFont());
        // Centres the font's line height vertically: the baseline is the top gap plus the ascent.
        double charY = (height - fm.getHeight()) / 2 + fm.getAscent(); //< 竖直基线
        // Each column is as wide as 'M' plus one pixel on each side, and each grid line adds one
        // more pixel, so the column pitch is columnWidth + 1.
        int columnWidth = fm.charWidth('M') + CharAjust * 2;

        //endregion

        //region 画背景线

        for (int i = 0; i <= vLineCount; i++) {
            double charX = width - (columnWidth + 1) - (columnWidth + 1) * i; //< 从右往左画, -1为了有点留空

            if (((i - (decimalPosition - 1)) % separatorPosition) == 0) {
                if (i == (decimalPosition - 1)) {
                    g2d.setPaint(accountStyle.getFirstSeparatorLineColor());
                } else {
                    g2d.setPaint(accountStyle.getSeparatorLineColor());
                }

            } else {
                g2d.setPaint(accountStyle.getLineColor());
            }
            g2d.draw(new Line2D.Double(charX, 0, charX, height));
        }

        //endregion

        //region 对value值画于格子里, i为位置, ch为字符

        if (accountStyle.isPaintZeroValue() || (getValue() != 0)) {
            // This block runs only when the value is non-zero or paintZeroValue is on; otherwise
            // only the grid is drawn, with no digits and no currency symbol.
            g2d.setFont(style.getFRFont()); //< 每个字都是这个字体
            g2d.setPaint(style.getFRFont().getForeground());

            //s当前已经画了几个字符, 因为有'.', 所以不能这样:char i = paintText.length()-1
            // 这样:
            //charLen(str) - i, i为当前所处字符串位置. charLen为字符串全长.
            int s = 0;
            for (int i = paintText.length() - 1; i >= 0; i--, s++) {
                // Column s is placed like grid line s but 2 pixels further left; the draw call
                // below adds 1 and half the spare width, so narrow glyphs are centred in the
                // column.
                double charX = width - 2 - (columnWidth + 1) - (columnWidth + 1) * s;
                char mCh = paintText.charAt(i);
                // Skipping '.' with s-- keeps the fraction and integer digits in adjacent columns,
                // and the grid line shows the decimal point instead; "1234.50" fills columns 0 to
                // 5 and leaves s at 6. Digits beyond digitCount columns are still drawn, further
                // to the left.
                if (mCh == '.') {
                    s--;
                    continue;
                }
                GraphHelper.drawString(g2d, mCh + "", charX + 1 + (columnWidth - fm.charWidth(mCh)) / 2, charY);

            }

            //endregion

            //region 对unitChar

            // 币种符画在最高位数字的左边一格
            if (getUnitChar() != '\0') {
                // After the loop, s is the first free column left of the highest digit or minus
                // sign, so the symbol lands there; with "1234.50" that is column 6.
                double charX = width - 2 - (columnWidth + 1) - (columnWidth + 1) * s;
                GraphHelper.drawString(g2d, unitChar + "", charX + 1 + (columnWidth - fm.charWidth(getUnitChar())) / 2, charY);
            }

        }

        //endregion

    }

    /**
     * 从xml文件中读入
     * @param element 元素
     */
    public void readXML(Element element) {

        String tmpVal = null;

        // Each attribute is optional: a missing one keeps the current value, while a non-numeric
        // one makes the parse throw NumberFormatException.
        if ((tmpVal = BaseUtils.getAttrValue(element, "decimalPosition")) != null) {
            setDecimalPosition(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "separatorPosition")) != null) {
            setSeparatorPosition(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "value")) != null) {
            setValue(Double.parseDouble(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "unitChar")) != null) {
            // The symbol is read back from the int code that writeXML stores, e.g. "36" gives '$'.
            setUnitChar((char) Integer.parseInt(tmpVal));
        }

        // The style is reset to defaults before the children are read, so an element without an
        // AccountStyle child drops any earlier style; if several such children appear, each
        // overwrites the attributes it carries on the same object.
        accountStyle = new AccountStyle();
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element)node;
                String tmpNodeName = tmpElem.getNodeName();
                if (tmpNodeName.equals("AccountStyle")) {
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
        // The value is written in Double's own text form (1.32, or 1.0E10 for large numbers),
        // which Double.parseDouble in readXML accepts.
        writer.println("<Account decimalPosition=\"" + getDecimalPosition() + "\""
                + " separatorPosition=\"" + getSeparatorPosition() + "\""
                + " value=\"" + getValue() + "\""
                + " unitChar=\"" + (int)getUnitChar() + "\">");
        // A null style is left out, and readXML then restores a default one.
        if (accountStyle != null) {
            accountStyle.writeXML(writer);
        }
        writer.println("</Account>");
    }

    /**
     * 以普通字符串的形式表示
     * @return 以普通字符串的形式表示
     */
    public String toString() {
        // Gives Double's text form, e.g. 1.5 becomes "1.5" rather than the two-decimal text that
        // paint draws.
        return new StringBuffer().append(value).toString();
    }

    /**
     * 克隆.
     * @return 克隆后的结果.
     */
    public Object clone() throws CloneNotSupportedException {
        AccountPainter newAccountPainter = (AccountPainter) super.clone();

        if (getAccountStyle() != null) {
            // Gives the copy its own style, so changing colours on one painter does not change the
            // other.
            newAccountPainter.setAccountStyle((AccountStyle) getAccountStyle().clone());
        }

        return newAccountPainter;
    }
}
