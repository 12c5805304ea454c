/*
 * Shows a list of integer line styles and draws each entry as a sample line, or the word "none"
 * for style 0, with a blue frame around the selected cell. The constructor boxes the given styles
 * into the model and installs a renderer. The renderer stores the style and selection in
 * getListCellRendererComponent, and paint later draws from those fields.
 */
package com.fr.dialog.core;

import com.fr.base.core.GraphHelper;
import com.fr.util.Consts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class LineComboBox extends JComboBox {
    /**
     * A 10-point font in the default font family, shared by every renderer for the "none" label.
     */
    private static Font itemfont = new Font(Consts.DEFAULT_FONT.getFontName(), 0, 10);


    public LineComboBox(int[] lineStyleArray) {
        super();
        // Each int is boxed so the model holds Integer items, which the getters and the renderer
        // cast back.
        Integer[] lineStyleIntegerArray = new Integer[lineStyleArray.length];
        for (int i = 0; i < lineStyleArray.length; i++) {
            lineStyleIntegerArray[i] = new Integer(lineStyleArray[i]);
        }
        this.setModel(new DefaultComboBoxModel(lineStyleIntegerArray));
        this.setRenderer(new LineCellRenderer(this));
    }


    public int getSelectedLineStyle() {
        // A negative style is reported as 0, so a selected -1 returns 0.
        int style = ((Integer) getSelectedItem()).intValue();
        if (style < 0) {
            style = 0;
        }
        return style;
    }

    public void setSelectedLineStyle(int style) {
        // Items match by Integer equality, so a style absent from the list leaves the selection
        // unchanged.
        this.setSelectedItem(new Integer(style));
    }

    static class LineCellRenderer extends DefaultListCellRenderer {
        private int style;
        private boolean isSelected;
        private final LineComboBox owner;

        LineCellRenderer(LineComboBox owner) {
            super();
            this.owner = owner;
            this.style = 0;
            this.isSelected = false;
        }

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected,
                                                      boolean cellHasFocus) {

            // The same component is returned for every cell, so these fields always describe the
            // cell about to be painted.
            this.style = ((Integer) value).intValue();
            this.isSelected = isSelected;
            return this;
        }

        public void paint(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;

            Dimension d = getSize();

            g2d.setColor(Color.black);
            g2d.setFont(itemfont);
            FontMetrics fm = GraphHelper.getFontMetrics(itemfont);
            if (this.style == 0) {
                // Centres the text vertically: with height 16, font height 12 and ascent 9, the
                // baseline is 2 + 9 = 11.
                GraphHelper.drawString(g2d, "none", 4.0, (d.height - fm.getHeight()) / 2 + fm.getAscent());
            } else {
                GraphHelper.drawLine(g2d, 4.0, d.height / 2, d.width - 8, d.height / 2, this.style);
            }

            if (isSelected) {
                g2d.setColor(Color.blue);
                GraphHelper.drawRect(g2d, 0.0, 0.0, d.width - 1, d.height - 1);
            }
        }


        /**
         * Fixed at 60 by 16 pixels; also used as the minimum size.
         */
        public Dimension getPreferredSize() {
            return new Dimension(60, 16);
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

    }
}
