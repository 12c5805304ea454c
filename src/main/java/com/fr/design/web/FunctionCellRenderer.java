/*
 * Draws each entry of the function list as a formula icon beside the definition's name, and keeps
 * the default renderer's text for values that are not function definitions.
 */
package com.fr.design.web;

import com.fr.report.script.def.FunctionDef;
import com.fr.util.Utils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

class FunctionCellRenderer extends DefaultListCellRenderer {
    private final FunctionManagerDialog.FunctionManagerDefPane pane;

    FunctionCellRenderer(FunctionManagerDialog.FunctionManagerDefPane pane){
        this.pane = pane;
    }
    public Component getListCellRendererComponent(JList list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);
        // Every cell, including values that are not FunctionDef, gets the same formula icon.
        setIcon(new ImageIcon(Utils.readImage("/com/fr/design/images/m_web/formula.png")));
        if (value instanceof FunctionDef) {
            // Replaces the toString text set by the superclass call with the definition's name.
            setText(((FunctionDef) value).getName());
        }
        return this;
    }
}
