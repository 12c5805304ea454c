/*
 * Draws four segments through (x, y): horizontal, vertical and both diagonals, each reaching size
 * in every direction, giving an eight-pointed star that fits a 2*size square.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class StarMarker extends AbstractMarker {

public void paint(Graphics2D g2d,double x,double y,double size)
{
  GraphHelper.drawLine(g2d, x - size, y, x + size, y);
  GraphHelper.drawLine(g2d, x, y + size, x, y - size);
  GraphHelper.drawLine(g2d, x - size, y - size, x + size, y + size);
  GraphHelper.drawLine(g2d, x - size, y + size, x + size, y - size);
} 
}
