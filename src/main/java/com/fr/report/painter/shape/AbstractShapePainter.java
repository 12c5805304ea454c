package com.fr.report.painter.shape;

import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.core.GraphHelper;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 形状装饰器
 * <p/>
 * 此装饰器用于绘制形状
 */
public abstract class AbstractShapePainter implements ShapePainter {

    public AbstractShapePainter() {
    }

    /**
     * 绘制形状
     *
     * @param g      绘图对象
     * @param width  宽度
     * @param height 高度
     * @param style  风格
     */
    public void paint(Graphics g, double width, double height, Style style) {
        Graphics2D g2d = (Graphics2D) g;

        // A null style falls back to the context's default style, so the background and foreground
        // lookups below always have a style to read.
        if (style == null) {
            FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }

        // The shape is built one unit smaller than the area so the right and bottom edges of the
        // outline stay inside it; for example, width 100 gives a shape 99 wide.
        Shape shape = getShape(width - 1, height - 1);

        Background background = style.getBackground();
        // The background is filled first so the outline, drawn next in the font's foreground
        // colour, sits on top of it.
        if (background != null) {
            background.paint(g2d, shape);
        }
        g2d.setPaint(style.getFRFont().getForeground());
        GraphHelper.draw(g2d, shape);
    }

    /**
     * 读取配置信息
     * <p/>
     * 默认不做任何操作
     *
     * @param element 配置信息所在节点
     */
    public void readXML(Element element) {

    }

    /**
     * 写入配置信息
     * <p/>
     * 默认不做任何操作
     *
     * @param writer 输出流
     */
    public void writeXML(PrintWriter writer) {

    }

    /**
     * 克隆对象
     *
     * @return 克隆的对象
     * @throws CloneNotSupportedException 不支持克隆异常
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
