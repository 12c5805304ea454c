/*
 * Renders each integer index of a list as its number, and during painting draws the line marker
 * that the owning OthersPane maps to that index near the cell's right edge.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.marker.Marker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class MarkerIndexCellRenderer extends DefaultListCellRenderer{
    /**
     * Set in getListCellRendererComponent and read in paint, since one renderer component is
     * reused for every cell.
     */
    private Marker marker;
    private final OthersPane othersPane;

    MarkerIndexCellRenderer(OthersPane othersPane) {
        this.othersPane = othersPane;
        marker = null;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        if(value instanceof Integer){
            setText(value + "  ");
            marker = (Marker)(othersPane.lineMarkerHash.get(value));
        }
        
        return this;
    }
    
    public void paint(Graphics g){
        super.paint(g);
        
        if(marker != null){
            Graphics2D g2d = (Graphics2D)g;
            g2d.setColor(Color.black);
            Dimension d = getSize();
            // Centred vertically 8 pixels in from the right edge; a 100 by 20 cell gets the marker
            // at (92, 10).
            marker.paint(g2d, d.width - 8, d.height / 2, 5d);
        }
    }
}
