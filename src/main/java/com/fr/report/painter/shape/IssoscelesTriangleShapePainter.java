/*
 * Builds a closed triangle whose apex sits at the top centre of the box and whose base runs along
 * the bottom edge; the inherited paint fills it with the style background and then strokes it.
 */
package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * 等腰三角形建造者
 * <p/>
 * 此建造者用于建造能够显示等腰三角形效果的Shape对象
 */
public class IssoscelesTriangleShapePainter extends AbstractShapePainter {

    public IssoscelesTriangleShapePainter() {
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
        // Base paint passes width-1 and height-1, so a 11 by 7 cell gives points (0,6), (5,0),
        // (10,6).
        double[] x1Points = new double[]{0, width / 2, width};
        double[] y1Points = new double[]{height, 0, height};
        GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x1Points.length);
        polygon.moveTo((float) x1Points[0], (float) y1Points[0]);
        for (int index = 1; index < x1Points.length; index++) {
            polygon.lineTo((float) x1Points[index], (float) y1Points[index]);
        }
        polygon.closePath();

        return polygon;

    }

}
