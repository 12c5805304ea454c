/*
 * A value axis for radar charts that ignores title and outside label settings and shows its labels
 * only at orientation 2.
 */
package com.fr.chart.axis;

import com.fr.chart.Title;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class RadarAxis extends ValueAxis {

    public  RadarAxis(){
        super();
        this.setTickMarkType(0);
    }
    public Title getTitle() {
        return null;
    }

    /**
     * Titles are never stored, so getTitle keeps returning null whatever is passed here.
     */
    public void setTitle(Title title) {

    }

    /**
     * Ignored on purpose, because getMaxSpace and paint reset label visibility from the
     * orientation on every call.
     */
    public void setLabelVisible(boolean labelVisible) {

    }

    /**
     * Measuring and painting apply the same orientation rule, so the space reserved for labels
     * matches what paint draws.
     */
    public double getMaxSpace(int orientation, List axisLabelList, boolean isIncludeTitle) {
        // 只有位置为2时显示标签
        if(orientation == 2){
            super.setLabelVisible(true);
        }else{
            super.setLabelVisible(false);
        }

        return super.getMaxSpace(orientation,axisLabelList,isIncludeTitle);
    }
    public void paint(Graphics2D g2d, Rectangle2D bounds, int orientation, List axisLabelList, boolean isOnlyLineAreaType) {
        if(orientation == 2){
            super.setLabelVisible(true);
        }else{
            super.setLabelVisible(false);
        }
        super.paint(g2d, bounds, orientation, axisLabelList, isOnlyLineAreaType);
    }
}
