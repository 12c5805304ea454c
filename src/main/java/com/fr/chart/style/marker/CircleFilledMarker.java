/*
 * Fills a full 0-to-360-degree arc in a size-by-size box whose corner is at (cx - siz, cy - siz).
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class CircleFilledMarker extends AbstractMarker { 
	
	public void paint(Graphics2D g2d,double cx,double cy,double siz){
		GraphHelper.fillArc(g2d, cx-siz, cy-siz, siz, siz, 0, 360);
	} 
}
