/*
 * Draws each integer index of a list as the number plus two spaces, backed by the fill colour that
 * the owning OthersPane maps to that index.
 */
package com.fr.design.gui2.chart;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class FillIndexCellRenderer extends DefaultListCellRenderer{
    private final OthersPane othersPane;

    FillIndexCellRenderer(OthersPane othersPane) {
        this.othersPane = othersPane;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        if(value instanceof Integer){
            setText(value + "  ");
            // With no colour for the index, the background set by the superclass call, selection
            // highlight included, is kept.
            Color selectedColor =  (Color)(othersPane.chartFillHash.get(value));
            if(selectedColor != null){
                setBackground(selectedColor);
            }
        }
        
        return this;
    }
}
