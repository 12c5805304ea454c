/*
 * Draws two diagonal segments crossing at (x, y), corner to corner of the square spanning size on
 * each side.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class XMarker extends AbstractMarker {

public void paint(Graphics2D g2d,double x,double y,double size)
{
  GraphHelper.drawLine(g2d, x - size, y - size, x + size, y + size);
  GraphHelper.drawLine(g2d, x - size, y + size, x + size, y - size);
} 
}
