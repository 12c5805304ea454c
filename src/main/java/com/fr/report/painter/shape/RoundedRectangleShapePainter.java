package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * 圆角矩形建造者
 * <p/>
 * 此建造者用于建造能够显示圆角矩形效果的Shape对象
 */
public class RoundedRectangleShapePainter extends AbstractShapePainter {

    public RoundedRectangleShapePainter() {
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
        // Each corner arc is 24% of the shorter side, so corners scale with the box; for example,
        // 100x50 gives arcs of 12.
        double size = Math.min(width, height);
        return new RoundRectangle2D.Double(0, 0, width, height, size * 24 / 100, size * 24 / 100);
    }

}
