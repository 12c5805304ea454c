/*
 * Draws a triangle from three lines: a base along y + size from x - size to x + size, and two
 * sides meeting at (x, y - size), which is above the base since screen y grows downward.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class TriangleMarker extends AbstractMarker {

public void paint(Graphics2D g2d,double x,double y,double size)
{
  GraphHelper.drawLine(g2d, x - size, y + size, x + size, y + size);
  GraphHelper.drawLine(g2d, x - size, y + size, x, y - size);
  GraphHelper.drawLine(g2d, x, y - size, x + size, y + size);
} 
}
