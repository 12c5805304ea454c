/*
 * Draws one horizontal line from (x, y) rightward by half of size through GraphHelper.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class DowJonesMarker extends AbstractMarker{

public void paint(Graphics2D g2d,double x,double y,double size)
{
  GraphHelper.drawLine(g2d, x, y, x + size / 2, y, 2);
} 
}
