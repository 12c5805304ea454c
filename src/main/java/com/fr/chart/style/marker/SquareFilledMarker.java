/*
 * Fills a size-by-size rectangle whose top-left corner sits at (x - size, y - size).
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class SquareFilledMarker extends AbstractMarker {

public void paint(Graphics2D g2d,double x,double y,double size)
{
  GraphHelper.fillRect(g2d, x - size, y - size, size, size);
} 
}
