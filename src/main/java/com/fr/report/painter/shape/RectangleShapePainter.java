package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * 矩形建造者
 * <p/>
 * 此建造者用于建造能够显示矩形效果的Shape对象
 */
public class RectangleShapePainter extends AbstractShapePainter {

    public RectangleShapePainter() {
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
        // The rectangle spans the whole box from the origin. The caller has already shrunk the
        // size by one.
        return new Rectangle2D.Double(0, 0, width, height);
    }

}
