/*
 * Draws a horizontal line through (x, y) from x - size to x + size, passing 6 to GraphHelper.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class MinusSignMarker extends AbstractMarker {

public void paint(Graphics2D g2d,double x,double y,double size)
{
  GraphHelper.drawLine(g2d, x - size, y, x + size, y, 6);
} 
}
