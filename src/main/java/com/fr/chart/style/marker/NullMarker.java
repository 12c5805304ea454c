/*
 * Paints nothing at all, so choosing this marker leaves the point unmarked.
 */
package com.fr.chart.style.marker;

import java.awt.Graphics2D;

public class NullMarker extends AbstractMarker{

	public void paint(Graphics2D g2d,double x,double y,double size){		
	}	
}
