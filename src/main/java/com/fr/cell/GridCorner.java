/*
 * Paints the square where the column header and row header meet and sizes it to fit both. The fill
 * uses its own background, falling back to the report pane's when that is null, and the left and
 * top borders take the separator colours of the column and row headers so the corner lines up with
 * them.
 */
package com.fr.cell;

import com.fr.base.core.GraphHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class GridCorner extends BaseGridComponent {

    public GridCorner() {
        super();
        setOpaque(true);
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        ReportPane reportPane = getReportPane();
        Dimension size = getSize();
        Rectangle2D rect2D = new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight());
        if (getBackground() != null) {
            g2d.setPaint(getBackground());
            GraphHelper.fill(g2d, rect2D);
        } else {
            g2d.setPaint(reportPane.getBackground());
            GraphHelper.fill(g2d, rect2D);
        }
        g2d.setColor(reportPane.getGridColumn().getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0, 0, 0, size.getHeight());
        g2d.setColor(reportPane.getGridRow().getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0, 0, size.getWidth(), 0d);
    }

    /**
     * Zero size when either header is hidden; otherwise the width matches the row header and the
     * height the column header.
     */
    public Dimension getPreferredSize() {
        ReportPane reportPane = getReportPane();
        if (!reportPane.isColumnHeaderVisible() || !reportPane.isRowHeaderVisible()) {
            return new Dimension(0, 0);
        } else {
            return new Dimension(reportPane.getGridRow().getPreferredSize().width,
                    reportPane.getGridColumn().getPreferredSize().height);
        }
    }


    public Color getBackground() {
        return super.getBackground();
    }


    public void setBackground(Color background) {
        super.setBackground(background);
    }


}
