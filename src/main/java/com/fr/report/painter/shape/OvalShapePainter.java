package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * 椭圆建造者
 * <p/>
 * 此建造者用于建造能够显示椭圆效果的Shape对象
 */
public class OvalShapePainter extends AbstractShapePainter {

    public OvalShapePainter() {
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
        // The ellipse fills the whole box given, touching all four edges. Equal width and height
        // give a circle.
        return new Ellipse2D.Double(0, 0, width, height);
    }

}
